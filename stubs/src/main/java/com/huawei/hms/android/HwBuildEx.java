// Replaces the device maker's build information (com.huawei.hms.android): the system's UI API level, 0 elsewhere.
package com.huawei.hms.android;

public class HwBuildEx {
    public static class VERSION {
        public static final int EMUI_SDK_INT = readLevel();

        private static int readLevel() {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                String level = (String) systemProperties.getDeclaredMethod("get", String.class).invoke(null, "ro.build.hw_emui_api_level");
                return Integer.parseInt(level);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return 0;
            }
        }
    }
}

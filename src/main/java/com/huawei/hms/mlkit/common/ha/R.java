package com.huawei.hms.mlkit.common.ha;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name;

        private string() {
        }
    }
}

// Stands in for the app market's floating-button library (its shipped names): the button's settings.
package com.huawei.appmarket.component.buoycircle.a;

public class a {
    private final String appId;

    private final String appName;

    private final String clientSecret;

    private final String sdkVersion;

    private a(String appId, String appName, String clientSecret, String sdkVersion) {
        this.appId = appId;
        this.appName = appName;
        this.clientSecret = clientSecret;
        this.sdkVersion = sdkVersion;
    }

    public String getAppId() {
        return appId;
    }

    public static class a_2 {
        private String appId;

        private String appName;

        private String clientSecret;

        private String sdkVersion;

        public a_2 a(String value) {
            appId = value;
            return this;
        }

        public a_2 b(String value) {
            appName = value;
            return this;
        }

        public a_2 c(String value) {
            clientSecret = value;
            return this;
        }

        public a_2 d(String value) {
            sdkVersion = value;
            return this;
        }

        public a a() {
            return new a(appId, appName, clientSecret, sdkVersion);
        }
    }
}

// Replaces the app market's update SDK (com.huawei.updatesdk): what an update check asks about.
package com.huawei.updatesdk.service.otaupdate;

public class UpdateParams {
    private final String targetPkgName;

    private UpdateParams(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    public String getTargetPkgName() {
        return targetPkgName;
    }

    public static class Builder {
        private String targetPkgName;

        public Builder setTargetPkgName(String targetPkgName) {
            this.targetPkgName = targetPkgName;
            return this;
        }

        public UpdateParams build() {
            return new UpdateParams(targetPkgName);
        }
    }
}

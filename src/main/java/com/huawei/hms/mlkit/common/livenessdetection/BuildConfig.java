package com.huawei.hms.mlkit.common.livenessdetection;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.hms.mlkit.common.livenessdetection";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20200300;
    public static final String VERSION_NAME = "2.2.0.300";
}

package com.huawei.hms.ml.common.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member that keeps its name when the code is shrunk or obfuscated.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepOriginal {
}

/*
 * An exception that carries an integer error code next to its message, read back through
 * getErrCode.
 */
package com.huawei.hms.mlsdk.common;

/**
 * An analyzer's failure with its error code.
 */
public class MLException extends Exception {
    private final int errCode;

    public MLException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}

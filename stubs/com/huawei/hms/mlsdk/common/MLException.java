/*
 * Stand-in (stubs/) for HMS ML Kit's MLException, which the registry does not serve.
 */
package com.huawei.hms.mlsdk.common;

public class MLException extends Exception {
    public static final int FAILED = 1;
    public static final int NO_FOUND = 5;
    private final int errCode;

    public MLException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}

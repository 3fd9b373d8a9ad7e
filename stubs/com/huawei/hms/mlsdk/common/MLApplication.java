/*
 * Stand-in (stubs/) for HMS ML Kit's MLApplication, which the registry does not serve. The stand-in
 * analyzers work on this machine, so the token is only kept.
 */
package com.huawei.hms.mlsdk.common;

public class MLApplication {
    private static final MLApplication INSTANCE = new MLApplication();
    private String accessToken;

    public static MLApplication getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

/*
 * Carries the server's latest version code and name; it has no setters or constructor arguments.
 */
package com.welteno.mgnotebook.db.contact;

/**
 * 服务器返回的最新版本
 */
public class Version {
    private int versionCode;
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}

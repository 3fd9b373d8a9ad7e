/*
 * Fetches the server's version through HttpUtils and reports to the caller whether it is newer
 * than the installed package. The answer always arrives through the VersionResult callback, and a
 * failed request counts as no update.
 */
package com.welteno.mgnotebook.common;

import android.app.Activity;

import com.welteno.mgnotebook.db.contact.Version;
import com.welteno.mgnotebook.http.CommCallback;

import java.util.HashMap;

/**
 * Asks the server for the current version and compares it with this package's version code.
 */
public class VersionUtils {

    public interface VersionResult {
        void onResult(boolean isUpdate);
    }

    public static void checkVersion(final Activity activity, final VersionResult result) {
        HttpUtils.getVersion(activity, new HashMap<String, String>(), new CommCallback<Version>() {
            @Override
            public void onSucess(Version version) {
                // The test is strictly greater, so equal codes mean no update; a null version also
                // means no update.
                result.onResult(version != null && version.getVersionCode() > AppUtils.getVersionCode(activity));
            }

            @Override
            public void onFailed(String msg) {
                // The caller can't tell a failed request from being up to date.
                result.onResult(false);
            }
        });
    }
}

/*
 * Keeps one lazily created instance wrapping the private "mgnotebook" preferences file. The file
 * is opened through the application context, so no activity is held.
 */
package com.welteno.mgnotebook.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes string settings in the app's one preferences file.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "mgnotebook";
    private static SharedPreferencesUtil mInstance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        // The first caller's context fixes the instance, and later contexts are ignored.
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtil(context);
        }
        return mInstance;
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string.
        return preferences.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getStringValue already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}

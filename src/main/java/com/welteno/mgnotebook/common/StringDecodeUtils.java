/*
 * Marks the app's own payloads with a fixed prefix in front of AESUtil output. decryptPassword
 * removes the prefix that encryptPassword adds. Both methods turn any failure into "", so callers
 * test for empty text rather than catching exceptions.
 */
package com.welteno.mgnotebook.common;

/**
 * The app's own QR payload: a marker followed by the text encrypted with AESUtil.
 */
public class StringDecodeUtils {
    private static final String MARK = "MGN#";

    public static String encryptPassword(String text) {
        try {
            return MARK + AESUtil.encode(text);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The text inside one of the app's payloads; "" for anything else.
     */
    public static String decryptPassword(String payload) {
        // Null or unmarked text returns "" without calling AESUtil.
        if (payload == null || !payload.startsWith(MARK)) {
            return "";
        }
        try {
            return AESUtil.decode(payload.substring(MARK.length()));
        } catch (Exception e) {
            return "";
        }
    }
}

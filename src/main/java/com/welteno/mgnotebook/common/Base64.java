/*
 * Wraps java.util.Base64's basic encoder and decoder. decode throws IllegalArgumentException on
 * text outside that alphabet.
 */
package com.welteno.mgnotebook.common;

/**
 * Standard Base64 without line breaks, for AESUtil.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}

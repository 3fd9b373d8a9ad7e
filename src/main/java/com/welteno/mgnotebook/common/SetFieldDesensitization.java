/*
 * Masks a value for display by choosing the first rule that matches: bank type, eleven-digit
 * mobile, mail address, short text, then anything else. mask keeps a head and a tail and puts ****
 * between them, so the length of the hidden part is never shown.
 */
package com.welteno.mgnotebook.common;

import android.text.TextUtils;

/**
 * Masks an account for display by its kind, keeping enough to recognise it.
 */
public class SetFieldDesensitization {
    /** 银行 */
    private static final String TYPE_BANK = "6";

    public static String dealString(String value, String type) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Only values longer than 8 characters qualify, so mask always has room for both ends
        // here; a shorter bank value falls through to the later rules.
        if (TYPE_BANK.equals(type) && value.length() > 8) {
            // 银行卡号：前4位和后4位
            return mask(value, 4, 4);
        }
        // 13812345678 becomes 138****5678.
        if (value.matches("1\\d{10}")) {
            // 手机号：前3位和后4位
            return mask(value, 3, 4);
        }
        int at = value.indexOf('@');
        if (at > 0) {
            // 邮箱：用户名首字符和域名
            return mask(value.substring(0, at), 1, 0) + value.substring(at);
        }
        // ab becomes a****, while abc goes on to mask(abc,1,1) and becomes a****c.
        if (value.length() <= 2) {
            return mask(value, 1, 0);
        }
        return mask(value, 1, 1);
    }

    private static String mask(String value, int head, int tail) {
        // Used when the value is too short for both ends: mask("a",1,0), reached from a@x, gives
        // a****.
        if (value.length() <= head + tail) {
            return value.substring(0, Math.min(head, value.length())) + "****";
        }
        return value.substring(0, head) + "****" + value.substring(value.length() - tail);
    }
}

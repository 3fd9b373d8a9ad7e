/*
 * Converts strings to Base64 ciphertext and back with Triple DES (DESede) in CBC mode and PKCS5
 * padding. Both methods rebuild the same key and IV from the constants on every call and keep no
 * state, so decode reads encode's output only while those constants stay unchanged.
 */
package com.welteno.mgnotebook.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class AESUtil {
    private static final String encoding = "utf-8";
    private static final String iv = "01234567";
    /**
     * DESedeKeySpec takes the first 24 bytes of this string's default-charset bytes and throws if
     * fewer exist.
     */
    private static final String secretKey = "YOUR_24_BYTE_DESEDE_KEY!";

    public static String encode(String plainText) throws Exception {
        DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());
        SecretKey secretKeyObject = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeyObject, new IvParameterSpec(iv.getBytes()));
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return Base64.encode(encryptData);
    }

    public static String decode(String encryptText) throws Exception {
        DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());
        SecretKey secretKeyObject = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeyObject, new IvParameterSpec(iv.getBytes()));
        // Input that is not Base64 text produced by encode usually makes doFinal throw, and the
        // exception goes to the caller.
        byte[] decryptEncryptData = Base64.decode(encryptText);
        byte[] decryptEncryptText = cipher.doFinal(decryptEncryptData);
        return new String(decryptEncryptText, encoding);
    }
}

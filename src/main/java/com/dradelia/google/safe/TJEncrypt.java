package com.dradelia.google.safe;

import com.dradelia.google.McjlConstants;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede/CBC/PKCS5Padding) encryption of text, as Base64. Pure Java, so the server
 * stand-in uses it too; McjlConstants' key and IV are compile-time constants, so that class
 * (which reads android.os.Build) is never loaded from here.
 */
public final class TJEncrypt {

    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    private TJEncrypt() {
        // no instance
    }

    /**
     * Encrypts with the SDK's key. null or "" gives "".
     */
    public static String encryptInfo(String data) {
        return encryptInfo(McjlConstants.ENCRYPT_KEY, data);
    }

    /**
     * Decrypts with the SDK's key. null, "" or text that does not decrypt gives "".
     */
    public static String decryptInfo(String data) {
        return decryptInfo(McjlConstants.ENCRYPT_KEY, data);
    }

    /**
     * @param key 24 bytes in UTF-8, or 16 bytes (K1K2), used as K1K2K1
     * @throws IllegalStateException when the key is not usable
     */
    public static String encryptInfo(String key, String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("TJEncrypt: cannot encrypt", e);
        }
    }

    /**
     * @param key as for {@link #encryptInfo(String, String)}
     * @return the text, or "" for null, "" or text that does not decrypt with this key
     */
    public static String decryptInfo(String key, String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length == 16) {
            keyBytes = Arrays.copyOf(keyBytes, 24);
            System.arraycopy(keyBytes, 0, keyBytes, 16, 8);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "DESede"),
                new IvParameterSpec(McjlConstants.ENCRYPT_IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}

package com.lanmevel.doctorcerebral.utils;

import java.security.MessageDigest;

/**
 * Password hashes. The server keeps SignEncrypt(password) and checks a login by
 * LoginHexPassword(stored, nonce), so a login with the password and an auto-login with the saved
 * getLoginHex(password) send the same value.
 */
public class EncryptUtil {

    /** Hash sent at registration, reset and change, and saved for auto-login. */
    public static String SignEncrypt(String password) {
        return sha256(password);
    }

    /** The hash saved for auto-login; the same as SignEncrypt. */
    public static String getLoginHex(String password) {
        return sha256(password);
    }

    /** Login value from a stored hash and the nonce sent with it. */
    public static String LoginHexPassword(String hexPassword, String nonce) {
        return sha256(hexPassword + nonce);
    }

    /** Login value from the typed password and the nonce sent with it. */
    public static String LoginEncrypt(String password, String nonce) {
        return LoginHexPassword(SignEncrypt(password), nonce);
    }

    /** Lower-case hex SHA-256 of the UTF-8 bytes. */
    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.lanmevel.doctorcerebral.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The server keeps SignEncrypt(p): login, auto-login and registration must agree on it. */
public class EncryptUtilTest {

    @Test
    public void loginAndAutoLoginSendTheSameHash() {
        String nonce = UniqueUtil.getUUID();
        // Lower-case hex SHA-256, as the server computes it.
        assertEquals("8d969eef6ecad3c29a3a629280e686cf0c3f5d5a86aff3ca12020c923adc6c92", EncryptUtil.SignEncrypt("123456"));
        assertEquals(EncryptUtil.SignEncrypt("123456"), EncryptUtil.getLoginHex("123456"));
        assertEquals(EncryptUtil.LoginEncrypt("123456", nonce),
                EncryptUtil.LoginHexPassword(EncryptUtil.getLoginHex("123456"), nonce));
    }
}

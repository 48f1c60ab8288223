/*
 * Encrypts and decrypts text with AES/ECB/PKCS5Padding, keyed by the SHA-256 digest of the key
 * string, so a key of any length gives a 32-byte AES key. encrypt encodes the text in the given
 * charset, runs the cipher and returns Base64 without line breaks; decrypt undoes each step in
 * reverse. Both go through run, which turns cipher failures into IllegalArgumentException, while
 * an unknown charset still surfaces as UnsupportedEncodingException.
 */
package com.jaltalor.util;

import android.util.Base64;

import com.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config server's cipher: AES under the SHA-256 of the key, the cipher text in Base64.
 */
public class CryptoUtils {
    public static final String secretKey = StringDecoder.decode(new byte[]{}, "");

    public static String encrypt(String text, String key, String charset) throws UnsupportedEncodingException {
        byte[] data = text.getBytes(charset);
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, key, charset, data), Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key, String charset) throws UnsupportedEncodingException {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        return new String(run(Cipher.DECRYPT_MODE, key, charset, data), charset);
    }

    private static byte[] run(int mode, String key, String charset, byte[] data) throws UnsupportedEncodingException {
        try {
            // The key is encoded in the same charset as the text, so one key string can give
            // different AES keys under different charsets.
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(charset));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Checked security failures, such as bad padding under a wrong key, become unchecked,
            // so callers only handle UnsupportedEncodingException.
            throw new IllegalArgumentException(e);
        }
    }
}

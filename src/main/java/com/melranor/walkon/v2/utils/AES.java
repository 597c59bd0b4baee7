/*
 * encByKey and decByKey are inverses for the same key string. Each call builds a new Cipher
 * through cipher, so no cipher state is shared between calls, and the private constructor prevents
 * instances.
 */
package com.melranor.walkon.v2.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with a key string: the key is the SHA-256 of the string, the IV its first 16
 * bytes; cipher text travels as Base64.
 */
public final class AES {

    private AES() {
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // Every key string gives a 32-byte digest, so the AES key is always 256 bits whatever the
        // string's length.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] iv = Arrays.copyOf(keyBytes, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encByKey(String key, String plain) throws GeneralSecurityException {
        // Encoding and cipher failures are thrown as GeneralSecurityException; NO_WRAP keeps the
        // Base64 output on one line.
        byte[] enc = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(enc, Base64.NO_WRAP);
    }

    public static String decByKey(String key, String encoded) throws GeneralSecurityException {
        // Text encrypted with a different key string usually fails at the padding check and throws
        // instead of returning text.
        byte[] dec = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
        return new String(dec, StandardCharsets.UTF_8);
    }
}

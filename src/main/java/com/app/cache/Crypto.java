/*
 * Static helper that encrypts UTF-8 text under a key derived from a passphrase, and returns the
 * ciphertext as one Base64 line.
 */
package com.app.cache;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's keyed encoding: AES (ECB, PKCS5 padding) with the first 16 bytes of the key's
 * SHA-256, in Base64 without line breaks.
 */
public class Crypto {
    public static String encode(String text, String key) {
        try {
            // The key is the first 16 bytes of the passphrase's SHA-256 digest, which fits
            // AES-128, so a passphrase of any length gives a key of the same size.
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Any algorithm failure becomes an unchecked IllegalStateException that carries the
            // cause, so callers need no checked handling.
            throw new IllegalStateException(e);
        }
    }
}

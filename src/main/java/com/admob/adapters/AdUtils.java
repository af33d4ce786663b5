/*
 * Helpers for the network adapters: a device id used when asking for test ads, and a mapping from
 * the network's integer error codes to this library's ErrorCode codes.
 */
package com.admob.adapters;

import android.content.Context;
import android.provider.Settings;

import com.app.cache.ErrorCode;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AdUtils {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private static final int ERROR_CODE_NO_FILL = 3;

    /**
     * This device's id for test ads: the MD5 of its Android id, in upper case hex.
     */
    public static String testDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // String.valueOf turns a null Android id into the text null before hashing, so the
            // call does not throw when there is none; getBytes uses the platform default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            // Signum 1 makes the digest a positive number, and %032X pads it with leading zeros,
            // so a digest starting with a zero byte still gives all 32 hex digits.
            return String.format(Locale.US, "%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The ad network's error code as the code of the matching ErrorCode, in text.
     */
    public static String toErrorCode(int networkCode) {
        // Every code other than the two named ones, including 0 and negatives, maps to
        // ERR_LOAD_FAILED.
        switch (networkCode) {
            case ERROR_CODE_NETWORK_ERROR:
                return String.valueOf(ErrorCode.ERR_NETWORK.getCode());
            case ERROR_CODE_NO_FILL:
                return String.valueOf(ErrorCode.ERR_NO_FILL.getCode());
            default:
                return String.valueOf(ErrorCode.ERR_LOAD_FAILED.getCode());
        }
    }
}

/*
 * Joins the package name and the certificate with a colon to form the passphrase for
 * Crypto.encode: package a.b with certificate X gives the key text a.b:X.
 */
package com.app.cache;

/**
 * Signs a payload for the ad server: encoded with the app's package name and signing
 * certificate as the key, which the server knows for each app.
 */
public class Signer {
    public static String sign(String payload, String packageName, String signature) {
        return Crypto.encode(payload, packageName + ":" + signature);
    }
}

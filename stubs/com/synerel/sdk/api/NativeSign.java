/*
 * Stand-in for the native signing library (NativeSign), whose code and keys can't be had.
 * It does the work with keys of its own: the API signature is an HMAC-SHA256 over the sorted
 * request parameters; the RSA key pair is generated on this machine at run time (once per
 * process); the other secrets are fixed stand-in values. It decodes nothing: data encrypted
 * with the maker's keys (the RSA entries of WhiteList) simply fails to decrypt.
 */
package com.synerel.sdk.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NativeSign {
    /** Stand-in app secret; the backend stand-in's data uses it for the login signatures. */
    public static final String APP_SECRET = "standin-app-secret";
    private static final String WHITELIST_KEY = "standin-whitelist-key";
    private static KeyPair keyPair;

    /**
     * Signature over the sorted parameters: HMAC-SHA256, keyed with the app secret, the secret's
     * name and the sign-only values (signMap, e.g. the user secret), over "k1=v1&k2=v2..." in key order.
     * Returns lower-case hex.
     */
    public static String makeSign(Context context, String secret, TreeMap<String, String> signMap, TreeMap<String, String> params) {
        StringBuilder key = new StringBuilder(APP_SECRET).append('&').append(secret == null ? "" : secret);
        if (signMap != null) {
            for (Map.Entry<String, String> entry : signMap.entrySet()) {
                key.append('&').append(entry.getValue());
            }
        }
        StringBuilder data = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (data.length() > 0) {
                    data.append('&');
                }
                data.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Base64 X.509 form of the public key made on this machine. */
    public static String getRSAPublicKey(Context context) {
        return Base64.getEncoder().encodeToString(keyPair().getPublic().getEncoded());
    }

    /** Base64 PKCS#8 form of the private key made on this machine. */
    public static String getRSAPrivateKey(Context context) {
        return Base64.getEncoder().encodeToString(keyPair().getPrivate().getEncoded());
    }

    public static String getAppSecert(Context context) {
        return APP_SECRET;
    }

    public static String getWxAppId(Context context) {
        return "wx_standin_app";
    }

    public static String getWxAppId1(Context context) {
        return "wx_standin_app1";
    }

    public static String getWxAppMini(Context context) {
        return "gh_standin_mini";
    }

    public static String getWhitelistKey(Context context) {
        return WHITELIST_KEY;
    }

    private static synchronized KeyPair keyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }
}

package com.ralvevo.acsdk.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the device-risk SDK's native library "acsdk" (JniH.x), which can't be had. It
 * decodes and hides nothing: the report (type 1) passes through unencrypted, the token calls
 * (types 2 and 3) give null so the SDK uses its own fallbacks, and the parameter signature
 * (type 4) is a SHA-256 over the sorted parameters.
 */
public final class AcsdkNative {
    private AcsdkNative() {
    }

    public static Object x(int type, byte[] data, boolean useCache, String fa, String fc, String uuid,
                           long time, Map<String, String> params) {
        switch (type) {
            case 1:
                return data;
            case 4:
                return params == null ? null : sign(params);
            default:
                return null;
        }
    }

    private static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.substring(0, 30);
        } catch (Exception e) {
            return null;
        }
    }
}

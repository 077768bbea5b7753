/*
 * Null-tolerant wrapper over Android's Base64 decoder in DEFAULT mode; null input returns null.
 */
package com.synerel.sdk.base.secure.encode;

/**
 * Base64 编解码（标准字母表；解码时忽略换行等空白）。
 */
public class Base64 {

    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}

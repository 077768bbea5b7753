/*
 * RSA encryption and decryption over hex-encoded ciphertext. encrypt takes the app's public key
 * from NativeSign and passes UTF-8 text to encryptByPublicKey. decryptByPrivateKey reverses that
 * output when given the matching private key. Bad key text and oversized input both end in the
 * logged failure path.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.util.Base64;

import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.log.MyLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密（RSA/ECB/PKCS1Padding）。密钥为 Base64 编码（公钥 X.509，私钥 PKCS#8），密文为十六进制串；
 * 失败时返回 null。
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptByPublicKey(byte[] data, String publicKey) {
        try {
            // With PKCS#1 padding the input can be at most the key size minus 11 bytes. A 2048-bit
            // key takes up to 245 bytes and yields 256 bytes, or 512 hex characters.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return toHex(cipher.doFinal(data));
        } catch (Exception e) {
            MyLog.error(RSAUtils.class, e);
            return null;
        }
    }

    public static String decryptByPrivateKey(String hexData, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The hex text is turned back into bytes before decrypting, and the result is read as
            // UTF-8.
            return new String(cipher.doFinal(fromHex(hexData)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            MyLog.error(RSAUtils.class, e);
            return null;
        }
    }

    /** 用应用公钥加密文本。 */
    public static String encrypt(Context context, String text) {
        if (text == null) {
            return null;
        }
        return encryptByPublicKey(text.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(context));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble first, with lowercase digits from Character.forDigit, so byte
            // 0x3c becomes 3c.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // Uses two characters per byte. An odd-length string drops its last character, and a
        // non-hex pair throws NumberFormatException, which the callers turn into null.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}

/*
 * Holds process-wide constants fixed when the class is first initialized: the wall-clock time of
 * that moment, a 16-byte key array and a one-element product code list. The getters return the
 * arrays themselves, so every caller shares one instance.
 */
package com.ralvevo.acsdk;

import java.util.UUID;

public abstract class BuildConstants {
    public static final long startTimeMillis = System.currentTimeMillis();
    public static final byte[] keyBytes;
    public static final String[] productCodes;

    static {
        new UUID(-1301668207276963122L, -6645017420763422227L);
        // placeholder key bytes
        keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        productCodes = new String[]{"DT2002C"};
    }

    public static long getStartTimeMillis() {
        return startTimeMillis;
    }

    public static String[] getProductCodes() {
        return productCodes;
    }

    public static byte[] getKeyBytes() {
        return keyBytes;
    }
}

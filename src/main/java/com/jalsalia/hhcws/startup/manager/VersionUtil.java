/*
 * Compares two dotted numeric version strings with one static method; the sign is inverted from
 * compareTo: -1 means the first is newer, 1 older, 0 equal, and -2 bad format.
 */
package com.jalsalia.hhcws.startup.manager;

/**
 * 版本号判断相关
 */
public class VersionUtil {
    /**
     * 比较两个版本号的大小<br>
     * 格式错误返回-2<br>
     * a>b 返回-1<br>
     * a=b 返回 0<br>
     * a<b 返回 1 <br>
     *
     * @param a a版本号
     * @param b b版本号
     * @return int
     */
    public static int compareVersions(String a, String b) {
        a = a.trim();
        b = b.trim();
        // Only digit groups joined by single dots pass, so every split part below is a non-empty
        // run of digits.
        if (!(a.matches("[0-9]+(\\.[0-9]+)*") && b
                .matches("[0-9]+(\\.[0-9]+)*"))) {
            return -2;
        }
        String[] _a = a.split("\\.");
        String[] _b = b.split("\\.");
        int aa, bb;
        int temp = 0;
        int length_a = _a.length;
        int length_b = _b.length;
        int max = length_a > length_b ? length_a : length_b;
        // Stops at the shorter length, and the first differing segment decides; for example, 1.10
        // against 1.9 gives -1.
        for (int i = 0; i < max; i++) {
            if (i >= length_a || i >= length_b) {
                break;
            }
            aa = Integer.parseInt(_a[i]);
            bb = Integer.parseInt(_b[i]);
            if (aa > bb) {
                return -1; // a>b
            } else if (aa < bb) {
                return 1; // a<b
            }
        }
        // With an equal common prefix, extra segments decide only if one is nonzero, so 1.2.0
        // equals 1.2 but 1.2.1 beats it.
        if (length_a > length_b) {
            for (int i = length_b; i < length_a; i++) {
                aa = Integer.parseInt(_a[i]);
                if (aa > 0) {
                    temp = -1;
                }
            }
        } else if (length_a < length_b) {
            for (int i = length_a; i < length_b; i++) {
                bb = Integer.parseInt(_b[i]);
                if (bb > 0) {
                    temp = 1;
                }
            }
        }
        return temp;
    }
}

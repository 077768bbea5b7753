/*
 * Converts a byte array to uppercase hex text, two digits per byte with the high nibble first; an
 * empty array gives an empty string.
 */
package com.ralvevo.acsdk

/**
 * 十六进制工具类
 * 提供将字节数组转换为十六进制字符串的功能
 */
object HexUtil {

    /**
     * 将字节数组转换为十六进制字符串
     * @param bs 要转换的字节数组
     * @return 十六进制字符串表示
     */
    fun toHex(bs: ByteArray): String {
        val HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray()
        val sb = StringBuilder()
        for (b in bs) {
            // Masking undoes sign extension: byte -1 becomes 255, written as "FF".
            val ub = b.toInt() and 255
            sb.append(HEX_DIGITS_UPPER[ub shr 4])
            sb.append(HEX_DIGITS_UPPER[ub and 15])
        }
        return sb.toString()
    }
}

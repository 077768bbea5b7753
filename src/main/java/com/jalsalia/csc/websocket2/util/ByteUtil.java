/*
 * Converts an int to four bytes, most significant first: 0x01020304 gives {1, 2, 3, 4}.
 */
package com.jalsalia.csc.websocket2.util;

public class ByteUtil {

	/**
	 * int 转 4 字节数组，高位在前
	 */
	public static byte[] intToBytes(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) ((value >> 24) & 0xFF);
		bytes[1] = (byte) ((value >> 16) & 0xFF);
		bytes[2] = (byte) ((value >> 8) & 0xFF);
		bytes[3] = (byte) (value & 0xFF);
		return bytes;
	}
}

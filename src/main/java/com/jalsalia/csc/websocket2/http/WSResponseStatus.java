/*
 * Holds the numeric status code taken from a handshake status line, -1 until one parses.
 */
package com.jalsalia.csc.websocket2.http;

/**
 * The status line of the handshake response, e.g. "HTTP/1.1 101 Switching Protocols".
 */
public class WSResponseStatus {

	private int code = -1;

	/**
	 * Splits into at most three parts, so "HTTP/1.1 101 Switching Protocols" gives 101; a line
	 * with no space keeps the old code, and a non-number sets -1.
	 */
	public void buildResponse(String line) {
		String[] parts = line.trim().split(" ", 3);
		if (parts.length > 1) {
			try {
				code = Integer.parseInt(parts[1].trim());
			} catch (NumberFormatException e) {
				code = -1;
			}
		}
	}

	public int getCode() {
		return code;
	}
}

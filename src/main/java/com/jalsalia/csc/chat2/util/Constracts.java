/*
 * Shared constants for the chat client: URL paths, timeouts, message type and flag values, and the
 * sentinel strings that HttpUtil returns in place of a response body.
 */
package com.jalsalia.csc.chat2.util;

public class Constracts {
	
	public static final String WSURI = "/websocket";
	public static final String HTTPURI = "/chat.do";

	public static boolean DEBUG = false;
	
	/**
	 * These three are millisecond values; the heartbeat and the speed test pass TEN_SECOND as
	 * their HTTP timeout.
	 */
	public static final int TWO_SECONDS = 2 * 1000;
	public static final int TEN_SECOND = 10 * 1000;
	public static final int THIRTY_SECOND = 30 * 1000;
	public static final int CLIENT_CONNECT_TIMEOUT = 10;
	public static final int SO_TIMEOUT = 3000;
	public static final int SERVICE_SIZE = 10;
	
	public static final String CHAT_HEARTBEAT = "HEARTBEAT";
	public static final String CLOSETYPE = "closetype";

	public static final String MSG_DEV = "mb";
	public static final String MSG_FANGKE_FLAG = "0";
	public static final String MSG_KEFU_FLAG = "1";
	public static final String HTTP_HEADER_REFERER  = "https://console.example";

	public static final String MSG_TYPE_OFFNOW = "OFFNOW";
	public static final String MSG_TYPE_OFFLINE = "OFFLINE";

	/**
	 * Never real response bodies: httpPost returns HTTP_FAILED for an error or a status other than
	 * 200 or 202, and SERVER_ACCEPTED for status 202.
	 */
	public static final String HTTP_FAILED = "HTTP_FAILED";
	public static final String HTTP_ACCEPTED = "SERVER_ACCEPTED";

	public static final String DEVTOKEN_CREATE = "1";
	public static final String DEVTOKEN_DELETE = "0";
	public static final String QUEUE_INTERFACE_FAILED = "false";
}

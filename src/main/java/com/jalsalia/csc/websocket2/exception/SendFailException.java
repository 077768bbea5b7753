/*
 * Signals a failed send; getMessage always returns the fixed msg text.
 */
package com.jalsalia.csc.websocket2.exception;

public class SendFailException extends Exception{
	private static final long serialVersionUID = 1L;
	
	private String msg = "message send fail";
	@Override
	public String getMessage() {
		return msg;
	}
}

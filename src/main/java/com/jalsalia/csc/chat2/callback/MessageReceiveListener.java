package com.jalsalia.csc.chat2.callback;

/**
 * Receives parsed inbound messages and errors raised while handling them.
 */
public interface MessageReceiveListener {
	/**
	 * 在SDK中回调此方法
	 * @param msg JSON字符串
	 */
	public void receiveMsg(String msg);
	/** 接收消息异常时回调 */
	public void onError(Exception e);
}

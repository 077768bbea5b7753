package com.jalsalia.csc.chat2.callback;

/**
 * Called on a server-side close unless the client closed the connection itself.
 */
public interface CloseListener {
	/**
	 * @param msg 服务端关闭连接时返回的消息
	 */
	void onClose(String msg);
}

/*
 * Callback interface the WebSocket handlers call into: WebSocketHanndler passes it each parsed
 * frame and the parsed upgrade response, and errors arrive with or without the socket channel
 * involved.
 */
package com.jalsalia.csc.websocket2.handler;

import com.jalsalia.csc.websocket2.frame.CloseFrame;
import com.jalsalia.csc.websocket2.frame.WebSocketFrame;
import com.jalsalia.csc.websocket2.http.WSResponse;

import java.nio.channels.SocketChannel;

/**
 * websocket入站事件处理器
 */
public interface WebSocketInboundHandler{
	
	void handle(WebSocketFrame frame);
	
	/**
	 * 关闭帧消息
	 * @param frame
	 */
	void onClose(CloseFrame frame);
	
	WSResponse getWSResponse();
	
	void handshake(WSResponse response);

	void onError(Exception exception);

	void onError(SocketChannel sc, Exception exception);
	
	
}

/*
 * Feeds one fill-mode buffer to a ChannelHandler: it flips the buffer, calls onReceiveMsg until no
 * bytes remain, with each call expected to consume at least one, then clears it.
 */
package com.jalsalia.csc.websocket2.nio;

import java.nio.ByteBuffer;

public class ReaderWorker implements Runnable {
	private ByteBuffer handleBuffer;
	private ChannelHandler channelHandler;
	
	
	public ReaderWorker(ByteBuffer handleBuffer, ChannelHandler channelHandler) {
		super();
		this.handleBuffer = handleBuffer;
		this.channelHandler = channelHandler;
	}

	@Override
	public void run() {
		handleBuffer.flip();
		while(handleBuffer.hasRemaining()){
			channelHandler.onReceiveMsg(handleBuffer);
		}
		handleBuffer.compact();
		handleBuffer.clear();
	}
	
	
	
}

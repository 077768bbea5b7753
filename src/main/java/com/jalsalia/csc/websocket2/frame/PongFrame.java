package com.jalsalia.csc.websocket2.frame;

public class PongFrame extends WebSocketFrame{

	public PongFrame(){
		super();
		frameData[0] = PONG;
		addPlayLoadLength(0);
	}
	
	/**
	 * Unlike ping and close, no mask key is appended even when isMask is true.
	 */
	public PongFrame(boolean isMask,boolean isFin){
		super(isMask,isFin);
		frameData[0] = PONG;
		addPlayLoadLength(0);
	}
}

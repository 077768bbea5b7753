package com.jalsalia.csc.websocket2.frame;

public class PongFrame extends WebSocketFrame{

	public PongFrame(){
		super();
		frameData[0] = PONG;
		addPlayLoadLength(0);
	}
	
	/**
	 * As with ping and close, a masked frame carries four key bytes even with no payload.
	 */
	public PongFrame(boolean isMask,boolean isFin){
		super(isMask,isFin);
		frameData[0] = PONG;
		addPlayLoadLength(0);
		if(isMask){
			addMaskKey();
		}
	}
}

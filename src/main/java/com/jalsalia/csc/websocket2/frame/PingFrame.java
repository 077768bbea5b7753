/*
 * Builds a ping frame: first byte 0x89, an empty payload and, when masked, a four-byte key.
 */
package com.jalsalia.csc.websocket2.frame;

public class PingFrame extends WebSocketFrame{

	public PingFrame(){
		super();
		frameData[0] = PING;
		addPlayLoadLength(0);
	}
	
	public PingFrame(boolean isMask,boolean isFin){
		super(isMask,isFin);
		frameData[0] = PING;
		addPlayLoadLength(0);
		if(isMask){
			addMaskKey();
		}
	}
}

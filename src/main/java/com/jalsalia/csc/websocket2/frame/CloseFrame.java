/*
 * Builds a close frame: first byte 0x88, an empty payload and, when masked, a four-byte key.
 */
package com.jalsalia.csc.websocket2.frame;

public class CloseFrame extends WebSocketFrame{

	
	public CloseFrame() {
		super();
		frameData[0] = CLOSE;
		addPlayLoadLength(0);
	}
	
	public CloseFrame(boolean isMask,boolean isFin){
		super(isMask,isFin);
		frameData[0] = CLOSE;
		addPlayLoadLength(0);
		if(isMask){
			addMaskKey();
		}
	}
}

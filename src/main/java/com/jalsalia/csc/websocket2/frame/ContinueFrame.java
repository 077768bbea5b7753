/*
 * Builds continuation fragments; opcode 0, with FIN set only when it is the last fragment.
 */
package com.jalsalia.csc.websocket2.frame;

public class ContinueFrame extends WebSocketFrame{

	public ContinueFrame(){
		super();
	}
	
	public ContinueFrame(boolean isMask,boolean isFin) {
		super(isMask,isFin);
		if(isFin){
			frameData[0] = FIN_CONTINUE;
		}else{
			frameData[0] = CONTINUE;
		}
	}

	
	
}

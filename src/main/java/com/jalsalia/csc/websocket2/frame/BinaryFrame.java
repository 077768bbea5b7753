/*
 * Builds binary data frames. The constructors set FIN and the binary opcode in the first header
 * byte. addData gzips payloads of 100 bytes or more when gzip is on, and getData returns the
 * payload unmasked and uncompressed.
 */
package com.jalsalia.csc.websocket2.frame;

import com.jalsalia.csc.websocket2.util.GzipUtil;

import java.io.IOException;
import java.util.zip.DataFormatException;

public class BinaryFrame extends WebSocketFrame{

	
	public BinaryFrame(){
		super();
		frameData[0] = FIN_BINARY;
	}
	
	public BinaryFrame(boolean isMask,boolean isFin) {
		super(isMask,isFin);
		if(isFin){
			frameData[0] = FIN_BINARY;
		}else{
			frameData[0] = NOT_FIN_BINARY;
		}
	}


	public void addData(byte[] data) throws IllegalAccessException{
		// isGzip is read here, so setGzip must be called before addData; smaller payloads are sent
		// uncompressed.
		if(data.length >= 100 && isGzip){
			data = GzipUtil.gzip(data,false);
		}
		this.addBinaryDatas(data);
	}
	
	public byte[] getData() throws DataFormatException, IOException{
		return this.getBinaryData();
	}
}

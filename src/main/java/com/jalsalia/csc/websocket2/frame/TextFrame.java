/*
 * Builds text frames from a string encoded as UTF-8 and reads text back from the payload.
 * setTextData stores the string and adds its bytes, gzipped when they reach 100 bytes and gzip is
 * on. getText returns the stored string or decodes the payload once and keeps the result.
 */
package com.jalsalia.csc.websocket2.frame;

import com.jalsalia.csc.websocket2.util.GzipUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;

public class TextFrame extends WebSocketFrame{
	private String text;
	
	public TextFrame(){
		super();
		frameData[0] = FIN_TEXT;
	}
	
	public TextFrame(boolean isMask,boolean isFin) {
		super(isMask,isFin);
		if(isFin){
			frameData[0] = FIN_TEXT;
		}else{
			frameData[0] = NOT_FIN_TEXT;
		}
	}
	
	
	
	public void setTextData(String strData) throws IllegalAccessException{
		// Stored before any compression, so getText returns this string without decoding the
		// payload.
		this.text = strData;
		byte[] data = strData.getBytes(Charset.forName("utf-8"));
		if(data.length >= 100 && isGzip){
			data = GzipUtil.gzip(data,false);
		}
		this.addBinaryDatas(data);
	}
	
	public String getText() throws DataFormatException, IOException{
		// The payload is decoded only on the first call; a null payload gives an empty string
		// instead of null.
		if(text == null){
			byte[] binaryDatas = this.getBinaryData();
			if(binaryDatas != null){
				text = new String(binaryDatas,Charset.forName("utf-8"));
			}else{
				text = "";
			}
		}
		
		return text;
	}
}

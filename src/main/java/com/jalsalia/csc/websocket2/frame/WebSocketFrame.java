/*
 * package com.jalsalia.csc.websocket2.frame; Models one WebSocket frame as a header array,
 * frameData, that grows as fields are added, plus a separate payload. Subclasses write the FIN and
 * opcode byte into frameData[0]. addBinaryDatas then writes byte 1, appends any extended length
 * and appends the mask key last, so the array keeps the order drawn below. Empty control frames
 * call addPlayLoadLength and addMaskKey directly. Payload bytes are kept unmasked. getPlayLoadData
 * applies the mask on each call, and getBinaryData also undoes gzip.
 */
package com.jalsalia.csc.websocket2.frame;

import com.jalsalia.csc.websocket2.util.ByteUtil;
import com.jalsalia.csc.websocket2.util.GzipUtil;

import java.io.IOException;
import java.util.Random;
import java.util.zip.DataFormatException;

/**
 * WebSocketFrame，该类主要是对数据的处理
 * +---------------------------------------------------------------+
 * | FIN+RSV1+RSV2+RSV3+        OPCODE         |    Mask   | Length  |
 * +---------------------------------------------------------------+
 *    ||    ||   ||   ||  ||  |  |  |     |      |    |    ||  || |
 *    1     1    1    1   1   1  1  1     1      1    1    1   1  1
 *   
 * +-------------------------------------------------------------+
 * |             extend Length                  |   mask keys    |
 * +-------------------------------------------------------------+
 *            ||                                             ||  ||
 *           bytes                                            4  bytes
 *           
 * +-------------------------------------------------------------+
 * |                      PlayLoad Data                          |
 * +-------------------------------------------------------------+
 *            ||                                             ||  ||		  
 *         file size                                         bytes            
 */
public abstract class WebSocketFrame {
	
	
	/**
	 * The high bit 0x80 is FIN and the low four bits are the opcode, so 129 is 0x81, a final text
	 * frame, and 128 is a final continuation.
	 */
	public static final byte FIN_CONTINUE = (byte)128;
	public static final byte FIN_TEXT = (byte)129;
	public static final byte FIN_BINARY = (byte)130;
	
	/**
	 * Without FIN only the opcode remains; this marks the first fragment of a longer message.
	 */
	public static final byte NOT_FIN_TEXT = (byte)0x1;
	public static final byte NOT_FIN_BINARY = (byte)0x2;
	
	/**
	 * Control frames as signed bytes: -120 is 0x88, FIN plus opcode 8 (close). Ping and pong
	 * follow as opcodes 9 and 10.
	 */
	public static final byte CLOSE = (byte)-120;
	public static final byte PING = (byte)-119;
	public static final byte PONG = (byte)-118;
	public static final byte CONTINUE = (byte)0x0;
	
	/**
	 * 0x40 is the RSV1 bit of the first byte; it flags a gzipped payload.
	 */
	public static final byte GZIP_BYTE = (byte)64;
	
	/**
	 * Values of the 7-bit length field that mean the real length follows in 2 or 8 extra bytes.
	 */
	public static final int INT_16BITS_LENGTH = 126;
	public static final int INT_64BITS_LENGTH = 127;
	
	/**
	 * Mask flag, carried in the high bit of header byte 1.
	 */
	protected byte maskbyte = (byte)128;
	protected byte[] frameData;
	protected boolean isMask;
	protected byte[] maskKeys;
	/**
	 * Holds the 7-bit field value, so for long payloads it is 126 or 127 rather than the byte
	 * count.
	 */
	protected int playLoadLength;
	
	protected int extPlayLoadLength;
	
	protected byte[] playLoadData;
	
	protected boolean isGzip;
	

	public WebSocketFrame(){
		// Starts with two zeroed header bytes; subclasses fill byte 0.
		initFrameLength(2);
	}
	
	public WebSocketFrame(boolean isMask,boolean isFin){
		this.isMask = isMask;
		initFrameLength(2);
	}
	
	public void setGzip(boolean isGzip){
		this.isGzip = isGzip;
		if(isGzip){
			// XOR flips the bit rather than setting it, so call this at most once, after the
			// opcode byte is written.
			frameData[0] ^= GZIP_BYTE;
		}
	}

	public boolean isGzip(){
		return isGzip;
	}
	
	public byte[] getMaskKeys() {
		return maskKeys;
	}
	
	public void setExtPlayLoadLength(int extPlayLoadLength) {
		this.extPlayLoadLength = extPlayLoadLength;
	}

	public int getExtPlayLoadLength() {
		return extPlayLoadLength;
	}

	public void setPlayLoadLength(int playLoadLength) {
		this.playLoadLength = playLoadLength;
	}

	public int getPlayLoadLength() {
		return playLoadLength;
	}

	public void setMaskKeys(byte[] maskKeys) {
		this.maskKeys = maskKeys;
	}

	
	public void setPlayLoadData(byte[] playLoadData) {
		this.playLoadData = playLoadData;
	}
	
	
	public byte[] getPlayLoadData(){
		// XOR undoes itself, so the same call masks stored plain bytes or unmasks bytes set with
		// their key through setPlayLoadData and setMaskKeys.
		if(this.isMask){
			return getMaskedPlayLoadData();
		}
		return this.playLoadData;
	}
	
	public void initFrameLength(int bytes){
		// Replaces the header with zeroed bytes and drops any fields already written.
		frameData = new byte[bytes];
	}
	
	public boolean isMask() {
		return isMask;
	}
	
	public void setFrameData(byte[] frameData) {
		this.frameData = frameData;
	}
	
	
	
	public byte[] getFrameData() {
		return this.frameData;
	}

	public void setIsMask(boolean isMask){
		this.isMask = isMask;
	}
	
	
	/**
	 * Appends the key after whatever header exists, so it must come after the length bytes to keep
	 * the frame layout.
	 */
	protected void addMaskKey(){
		byte[] newFrameData = new byte[this.frameData.length + 4];
		System.arraycopy(this.frameData, 0, newFrameData, 0, this.frameData.length);
		Random random = new Random();
		maskKeys = new byte[4];
		random.nextBytes(maskKeys);
		System.arraycopy(maskKeys, 0, newFrameData, this.frameData.length, maskKeys.length);
		this.frameData = newFrameData;
	}
	
	/**
	 * Writes byte 1 as the length or marker plus the mask bit; isMask must already be set. For
	 * example, 126 with masking gives 126|128 = 254, stored as -2.
	 */
	protected void addPlayLoadLength(int len){
		setPlayLoadLength(len);
		byte len7bits = (byte)len;
		if(this.isMask){
			this.frameData[1] = (byte)(len7bits | this.maskbyte);
		}else{
			this.frameData[1] = len7bits;
		}
	}
	
	
	/**
	 * Appends 2 or 8 length bytes after the current header, chosen by the marker already in
	 * playLoadLength; any other marker adds nothing.
	 */
	protected void addExtPlayLoadLength(int len) throws IllegalAccessException{
		if(len > Integer.MAX_VALUE){
			throw new IllegalAccessException("数据太大，数据长度为 " + len + " bytes");
		}
		int ext_len = this.playLoadLength;
		if(ext_len == INT_16BITS_LENGTH){
			byte[] ext_16bits = new byte[2];
			// Keeps bytes 2 and 3 of the array ByteUtil.intToBytes returns as the 16-bit length.
			System.arraycopy(ByteUtil.intToBytes(len), 2, ext_16bits, 0, 2);
			byte[] newFrameData = new byte[this.frameData.length + 2];
			System.arraycopy(this.frameData, 0, newFrameData, 0, this.frameData.length);
			
			System.arraycopy(ext_16bits, 0, newFrameData, newFrameData.length - ext_16bits.length, ext_16bits.length);
			
			this.frameData = newFrameData;
		}else if(ext_len == INT_64BITS_LENGTH){
			byte[] ext_64bits = new byte[8];
			for(int i=0;i<8;i++){
				ext_64bits[i] = (byte)0x0;
			}
			
			byte[] bytesCont = ByteUtil.intToBytes(len);
			// The int's bytes fill the array from offset 4, so the top four of the eight bytes
			// stay zero because the length fits in an int.
			System.arraycopy(bytesCont,0,ext_64bits,4,bytesCont.length);
			byte[] newFrameData = new byte[this.frameData.length + 8];
			System.arraycopy(this.frameData, 0, newFrameData, 0, this.frameData.length);
			
			System.arraycopy(ext_64bits, 0, newFrameData, newFrameData.length - ext_64bits.length, ext_64bits.length);
			
			this.frameData = newFrameData;
		}
	}

	
	/**
	 * Throws if no key or payload exists yet. Each byte is XORed with key byte idx % 4; for
	 * example, byte 5 uses maskKeys[1].
	 */
	protected byte[] getMaskedPlayLoadData(){
		if(this.maskKeys == null){
			throw new NullPointerException("mask keys is null!");
		}
		if(this.playLoadData == null){
			throw new NullPointerException("playload data is null!");
		}
		// A new array is returned, so playLoadData stays unmasked and repeated calls give the same
		// result.
		byte[] newPlayLoad = new byte[playLoadData.length];
		for(int idx=0;idx<playLoadData.length;idx++){
			int k = idx % 4;
			byte mask_key = maskKeys[k];
			byte masked_data = (byte)(playLoadData[idx] ^ mask_key);
			newPlayLoad[idx] = masked_data;
		}
		return newPlayLoad;
	}
	
	public void addBinaryDatas(byte[] binaryDatas) throws IllegalAccessException{
		// 125 bytes or fewer go straight into byte 1. Up to 65535 bytes use marker 126 and 2
		// bytes; larger payloads use 127 and 8 bytes. For example, 300 masked bytes give a header
		// of 2+2+4 = 8 bytes.
		if(binaryDatas.length <= 125){
			addPlayLoadLength(binaryDatas.length);
		}else if(binaryDatas.length >= 126 && binaryDatas.length <= 65535){
			addPlayLoadLength(INT_16BITS_LENGTH);
			addExtPlayLoadLength(binaryDatas.length);
		}else if(binaryDatas.length > 65535 && binaryDatas.length <= Integer.MAX_VALUE){
			addPlayLoadLength(INT_64BITS_LENGTH);
			addExtPlayLoadLength(binaryDatas.length);
		}else{
			throw new ArrayIndexOutOfBoundsException("数据长度太长，可能会导致java内存溢出");
		}
		// The key goes last because addMaskKey appends to the end of the header.
		if(isMask){
			this.addMaskKey();
		}
		this.setPlayLoadData(binaryDatas);
	}
	
	protected byte[] getBinaryData() throws DataFormatException, IOException{
		// Removes masking first, then gunzips when isGzip is set.
		byte[] data = getPlayLoadData();
		
		if(this.isGzip){
			data = GzipUtil.unGzip(data,false);
		}
		
		return data;
	}
	
}

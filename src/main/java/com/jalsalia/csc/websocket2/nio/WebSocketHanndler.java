/*
 * Turns the bytes of one connection into WebSocket events for the inbound handler. The first
 * message is parsed up to its blank line as the HTTP upgrade response and passed to handshake.
 * After that, each onReceiveMsg call reads one frame: checkFrame picks the frame type from the
 * first byte, readPlMask reads the mask flag, length and mask key, and readPlayLoadData copies the
 * payload. A frame cut off at the end of a message is saved in partFrame and parsed again, joined
 * with the next message. IOExceptions go to onError with no channel.
 */
package com.jalsalia.csc.websocket2.nio;

import com.jalsalia.csc.websocket2.frame.BinaryFrame;
import com.jalsalia.csc.websocket2.frame.CloseFrame;
import com.jalsalia.csc.websocket2.frame.ContinueFrame;
import com.jalsalia.csc.websocket2.frame.PingFrame;
import com.jalsalia.csc.websocket2.frame.PongFrame;
import com.jalsalia.csc.websocket2.frame.TextFrame;
import com.jalsalia.csc.websocket2.frame.WebSocketFrame;
import com.jalsalia.csc.websocket2.handler.WebSocketInboundHandler;
import com.jalsalia.csc.websocket2.http.WSResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class WebSocketHanndler extends ChannelHandler {

	/**
	 * 握手是否完成
	 */
	private volatile boolean isHandshakeFinish;
	
	/**
	 * The bytes of a frame whose end is still to come, read again in front of the next message.
	 */
	private ByteBuffer partFrame;
	
	public WebSocketHanndler(WebSocketInboundHandler inboundHandler){
		super(inboundHandler);
	}
	
	@Override
	public void onReceiveMsg(ByteBuffer message) {
		
		try {
			
			// The first message after connecting holds the HTTP upgrade response up to its blank
			// line; any bytes after it, and every later message, are parsed as frames.
			if (!isHandshakeFinish) {
				
				// findHeaderEnd returns the index just past the blank line, or the limit if there
				// is none, so the response is consumed and any frame bytes after it stay for the
				// ReaderWorker loop; e.g. position 0 and a final LF at index 129 give 130 bytes.
				byte[] chars = new byte[findHeaderEnd(message) - message.position()];
				
				message.get(chars);
				
				handshake(chars);
				
				isHandshakeFinish = true;
				
			} else {
				// The saved bytes and the new message are copied into one buffer, e.g. 3 plus 10
				// bytes into 13, and parsed frame by frame. partFrame is cleared first, so a frame
				// still incomplete is saved afresh, and the message is left fully read.
				if (partFrame != null) {
					ByteBuffer joined = ByteBuffer.allocate(partFrame.remaining() + message.remaining());
					joined.put(partFrame).put(message).flip();
					partFrame = null;
					while (joined.hasRemaining()) {
						onReceiveMsg(joined);
					}
					return;
				}
				int frameStart = message.position();
				WebSocketFrame wf;
				try {
					wf = readData(message);
				} catch (BufferUnderflowException e) {
					// The frame goes on in the next message: keep what came of it and wait.
					message.position(frameStart);
					partFrame = ByteBuffer.allocate(message.remaining()).put(message);
					partFrame.flip();
					return;
				}
				inboundHandler.handle(wf);
			}
			

		} catch (IOException e) {
			onError(null, e);
		}
	}
	

	private WebSocketFrame readData(ByteBuffer message) throws IOException {

		try {
			
			WebSocketFrame frame = checkFrame(message);
			
			// An unknown first byte gives null here after consuming only that byte, and the null
			// is passed on to handle.
			if(frame == null){
				return frame;
			}
			
			readPlMask(frame, message);
	
			if (frame.getPlayLoadLength() > 0) {
				readPlayLoadData(frame, message);
			}
	
			return frame;
		} catch (IOException e) {
			throw e;
		}
	}

	private void readPlayLoadData(WebSocketFrame frame, ByteBuffer message) throws IOException {
		
		long swFrameContentLength = frame.getPlayLoadLength();
		
		if(swFrameContentLength > 125){
			swFrameContentLength = frame.getExtPlayLoadLength();
		}
		
		// The length must fit an int byte array, or an IOException is thrown; a payload longer
		// than the bytes left in this message throws BufferUnderflowException, as its rest is
		// still to come.
		if(swFrameContentLength > Integer.MAX_VALUE){
			System.err.println("数据太长了，不能读, length = "+swFrameContentLength);
			throw new IOException("data too long, data length = "+swFrameContentLength);
		}
		
		// The 8-byte path can sum to a negative int; e.g. low bytes 0x80 0x00 0x00 0x00 give
		// Integer.MIN_VALUE.
		if(swFrameContentLength < 0){
			throw new IOException("invalid data length = "+swFrameContentLength+", available = "+message.remaining());
		}
		
		if(swFrameContentLength > message.remaining()){
			throw new BufferUnderflowException();
		}
		
		byte[] content = new byte[(int)swFrameContentLength];
		
		message.get(content);
		
		frame.setPlayLoadData(content);
		
	}
	
	/**
	 * 根据报文，确定内容长度
	 * @param frame
	 * @param message
	 * @throws IOException 
	 */
	private void readPlMask(WebSocketFrame frame, ByteBuffer message) throws IOException {
		
		byte oneBit = message.get();
		int isMaskOne = oneBit >>> 7;
		if(isMaskOne == 1){
			frame.setIsMask(true);
		}else{
			frame.setIsMask(false);
		}
		
		int playLoadLength = oneBit & 0x7F;
		
		frame.setPlayLoadLength(playLoadLength);
		
		int extEns = 0;
		
		// Extended lengths are big-endian; e.g. 0x01 0x2C gives 256 + 44 = 300.
		if(playLoadLength == WebSocketFrame.INT_16BITS_LENGTH){ // 2个字节
			byte[] extLength = new byte[2];
			message.get(extLength);
			for(int i = 0; i < 2 ; i++){
				byte b = extLength[i];
				int s = b & 0xFF;
				int shift = (2 - 1 - i) * 8;
				extEns += s << shift ; 
			}
			frame.setExtPlayLoadLength(extEns);
		}
		
		// For example, bytes ending 0x00 0x01 0x00 0x00 give 65536; the first four bytes are read
		// but not used.
		if(playLoadLength == WebSocketFrame.INT_64BITS_LENGTH){ // 8个字节
			byte[] extLength = new byte[8];
			message.get(extLength);
			for(int i = 4; i < 8 ; i++){ // 只取8 byte的后面4byte
				byte b = extLength[i];
				int s = b & 0xFF;
				int shift = (8 - 1 - i) * 8;
				extEns += s << shift ; 
			}
			frame.setExtPlayLoadLength(extEns);
		}
		
		if(frame.isMask()){
			byte[] maskKeys = new byte[4];
			message.get(maskKeys);
			frame.setMaskKeys(maskKeys);
		}
	}

	private WebSocketFrame checkFrame(ByteBuffer message) throws IOException {
		
		int opcode = message.get();
		
		boolean isRSV2 = false;
		// When, of the bits 0x70, only 0x40 is set, the frame is marked gzip and those bits are
		// cleared so the switch sees the rest; e.g. 0xC1 becomes 0x81, matched as a text frame.
		if((opcode & 0x70) == 0x40){
			isRSV2 = true;
			opcode = opcode ^ (opcode & 0x70);
		}
		
		WebSocketFrame wf = null;
		// The cases are byte constants, matching the sign-extended int from get(); e.g. 0x81
		// arrives as -127.
		switch (opcode) {
			case (byte)0x80:
				wf = new ContinueFrame(false, false);
				wf.setGzip(isRSV2);
				break;
			case (byte)0x81:
				wf = new TextFrame(false, true);
				wf.setGzip(isRSV2);
				break;
			case (byte)0x82:
				wf = new BinaryFrame(false, true);
				wf.setGzip(isRSV2);
				break;
			case (byte)0x88:
				wf = new CloseFrame();
				break;
			case (byte)0x89:
				wf = new PingFrame();
				break;
			case (byte)0x8a:
				wf = new PongFrame();
				break;
			case (byte)0x00:
				wf = new ContinueFrame(false, false);
				wf.setGzip(isRSV2);
				break;
			case (byte)0x01:
				wf = new TextFrame(false, false);
				wf.setGzip(isRSV2);
				break;
			case (byte)0x02:
				wf = new BinaryFrame(false, false);
				wf.setGzip(isRSV2);
				break;
		}
		
		return wf;
		
	}

	/**
	 * Looks for a line feed followed by either LF or CR LF and returns the index after that blank
	 * line; with none, the whole rest of the buffer is taken as the header.
	 */
	private int findHeaderEnd(ByteBuffer message) {
		int limit = message.limit();
		for (int i = message.position(); i < limit; i++) {
			if (message.get(i) == '\n') {
				if (i + 1 < limit && message.get(i + 1) == '\n') {
					return i + 2;
				}
				if (i + 2 < limit && message.get(i + 1) == '\r' && message.get(i + 2) == '\n') {
					return i + 3;
				}
			}
		}
		return limit;
	}

	private void handshake(byte[] destArray) throws IOException {
		
		WSResponse response = new WSResponse();
		
		ByteArrayInputStream bais = new ByteArrayInputStream(destArray);
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(bais, Charset.forName("utf-8")));

		String line;
		try {
			while((line = reader.readLine()) != null){
				if(!line.trim().isEmpty()){
					response.setResponse(line);
				}else{
					break;
				}
			}
			inboundHandler.handshake(response);
			setHandshakeFinish(true);
		} catch (IOException e) {
			throw e;
		}finally{
			reader.close();
		}
	}


	public void setInboundHandler(WebSocketInboundHandler inboundHandler) {
		this.inboundHandler = inboundHandler;
	}

	public void setHandshakeFinish(boolean isHandshakeFinish) {
		this.isHandshakeFinish = isHandshakeFinish;
	}

	public boolean isHandshakeFinish() {
		return isHandshakeFinish;
	}

	@Override
	public void onSSLClose() {
		inboundHandler.onError(new IllegalStateException("SSL意外中断，请检查代码问题"));
	}
	
}

/*
 * Base of the per-connection handlers, sitting between the socket readers and a
 * WebSocketInboundHandler. onHSSuccess marks the SSL handshake done and returns, as UTF-8 bytes,
 * the HTTP upgrade request built from the uri set by setUri. Until that flag is set, onRead drops
 * its bytes; after it, onRead copies them and runs a ReaderWorker on the calling thread, which
 * feeds them to the subclass's onReceiveMsg.
 */
package com.jalsalia.csc.websocket2.nio;

import com.jalsalia.csc.websocket2.handler.WebSocketInboundHandler;
import com.jalsalia.csc.websocket2.util.CharsetUtil;
import com.jalsalia.csc.websocket2.util.RequestHeaderUtil;
import com.jalsalia.csc.websocket2.util.WSThreadPoolExecutor;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ChannelHandler {
	
	/**
	 * 是否ssl握手完成
	 */
	protected AtomicBoolean isSSLHandShakeFinish = new AtomicBoolean(false);
	
	protected WebSocketInboundHandler inboundHandler;
	
	protected URI uri;
	
	public ChannelHandler(WebSocketInboundHandler inboundHandler){
		this.inboundHandler = inboundHandler;
	}
	

	public abstract void onReceiveMsg(ByteBuffer message);

	public abstract void onSSLClose();
	
	public void onError(SocketChannel sc, Exception e){
		// sc 存在 说明是socket异常、io异常,不存在，说明是业务异常
		if(sc == null){
			inboundHandler.onError(e);
		}else{
			inboundHandler.onError(sc, e);
		}
	}
	
	
	/**
	 * Returns a buffer of twice the capacity that holds the bytes from index 0 to the old position
	 * and is ready for more puts, and empties the old one; e.g. a full 1024-byte buffer gives a
	 * 2048-byte one at position 1024.
	 */
	public ByteBuffer onOverFlow(ByteBuffer byteBuffer){
		ByteBuffer newBuffer = ByteBuffer.allocate(byteBuffer.capacity() * 2);
		byteBuffer.flip();
		newBuffer.put(byteBuffer);
		byteBuffer.compact();
		return newBuffer;
	}
	
	public ByteBuffer onHSSuccess(){
		isSSLHandShakeFinish.set(true);
		String reqHeader = RequestHeaderUtil.createReqHeader(getUri());
		return ByteBuffer.wrap(reqHeader.getBytes(CharsetUtil.UTF8_SET));
	}


	public boolean getIsSSLHandShakeFinish() {
		return isSSLHandShakeFinish.get();
	}


	public void onRead(ByteBuffer byteBuffer) {
		if(isSSLHandShakeFinish.get()){
			// Copies only the remaining bytes so the reader owns its data while the caller reuses
			// byteBuffer; it runs here, in order, so a frame cut off by one message is joined with
			// the next.
			ByteBuffer copyBuf = ByteBuffer.allocate(byteBuffer.remaining());
			copyBuf.put(byteBuffer);
			ReaderWorker readerWorker = new ReaderWorker(copyBuf, this);
			if(!WSThreadPoolExecutor.isShutDown()){
				readerWorker.run();
			}
		}else{
			byteBuffer.clear();
		}
	}


	public void setUri(URI uri) {
		this.uri = uri;
	}


	public URI getUri() {
		return uri;
	}
	
}

/*
 * Opens the client TCP connection and starts the worker that reads it. connect runs init
 * (selector, shared executor, non-blocking channel with socket options), starts the connect and
 * waits briefly for it to finish. It then builds an NioWorker, starts the SSL handshake through an
 * SSLAdapter when isSSL is set, marks the client connected and submits the worker to
 * WSThreadPoolExecutor. The worker and the adapter take the ChannelHandler held at that moment, so
 * setChannelHandler comes first. write goes through the adapter in SSL mode and straight to the
 * channel otherwise.
 */
package com.jalsalia.csc.websocket2.nio;

import android.util.Log;

import com.jalsalia.csc.websocket2.nio.ssl.SSLAdapter;
import com.jalsalia.csc.websocket2.util.WSThreadPoolExecutor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

import javax.net.ssl.SSLException;

public class NioSocketClient {
	
	private static final int READ_BUFFER_SIZE = 1024*1024;
	
	private static final String TAG = "NioSocketClient";
	
	private Selector selector;
	
	private SocketChannel socketChannel;
	
	private ChannelHandler channelHandler;
	
	private boolean isSSL;
	
	private SSLAdapter sslAdapter;
	
	private String host;
	
	private int port;
	
	private int bufferSize;
	
	private boolean isConnect;
	
	private static Charset CHARSET_UTF8;
	static {
		CHARSET_UTF8 = Charset.forName("utf-8");
	}
	
	
	
	public NioSocketClient(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	public NioSocketClient(String host, int port, boolean isSSL) {
		this.host = host;
		this.port = port;
		this.isSSL = isSSL;
	}
	
	public NioSocketClient(boolean isSSL) {
		this.isSSL = isSSL;
	}

	
	public void init(int timeout) throws IOException{
		selector = Selector.open();
		
		WSThreadPoolExecutor.createService();
		
		socketChannel = SocketChannel.open();
		
		Socket socket = socketChannel.socket();
		
		// Zero, the value until setBufferSize is called, selects READ_BUFFER_SIZE (1 MiB) for both
		// directions; the OS may adjust the size, as the logs show.
		if(bufferSize == 0){
			socket.setReceiveBufferSize(READ_BUFFER_SIZE);
			socket.setSendBufferSize(READ_BUFFER_SIZE);
		}else{
			socket.setReceiveBufferSize(bufferSize);
			socket.setSendBufferSize(bufferSize);
		}
		
		Log.i(TAG, "rec buffer="+socket.getReceiveBufferSize());
		Log.i(TAG, "send buffer="+socket.getSendBufferSize());
		
		socket.setKeepAlive(true);
		socket.setTcpNoDelay(true);
		socket.setSoTimeout(timeout);
		
		
		socketChannel.configureBlocking(false);
		
		// Registering needs non-blocking mode, so it must follow configureBlocking(false).
		socketChannel.register(selector, SelectionKey.OP_CONNECT|SelectionKey.OP_READ);
		
	}
	
	public boolean connect(int networkTimeout) throws Exception{
		
		InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
		
		return connect(inetSocketAddress, networkTimeout);
	}
	
	public boolean connect(InetSocketAddress inetSocketAddress, int networkTimeout) throws Exception{
		
		init(networkTimeout);
		
		socketChannel.connect(inetSocketAddress);
		
		retryConnect();
		
		// If the connect is still pending, this returns false, no worker starts and connect
		// returns isConnect unchanged; a refused connect throws IOException instead.
		if(socketChannel.finishConnect()){
			
			NioWorker nioWorker = new NioWorker(selector, channelHandler, isSSL);
			
			if(isSSL){
				sslAdapter = new SSLAdapter(channelHandler, socketChannel, host, port);
				sslAdapter.init();
				sslAdapter.doHandShake();
				nioWorker.setSslAdapter(sslAdapter);
			}
			setConnect(true);
			if(!WSThreadPoolExecutor.isShutDown()){
				WSThreadPoolExecutor.submit(nioWorker);
			}
		}
		
		return this.isConnect();
		
	}
	
	/**
	 * Checks finishConnect at most four times, with three 500 ms sleeps between checks, about 1.5
	 * s in total; an interrupt ends the wait early.
	 */
	private void retryConnect() throws IOException{
		int retryCount = 0;
		try {
			while (!socketChannel.finishConnect()) {
				if(retryCount == 3){
					break;
				}
				retryCount++;
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
			System.err.println("中断重试长连接");
		}
	}
	
	public void write(String msg) throws SSLException{
		ByteBuffer heat = ByteBuffer.wrap(msg.getBytes(CHARSET_UTF8));
		write(heat);
	}
	
	public void write(ByteBuffer byteBuffer){
		
		if(isSSL){
			sslAdapter.wrapBuf(byteBuffer);
		}else{

			try {

				// A buffer with position above zero is taken as just filled and is flipped; one at
				// position 0, as from wrap in write(String), is sent from 0 to its limit. The loop
				// repeats because a non-blocking write may send only part of the bytes.
				if(byteBuffer.position() > 0){
					byteBuffer.flip();
				}

				while(byteBuffer.hasRemaining()){
					socketChannel.write(byteBuffer);
				}

				// Resets the buffer for reuse once every byte has been sent.
				byteBuffer.compact();

			} catch (IOException e) {
				channelHandler.onError(socketChannel, e);
			}
		}
		
	}

	public void wakeup() {
		selector.wakeup();
	}

	
	public void setChannelHandler(ChannelHandler channelHandler){
		this.channelHandler = channelHandler;
	}
	
	public void close() throws IOException{
		WSThreadPoolExecutor.shutdown();
		if(socketChannel!=null){
			socketChannel.close();
		}
		if(selector!=null){
			selector.close();
		}
	}

	public void setBufferSize(int writeBufferSize) {
		this.bufferSize = writeBufferSize;
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public boolean isConnect() {
		return isConnect;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}


	public boolean isSSL() {
		return isSSL;
	}


	public void setSSL(boolean isSSL) {
		this.isSSL = isSSL;
	}

}

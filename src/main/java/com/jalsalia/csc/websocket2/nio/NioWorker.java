/*
 * Runs the selector loop for one client connection until stopped. On OP_CONNECT it finishes the
 * connect and, in SSL mode, starts the handshake. On OP_READ it reads into a 2 MiB buffer and
 * passes an exact-size copy either to the SSLAdapter to unwrap or to a ReaderWorker run on this
 * thread. End of stream or any exception ends the loop and reports to the ChannelHandler with the
 * last channel seen.
 */
package com.jalsalia.csc.websocket2.nio;

import android.util.Log;

import com.jalsalia.csc.websocket2.nio.ssl.SSLAdapter;
import com.jalsalia.csc.websocket2.util.WSThreadPoolExecutor;

import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class NioWorker implements Runnable {
	
	private static final String TAG = "NioWorker";

	private static final int BUFFER_SIZE = 1024*1024*2;
	
	private boolean isStop;
	
	private Selector selector;
	
	private ByteBuffer readBuf;
	
	private boolean isSSL;
	
	private ChannelHandler channelHandler;
	
	private SSLAdapter sslAdapter;
	
	
	public NioWorker(Selector selector, ChannelHandler channelHandler, boolean isSSL) {
		super();
		readBuf = ByteBuffer.allocate(BUFFER_SIZE);
		this.selector = selector;
		this.channelHandler = channelHandler;	
		this.isSSL = isSSL;
		Log.i(TAG, "readBuf="+readBuf.capacity());
	}

	@Override
	public void run() {
		boolean isError = false;
		SocketChannel sc = null;
		
		try {
			
			while (!isStop) {
				// A zero count, as after selector.wakeup, sleeps 50 ms and checks isStop again.
				if (selector.select() == 0) {
					Thread.sleep(50);
					continue;
				}
				Iterator iterator = selector.selectedKeys().iterator();
				while (iterator.hasNext()) {
					SelectionKey key = (SelectionKey) iterator.next();
					sc = (SocketChannel) key.channel();
					if (key.isConnectable()) {
						((SocketChannel) key.channel()).finishConnect();
						if(isSSL){
							doSSLHandShake();
						}
					}
					if (key.isReadable()) {
						// Clearing first makes each read start at index 0, so i is exactly the
						// number of bytes handed on.
						readBuf.clear();
						int i = sc.read(readBuf);
						Log.i(TAG, "get data len="+i );
						if (i == -1) {// 强制异常时在此处捕捉
							isStop = true;
							isError = true;
							break;
						}
						readBuf.flip();
						handlReadData(readBuf, i);
						readBuf.compact();
					}
					// Selected keys stay in the set until removed, so each handled key is removed
					// here.
					iterator.remove();
				}

			}
			if(isError){
				channelHandler.onError(sc, new Exception("nio remote close!!!"));
			}
		} catch (Exception e) {
			isStop = true;
			channelHandler.onError(sc, e);
		}

	}

	private void handlReadData(ByteBuffer buf, int size) {
		
		// onceMsg keeps its position at the end, the fill-mode state that ReaderWorker.run
		// expects, since it flips first.
		ByteBuffer onceMsg = ByteBuffer.allocate(size);
		onceMsg.put(buf);
		// SSL data goes to the adapter for decryption; plain data is read here, one message after
		// the other, so a frame that a read cuts off is joined in order with the next read.
		if (isSSL) {
			sslAdapter.unWrapBuf(onceMsg);
		} else {
			if(!WSThreadPoolExecutor.isShutDown()){
				ReaderWorker readerWorker = new ReaderWorker(onceMsg, channelHandler);
				readerWorker.run();
			}
		}
	}

	private void doSSLHandShake(){
		sslAdapter.doHandShake();
	}

	public void setSslAdapter(SSLAdapter sslAdapter) {
		this.sslAdapter = sslAdapter;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	public boolean isStop() {
		return isStop;
	}
	
	
	
}

/*
 * Receives WebSocket frames for the chat client and turns them into listener callbacks. Text and
 * binary payloads, gzip-decoded when flagged, are checked for an OFFNOW push and then passed to
 * the message listener as JSON. A close frame reaches the close listener unless the client closed
 * the connection itself. handshake and getWSResponse pass the handshake response between threads
 * through a monitor shared by every instance.
 */
package com.jalsalia.csc.chat2.callback;

import android.util.Log;

import com.jalsalia.csc.chat2.android.ChatClient;
import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.csc.websocket2.frame.BinaryFrame;
import com.jalsalia.csc.websocket2.frame.CloseFrame;
import com.jalsalia.csc.websocket2.frame.PongFrame;
import com.jalsalia.csc.websocket2.frame.TextFrame;
import com.jalsalia.csc.websocket2.frame.WebSocketFrame;
import com.jalsalia.csc.websocket2.handler.WebSocketInboundHandler;
import com.jalsalia.csc.websocket2.http.WSResponse;
import com.jalsalia.csc.websocket2.util.GzipUtil;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

public final class AndroidWebSocketInboundHanndler implements WebSocketInboundHandler{
	private MessageReceiveListener messageReceiveListener;
	private CloseListener closeListener;
	
	private WSResponse wsResponse;
	
	
	/**
	 * Static, so all handler instances wait on and notify the same monitor.
	 */
	private static final Byte Lock = new Byte((byte)1);
	
	public AndroidWebSocketInboundHanndler(MessageReceiveListener messageReceiveListener,CloseListener closeListener){
		this.messageReceiveListener = messageReceiveListener;
		this.closeListener = closeListener;
	}

	@Override
	public void handle(WebSocketFrame wsf){
		// An IOException is treated as a lost socket and drops WebSocket mode; any other
		// exception, including a failure from the OFFNOW check or JSON binding, goes to the
		// message listener.
		try{
			if(wsf instanceof TextFrame){
				TextFrame textFrame = (TextFrame) wsf;
				String msg = textFrame.getText();
				Log.i("recvHandler","msg= "+msg);
				//check服务器是否下线并回调
				OffnowCallback.doOffNow(msg);
				//标准json格式自动绑定属性
				JsonUtil.json2Listener(msg, messageReceiveListener);
			}
			if(wsf instanceof BinaryFrame){
				BinaryFrame binFrame = (BinaryFrame) wsf;
				byte[] retrunBytes = binFrame.getPlayLoadData();
				String msg = null;
				if(binFrame.isGzip()){
					retrunBytes = GzipUtil.unGzip(retrunBytes,false);
					msg = new String(retrunBytes,Charset.forName("utf-8"));
				}else
					msg = new String(retrunBytes,Charset.forName("utf-8"));
				Log.i("recvHandler","msg= "+msg);
				//check服务器是否下线并回调
				OffnowCallback.doOffNow(msg);
				//标准json格式自动绑定属性
				JsonUtil.json2Listener(msg, messageReceiveListener);
			}
			// The close callback runs before the mode flag is cleared.
			if(wsf instanceof CloseFrame){
				onClose((CloseFrame)wsf);
				ChatClient.isWebSocketMode = false;
			}
			if(wsf instanceof PongFrame){
				Log.d("hb", "receive server pong");
			}
		}catch(IOException e){
			onError(null,e);
		} catch (Exception e) {
			messageReceiveListener.onError(e);
		}
	}

	@Override
	public void handshake(WSResponse wsResponse) {
		// Publishes the response under the monitor and wakes any thread blocked in getWSResponse.
		synchronized (Lock) {
			this.wsResponse = wsResponse;
			Lock.notifyAll();
		}
	}

	@Override
	public void onClose(CloseFrame cf) {
		Log.w("CloseFrame", "websocket从服务器断开");
		String restr = "";
		// A close frame with no payload gives an empty message.
		if(cf.getPlayLoadLength()>0){
			byte[] dst = cf.getPlayLoadData();
			restr = new String(dst, Charset.forName("utf-8"));
		}
		//客户端主动关闭时不需要回调
		if(!ChatClient.isSelfClose){
			closeListener.onClose(restr);
		}
	}

	@Override
	public WSResponse getWSResponse() {
		synchronized (Lock) {
			try {
				// Blocks until handshake stores a response; if the wait is interrupted it ends and
				// the current value, possibly null, is returned.
				if (wsResponse == null) {
					Lock.wait();
				}
			} catch (InterruptedException e) {
				Log.e("获取ws响应被中断", e.getMessage(),e);
			}
		}
		return this.wsResponse;
	}

	@Override
	public void onError(SocketChannel sc, Exception e) {
		Log.w("CloseWebSocket","websocket长连接已经断开",e);
		ChatClient.isWebSocketMode = false;
	}

	@Override
	public void onError(Exception e) {
		Log.e("error read bytebuffer", e.getMessage(),e);
	}
}

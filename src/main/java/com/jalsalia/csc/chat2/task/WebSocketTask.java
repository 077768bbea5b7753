package com.jalsalia.csc.chat2.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat2.android.ChatClient;
import com.jalsalia.csc.chat2.util.Constracts;
import com.jalsalia.csc.chat2.vo.ServerScoreVo;
import com.jalsalia.csc.websocket2.WebSocket;
import com.jalsalia.csc.websocket2.handler.WebSocketInboundHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.PriorityQueue;

public class WebSocketTask extends AsyncTask<PriorityQueue<ServerScoreVo>, Integer, WebSocket>{
	
	private static final String TAG = "WebSocketTask";
	
	/**
	 * Holds the socket of the current attempt. createWS replaces it and each failure sets it to
	 * null, so it is non-null at return only after a successful connect.
	 */
	private WebSocket webSocket;
	private WebSocketInboundHandler inboundHanndler;
	
	public WebSocketTask(WebSocketInboundHandler inboundHanndler){
		this.inboundHanndler = inboundHanndler;
	}

	@Override
	protected com.jalsalia.csc.websocket2.WebSocket doInBackground(
			PriorityQueue<ServerScoreVo>... params) {
		PriorityQueue<ServerScoreVo> serverQuue = params[0];
		Iterator<ServerScoreVo> it = serverQuue.iterator();
		while (it.hasNext()) {
			ServerScoreVo serverScore = it.next();
			String wsServer = serverScore.getHost();
			int wsPort = serverScore.getPort();
			int count = 0;
			boolean conned = false;
			StringBuilder conn = null;
			if(ChatClient.IS_SSL){
				conn = new StringBuilder("wss://");
			}else{
				conn = new StringBuilder("ws://");
			}
			conn.append(wsServer);
			conn.append(":");
			conn.append(wsPort);
			conn.append(Constracts.WSURI);
			createWS(conn);
			Log.i(TAG, "conn url="+conn);
			long begin = 0;
			while (!conned) {
				try {
					Log.i(TAG, "Begin times=" + count);
					begin = System.currentTimeMillis();
					conned = webSocket.connect(3000);
					long end = System.currentTimeMillis();
					Log.i(TAG, "End times=" + count + " & time"
							+ "=" + (end - begin));
				} catch (Exception e) {
					Log.e(TAG, "conn error", e);
					count++;
				}
				if (conned) {
					Log.i(TAG, "SUCCESS");
					break;
				} else {
					count++;
					try {
						webSocket.close();
					} catch (IOException e) {
						Log.e(TAG, "close error", e);
					}
					webSocket = null;
					// If connect keeps returning false, count goes 1, 2, 3, then 4, so each server
					// gets four attempts before the next one is tried.
					if (count <= 3) {
						createWS(conn);
					} else {
						Log.w(TAG, "fail in 3 times websocket host:"
								+ wsServer + ", port: " + wsPort);
						break;
					}
				}
			}
			// 已连上则不再尝试后面的服务器
			if (conned) {
				break;
			}
		}
		return webSocket;
	}
	
	private void createWS(StringBuilder conn){
		webSocket = new WebSocket(conn.toString(), inboundHanndler, ChatClient.IS_SSL);
		webSocket.init();
	}
	
}

/*
 * Checks the connection every ten seconds on a background thread and rebuilds the WebSocket
 * whenever ChatClient is out of WebSocket mode. A rebuild closes the old socket, ranks servers
 * through the client's speed test and waits up to ten seconds for a WebSocketTask. On success it
 * stores the socket, the mode flag and a matching HTTP URL in ChatClient's static fields, which
 * HeartBeatTask and HttpUtil read. Going offline or a self-initiated close ends the loop.
 */
package com.jalsalia.csc.chat2.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat2.android.ChatClient;
import com.jalsalia.csc.chat2.util.Constracts;
import com.jalsalia.csc.chat2.vo.ServerScoreVo;
import com.jalsalia.csc.websocket2.WebSocket;
import com.jalsalia.csc.websocket2.handler.WebSocketInboundHandler;

import java.net.URI;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

public class ReconnectTask extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "ReconnectTask";

	private boolean isStop;
	private ChatClient chatClient;
	private WebSocketInboundHandler inboundHandler;
	
	public ReconnectTask(ChatClient chatClient,
			WebSocketInboundHandler inboundHandler) {
		this.inboundHandler = inboundHandler;
		this.chatClient = chatClient;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			while (!isStop) {
				Thread.sleep(10 * 1000); //每10s 检查一次
				Log.i(TAG, "重连线程启动");
				try {
					if (ChatClient.isOffNow) { //下线状态
						Log.i(TAG, "isOffNow");
						isStop = true;
						// Going offline tears the client down through disConnect before the loop
						// exits; a self close exits without calling it.
						chatClient.disConnect(false);
						break;
					} else if (ChatClient.isSelfClose) { //当且仅当正常断开连接
						Log.i(TAG, "isSelfClose");
						break;
					}
					if(!ChatClient.isWebSocketMode){
						Log.i(TAG, "isWebSocketMode=false start reconnect");
						if(ChatClient.webSocket != null){
							ChatClient.webSocket.close();
						}
						String searchUrl = chatClient.getServerListUrl();
						List<ServerScoreVo> serverVos = chatClient.getServerList();
						PriorityQueue<ServerScoreVo> serverQuue = chatClient.speedTest(searchUrl, serverVos);
						if(serverQuue == null){
							// When no server is usable, this adds 10 s to the regular wait, so
							// this path retries about every 20 s.
							Thread.sleep(10 * 1000);
							continue;
						}

						WebSocketTask webSocketTask = new WebSocketTask(inboundHandler);
						webSocketTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverQuue);
						WebSocket ws;
						try {
							// Waits at most 10 s. A timeout throws and is logged by the catch
							// below, so the next check retries. The finally block cancels any
							// attempt still running.
							ws = webSocketTask.get(10, TimeUnit.SECONDS);
						} finally {
							webSocketTask.cancel(true);
						}
						if(ws != null){
							Log.i(TAG, "reconnect success");
							ChatClient.webSocket = ws;
							ChatClient.isWebSocketMode = true;
							StringBuilder sb = new StringBuilder();
							if (ChatClient.IS_SSL) {
								sb.append("https://");
							} else {
								sb.append("http://");
							}
							String wsUrl = ws.getWsUrl();
							URI wsURL = new URI(wsUrl);
							sb.append(wsURL.getHost() + ":" + wsURL.getPort());
							sb.append(Constracts.HTTPURI);
							ChatClient.httpConnectUrl = sb.toString();
						}
					} 
				} catch (Exception e) {
					Log.e(TAG, "reconnect fail " + e.getMessage(), e);
				}
				Log.i(TAG, "reconnect end");
			}
		} catch (InterruptedException e) {
			Log.e(TAG, "reconnect error ", e);
			isStop = true;
		}
		return null;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		isStop = true;
	}
	
}

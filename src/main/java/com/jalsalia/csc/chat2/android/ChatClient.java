/*
 * Connects an Android chat client to one of several ranked servers, preferring a WebSocket and
 * falling back to plain HTTP. A caller gets the single instance from getInstance, can rank servers
 * with speedTest, and then passes the ranked queue to connect. connect opens the connection on a
 * fresh ten-thread pool and starts the heartbeat and reconnect tasks, which disConnect later
 * cancels. The connection mode, HTTP send address, socket and offline flags are static and shared
 * with the inbound handler, which clears isWebSocketMode when the socket closes or fails.
 */
package com.jalsalia.csc.chat2.android;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat2.callback.AndroidWebSocketInboundHanndler;
import com.jalsalia.csc.chat2.callback.CloseListener;
import com.jalsalia.csc.chat2.callback.MessageReceiveListener;
import com.jalsalia.csc.chat2.fangke.FKChatClient;
import com.jalsalia.csc.chat2.task.HeartBeatTask;
import com.jalsalia.csc.chat2.task.ReconnectTask;
import com.jalsalia.csc.chat2.task.SpeedTestTask;
import com.jalsalia.csc.chat2.task.WebSocketTask;
import com.jalsalia.csc.chat2.util.HttpUtil;
import com.jalsalia.csc.chat2.vo.ServerScoreVo;
import com.jalsalia.csc.chat2.vo.UAAccount;
import com.jalsalia.csc.websocket2.WebSocket;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ChatClient {
	private static final String TAG = "ChatClient";
	/**
	 * Tasks that shutdownAllTask cancels: connect adds the reconnect task here and initTask adds
	 * the heartbeat task.
	 */
	protected ConcurrentLinkedQueue<AsyncTask> taskList = new ConcurrentLinkedQueue<AsyncTask>();
	protected MessageReceiveListener receiveListener;
	protected CloseListener closeListener;
	protected UAAccount infoStore;
	/**
	 * 服务器列表的请求地址
	 */
	protected String serverListUrl;
	/**
	 * 当前单例的缓存 关闭连接后仍存在
	 */
	protected static ChatClient chatClient;
	/** 客户端和服务器是否连接已经断开 */
	protected volatile boolean isDisConnect = true;
	/**可用服务器列表*/
	protected List<ServerScoreVo> serverList;
	/**心跳间隔*/
	public static AtomicLong hbtime = new AtomicLong();
	/**
	 * Replaced by a new pool on every connect call; shutdownAllTask needs it to be non-null.
	 */
	protected ExecutorService SERVICE;
	/**服务端推送了OFFNOW消息*/
	public static volatile boolean isOffNow = false;
	
	/**是否由客户端主动断开*/
	public static volatile boolean isSelfClose = false;
	
	/**
	 * Set to true only when connect's WebSocket attempt returns a socket; getInstance and the
	 * inbound handler set it back to false.
	 */
	public static volatile boolean isWebSocketMode = true;
	
	public static volatile WebSocket webSocket;
	
	//http消息发送地址
	public static volatile String httpConnectUrl = "";
	
	public static volatile boolean IS_SSL = false;

	public ChatClient(boolean isSSL, MessageReceiveListener receiveListener,
			UAAccount infoStore,CloseListener closeListener) {
		this.receiveListener = receiveListener;
		this.closeListener = closeListener;
		this.infoStore = infoStore;
		IS_SSL = isSSL;
	}

	/**
	 * Creates an FKChatClient on the first call, using double-checked locking; later calls return
	 * the cached instance and ignore their arguments, but every call resets the three static
	 * flags.
	 */
	public static ChatClient getInstance(MessageReceiveListener receiveListener,
			UAAccount infoStore,CloseListener closeListener, boolean isSSL) {
		if (chatClient == null) {
			synchronized (ChatClient.class) {
				if (chatClient == null) {
					chatClient = new FKChatClient(isSSL, receiveListener, infoStore,closeListener);
				}
			}
		}
		isSelfClose = false;
		isOffNow = false;
		isWebSocketMode = false;
		return chatClient;
	}

	protected void initTask(long hbTime, ReconnectTask reconnectTask) {
		UAAccount infoStore = this.infoStore;
		// Stores the heartbeat interval in the shared static counter before the heartbeat task
		// starts.
		hbtime.set(hbTime);
		HeartBeatTask hbTask = new HeartBeatTask(infoStore.getUa_account_num(),
				infoStore.getUa_token(), receiveListener);
		taskList.add(hbTask);
		hbTask.executeOnExecutor(SERVICE);
		reconnectTask.executeOnExecutor(SERVICE);
	}
	/**
	 * 对服务器列表测速
	 * @throws ExecutionException
	 * @throws InterruptedException
	 * @throws TimeoutException
	 */
	public PriorityQueue<ServerScoreVo> speedTest(String httpDnsHost,
			List<ServerScoreVo> serverList) throws InterruptedException,
			ExecutionException, TimeoutException {
		// Records the host as serverListUrl, then blocks the caller for up to one minute waiting
		// for the ranked queue; on a timeout, TimeoutException is thrown before the cancel below
		// runs.
		setServerListUrl(httpDnsHost);
		SpeedTestTask st = new SpeedTestTask(httpDnsHost, serverList);
		st.execute();
		PriorityQueue<ServerScoreVo> resultQueue = st.get(1, TimeUnit.MINUTES);
		st.cancel(true);
		return resultQueue;
	}

	/**
	 * 连接服务器
	 * @param hbTime
	 * @param resultQueue
	 * @return 是否连接成功
	 */
	public boolean connect(long hbTime,
			PriorityQueue<ServerScoreVo> resultQueue) {
		// Stops the pool from any earlier connect, interrupting its tasks, before a new pool is
		// created.
		if (SERVICE != null) {
			SERVICE.shutdown();
			SERVICE.shutdownNow();
		}
		SERVICE = Executors.newFixedThreadPool(10);
		boolean result = true;
		setDisConnect(true);
		isOffNow = false;

		if (resultQueue != null) {
			AndroidWebSocketInboundHanndler wsInboundHanndler = null;
			ReconnectTask reconn = null;
			try {
				// An empty ranking leaves no server to try, so connect fails without starting any
				// tasks.
				if (resultQueue.isEmpty()) {
					return false;
				}
				wsInboundHanndler = new AndroidWebSocketInboundHanndler(
						receiveListener,closeListener);
				reconn = new ReconnectTask(this, wsInboundHanndler);
				taskList.add(reconn);
				//websocket 连接测试 无论ssl还是非ssl统一支持websocket
				WebSocketTask wst = new WebSocketTask(wsInboundHanndler);
				// The WebSocket task receives the whole ranked queue and has ten seconds to return
				// a connected socket; a null result or any error while waiting selects HTTP mode.
				wst.executeOnExecutor(SERVICE,resultQueue);
				try {
					webSocket = wst.get(10, TimeUnit.SECONDS);
					if(webSocket != null){
						result = true;
					}else{
						result = false;
					}
				} catch (InterruptedException | ExecutionException | TimeoutException e) {
					result = false;
					Log.e(TAG,"WebSocket ConnErr",e);
				}
				wst.cancel(true);
				StringBuilder sb = null;
				if(IS_SSL){
					sb = new StringBuilder("https://");
				}else{
					sb = new StringBuilder("http://");
				}
				if (result) {
					Log.i(TAG,"isWebSocketMode true");
					isWebSocketMode = true;
					URI wsUrl = new URI(webSocket.getWsUrl());
					String wsURLAddr = wsUrl.getHost()+":"+wsUrl.getPort();
					sb.append(wsURLAddr);
				}else{
					Log.i(TAG,"isWebSocketMode false");
					isWebSocketMode = false;
					//取出第一个服务器做http测试
					ServerScoreVo ssv = resultQueue.poll();
					sb.append(ssv.getHost()+":"+ssv.getPort());
					sb.append("/");
					int stateCode = HttpUtil.httpTest(sb.toString(), 10 * 1000, IS_SSL);
					result = stateCode == HttpURLConnection.HTTP_OK;
				}
				sb.append("/chat.do");
				httpConnectUrl = sb.toString();
			} catch (Exception e) {
				Log.e(TAG,"connect server error",e);
				result = false;
			} 
			// Tasks start and the client is marked connected only on success; once the reconnect
			// task has been created it stays in taskList either way, so shutdownAllTask still
			// cancels it.
			if (result) {
				initTask(hbTime, reconn);
				setDisConnect(false);
			}
			return result;
		}
		return false;
	}
	
	/**
	 * 主动断开和服务器的连接
	 * @param destroy
	 * @throws Exception
	 */
	public void disConnect(boolean destroy) throws Exception{
		// Marks the client disconnected first; passing destroy=true sets isSelfClose, so the
		// handler's onClose skips the close callback.
		setDisConnect(true);
		isSelfClose = destroy;
		shutdownAllTask();
		if(webSocket != null){
			webSocket.disconnect();
			webSocket.close();
		}
		Log.i(TAG,"disConnect success");
	}

	/**
	 * 当前长连接是否断开
	 * 
	 * @param isDisConnect
	 */
	public void setDisConnect(boolean isDisConnect) {
		this.isDisConnect = isDisConnect;
	}

	/**
	 * @return 当前长连接是否断开
	 */
	public boolean isDisConnect() {
		return isDisConnect;
	}

	/**
	 * 在连接关闭时调用 停止当前可用长连接任务
	 */
	public void shutdownAllTask() {
		// Cancels every tracked task with interruption, then clears the list and stops the pool;
		// SERVICE must already exist, so connect has to have run first.
		Iterator<AsyncTask> iterator = taskList.iterator();
		while (iterator.hasNext()) {
			AsyncTask task = iterator.next();
			task.cancel(true);
		}
		taskList.clear();
		SERVICE.shutdown();
		SERVICE.shutdownNow();
	}

	public String getServerListUrl() {
		return serverListUrl;
	}

	public void setServerListUrl(String serverListHost) {
		this.serverListUrl = serverListHost;
	}

	public void setServerList(List<ServerScoreVo> serverList) {
		this.serverList = serverList;
	}
	
	public List<ServerScoreVo> getServerList() {
		return serverList;
	}
}

/*
 * Sends a heartbeat in a loop on a background thread until the task is stopped or
 * ChatClient.isOffNow is set. Each beat goes out as a WebSocket text frame when ChatClient is in
 * WebSocket mode and has a socket. Otherwise it goes out as an HTTP POST, and the reply may carry
 * messages for the listener. The pause between beats is reread from ChatClient.hbtime on every
 * pass, so a new interval takes effect from the next beat.
 */
package com.jalsalia.csc.chat2.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat2.android.ChatClient;
import com.jalsalia.csc.chat2.callback.MessageReceiveListener;
import com.jalsalia.csc.chat2.callback.OffnowCallback;
import com.jalsalia.csc.chat2.util.Constracts;
import com.jalsalia.csc.chat2.util.HttpUtil;
import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.csc.chat2.vo.MessageVo;
import com.jalsalia.csc.websocket2.frame.TextFrame;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HeartBeatTask extends AsyncTask<Void, Void, Void>{

	private static final String TAG = "HeartBeatTask";
	
	private String senderId;
	private String token;
	private boolean isStop; //是否终止心跳
	private MessageReceiveListener messageReceiveListener;
	private MessageVo hbMessage;
	
	public HeartBeatTask(String senderId, String token, MessageReceiveListener messageReceiveListener){
		this.senderId = senderId;
		this.token = token;
		this.messageReceiveListener = messageReceiveListener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built once before the loop and serialized again on each pass, so every beat carries the
		// same sender, token and flags.
		hbMessage = new MessageVo();
		hbMessage.setType(Constracts.CHAT_HEARTBEAT);
		hbMessage.setSenderId(senderId);
		hbMessage.setToken(token);
		hbMessage.setDev(Constracts.MSG_DEV);
		hbMessage.setFlag(Constracts.MSG_FANGKE_FLAG);
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (!isStop && !ChatClient.isOffNow) {
			try {
				String hb = JsonUtil.toJsonString(hbMessage);
				Log.d(TAG, "heart beat " + hb);
				if(ChatClient.isWebSocketMode && ChatClient.webSocket != null){
					TextFrame textFrame = new TextFrame(true, true);
					textFrame.setTextData(hb);
					ChatClient.webSocket.sendMsg(textFrame);
				} else {
                    Log.i(TAG, "通过http方式发送心跳");
                    Map<String, String> para = new HashMap<String, String>();
                    para.put("msg", hb);
                    // At most three attempts with a 10 s timeout each; only HTTP_FAILED replies
                    // are retried.
                    String result = HttpUtil.retryPost(ChatClient.IS_SSL, para, 3, Constracts.TEN_SECOND, null);
                    if (result == null || result.trim().isEmpty()) {
                        Log.i(TAG, "心跳发送失败");
                    } else {
                        // An empty or HTTP_FAILED reply is only logged. Any other reply except
                        // SERVER_ACCEPTED counts as message data: OffnowCallback first receives
                        // the heartbeat JSON, then json2Listener decodes the reply for the
                        // listener.
                        if (result != null && Constracts.HTTP_FAILED.equals(result)) {
                            Log.i(TAG, "心跳发送失败");
                        } else if(result == null || !Constracts.HTTP_ACCEPTED.equals(result)){
                            // http 返回 SERVER_ACCEPTED 时不处理消息
                            OffnowCallback.doOffNow(hb);
                            JsonUtil.json2Listener(result, messageReceiveListener);
                        }
                    }
				}
				Thread.sleep(ChatClient.hbtime.get());
			}catch (InterruptedException e) {
				Log.e(TAG, "InterruptedException", e);
				isStop = true;
			}catch (IOException e){
				Log.e(TAG, "IOException", e);
			}catch (Exception e) {
				// The error is reported to onError, but the loop still runs again on the next
				// pass; the IOException branch above only logs.
				Log.e(TAG, "Exception", e);
				messageReceiveListener.onError(e);
			}
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		isStop = true;
	}
}

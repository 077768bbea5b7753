/*
 * Sends a heartbeat every three seconds until the task is cancelled, over the shared WebSocket
 * when the client reports ready and as an HTTP form POST otherwise. onPreExecute builds the
 * request object and the HTTP endpoint on the calling thread before doInBackground starts looping.
 * Each pass refreshes sender id, token, device and message index from the service, if it is still
 * reachable, and reuses the same request object. Replies to the HTTP heartbeat are handed to the
 * listener's text onMessage.
 */
package com.jalsalia.vchat2.ws;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.utils.OkHttpUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HeartBeat2Task extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "HeartBeat2Task";
    private VChatMsgListener messageReceiveListener;
    private WebSocketClient wsClient;
    private HeartBeatReq hbMessage;
    /**
     * Weak so the task does not keep the service alive; once it is cleared the loop keeps sending
     * the values from the last successful refresh.
     */
    private WeakReference<Chat2Service> wrContext;
    /**
     * Set once in onPreExecute and reused for every HTTP heartbeat.
     */
    private String httpUrl;
    private String hostName;

    public HeartBeat2Task(VChatMsgListener messageReceiveListener, WebSocketClient wsClient, Chat2Service service, String hostName) {
        this.messageReceiveListener = messageReceiveListener;
        this.wsClient = wsClient;
        wrContext = new WeakReference<Chat2Service>(service);
        this.hostName = hostName;
    }

    @Override
    protected void onPreExecute() {
        // Type and flag are set only here; device starts as "mb" and is overwritten on each pass
        // when the service is reachable.
        hbMessage = new HeartBeatReq();
        hbMessage.setType("HEARTBEAT");
        hbMessage.setDev("mb");
        hbMessage.setFlag("0");
        if (!TextUtils.isEmpty(hostName)) {
            httpUrl = "https://" + hostName + "/memberBeat.do";
        } else {
            httpUrl = "https://" + wsClient.getHostName() + "/memberBeat.do";
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        while (!isCancelled()) {
            try {
                Chat2Service chatService = wrContext.get();
                if (chatService != null) {
                    // Read by position: 0 sender id, 1 token, 2 device, 3 message index, so the
                    // array needs at least four entries.
                    String[] params = chatService.getChatParam();
                    hbMessage.setSenderId(params[0]);
                    hbMessage.setToken(params[1]);
                    // An empty or null device falls back to "mb" instead of keeping the previous
                    // pass's value.
                    if (!TextUtils.isEmpty(params[2])) {
                        hbMessage.setDev(params[2]);
                    } else {
                        hbMessage.setDev("mb");
                    }
                    hbMessage.setMsgIndex(params[3]);
                }
                // The JSON is built on every pass but only sent on the WebSocket branch.
                String hbJson = JsonUtil.toJsonString(hbMessage);
                // A missing or not-yet-open socket switches to HTTP; the form carries four fields
                // and omits type and flag.
                if (wsClient == null || !wsClient.isReady()) {
                    Log.i(TAG, "通过http方式发送心跳");
                    Map<String, String> params = new HashMap<>();
                    params.put("senderId", hbMessage.getSenderId());
                    params.put("dev", hbMessage.getDev());
                    params.put("token", hbMessage.getToken());
                    params.put("msgIndex", hbMessage.getMsgIndex());

                    String responseData = OkHttpUtil.httpPost(httpUrl, params, 15000, null, wrContext.get());
                    // Checked right after the blocking request so a cancel issued meanwhile ends
                    // the loop without delivering the reply.
                    if (isCancelled()) {
                        break;
                    }
                    // Only the exact "HTTP_FAILED" string is treated as failure; any other result,
                    // null included, reaches the listener.
                    if ("HTTP_FAILED".equals(responseData)) {
                        Log.i(TAG, "心跳发送失败");
                    } else {
                        messageReceiveListener.onMessage(responseData);
                    }
                } else {
                    wsClient.sendMsg(hbJson);
                }
                // A cancel(true) interrupts this sleep; the exception is logged and the loop
                // condition then sees the task is cancelled.
                Thread.sleep(3000);
            } catch (Exception e){
                Log.e(TAG, "Exception", e);
            }
        }
        return null;
    }
}

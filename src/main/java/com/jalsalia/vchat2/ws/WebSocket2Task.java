/*
 * Replaces the shared Chat2Service.wsClient with a new client on a background thread and reports
 * whether it opened. The constructor's host is used when non-empty, otherwise the configured chat
 * server address. Any previous client is closed first, which cancels its sockets and marks it
 * self-closed so reconnect polling holding it leaves it alone.
 */
package com.jalsalia.vchat2.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.utils.BaseConfig2;
import com.jalsalia.vchat2.utils.LogUtils;

import java.lang.ref.WeakReference;

public class WebSocket2Task extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "WebSocket2Task";

    private WeakReference<Context> wContext;
    private VChatMsgListener listener;
    private String hostName;

    public WebSocket2Task(Context context, VChatMsgListener listener, String hostName) {
        this.wContext = new WeakReference<Context>(context);
        this.listener = listener;
        this.hostName = hostName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            String hostName = BaseConfig2.getNewChatServerAddrss();
            String serverIp = hostName;
            if (!TextUtils.isEmpty(this.hostName)) {
                serverIp = this.hostName;
            }
            if (isCancelled()) {
                // A cancelled task yields null rather than false.
                return null;
            }

            if (Chat2Service.wsClient != null) {
                Chat2Service.wsClient.close();
            }
            Chat2Service.wsClient = new WebSocketClient(serverIp, "memberBeatWs", true, 15000, listener);
            Chat2Service.wsClient.connect(false);
            // With 10 the wait is about ten seconds: eleven readiness checks with one-second
            // sleeps between them.
            return Chat2Service.wsClient.getReadyInTimes(10);
        } catch (Exception e) {
            LogUtils.e(TAG, "connect server error", e);
        }
        return false;
    }


}

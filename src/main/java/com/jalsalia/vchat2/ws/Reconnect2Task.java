/*
 * Polls every ten seconds until cancelled and reconnects the client when it has no open socket,
 * has connected at least once, and was not closed on purpose.
 */
package com.jalsalia.vchat2.ws;

import android.os.AsyncTask;
import android.util.Log;

public class Reconnect2Task extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "Reconnect2Task";
    private WebSocketClient chatClient;

    public Reconnect2Task(WebSocketClient chatClient) {
        this.chatClient = chatClient;
    }

    @Override
    protected Void doInBackground(Void... values) {
        while (!this.isCancelled()) {
            try {
                // Sleeps first, so the first check happens ten seconds after start, and
                // cancellation is rechecked after waking.
                Thread.sleep(10000L);
                if (isCancelled()) {
                    return null;
                }
                Log.i(TAG, "重连线程启动");
                // connect(true) skips the close-first step and returns at once if a handshake is
                // already in flight.
                if (null != chatClient && !chatClient.isReady() && chatClient.isConnectOnce() && !chatClient.isSelfClose()) {
                    Log.i(TAG, "重新连接");
                    chatClient.connect(true);
                } else {
                    Log.i(TAG, "不需要重新连接");
                }
            } catch (Exception e) {
                Log.e(TAG, "reconnect fail " + e.getMessage(), e);
            }
            Log.i(TAG, "reconnect end");

        }
        return null;
    }

}

/*
 * Wraps one OkHttp WebSocket to a fixed URL, forwarding each socket event to a VChatMsgListener
 * while keeping flags the tasks read. connect starts an asynchronous handshake whose socket stays
 * pending until onOpen promotes it to mWebSocket. Closing, closed and failure callbacks run on
 * OkHttp's thread; they clear the open socket and set the error flag. isReady is simply "an open
 * socket is held", and getReadyInTimes polls it. close cancels pending and open sockets and marks
 * the client self-closed.
 */
package com.jalsalia.vchat2.ws;

import android.util.Log;

import com.jalsalia.vchat2.utils.OkHttpUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketClient {
    private static final String TAG = "WebSocketClient";

    private String wsUrl; // 链接URL
    private VChatMsgListener listener;

    /**
     * Only ever set to true, so once any socket on this client has dropped, getReadyInTimes stops
     * at its first not-ready check.
     */
    private boolean mIsConnectError=false;
    /**
     * Stops overlapping handshakes; cleared by onOpen, any closing, closed or failure callback, or
     * a setup failure.
     */
    private boolean isConnecting = false;
    private boolean isSSL;
    private int timeOut;
    private WebSocket mWebSocket; // webSocket
    /**
     * Volatile because close() and onOpen can touch it from different threads.
     */
    private volatile WebSocket mPendingWebSocket; // socket whose handshake is still pending
    private boolean connectOnce;  // 一次连接成功
    private boolean selfClose;  //主动关闭
    private String hostName;

    public WebSocketClient(String serverIp, String moudle, boolean isSSL, int timeOut, VChatMsgListener listener) {
        this.isSSL = isSSL;
        this.hostName = serverIp;
        this.timeOut= timeOut;
        this.listener= listener;
        if (isSSL) {
            wsUrl = "wss://" + serverIp + "/" + moudle;
        } else {
            wsUrl = "ws://" +serverIp + "/" + moudle;
        }
    }

    public synchronized void connect(boolean reconnect) {
        if (isConnecting){
            return;
        }
        isConnecting = true;
        // A fresh connect closes the current socket, leaving selfClose true until the next onOpen
        // resets it.
        if(!reconnect&&mWebSocket!=null){
            close();
        }
        OkHttpClient webSocketClient = OkHttpUtil.getClient(isSSL, timeOut);

        // The flag is cleared so that a later call can try again.
        if (webSocketClient == null) {
            Log.e(TAG, "connect client is null");
            isConnecting=false;
            return;
        }
        try {
            Request request = new Request.Builder().url(wsUrl).build();
            Log.i(TAG, "connect url " + wsUrl);
            // Returns before the handshake finishes; its outcome arrives only through the
            // callbacks below.
            mPendingWebSocket = webSocketClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    Log.i(TAG, "client onOpen request header:" + response.request().headers());
                    Log.i(TAG, "client onOpen response header:" + response.headers());
                    Log.i(TAG, "client onOpen response:" + response);
                    mPendingWebSocket = null;
                    mWebSocket = webSocket;
                    connectOnce = true;
                    // Reopening clears selfClose, so reconnect polling applies to this client
                    // again.
                    selfClose = false;
                    isConnecting = false;
                    if (listener != null) {
                        listener.onOpen(response);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    Log.i(TAG, "client onMessage text =" + text);
                    if (listener != null) {
                        listener.onMessage(text);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    Log.i(TAG, "client onMessage bytes =" + bytes);
                    if (listener != null) {
                        listener.onMessage(bytes);
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    Log.i(TAG, "client onClosing code:" + code + " reason:" + reason);
                    if (listener != null) {
                        listener.onClosing(code, reason);
                    }
                    // isReady turns false as soon as closing starts, before onClosed.
                    mWebSocket = null;
                    mIsConnectError =true;
                    isConnecting = false;
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    Log.i(TAG, "client onClosed code:" + code + " reason:" + reason);
                    if (listener != null) {
                        listener.onClosed(code, reason);
                    }
                    mWebSocket = null;
                    mIsConnectError =true;
                    isConnecting = false;
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    Log.i(TAG, "client onFailure response:" + response);
                    Log.e(TAG, "client onFailure throwable:", t);
                    if (listener != null) {
                        listener.onFailure(t, response);
                    }
                    // Also runs for a failed handshake, which is how a pending connect releases
                    // isConnecting.
                    mWebSocket = null;
                    mIsConnectError =true;
                    isConnecting = false;
                }
            });

        } catch (Exception throwable) {
            Log.e(TAG, "connect fail", throwable);
            // A request that cannot be built, for example from a malformed URL, ends the attempt
            // here.
            isConnecting = false;
        }
    }

    /**
     * Returns true as soon as a socket is open and false on the error flag or when count passes
     * times. With times 10, checks run at counts 0 through 10 with a one-second sleep after each,
     * and the eleventh not-ready check ends the loop.
     */
    public boolean getReadyInTimes(int times) {
        int count = 0;
        boolean ready = false;
        while (!ready) {
            try {
                Log.i(TAG, "try connect times=" + count);
                ready = isReady();
                if (ready) {
                    Log.i(TAG, "connect success");
                    return true;
                }
                if (isConnectError()){
                    Log.i(TAG,"connect error");
                    break;
                }

                count++;
                if (count > times) {
                    Log.w(TAG, "fail connect times " + times);
                    break;
                } else {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                Log.e(TAG, "conn exception", e);
            }
        }
        return false;
    }

    public boolean isReady() {
        return mWebSocket != null;
    }

    public boolean isConnectError() {
        return mIsConnectError;
    }

    public void sendMsg(String msg) {
        // Messages are dropped silently when no socket is open.
        if (mWebSocket != null) {
            // the message may carry the session token, so only its length is logged
            Log.i(TAG, "sendMsg length=" + (msg == null ? 0 : msg.length()));
            try {
                mWebSocket.send(msg);
            } catch (Exception e) {
                Log.e(TAG, "send error", e);
            }
        }
    }

    public void close() {
        // Both flags are set so that Reconnect2Task will not revive a client closed on purpose.
        selfClose = true;
        connectOnce = false;
        WebSocket pending = mPendingWebSocket;
        if (pending != null) {
            mPendingWebSocket = null;
            try {
                pending.cancel();
            } catch (Exception e) {
                Log.e(TAG, "cancel error", e);
            }
        }
        if (mWebSocket != null) {
            Log.i(TAG, "client close");
            try {
                // Uses normal closure code 1000; mWebSocket is nulled right after, so isReady is
                // false without waiting for onClosed.
                mWebSocket.close(1000, "client close");
            } catch (Exception e) {
                Log.e(TAG, "close error", e);
            }
            mWebSocket = null;
        }
    }

    /**
     * The bare host, without scheme or module, which HeartBeat2Task uses for its HTTP fallback
     * URL.
     */
    public String getHostName() {
        return hostName;
    }

    public boolean isConnectOnce() {
        return connectOnce;
    }

    public boolean isSelfClose() {
        return selfClose;
    }
}

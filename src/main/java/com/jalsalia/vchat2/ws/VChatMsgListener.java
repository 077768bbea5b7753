/*
 * Receives the events WebSocketClient forwards from OkHttp, plus the text replies HeartBeat2Task
 * gets from its HTTP fallback.
 */
package com.jalsalia.vchat2.ws;

import okhttp3.Response;

import okio.ByteString;

public interface VChatMsgListener {

    public void onOpen(Response response);

    public void onMessage(String data);

    public void onMessage(ByteString byteString);

    public void onClosing(int code, String reason);

    public void onClosed(int code, String reason);

    public void onFailure(Throwable t, Response response);
}

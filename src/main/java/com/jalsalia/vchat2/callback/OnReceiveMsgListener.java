/*
 * One method carries every event type, so an implementation branches on the type string.
 */
package com.jalsalia.vchat2.callback;

/**
 * Chat connection events: type is CONNECTING, CONNECT_FINISH, CONNECT_ERROR, DISCONNECT or
 * MESSAGE (with the message text).
 */
public interface OnReceiveMsgListener {

    void onReceive(String type, String message);
}

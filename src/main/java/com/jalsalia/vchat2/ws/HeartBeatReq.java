/*
 * A mutable heartbeat request with a getter and setter for each field. It holds no logic, and
 * every field stays null until its setter is called.
 */
package com.jalsalia.vchat2.ws;

/**
 * The heartbeat the chat sends every few seconds (JsonUtil maps it through its getters).
 */
public class HeartBeatReq {

    private String type;
    private String senderId;
    private String token;
    private String dev;
    private String flag;
    /**
     * Kept as a String like the other fields, so a caller must turn a number into text before
     * setting it.
     */
    private String msgIndex;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsgIndex() {
        return msgIndex;
    }

    public void setMsgIndex(String msgIndex) {
        this.msgIndex = msgIndex;
    }
}

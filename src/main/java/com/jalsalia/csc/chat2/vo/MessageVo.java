/*
 * Plain mutable holder of five string fields, all null until set; no getter or setter checks or
 * converts a value, so whatever the serializer reads or writes passes through unchanged.
 */
package com.jalsalia.csc.chat2.vo;

/**
 * A chat message as it goes over the wire (JsonUtil maps its fields through the getters and
 * setters).
 */
public class MessageVo {

	private String type;
	private String senderId;
	private String token;
	private String dev;
	private String flag;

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
}

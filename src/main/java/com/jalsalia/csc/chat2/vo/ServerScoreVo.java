/*
 * Mutable holder of one server's host, port and measured time; host starts null and port and
 * useTime start at 0 until set.
 */
package com.jalsalia.csc.chat2.vo;

/**
 * One chat server from the server list, with the time its speed test took.
 */
public class ServerScoreVo {

	private String host;
	private int port;
	/** 测速耗时 ms */
	private long useTime;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public long getUseTime() {
		return useTime;
	}

	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}
}

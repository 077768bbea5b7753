/*
 * Response holder carrying the server time as one long value.
 */
package com.jalsalia.hhcws.startup.model;

/**
 * 服务器时间
 */
public class ServerTime {
    public long serverTime;
}

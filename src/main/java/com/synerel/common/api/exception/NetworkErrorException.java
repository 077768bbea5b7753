/*
 * The status is kept as a read-only int. The message reaches getMessage() and msg through the base
 * constructor.
 */
package com.synerel.common.api.exception;

/**
 * 请求未得到 200：status 为 HTTP 状态或 SDK 内码（10000 服务器繁忙，负数为网络异常）。
 */
public class NetworkErrorException extends JalsaLiaException {
    private final int status;

    public NetworkErrorException(String message, int status, String url, String response) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

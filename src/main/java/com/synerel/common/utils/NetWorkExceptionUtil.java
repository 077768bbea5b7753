/*
 * Maps network exceptions to fixed negative status codes using instanceof, so a subclass gets the
 * same code as its listed parent. A null or unmatched throwable yields the caller's defaultCode.
 */
package com.synerel.common.utils;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

/**
 * Description: 异常获取sdk内码
 */
public class NetWorkExceptionUtil {
    public NetWorkExceptionUtil() {
    }

    /**
     * Branches are tried top to bottom and the first match decides the code.
     */
    public static int getExceptionStatus(Throwable ex, int defaultCode) {
        if (ex == null) return defaultCode;
        if (ex instanceof SocketTimeoutException) {
            return -1001;
        } else if (ex instanceof ConnectException) {
            return -1002;
        } else if (ex instanceof ProtocolException) {
            return -1003;
        } else if (ex instanceof NoRouteToHostException) {
            return -1004;
        } else if (ex instanceof UnknownHostException) {
            return -1009;
        } else if (ex instanceof SSLHandshakeException) {
            return -1200;
        } else {
            return defaultCode;
        }
    }
}

/*
 * A JalsaLiaException with a fixed message, set as both getMessage() and msg.
 */
package com.synerel.common.api.exception;

/**
 * 无网络连接。
 */
public class NotConnectionException extends JalsaLiaException {

    public NotConnectionException() {
        super("network not connected");
    }
}

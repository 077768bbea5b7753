/*
 * A JalsaLiaException whose message and msg are both its class name.
 */
package com.synerel.common.api.exception;

public class ServerErrorlException extends JalsaLiaException {

    public ServerErrorlException() {
        super("ServerErrorlException");
    }
}

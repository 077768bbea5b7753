/*
 * A JalsaLiaException whose message and msg are both its class name.
 */
package com.synerel.common.api.exception;

public class OutOfBoundException extends JalsaLiaException {

    public OutOfBoundException() {
        super("OutOfBoundException");
    }
}

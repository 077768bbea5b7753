/*
 * A JalsaLiaException whose message and msg are both its class name.
 */
package com.synerel.common.api.exception;

public class NoDataException extends JalsaLiaException {

    public NoDataException() {
        super("NoDataException");
    }
}

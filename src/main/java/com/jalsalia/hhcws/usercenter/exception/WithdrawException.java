/*
 * Checked exception with one constructor that passes its message to Exception.
 */
package com.jalsalia.hhcws.usercenter.exception;

public class WithdrawException extends Exception {

    public WithdrawException(String message) {
        super(message);
    }
}

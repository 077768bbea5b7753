/*
 * Carries no data; posting it is the whole signal.
 */
package com.jalsalia.hhcws.checkout.event;

public class CheckIdentityEvent {
    public CheckIdentityEvent() {
    }
}

/*
 * Fieldless class with only a no-argument constructor; its type is its whole content.
 */
package com.jalsalia.hhcws.home.event;

public class RequestTipsInfoEvent {
    public RequestTipsInfoEvent() {
    }
}

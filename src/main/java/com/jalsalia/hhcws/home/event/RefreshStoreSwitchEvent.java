/*
 * Fieldless plain class, not an Event subclass; only its type carries meaning.
 */
package com.jalsalia.hhcws.home.event;

public class RefreshStoreSwitchEvent {
    public RefreshStoreSwitchEvent() {
    }
}

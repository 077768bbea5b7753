/*
 * Fieldless class with only a no-argument constructor; an instance carries nothing but its type.
 */
package com.jalsalia.hhcws.home.event;

public class ShowTurnLinkEvent {

    /**
     *  显示中转页
     */

    public ShowTurnLinkEvent() {
    }

}

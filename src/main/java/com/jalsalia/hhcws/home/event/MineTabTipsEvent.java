/*
 * Carries one flag, false unless set through the field or the one-argument constructor.
 */
package com.jalsalia.hhcws.home.event;

public class MineTabTipsEvent {
    public boolean isShowStore;

    public MineTabTipsEvent() {
    }

    public MineTabTipsEvent(boolean isShowStore){
        this.isShowStore = isShowStore;
    }
}

/*
 * Subclass of the SDK Event that carries a FilterState to its subscribers.
 */
package com.jalsalia.hhcws.productlist.event;

import com.synerel.sdk.eventbus.Event;
import com.jalsalia.hhcws.productlist.filter.FilterState;

public class FilterChangedEvent extends Event {

    public FilterState filterState;
    public FilterChangedEvent(FilterState fs){
        this.filterState = fs;
    }

    /**
     * Leaves filterState null, so the caller must assign it.
     */
    public FilterChangedEvent(){
    }

}

/*
 * Event subclass whose only field, removedModels, carries a HotSellModel list.
 */
package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;
import com.jalsalia.hhcws.home.model.HotSellModel;

import java.util.List;

public class AutoAddedDataEvent extends Event {

    public List<HotSellModel> removedModels;
}

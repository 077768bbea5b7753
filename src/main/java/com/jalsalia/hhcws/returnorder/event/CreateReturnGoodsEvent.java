/*
 * Empty subclass of the event bus Event type; it carries no data.
 */
package com.jalsalia.hhcws.returnorder.event;

import com.synerel.sdk.eventbus.Event;

public class CreateReturnGoodsEvent extends Event{
}

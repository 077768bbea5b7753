/*
 * Event type with no fields, so the class alone carries meaning.
 */
package com.jalsalia.hhcws.productlist.event;

public class DetailRefreshEvent {

}

/*
 * Empty event class with no fields or methods.
 */
package com.jalsalia.hhcws.warehouse.event;

public class LocationEvent {
}

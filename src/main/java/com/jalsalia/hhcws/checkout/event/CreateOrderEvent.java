/*
 * Empty marker event about order creation; it holds no fields.
 */
package com.jalsalia.hhcws.checkout.event;

public class CreateOrderEvent {
}

/*
 * Empty marker event for bank-card binding; it carries no data.
 */
package com.jalsalia.hhcws.checkout.event;

public class BindBankCardEvent {
}

/*
 * Marker event type for invitation-code binding, carrying no data of its own.
 */
package com.jalsalia.hhcws.session.event;

import com.synerel.sdk.eventbus.Event;

public class BindInvitationCodeEvent extends Event {
	 
}

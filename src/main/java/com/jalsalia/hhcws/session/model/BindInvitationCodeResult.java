/*
 * Payload parsed from the invitation-code check response, holding only a sign string.
 */
package com.jalsalia.hhcws.session.model;

public class BindInvitationCodeResult {
	public String sign;
}

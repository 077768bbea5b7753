/*
 * Request parameters for LoginService.bindInvitationCode, adding the invitation code to the base
 * fields.
 */
package com.jalsalia.hhcws.session.model;

import com.synerel.sdk.api.VipBaseSecretParam;

public class BindInvitationCodeParam extends VipBaseSecretParam {
	public String invitationCode;
}

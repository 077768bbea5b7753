/*
 * Parameters for LoginService.removeToken, naming the token to revoke on logout.
 */
package com.jalsalia.hhcws.session.model;

import com.synerel.sdk.api.VipBaseSecretParam;

public class RemoveTokenParam extends VipBaseSecretParam {

	public String token;
}

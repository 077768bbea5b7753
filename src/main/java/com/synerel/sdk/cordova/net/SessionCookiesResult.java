/*
 * Result type that binds BaseResult to a SessionCookiesWrapper payload.
 */
package com.synerel.sdk.cordova.net;

import com.synerel.sdk.api.BaseResult;

public class SessionCookiesResult extends BaseResult<SessionCookiesWrapper> {

}

/*
 * Serves cookies stored in SQLite by token, and answers only while they have not expired.
 */
package com.synerel.sdk.cordova.cookie;

import android.content.Context;

import com.synerel.sdk.cordova.net.SessionResult;

public class DBAccesser extends AccessChain {

	@Override
	protected boolean access(Context cnotext, String token, ICookiesAccessCallback callback) {
		SessionResult result = SessionCookiesDBManager.querySessionResultByToken(cnotext, token);
		if (result != null && expire(result)) {
			callback.access(result);
			// Copies the hit into the links in front of this one.
			this.saveChain(cnotext, token, result);
			return true;
		}
		return false;
	}

	@Override
	protected void save(Context context, String token, SessionResult result) {
		// Clearing before inserting keeps at most one saved row, for the latest token.
		SessionCookiesDBManager.clear(context);
		SessionCookiesDBManager.insert(context, token, result);
	}

	@Override
	protected void clear(Context context) {
		SessionCookiesDBManager.clear(context);
	}

}

/*
 * Caches cookie results in a map keyed by user token, and answers a lookup only while the stored
 * result has not expired.
 */
package com.synerel.sdk.cordova.cookie;

import android.content.Context;

import com.synerel.sdk.cordova.net.SessionResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存存储
 */
public class MemoryAccesser extends AccessChain {

    private final Map<String, SessionResult> mCookiesMap = new HashMap<String, SessionResult>();

    @Override
    protected boolean access(Context cnotext, String token, ICookiesAccessCallback callback) {

        SessionResult result = mCookiesMap.get(token);
        // An expired entry stays in the map, and the lookup moves on to the next link.
        if (result != null && expire(result)) {
            callback.access(result);
            this.saveChain(cnotext, token, result);
            return true;
        }
        return false;
    }

    @Override
    protected void save(Context context, String token, SessionResult result) {
        mCookiesMap.put(token, result);
    }

    @Override
    protected void clear(Context context) {
        // Drops the entries for every token.
        mCookiesMap.clear();
    }
}

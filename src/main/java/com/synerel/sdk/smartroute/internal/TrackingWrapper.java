/*
 * Adapts the native tracking callback, which passes parallel key and value arrays, to the app's
 * ITracking by pairing the arrays into a map.
 */
package com.synerel.sdk.smartroute.internal;

import com.synerel.sdk.smartroute.ITracking;

import java.util.HashMap;
import java.util.Map;

public class TrackingWrapper {
    private ITracking tracking;

    public TrackingWrapper(ITracking appProxy) {
        this.tracking = appProxy;
    }

    public void handleTrack (final int status, final String[] keys, final String[] values) {
        // Events are dropped silently for a null tracker, null arrays or unequal lengths; if a key
        // repeats, its last value wins.
        if (tracking == null || keys == null || values == null) {
            return;
        }
        if (keys.length != values.length) {
            return;
        }
        final Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        tracking.handleTrack(status, map);
    }
}

/*
 * Callback that the app supplies to receive tracking events as a status code and key-value map.
 */
package com.synerel.sdk.smartroute;

import java.util.Map;

public interface ITracking {
    public void handleTrack (final int status, Map<String, String> values);
}

// Stand-in for WeBank's HTTP library (com.webank.mbank.wehttp2, vendor AAR only): the global settings.
package com.webank.mbank.wehttp2;

public final class WeHttp {
    private static final WeConfig CONFIG = new WeConfig();

    private WeHttp() {
    }

    public static WeConfig config() {
        return CONFIG;
    }
}

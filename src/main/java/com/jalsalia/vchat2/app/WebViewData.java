/*
 * Holds a chat screen's page url, four flags and a map of named objects. The getters and setters
 * store and return the values exactly as given, with no checks or defaults, so unset flags read
 * false and unset references read null.
 */
package com.jalsalia.vchat2.app;

import java.util.Map;

/**
 * What a chat screen loads: its page url and which native interfaces the page gets.
 */
public class WebViewData {

    private String url;
    private boolean loadFromData;
    private boolean enableNative;
    private boolean enableSDKUtil;
    private boolean enableSpeech;
    private Map<String, Object> injectObjs;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLoadFromData() {
        return loadFromData;
    }

    public void setLoadFromData(boolean loadFromData) {
        this.loadFromData = loadFromData;
    }

    public boolean isEnableNative() {
        return enableNative;
    }

    public void setEnableNative(boolean enableNative) {
        this.enableNative = enableNative;
    }

    public boolean isEnableSDKUtil() {
        return enableSDKUtil;
    }

    public void setEnableSDKUtil(boolean enableSDKUtil) {
        this.enableSDKUtil = enableSDKUtil;
    }

    public boolean isEnableSpeech() {
        return enableSpeech;
    }

    public void setEnableSpeech(boolean enableSpeech) {
        this.enableSpeech = enableSpeech;
    }

    /**
     * Extra JS objects for the page (v1 screens).
     */
    public Map<String, Object> getInjectObjs() {
        // Returns the map itself, not a copy, so any change a caller makes to it shows through
        // here.
        return injectObjs;
    }
}

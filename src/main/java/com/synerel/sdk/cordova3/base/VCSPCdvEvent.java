/*
 * Serializable holder for event key/value pairs. The constructor keeps the given map itself,
 * replacing the empty default.
 */
package com.synerel.sdk.cordova3.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 基地插件框架通知事件类
 */

@SuppressWarnings("serial")
public class VCSPCdvEvent implements Serializable {

    public Map<String, String> eventMap = new HashMap<String, String>();

    public VCSPCdvEvent(Map<String, String> eventMap) {
        this.eventMap = eventMap;
    }
}

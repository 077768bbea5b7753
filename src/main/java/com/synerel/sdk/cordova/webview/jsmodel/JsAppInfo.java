/*
 * Serializable bag of device, user and app details, filled through setters and read back through
 * getters. Field names are snake_case while several accessors use other names, so getDeviceId
 * reads device_cid and setUsertoken writes token. Token and secret have setters but no getters,
 * and screen_heigth has no accessor at all.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

public class JsAppInfo implements Serializable {

    /**
     * The fixed serial version keeps serialized instances compatible when the class's fields
     * change.
     */
    private static final long serialVersionUID = 4121043907323219101L;

    private String device_cid;
    private String user_agent;
    private String token;
    private String secret;
    private String warehouse;
    /**
     * Starts as "sdk_default" so an instance that never calls setApp_name still carries a name.
     */
    private String app_name = "sdk_default";
    private String app_version;
    private String app_net;
    private String app_resolution;
    private String screen_heigth;

    public String getDeviceId() {
        return device_cid;
    }

    public void setDeviceId(String device_cid) {
        this.device_cid = device_cid;
    }

    public String getUserAgent() {
        return user_agent;
    }

    public void setUserAgent(String user_agent) {
        this.user_agent = user_agent;
    }

    public void setUsertoken(String token) {
        this.token = token;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_net() {
        return app_net;
    }

    public void setApp_net(String app_net) {
        this.app_net = app_net;
    }

    public String getApp_resolution() {
        return app_resolution;
    }

    public void setApp_resolution(String app_resolution) {
        this.app_resolution = app_resolution;
    }
}

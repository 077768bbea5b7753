/*
 * Mutable result that an action fills through its setters. Every field is public and starts unset:
 * isSuccess false, msg and jsonData null, and code at the -1 default.
 */
package com.synerel.sdk.cordova3.base;

import org.json.JSONObject;

/**
 * What an action answers: success or not, and either its own JSON (jsonData) or a code and
 * message (code -1 means the default: 1 on success, 0 on failure).
 */
public class VCSPCordovaResult {

    public boolean isSuccess;
    public int code = -1;
    public String msg;
    public JSONObject jsonData;

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }
}

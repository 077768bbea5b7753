/*
 * Abstract base for host plugins. It inherits the base module's actions and passes execute through
 * to them unchanged.
 */
package com.synerel.sdk.cordova3.plugin;

import com.synerel.sdk.cordova3.tencent.CallbackContext;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CustomPlugin extends VCSPBasePlugin {


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return super.execute(action, args, callbackContext);
    }

}

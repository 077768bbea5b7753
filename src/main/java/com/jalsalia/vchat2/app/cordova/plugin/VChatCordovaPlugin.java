/*
 * Base for the web bridge plugins: execute turns an action name into a reflective call on a
 * subclass method of the same name taking ICordovaArgs and CallbackContext. Helpers expose the
 * host activity as a BaseActivity and give its application context.
 */
package com.jalsalia.vchat2.app.cordova.plugin;

import android.content.Context;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.ralvevo.jalsalia.commons.cordova.ICordovaArgs;
import com.jalsalia.vchat2.app.BaseActivity;
import com.jalsalia.vchat2.app.cordova.CordovaPlugin;
import com.jalsalia.vchat2.utils.LogUtils;

import java.lang.reflect.Method;

import org.json.JSONException;

/**
 * 与WEB交互插件基类
 *
 */
public abstract class VChatCordovaPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, ICordovaArgs args, CallbackContext callbackContext) throws JSONException {
        try{
            Method method = getMethod(action);
            if(method != null){
                // An exception thrown inside the action arrives wrapped by reflection and lands in
                // the catch below, so execute returns false even if the action already answered
                // the page.
                method.invoke(this,args,callbackContext);
                return true;
            }
        }catch (Exception e){
            LogUtils.e("invoke vchat cordova plugin action error",e);
        }
        return false;
    }

    protected Method getMethod(String action) {
        try{
            // getDeclaredMethod sees only methods declared on the concrete subclass, not inherited
            // ones, and needs this exact two-parameter signature.
            Method method = this.getClass().getDeclaredMethod(action,ICordovaArgs.class,CallbackContext.class);
            return method;
        }catch (NoSuchMethodException e){
            LogUtils.i("VChat cordova plugin can't find method: " + action);
            return null;
        }
    }

    protected Context getApplicationContext(){
        return getActivity().getApplicationContext();
    }

    protected BaseActivity getActivity(){
        // The cast requires the Cordova host activity to extend BaseActivity.
        return (BaseActivity)cordova.getActivity();
    }

}

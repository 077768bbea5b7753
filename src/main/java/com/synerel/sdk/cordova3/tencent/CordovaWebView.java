/*
 * Hosts the page and bridges its script to native plugins. A call arrives on ExposedJsApi, on the
 * WebView's bridge thread rather than the main thread, goes through exec to the cached or newly
 * made plugin, and the plugin answers through the CallbackContext made for the call's callbackId;
 * sendPluginResult turns a result into a cordova.callbackFromNative script that sendJavascript
 * runs on the main thread. Page loads share a counter with CordovaWebViewClient: each load arms a
 * delayed check, and finish, error or destroy bumps the counter so the check finds it changed and
 * stays quiet. After handleDestroy the bridge name is gone and every plugin is dropped.
 */
package com.synerel.sdk.cordova3.tencent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.synerel.sdk.cordova3.VCSPCordovaUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WebView of the H5 pages. Its CordovaInterface is the context it is made with (the hosting
 * activity) unless one is given. The page calls a plugin through the JS object "_cordovaNative":
 * exec(service, action, callbackId, argsJson); the plugin of a service is the app's custom plugin
 * (VCSPCordovaUtil.start) or the one config.xml names, made on its first call. Answers come back
 * through cordova.callbackFromNative.
 */
public class CordovaWebView extends WebView {

    private static final String TAG = "CordovaWebView";
    /**
     * The global name the page's script uses to reach ExposedJsApi; handleDestroy removes the
     * interface by the same name.
     */
    public static final String JS_BRIDGE_NAME = "_cordovaNative";
    /** A page that hasn't finished loading after this long runs the load-error callback. */
    private static final int LOAD_URL_TIMEOUT = 20000;

    /**
     * Null when neither the constructor nor the context supplies one; postMessage then drops page
     * events, and plugins are initialized with null.
     */
    protected CordovaInterface cordova;
    /**
     * One instance per service name, filled lazily by getPlugin and emptied by handleDestroy, both
     * under this object's lock.
     */
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private Runnable loadError;
    /**
     * A load counter, not a time: every load, finish, error or destroy bumps it, and a scheduled
     * timeout fires only if the count is still the one it captured.
     */
    private int loadUrlTimeout;

    public CordovaWebView(Context context) {
        super(context);
        setup(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public CordovaWebView(Context context, CordovaInterface cordova) {
        super(context);
        this.cordova = cordova;
        setup(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setup(Context context) {
        // A cordova passed to the constructor wins; otherwise the context is used when it
        // implements CordovaInterface.
        if (cordova == null && context instanceof CordovaInterface) {
            cordova = (CordovaInterface) context;
        }
        getSettings().setJavaScriptEnabled(true);
        // Both clients capture cordova as it is now, so it has to be resolved above first.
        setWebChromeClient(new CordovaChromeClient(cordova, this));
        setWebViewClient(new CordovaWebViewClient(cordova, this));
        addJavascriptInterface(new ExposedJsApi(), JS_BRIDGE_NAME);
    }

    private class ExposedJsApi {
        @JavascriptInterface
        public String exec(String service, String action, String callbackId, String arguments) {
            CordovaWebView.this.exec(service, action, callbackId, arguments);
            // The page gets an empty string back at once; its real answer comes later through the
            // callback script.
            return "";
        }
    }

    /**
     * Runs one call of the page: an unknown service or action answers INVALID_ACTION, bad
     * arguments ERROR.
     */
    public void exec(String service, String action, String callbackId, String arguments) {
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = getPlugin(service);
        try {
            // Arguments that are not a JSON array text throw JSONException here and the page gets
            // ERROR, as it does for a JSONException thrown by the plugin; a missing plugin or a
            // false from execute gives INVALID_ACTION.
            if (plugin == null || !plugin.execute(action, new JSONArray(arguments), callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION, null));
            }
        } catch (JSONException e) {
            Log.e(TAG, "exec " + service + "." + action, e);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, null));
        }
    }

    /**
     * The plugin of a service, made and initialized on first use.
     */
    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin != null) {
            return plugin;
        }
        // The app's custom mapping is checked before config.xml, so it decides for a service named
        // in both.
        String className = VCSPCordovaUtil.getCustomPlugin().get(service);
        if (className == null) {
            className = Config.getPluginClass(service);
        }
        if (className == null) {
            Log.e(TAG, "no plugin for service " + service);
            return null;
        }
        try {
            // Any failure, such as an unknown class, a class that isn't a CordovaPlugin or a
            // throwing constructor, is logged and gives null, so exec answers INVALID_ACTION and
            // the next call for the service tries again.
            plugin = (CordovaPlugin) Class.forName(className).newInstance();
            plugin.initialize(cordova, this);
            // Cached only after initialize returns, so a plugin whose initialize throws is not
            // kept.
            plugins.put(service, plugin);
            return plugin;
        } catch (Exception e) {
            Log.e(TAG, "can't create plugin " + className, e);
            return null;
        }
    }

    void sendPluginResult(PluginResult result, String callbackId) {
        JSONObject message = result.getMessage();
        // Only OK counts as success; the message, when present, is the single element of the
        // argument array, e.g. OK with {"a":1} and id "x" gives
        // cordova.callbackFromNative("x",true,1,[{"a":1}],false);
        boolean success = result.getStatus() == PluginResult.Status.OK;
        sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + ","
                + result.getStatus().code + ",[" + (message == null ? "" : message.toString()) + "],false);");
    }

    /**
     * Evaluates js in the page, on the main thread.
     */
    public void sendJavascript(final String js) {
        // Calls from another thread, such as the bridge thread, are posted to the view's queue and
        // come back into this method on the main thread, where evaluateJavascript has to run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    sendJavascript(js);
                }
            });
            return;
        }
        evaluateJavascript(js, null);
    }

    /**
     * Page events go to the host.
     */
    public Object postMessage(String id, Object data) {
        return cordova == null ? null : cordova.onMessage(id, data);
    }

    /**
     * Run when a page takes longer than 20 s to load.
     */
    public void setLoadError(Runnable loadError) {
        this.loadError = loadError;
    }

    @Override
    public void loadUrl(String url) {
        // A javascript: url is evaluated as script instead of loaded, and arms no load timeout.
        if (url.startsWith("javascript:")) {
            sendJavascript(url.substring("javascript:".length()));
            return;
        }
        startLoadTimeout();
        super.loadUrl(url);
    }

    public void loadData(String html) {
        startLoadTimeout();
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void startLoadTimeout() {
        // Bumped even when no loadError is set, so a check armed for an earlier load no longer
        // matches once a new load starts.
        final int currentLoad = ++loadUrlTimeout;
        if (loadError == null) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // E.g. a load makes the count 1 and arms a check; the page finishes and
                // pageFinished makes it 2, so 20 s later the check sees 1 against 2 and does
                // nothing.
                if (currentLoad == loadUrlTimeout && loadError != null) {
                    loadError.run();
                }
            }
        }, LOAD_URL_TIMEOUT);
    }

    /**
     * The page has finished or failed; its load timeout no longer applies.
     */
    void pageFinished() {
        // Called by CordovaWebViewClient on finish and on error, before the host hears of it.
        loadUrlTimeout++;
    }

    public void handleDestroy() {
        // Clearing loadError and bumping the count together silence any pending check; plugins are
        // dropped under the same lock getPlugin uses.
        loadError = null;
        loadUrlTimeout++;
        removeJavascriptInterface(JS_BRIDGE_NAME);
        synchronized (this) {
            plugins.clear();
        }
    }
}

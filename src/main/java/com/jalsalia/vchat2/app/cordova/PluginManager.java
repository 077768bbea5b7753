/*
 * Keeps one web view's plugin registrations in entryMap and the instances built so far in
 * pluginMap, both keyed by service name. addService registers or replaces an entry and drops any
 * instance built from the old one. getPlugin builds an instance by reflection on first use, and
 * init builds the onload ones early. exec routes a page call to its plugin and answers every
 * failure through the callback. The url queries ask the built plugins in order and fall back to
 * fixed scheme rules. Both maps are guarded by this object's monitor, and loops run over copies so
 * plugin code runs without the lock held.
 */
package com.jalsalia.vchat2.app.cordova;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.ralvevo.jalsalia.commons.cordova.CordovaArgs;
import com.ralvevo.jalsalia.commons.cordova.ICordovaInterface;
import com.ralvevo.jalsalia.commons.cordova.IPluginManager;
import com.jalsalia.vchat2.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugins of one web view: runs the page's calls on them and asks them about urls.
 */
public class PluginManager implements IPluginManager<PluginEntry> {

    private static final String TAG = "PluginManager";

    private final CordovaWebView webView;
    private final ICordovaInterface cordova;
    /**
     * Insertion-ordered, so init visits services in registration order; a re-added service keeps
     * its original position in this map.
     */
    private final Map<String, PluginEntry> entryMap = new LinkedHashMap<>();
    /**
     * Holds only the plugins made so far, in creation order, which is the order the url queries
     * ask them in.
     */
    private final Map<String, CordovaPlugin> pluginMap = new LinkedHashMap<>();

    public PluginManager(CordovaWebView webView, ICordovaInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
    }

    @Override
    public void addService(PluginEntry pluginEntry) {
        synchronized (this) {
            entryMap.put(pluginEntry.service, pluginEntry);
            // Forgets an instance built from an earlier entry of the same service, so the next
            // getPlugin makes one of the new class.
            pluginMap.remove(pluginEntry.service);
        }
    }

    /**
     * Makes the plugins marked onload; called once the web view is ready.
     */
    public void init() {
        // Iterates a copy, so getPlugin can take the lock and addService can run meanwhile without
        // a ConcurrentModificationException.
        for (PluginEntry entry : entries()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    private synchronized List<PluginEntry> entries() {
        return new ArrayList<>(entryMap.values());
    }

    /**
     * The plugin of a service, made and initialized on first use; null for an unknown service or
     * a class that can't be made.
     */
    public CordovaPlugin getPlugin(String service) {
        PluginEntry entry;
        synchronized (this) {
            CordovaPlugin plugin = pluginMap.get(service);
            if (plugin != null) {
                return plugin;
            }
            entry = entryMap.get(service);
        }
        // Nothing was registered under this name.
        if (entry == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; a missing class, a class of the wrong type
            // or a throwing constructor ends in the catch and yields null.
            CordovaPlugin plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            synchronized (this) {
                pluginMap.put(service, plugin);
            }
            // Gives the plugin the host interface and its web view before it first runs execute.
            plugin.privateInitialize(cordova, webView);
            return plugin;
        } catch (Exception e) {
            LogUtils.e(TAG, "can't create plugin " + entry.pluginClass, e);
            return null;
        }
    }

    /**
     * Runs one call of the page; an unknown service or action, or bad arguments, answer with
     * error(0).
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        // Made first, so every failure path below can still answer the page under callbackId.
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            LogUtils.e(TAG, "exec() call to unknown plugin: " + service);
            callbackContext.error(0);
            return;
        }
        try {
            // CordovaArgs is built inside the try, so a failure there is handled like a failure of
            // the plugin.
            if (!plugin.execute(action, new CordovaArgs(rawArgs), callbackContext)) {
                callbackContext.error(0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "exec() " + service + "." + action + " failed", e);
            callbackContext.error(0);
        }
    }

    /**
     * Forwards a named message to the host interface and returns its answer; no plugin is asked.
     */
    public Object postMessage(String id, Object data) {
        return cordova.onMessage(id, data);
    }

    public boolean shouldAllowNavigation(String url) {
        for (CordovaPlugin plugin : plugins()) {
            Boolean result = plugin.shouldAllowNavigation(url);
            if (result != null) {
                return result;
            }
        }
        return url.startsWith("file://") || url.startsWith("about:");
    }

    /**
     * Same rule as navigation, except that data: urls are also allowed by default.
     */
    public boolean shouldAllowRequest(String url) {
        for (CordovaPlugin plugin : plugins()) {
            Boolean result = plugin.shouldAllowRequest(url);
            if (result != null) {
                return result;
            }
        }
        return url.startsWith("file://") || url.startsWith("data:") || url.startsWith("about:");
    }

    public boolean shouldAllowBridgeAccess(String url) {
        for (CordovaPlugin plugin : plugins()) {
            Boolean result = plugin.shouldAllowBridgeAccess(url);
            if (result != null) {
                return result;
            }
        }
        return url.startsWith("file://");
    }

    /**
     * With no plugin answering, no url is handed on to be opened outside.
     */
    public boolean shouldOpenExternalUrl(String url) {
        for (CordovaPlugin plugin : plugins()) {
            Boolean result = plugin.shouldOpenExternalUrl(url);
            if (result != null) {
                return result;
            }
        }
        return false;
    }

    /**
     * The copy is taken under the lock, so the plugin calls above run unlocked.
     */
    private synchronized List<CordovaPlugin> plugins() {
        return new ArrayList<>(pluginMap.values());
    }
}

/*
 * Immutable record of one plugin registration, which PluginManager keys by service, loads by class
 * name through reflection, and builds early when onload is true.
 */
package com.jalsalia.vchat2.app.cordova;

/**
 * One plugin of a page: the service name the page calls it by, its class, and whether it is made
 * when the web view starts (otherwise on its first call).
 */
public class PluginEntry {

    public final String service;
    public final String pluginClass;
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}

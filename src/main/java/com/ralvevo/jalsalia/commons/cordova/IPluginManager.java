/*
 * CordovaInjectHelper makes one per inject id, beside that id's web view.
 */
package com.ralvevo.jalsalia.commons.cordova;

/**
 * Holds the plugins of one web view; E is the plugin entry type of the Cordova copy in use.
 */
public interface IPluginManager<E> {

    void addService(E pluginEntry);
}

/*
 * Keeps two static registries behind the class lock. The first maps a requested class to the
 * InjectContext factory for it. The second maps each inject id to the instances already made for
 * it. getInstance reads the current inject id, finds or creates that id's scope, and calls the
 * factory only when no instance is cached. release drops a whole scope, so the next request for
 * that id builds new objects.
 */
package com.ralvevo.jalsalia.commons.cordova;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides which web view and plugin manager classes a Cordova host gets. The factories are set
 * once (setClazz...); instances are made on first request and shared per inject id, so the plugin
 * manager and the web view of one page find each other. The inject id is set by the host while it
 * builds a page and released when the page goes away.
 */
public class CordovaInjectHelper {

    /**
     * Keyed by the class each InjectContext reports. getInstance and hasInjected look up by the
     * requested interface class, so a context must be built with ICordovaWebView.class or
     * IPluginManager.class to be found.
     */
    private static final Map<Class<?>, InjectContext<?>> injectContexts = new HashMap<>();
    private static final Map<String, Map<Class<?>, Object>> instances = new HashMap<>();
    /**
     * Starts as "", so instances requested before any setInjectId share the scope of the empty id.
     */
    private static String injectId = "";

    public static abstract class InjectContext<T> {
        private final Class<T> clazz;

        public InjectContext(Class<T> clazz) {
            this.clazz = clazz;
        }

        public Class<T> getClazz() {
            return clazz;
        }

        public abstract T onInject(Context context, ICordovaInterface cordovaInterface);
    }

    public static synchronized void setClazzCordovaWebView(InjectContext<ICordovaWebView> context) {
        injectContexts.put(context.getClazz(), context);
    }

    public static synchronized void setClazzPluginManager(InjectContext<IPluginManager> context) {
        injectContexts.put(context.getClazz(), context);
    }

    /**
     * True once both a web view and a plugin manager class are set.
     */
    public static synchronized boolean hasInjected() {
        return injectContexts.containsKey(ICordovaWebView.class) && injectContexts.containsKey(IPluginManager.class);
    }

    public static synchronized void setInjectId(String id) {
        // A null id falls back to "", the same scope used before any id is set.
        injectId = id == null ? "" : id;
    }

    /**
     * The instance of clazz for the current inject id, made by its InjectContext on the first
     * call; null when nothing is injected for clazz.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Context context, ICordovaInterface cordovaInterface, Class<T> clazz) {
        InjectContext<T> injectContext;
        Map<Class<?>, Object> scope;
        synchronized (CordovaInjectHelper.class) {
            injectContext = (InjectContext<T>) injectContexts.get(clazz);
            if (injectContext == null) {
                return null;
            }
            // The scope is fetched under the lock, so the instance made below is stored under the
            // id current at this moment, even if setInjectId runs while the factory works.
            scope = instances.get(injectId);
            if (scope == null) {
                scope = new HashMap<>();
                instances.put(injectId, scope);
            }
            Object instance = scope.get(clazz);
            // A stored null counts as not cached, so a factory that returns null runs again on
            // every call.
            if (instance != null) {
                return (T) instance;
            }
        }
        // made outside the lock: a factory may ask for another class of the same inject id
        T instance = injectContext.onInject(context, cordovaInterface);
        synchronized (CordovaInjectHelper.class) {
            scope.put(clazz, instance);
        }
        return instance;
    }

    public static synchronized void release(Context context, String id) {
        if (id != null) {
            // Only the id's map of instances is dropped; no destroy method is called on the
            // objects it held.
            instances.remove(id);
        }
    }
}

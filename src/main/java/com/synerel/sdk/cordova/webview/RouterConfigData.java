/*
 * Static route tables and the lookup that maps a link to its route. detachUrl checks the scheme
 * without regard to case and takes the link's authority as the route name. It tries the named
 * routes first, in array order, then asks each extra route, and returns the first one that
 * accepts.
 */
package com.synerel.sdk.cordova.webview;

import android.content.Context;
import android.os.Bundle;

import com.synerel.sdk.cordova.CordovaWebConfig;

import java.net.URI;

/**
 * The app's routes: a link in the app scheme (CordovaWebConfig.scheme), scheme://route?params,
 * opens the route's native screen (RouteClassInfo) or is handled by the route itself
 * (ExtraRouteClassInfo). The tables are set by CordovaWebConfig.setRouterClass/setExtraRouterClass.
 */
public class RouterConfigData {

    /**
     * Shared by the whole app; null means there are no routes of that kind.
     */
    public static RouteClassInfo[] routerClass;
    public static ExtraRouteClassInfo[] extrasRouterClass;

    /**
     * A route: the screen it opens (with the link's query parameters and the bundle as extras).
     */
    public static class ClassInfo {
        public Class<?> routerClass;
        public Bundle bundle;

        public ClassInfo(Class<?> routerClass) {
            this.routerClass = routerClass;
        }

        /**
         * Handles the link itself; true means done, no screen is opened.
         */
        public boolean call(URI uri, String route, Context context) {
            // The default handles nothing, so the route's screen is opened.
            return false;
        }
    }

    /**
     * A route by its name, e.g. "productDetail" for scheme://productDetail?id=1.
     */
    public static class RouteClassInfo extends ClassInfo {
        public final String route;

        public RouteClassInfo(String route, Class<?> routerClass) {
            super(routerClass);
            this.route = route;
        }
    }

    /**
     * A route that decides itself which names it takes (detach) and may handle them (call).
     */
    public static abstract class ExtraRouteClassInfo extends ClassInfo {

        public ExtraRouteClassInfo(Class<?> routerClass) {
            super(routerClass);
        }

        public abstract boolean detach(String route);
    }

    /**
     * The route of a link, null when the link is not in the app scheme or no route takes it.
     */
    public static ClassInfo detachUrl(URI uri) {
        if (uri == null || CordovaWebConfig.scheme == null || !CordovaWebConfig.scheme.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String route = uri.getAuthority();
        if (routerClass != null) {
            for (RouteClassInfo info : routerClass) {
                // Names are compared exactly, so case matters here even though it does not in the
                // scheme.
                if (info.route.equals(route)) {
                    return info;
                }
            }
        }
        if (extrasRouterClass != null) {
            for (ExtraRouteClassInfo info : extrasRouterClass) {
                if (info.detach(route)) {
                    return info;
                }
            }
        }
        return null;
    }
}

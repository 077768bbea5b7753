/*
 * Keeps the app's Cordova settings in static, process-wide tables, all read and written under the
 * class lock. init parses config.xml once, filling the service-to-class map from each feature's
 * android-package param and the host whitelist from each access element. addWhiteListEntry appends
 * further patterns at any time, and entries are never removed, so a pattern added by one screen
 * also applies to every later one. CordovaWebView asks getPluginClass when it first needs a
 * plugin, and CordovaWebViewClient calls isUrlWhiteListed for each http request.
 */
package com.synerel.sdk.cordova3.tencent;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app's Cordova settings from res/xml/config.xml: the plugins (feature name to
 * android-package class) and the url whitelist (access origin), to which screens add entries.
 */
public class Config {

    private static final String TAG = "Config";

    private static boolean loaded;
    private static final Map<String, String> plugins = new HashMap<>();
    private static final List<Pattern> whiteList = new ArrayList<>();

    /**
     * Reads config.xml once per process.
     */
    public static synchronized void init(Activity activity) {
        if (loaded) {
            return;
        }
        // Set before the resource lookup, so a missing or unreadable config.xml is not tried again
        // in this process.
        loaded = true;
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        if (id == 0) {
            Log.i(TAG, "res/xml/config.xml is missing");
            return;
        }
        XmlResourceParser xml = activity.getResources().getXml(id);
        try {
            // The feature element being read; a param counts only inside one, and the end of the
            // feature clears it, so a param outside any feature is ignored.
            String feature = null;
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("feature".equals(name)) {
                        feature = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(name) && feature != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        // A feature declared twice keeps the class named by the last one.
                        plugins.put(feature, xml.getAttributeValue(null, "value"));
                    } else if ("access".equals(name)) {
                        addWhiteListEntry(xml.getAttributeValue(null, "origin"),
                                "true".equals(xml.getAttributeValue(null, "subdomains")));
                    }
                } else if (eventType == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    feature = null;
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            // Entries read before a parse error are kept.
            Log.e(TAG, "config.xml", e);
        } finally {
            xml.close();
        }
    }

    /**
     * origin is "*" (every url), or a host with an optional scheme, e.g. "https://m.shop.example";
     * subdomains also lets in its subdomains.
     */
    public static synchronized void addWhiteListEntry(String origin, boolean subdomains) {
        if (origin == null) {
            return;
        }
        if ("*".equals(origin)) {
            whiteList.add(Pattern.compile(".*"));
            return;
        }
        String host = origin.contains("://") ? Uri.parse(origin).getHost() : origin;
        if (host == null) {
            return;
        }
        String quoted = Pattern.quote(host);
        // Quoting makes the dots literal and matches() needs the whole host; with subdomains
        // "a.m.shop.example" also passes, without it only "m.shop.example" does, in any letter
        // case.
        whiteList.add(Pattern.compile(subdomains ? "(.*\\.)?" + quoted : quoted, Pattern.CASE_INSENSITIVE));
    }

    public static synchronized boolean isUrlWhiteListed(String url) {
        // A url with no host, such as "about:blank", never counts as listed.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (Pattern pattern : whiteList) {
            if (pattern.matcher(host).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The plugin class config.xml names for a service, null when none.
     */
    public static synchronized String getPluginClass(String service) {
        return plugins.get(service);
    }
}

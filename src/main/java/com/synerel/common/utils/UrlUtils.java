/*
 * String and Intent helpers for URLs: extracting host and scheme by pattern, reading one of two
 * query parameter names, testing for an IPv4 address, adding time suffixes and opening a URL in an
 * external viewer. The parsing helpers log failures and return an empty or false result instead of
 * throwing.
 */
package com.synerel.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.log.MyLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public UrlUtils() {
    }

    public static String getHost(String url) {
        String host = "";
        try {
            if (url == null || url.trim().equals("")) {
                return host;
            }
            String regex = "(?<=//|)((\\w)+\\.)+\\w+";
            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(url);
            if (matcher.find()) {
                host = matcher.group();
            }
        } catch (Exception e) {
            MyLog.error(UrlUtils.class, "getHost error", e);
        }
        return host;
    }

    public static String getUrlScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String regex = "://";
        String scheme = "";
        try {
            int index = url.indexOf(regex);
            if (index >= 4) {
                scheme = url.substring(0, index);
            }
        } catch (Exception e) {
            MyLog.error(UrlUtils.class, "getHost error", e);
        }
        return scheme;
    }

    /**
     * Falls back to name2 only when name1 is absent, and returns null if neither is present.
     */
    public static String getQueryParameter(Uri uri, String name1, String name2) {
        String parameter = uri.getQueryParameter(name1);
        if (parameter == null) {
            parameter = uri.getQueryParameter(name2);
        }
        return parameter;
    }

    /**
     * 是否是Ip的格式
     *
     * @param value ip或url
     * @return
     */
    public static boolean isAddressIp(String value) {
        boolean isIp = false;
        try {
            if (value != null) {
                // Matches four dotted numbers from 0 to 255 whose first part is nonzero. Because
                // find() is used, an address anywhere inside a longer URL also counts.
                String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
                Pattern p = Pattern.compile(regex);
                Matcher matcher = p.matcher(value);
                return matcher.find();
            }
        } catch (Exception e) {
            MyLog.error(UrlUtils.class, e);
        }
        return isIp;
    }

    /**
     * Appends "&h5time=" plus the minute stamp. Without a "?" the result looks like
     * "a.html?&h5time=...". Null or empty input is returned unchanged.
     */
    public static String suffixTime(String url) {
        if (url != null && url.length() != 0) {
            StringBuffer buffer = new StringBuffer(url);
            if (!url.contains("?")) {
                buffer.append("?");
            }
            buffer.append("&h5time=").append(minuteTimer());
            url = buffer.toString();
        }
        return url;
    }

    /**
     * Formats the current time down to the minute, falling back to raw milliseconds if formatting
     * throws.
     */
    public static String minuteTimer() {
        long now = System.currentTimeMillis();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmm");
            String time = sdf.format(new Date(now));
            return time;
        } catch (Exception e) {
            return String.valueOf(now);
        }
    }

    /**
     * Appends the current milliseconds as t, joined with "&" when a query already exists and "?"
     * otherwise. Null or empty input is returned unchanged.
     */
    public static String suffixUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                return new StringBuffer(url).append("&t=").append(System.currentTimeMillis()).toString();
            } else {
                url = new StringBuffer(url).append("?t=").append(System.currentTimeMillis()).toString();
                return url;
            }
        }
        return url;
    }

    public static void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Any exception, such as no activity handling the URL, is printed and swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hasBrowser(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent send = new Intent("android.intent.action.VIEW");
        send.addCategory("android.intent.category.BROWSABLE");
        send.setData(Uri.parse("http://"));
        pm.queryIntentActivities(send, PackageManager.GET_INTENT_FILTERS);
    }
}

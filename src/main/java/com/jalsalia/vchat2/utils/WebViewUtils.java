/*
 * Sets up an Android WebView for one page load, runs JavaScript calls inside it, checks URLs
 * against a fixed host list, writes cookies into the process-wide CookieManager and rewrites URL
 * query parameters. loadUrl installs a WebViewClient and a WebChromeClient that forward page
 * events to a caller-supplied WebViewCallback. It then applies settings and the user agent,
 * registers JavaScript interfaces, and loads either inline HTML or the URL. executeJsFunc builds a
 * call string and evaluates it on the view's UI thread. getCookieFromStr parses cookie JSON into
 * Cookie beans, and setCookie stores each one using the string from Cookie.getCookieStr.
 */
package com.jalsalia.vchat2.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsalia.csc.chat2.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    /**
     * Receives the page events that loadUrl forwards; its methods are called without null checks,
     * so loadUrl needs a non-null instance. Returning true from shouldOverrideUrlLoading tells the
     * WebView the host handled the URL; returning false lets the WebView load it.
     */
    public interface WebViewCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);
        void onPageFinished(WebView view, String url);
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
        void onProgressChanged(WebView view, int newProgress);
    }

    /**
     * Hosts accepted by isValidUrl; each entry must match the whole host exactly, so subdomains
     * and longer hosts that merely start with an entry are rejected.
     */
    private static final String[] VALID_DOMAIN = {
            "400.synerel.com",
            "mchat-front.synerel.com"
    };

    /**
     * url must be non-null because startsWith is called on it; when htmlData is given, url is used
     * only as the base URL. Both clients are installed before any load starts, so the first page's
     * events already reach the callback.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public static void loadUrl(final Context context,
                               final WebView webView,
                               final WebViewCallback callback,
                               String url, String htmlData,
                               Map<String, Object> javascriptInterfaces) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.i(TAG, "onPageFinished url=" + url);

                // Turns automatic image loading back on if it was switched off after setup, so
                // images still appear once the page has finished.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                callback.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.i(TAG, "onPageStarted url=" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Only this four-argument error callback is forwarded; the WebResourceRequest
                // overload below just calls the default.
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Application flags are looked up only through an Activity context. Any other
                // context, or a failed package lookup, falls back to the default WebViewClient
                // handling, which cancels the load.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    String packageName = activity.getPackageName();
                    PackageManager pm = activity.getPackageManager();

                    try {
                        ApplicationInfo appinfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                        // Only debuggable builds continue past SSL errors
                        if ((appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            handler.proceed();
                        } else {
                            super.onReceivedSslError(view, handler, error);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        super.onReceivedSslError(view, handler, error);
                    }
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callback.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                super.onConsoleMessage(consoleMessage);

                // The message is logged with its level, source and line number, for example
                // "[ERROR] (page.js#12) x is undefined".
                LogUtils.i(TAG, String.format("onConsoleMessage: [%s] (%s#%s) %s",
                        consoleMessage.messageLevel(),
                        consoleMessage.sourceId(),
                        consoleMessage.lineNumber(),
                        consoleMessage.message()));

                // Returning true marks the console message as handled, so the WebView does not
                // report it again itself.
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();

        webSettings.setAllowFileAccess(false);

        // JavaScript runs only for non-file URLs; together with file access being off, a local
        // page cannot run scripts or read other files.
        if (url.startsWith("file://")) {
            webSettings.setJavaScriptEnabled(false);
        } else {
            webSettings.setJavaScriptEnabled(true);
        }

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        ActivityUtils.isApkDebugable(context);

        // Appends app tokens to the WebView's default agent, giving "<default>
        // JALSALIA/<versionName> VCHAT/…", so requests carry the app name and version.
        String userAgent = webSettings.getUserAgentString() + " JALSALIA/" +
                CommonUtils.getAppVersionName(context) + " VCHAT/2.13.5";
        webSettings.setUserAgentString(userAgent);

        // Each map key becomes the global name under which its object is exposed to page scripts.
        // Interfaces take effect on the next load, which is why they are added before the load
        // call below.
        if (javascriptInterfaces != null) {
            for (String name : javascriptInterfaces.keySet()) {
                webView.addJavascriptInterface(javascriptInterfaces.get(name), name);
            }
        }

        // With inline HTML, url becomes the document's base, so relative links and the page origin
        // resolve against it; otherwise the URL itself is fetched.
        if (htmlData != null) {
            webView.loadDataWithBaseURL(url, htmlData, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }

        // Blocks HTTP subresources on HTTPS pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setHapticFeedbackEnabled(false);
    }

    /**
     * A null view is ignored. The call is posted to the view's queue, so it runs on the UI thread
     * even when called from another thread, and the script's result is discarded. Example: objName
     * "app", funcName "notify", args ["it's", 3] gives "javascript:app.notify('it\'s',3);".
     */
    public static void executeJsFunc(final WebView webView,
                                     final String objName, final String funcName,
                                     final List<Object> jsArgs) {
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder("javascript:");
                // With an empty objName the function is called as a global, for example
                // "javascript:notify();".
                if (!TextUtils.isEmpty(objName)) {
                    builder.append(objName);
                    builder.append(".");
                }
                builder.append(funcName);

                if (jsArgs != null && jsArgs.size() > 0) {
                    builder.append("(");
                    for (Object item : jsArgs) {
                        if (item instanceof String) {
                            // Escape backslashes, single quotes and line breaks for a JS string literal
                            String comment = ((String) item).replaceAll("\\\\|'", "\\\\$0")
                                    .replace("\n", "\\n").replace("\r", "\\r")
                                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                            builder.append("'");
                            builder.append(comment);
                            builder.append("',");
                        } else {
                            // Non-string arguments are written through toString as bare literals,
                            // so 3 becomes 3, true becomes true and a null item becomes null.
                            builder.append(item);
                            builder.append(",");
                        }
                    }
                    // Removes the comma left after the last argument; the list is non-empty here,
                    // so a comma is always present.
                    builder.deleteCharAt(builder.length() - 1);
                    builder.append(");");
                } else {
                    builder.append("();");
                }

                webView.evaluateJavascript(builder.toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {}
                });
            }
        });
    }

    /**
     * Null or empty input is rejected; "tel:" links are always accepted. Anything else must name a
     * listed host, either bare or with an optional "http:"/"https:" scheme and "//".
     */
    public static boolean isValidUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        boolean validUrl = url.startsWith("tel:");
        if (validUrl) {
            return true;
        }

        for (String domain : VALID_DOMAIN) {
            validUrl = url.matches("^((http:|https:)?//)?" + domain.replace(".", "\\.") + "(:\\d+)?([/?#].*)?$");
            if (validUrl) {
                break;
            }
        }

        if (!validUrl) {
            LogUtils.e(TAG, "no valid url=" + url);
        }

        return validUrl;
    }

    /**
     * Holds one cookie, filled from JSON by getCookieFromStr through its property names;
     * getCookieStr renders it as a cookie string for CookieManager.
     */
    public static class Cookie {

        private String cookieName;
        private String cookieValue;
        private String cookieDomain;
        private String cookiePath;
        private String cookieExpires;

        public String getCookieName() {
            return cookieName;
        }

        public void setCookieName(String cookieName) {
            this.cookieName = cookieName;
        }

        public String getCookieValue() {
            return cookieValue;
        }

        public void setCookieValue(String cookieValue) {
            this.cookieValue = cookieValue;
        }

        public String getCookieDomain() {
            return cookieDomain;
        }

        public void setCookieDomain(String cookieDomain) {
            this.cookieDomain = cookieDomain;
        }

        public String getCookiePath() {
            return cookiePath;
        }

        public void setCookiePath(String cookiePath) {
            this.cookiePath = cookiePath;
        }

        public String getCookieExpires() {
            return cookieExpires;
        }

        public void setCookieExpires(String cookieExpires) {
            this.cookieExpires = cookieExpires;
        }

        /**
         * Path defaults to "/" when empty, and Expires is left out when empty. For example, name
         * "a", value "1", domain "d" with no path or expiry gives "a=1;Domain=d;Path=/". A null
         * name or value is written as the text "null".
         */
        public String getCookieStr() {
            StringBuilder sb = new StringBuilder();
            sb.append(cookieName);
            sb.append("=");
            sb.append(cookieValue);
            sb.append(";Domain=");
            sb.append(cookieDomain);
            if (TextUtils.isEmpty(cookiePath)) {
                sb.append(";Path=/");
            } else {
                sb.append(";Path=");
                sb.append(cookiePath);
            }

            if (!TextUtils.isEmpty(cookieExpires)) {
                sb.append(";Expires=");
                sb.append(cookieExpires);
            }

            return sb.toString();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Cookie{");
            sb.append("cookieName='").append(cookieName).append('\'');
            sb.append(", cookieValue='").append(cookieValue).append('\'');
            sb.append(", cookieDomain='").append(cookieDomain).append('\'');
            sb.append(", cookiePath='").append(cookiePath).append('\'');
            sb.append(", cookieExpires='").append(cookieExpires).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Empty input returns an empty list without parsing. If parsing throws, the error is logged
     * and the empty list created first is returned, so callers never receive the exception.
     */
    public static List<Cookie> getCookieFromStr(String cookiesStr) {
        List<Cookie> cookies = new ArrayList<>();
        if (TextUtils.isEmpty(cookiesStr)) {
            return cookies;
        }
        try {
            cookies = JsonUtil.formatJSonArray(cookiesStr, Cookie.class);
        } catch (Exception e) {
            Log.e(TAG, "getCookieFromStr error json=" + cookiesStr, e);
        }
        return cookies;
    }

    /**
     * Each cookie is stored with its domain as the URL key. CookieSyncManager is created before
     * use and synced afterwards to persist the store. If an exception occurs it is logged and
     * swallowed, and cookies set before the failure stay set.
     */
    public static void setCookie(WebView webView, List<Cookie> cookies) {
        if (cookies == null || cookies.isEmpty() || webView == null) {
            return;
        }
        try {
            CookieSyncManager.createInstance(webView.getContext());
            CookieManager.getInstance().setAcceptCookie(true);
            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                CookieManager.getInstance().setCookie(cookie.getCookieDomain(), cookie.getCookieStr());
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Log.e(TAG, "setCookie error, cookies=" + cookies, e);
        }
    }

    /**
     * Each key is the URL to set the cookie for, and each value is a complete cookie string;
     * otherwise this works like the list variant.
     */
    public static void setCookie(Context context, Map<String, String> cookies) {
        if (cookies == null || cookies.isEmpty() || context == null) {
            return;
        }
        try {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setAcceptCookie(true);
            for (String url : cookies.keySet()) {
                CookieManager.getInstance().setCookie(url, cookies.get(url));
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Log.e(TAG, "setCookie error, cookies=" + cookies, e);
        }
    }

    /**
     * Sets or replaces one query parameter and keeps the fragment last. An empty key or value
     * returns url unchanged, and url must be non-null. Values are not encoded. Example:
     * "p?x=1#top" with key "y" and value "2" gives "p?x=1&y=2#top"; with key "x" it gives
     * "p?x=2#top".
     */
    public static String addParams(String url, String key, String newValue) {
        if (TextUtils.isEmpty(newValue) || TextUtils.isEmpty(key)) {
            return url;
        }

        StringBuilder paramBuilder = new StringBuilder();
        // The part before "?" is the base; the part after it is split at "#" to separate the query
        // from the fragment.
        String[] urlStrArray = url.split("[?]");
        String baseUrl = urlStrArray[0];
        String paramStr = "";
        String fragment = "";
        if (urlStrArray.length > 1) {
            String pStr = urlStrArray[1];
            String[] pStrArr = pStr.split("#");
            paramStr = pStrArr[0];
            if (pStrArr.length > 1) {
                fragment = pStrArr[1];
            }
        } else if (baseUrl.contains("#")) {
            fragment = baseUrl.substring(baseUrl.indexOf('#') + 1);
            baseUrl = baseUrl.substring(0, baseUrl.indexOf('#'));
        }

        if (!TextUtils.isEmpty(paramStr)) {
            String[] params = paramStr.split("&");
            boolean hasOldParam = false;
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                // Empty pieces, such as those from "a=1&&b=2", are skipped and not rebuilt.
                if (TextUtils.isEmpty(param)) {
                    continue;
                }

                // A piece without "=" gets an empty value and is written back as "k=".
                String[] pair = param.split("=");
                String paramKey = pair[0];
                String paramValue;
                if (pair.length > 1) {
                    paramValue = pair[1];
                } else {
                    paramValue = "";
                }

                // Every occurrence of the key is replaced in place, so duplicate keys keep their
                // positions.
                if (paramKey.equals(key)) {
                    paramValue = newValue;
                    hasOldParam = true;
                }

                // The first kept parameter opens the query with "?"; later ones are joined with
                // "&".
                if (paramBuilder.length() == 0) {
                    paramBuilder.append("?");
                    paramBuilder.append(paramKey);
                    paramBuilder.append("=");
                    paramBuilder.append(paramValue);
                } else {
                    paramBuilder.append("&");
                    paramBuilder.append(paramKey);
                    paramBuilder.append("=");
                    paramBuilder.append(paramValue);
                }

            }
            // The key was not found among the existing parameters, so it is appended at the end.
            if (!hasOldParam) {
                if (paramBuilder.length() == 0) {
                    paramBuilder.append("?");
                    paramBuilder.append(key);
                    paramBuilder.append("=");
                    paramBuilder.append(newValue);
                } else {
                    paramBuilder.append("&");
                    paramBuilder.append(key);
                    paramBuilder.append("=");
                    paramBuilder.append(newValue);
                }
            }
        }


        // Covers a URL with no query, or a query made only of empty pieces such as "p?&", which
        // becomes "p?k=v".
        if (paramBuilder.length() == 0) {
            paramBuilder.append("?");
            paramBuilder.append(key);
            paramBuilder.append("=");
            paramBuilder.append(newValue);
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        if (!TextUtils.isEmpty(paramBuilder)) {
            urlBuilder.append(paramBuilder.toString());
        }
        // The fragment is re-attached after the rebuilt query.
        if (!TextUtils.isEmpty(fragment)) {
            urlBuilder.append("#").append(fragment);
        }
        return urlBuilder.toString();
    }

}

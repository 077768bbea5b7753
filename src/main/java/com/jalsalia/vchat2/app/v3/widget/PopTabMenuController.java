/*
 * Runs a bottom popup of tabs, where each tab shows its own Cordova web view. showMenu builds the
 * PopTabMenuView and its ChatPopMenu on first use, shows it and picks a tab. switchTab creates a
 * WebContext for each new tab key, caches it in webContextMap, applies the tab's cookies and loads
 * its URL or HTML. Page events from these web views come back through onMessage and update the
 * progress or error display. Dismissing the popup, or destroying the activity, releases every
 * context, so web views are built again the next time tabs are switched.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvevo.jalsalia.commons.cordova.CordovaInjectHelper;
import com.ralvevo.jalsalia.commons.cordova.ICordovaWebView;
import com.ralvevo.jalsalia.commons.cordova.IPluginManager;
import com.jalsalia.vchat2.app.VChatInjectWrapper;
import com.jalsalia.vchat2.app.cordova.CordovaInterfaceImpl;
import com.jalsalia.vchat2.app.cordova.CordovaPreferences;
import com.jalsalia.vchat2.app.cordova.PluginEntry;
import com.jalsalia.vchat2.app.cordova.plugin.SDKUtilJSPlugin;
import com.jalsalia.vchat2.app.cordova.plugin.VChatNativeJSPlugin;
import com.jalsalia.vchat2.app.cordova.plugin.VChatSpeechJSPlugin;
import com.jalsalia.vchat2.app.cordova.plugin.WhitelistPlugin;
import com.jalsalia.vchat2.app.cordova.plugin.popupview_container_plugin;
import com.jalsalia.vchat2.utils.ActivityUtils;
import com.jalsalia.vchat2.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class PopTabMenuController implements PopTabMenuView.PopTabMenuListener {
    private ChatPopMenu<PopTabMenuView, PopTabMenuView.PopTabMenuParams> chatPopMenu;
    private PopTabMenuView popTabMenuView;
    /**
     * One WebContext per tab key, kept until releaseWebContext clears the map.
     */
    private HashMap<String, WebContext> webContextMap = new HashMap<>();
    private final PopTabMenuView.PopTabMenuParams popTabMenuViewParams;
    /**
     * The selected tab's context and the target of loadUrl; null before any tab is chosen and
     * after a release.
     */
    private WebContext currentWebContext;
    private Activity context;
    private View parent;
    private Listener listener;

    /**
     * The parent view's context must be an Activity, or the cast throws ClassCastException. The
     * params parsed here are later merged into by refreshView.
     */
    public PopTabMenuController(View parentView, JSONObject params, Listener listener) {
        parent = parentView;
        context = (Activity) parent.getContext();
        popTabMenuViewParams = PopTabMenuView.PopTabMenuParams.obtain(params);
        this.listener = listener;
    }

    /**
     * Every WebContext's CordovaInterfaceImpl routes its messages here, so events from any tab's
     * web view update the one menu view. Events that arrive before showMenu creates the view are
     * dropped. Unknown ids are ignored, and every call returns null.
     */
    public Object onMessage(String id, Object data) {
        switch (id) {
            case "onPageStarted": {
                if (popTabMenuView != null) {
                    popTabMenuView.reload();
                }
                break;
            }
            case "onReceivedError": {
                if (popTabMenuView != null) {
                    popTabMenuView.showErrorView();
                }
                break;
            }
            case "onPageFinished": {
                if (popTabMenuView != null) {
                    popTabMenuView.updateProgress(100);
                }
                break;
            }
            case "onProgressChanged": {
                // For this id, data must be a non-null Integer, or the cast or unboxing throws.
                int progress = (Integer) data;
                if (popTabMenuView != null) {
                    popTabMenuView.updateProgress(progress);
                }
                break;
            }
        }
        return null;
    }

    /**
     * One Cordova web view with its own inject id, preferences, plugin list and interface.
     * Creation is deferred until init.
     */
    private static class WebContext {
        private final PopTabMenuController controller;
        private final String key;
        private Activity context;
        private String injectId;
        private CordovaPreferences preferences;
        private List<PluginEntry> pluginEntries = new ArrayList<>();
        ICordovaWebView cordovaWebView;
        private CordovaInterfaceImpl cordovaInterface;

        public String getInjectId() {
            return injectId;
        }

        public void setInjectId(String injectId) {
            this.injectId = injectId;
        }

        /**
         * The web view is destroyed only if init created it; the inject id is released in either
         * case.
         */
        public void release() {
            if (cordovaWebView != null) {
                cordovaWebView.handleDestroy();
            }

            CordovaInjectHelper.release(context, injectId);
        }

        public WebContext(Activity context, PopTabMenuController controller, String key) {
            this.context = context;
            this.controller = controller;
            this.key = key;
        }

        private CordovaInterfaceImpl makeCordovaInterface() {
            CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(context) {
                @Override
                public Object onMessage(String id, Object data) {
                    return WebContext.this.controller.onMessage(id, data);
                }
            };
            return cordovaInterface;
        }

        /**
         * Builds the web view on first use, so a URL can be loaded before init has been called.
         */
        public void loadUrl(String url) {
            if (cordovaWebView == null) {
                init();
            }
            cordovaWebView.loadUrl(url);
        }

        /**
         * The key plus a random UUID gives a new inject id each time, even when a tab with the
         * same key is rebuilt after a release. The id is set on CordovaInjectHelper before the
         * plugin manager and web view are fetched and reset to "" afterwards. loadConfig must run
         * before getInstance, because it creates the cordovaInterface the web view is given.
         */
        protected void init() {
            if (cordovaWebView == null) {
                setInjectId(key + UUID.randomUUID());
                CordovaInjectHelper.setInjectId(injectId);
                loadConfig();
                cordovaWebView = CordovaInjectHelper.getInstance(context, cordovaInterface, ICordovaWebView.class);
                cordovaWebView.init(cordovaInterface);
                CordovaInjectHelper.setInjectId("");
                createViews();
            }
        }

        private void createViews() {
            cordovaWebView.getView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            cordovaWebView.getView().requestFocusFromTouch();
        }

        /**
         * Registers the five plugin entries on the plugin manager obtained for this context's
         * interface.
         */
        private void loadConfig() {
            preferences = makePreferences();
            pluginEntries = makePluginEntries();
            cordovaInterface = makeCordovaInterface();
            IPluginManager pluginManager = CordovaInjectHelper.getInstance(context, cordovaInterface, IPluginManager.class);
            for (PluginEntry pluginEntry : pluginEntries) {
                pluginManager.addService(pluginEntry);
            }
        }


        private CordovaPreferences makePreferences() {
            CordovaPreferences preferences = VChatInjectWrapper.singleton().getCordovaPreferences();
            preferences.set("loglevel", "INFO");
            return preferences;
        }

        private ArrayList<PluginEntry> makePluginEntries() {
            ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();
            pluginEntries.add(new PluginEntry("VCHATNATIVE", VChatNativeJSPlugin.class.getName(), true));
            pluginEntries.add(new PluginEntry("VCHATSPEECH", VChatSpeechJSPlugin.class.getName(), true));
            pluginEntries.add(new PluginEntry("SDKUTIL", SDKUtilJSPlugin.class.getName(), true));
            pluginEntries.add(new PluginEntry("whitelist", WhitelistPlugin.class.getName(), true));
            pluginEntries.add(new PluginEntry("popupview_container_plugin", popupview_container_plugin.class.getName(), true));
            return pluginEntries;
        }

        /**
         * Needs init to have run; before that cordovaWebView is null and this throws
         * NullPointerException.
         */
        public WebView getWebView() {
            return (WebView) cordovaWebView.getWebView();
        }

        public View getView() {
            return cordovaWebView.getView();
        }

        /**
         * The URL is used only as the base for resolving relative links in the HTML; no history
         * URL is passed.
         */
        public void loadTHTMLString(String url, String html) {
            getWebView().loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        }
    }

    /**
     * Merges the new params into the existing ones and then switches to the selected item.
     * showMenu must have run first, because switchTab writes into popTabMenuView. A null selected
     * item makes switchTab return without doing anything.
     */
    public void refreshView(JSONObject jsonObject) {
        PopTabMenuView.PopTabMenuParams tabMenuParams = PopTabMenuView.PopTabMenuParams.obtain(jsonObject);
        popTabMenuViewParams.merge(tabMenuParams);
        switchTab(popTabMenuViewParams.getSelectedItem());
    }

    public void onActivityDestroy() {
        releaseWebContext();
    }

    public interface Listener {
        void onPopupMenuDismiss(String closeFlag);
    }

    /**
     * The view, 445dp tall, and its popup are created only once. The tab chosen is tabKey when it
     * names a known item, otherwise the first item; with no items, no tab is selected.
     */
    public void showMenu(String tabKey) {
        if (chatPopMenu == null) {
            popTabMenuView = new PopTabMenuView(context);
            popTabMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityUtils.dip2px(context, 445.0F)));
            popTabMenuView.setListener(this);
            chatPopMenu = new ChatPopMenu<>(popTabMenuView, true);
        }
        chatPopMenu.showAtLocation(parent, Gravity.BOTTOM, 0, 0, popTabMenuViewParams);
        if (!TextUtils.isEmpty(tabKey) && popTabMenuViewParams.getItemData(tabKey) != null) {
            switchTab(popTabMenuViewParams.getItemData(tabKey));
        } else {
            PopTabMenuView.PopMenuItemData itemData = popTabMenuViewParams.getFirstItemData();
            if (itemData != null) {
                switchTab(itemData);
            }
        }
    }

    /**
     * Ignored while the popup is hidden or when no tab has been selected yet.
     */
    public void loadUrl(String url) {
        if (isShowing()) {
            if (currentWebContext != null) {
                currentWebContext.loadUrl(url);
            }
        }
    }

    private void switchTab(PopTabMenuView.PopMenuItemData itemData) {
        if (itemData == null) {
            return;
        }
        WebContext webContext = webContextMap.get(itemData.getKey());
        if (webContext == null) {
            webContext = new WebContext(context, this, itemData.getKey());
            webContextMap.put(itemData.getKey(), webContext);
            webContext.init();
        }
        // The tab's view is attached before loading, so a new context shows right away.
        popTabMenuView.setWebContent(webContext.getView());
        // Cookies are set before any load, so the first request already carries them.
        if (!TextUtils.isEmpty(itemData.getTabCookies())) {
            List<WebViewUtils.Cookie> cookies = WebViewUtils.getCookieFromStr(itemData.getTabCookies());
            if (cookies != null && !cookies.isEmpty()) {
                WebViewUtils.setCookie(webContext.getWebView(), cookies);
            }
        }

        // A non-zero isAsync value only attaches the view and selects the tab, leaving loading to
        // a later loadUrl call. With isAsync 0, a non-empty url and an empty html load the URL;
        // any other mix, for example both set, loads the HTML with the url as base.
        if (itemData.isAsync() == 0) {
            if (!TextUtils.isEmpty(itemData.getUrl()) && TextUtils.isEmpty(itemData.getHtml())) {
                webContext.loadUrl(itemData.getUrl());
            } else {
                webContext.loadTHTMLString(itemData.getUrl(), itemData.getHtml());
            }
        }
        currentWebContext = webContext;
        popTabMenuView.selectTab(itemData.getKey());
    }


    /**
     * The map is cleared afterwards, so the next switchTab builds fresh contexts. CordovaInjectHelper.release
     * also runs a second time for each inject id, after WebContext.release.
     */
    private void releaseWebContext() {
        Collection<WebContext> webContexts = webContextMap.values();
        for (WebContext webContext : webContexts) {
            webContext.release();
            CordovaInjectHelper.release(context, webContext.getInjectId());
        }
        webContextMap.clear();
        // Cleared so that loadUrl after a release does nothing instead of using a destroyed
        // context.
        currentWebContext = null;
    }

    @Override
    public void onTabClick(PopTabMenuView.PopMenuItemData itemData) {
        switchTab(itemData);
    }

    @Override
    public void onCloseClick() {
        dismiss();
    }

    @Override
    public void onDismiss() {
        releaseWebContext();
    }


    public boolean isShowing() {
        return chatPopMenu != null && chatPopMenu.isShowing();
    }

    /**
     * The listener is told only when the popup was actually showing, and it gets the close flag
     * from the current params. A second call does nothing.
     */
    public void dismiss() {
        if (chatPopMenu != null && chatPopMenu.isShowing()) {
            chatPopMenu.dismiss();
            if (listener != null) {
                listener.onPopupMenuDismiss(popTabMenuViewParams.getCloseFlag());
            }
        }
    }
}

/*
 * Single shared holder for chat settings set from outside: int flags, URLs and cookie strings for
 * four pages, rating and label state, a more-func string and a more-menu JSON object. Callers
 * reach it through singleton(); release() drops the instance, so the next singleton() call builds
 * a new one with the field defaults again. Only needShowDialog and getUrlByKey compute anything;
 * every other method just stores or returns a field. Defaults are 0 for showOutChatView,
 * showInputPanel, evaluationDefaultRating and evaluateLableState and 1 for suggestEnable; the rest
 * start as null or 0.
 */
package com.jalsalia.vchat2.app.v3.widget;

import org.json.JSONObject;

public class JSConfiger {
    /**
     * Any non-zero value makes needShowDialog return true.
     */
    private int showOutChatView = 0;
    private int suggestEnable = 1;
    private int eventActive;
    private String reconnectTips;
    private String keepAliveAPI;
    private String offLineAPI;
    private String myOrderURL;
    private String myHistURL;
    private String myCollectURL;
    private String myCartUrl;
    private int showInputPanel = 0;

    private String myOrderURLCookies;
    private String myHistURLCookies;
    private String myCollectURLCookies;
    private String myCartURLCookies;
    private String lastEvaluateLabel;
    private int lastEvaluateRating;
    private int evaluationDefaultRating = 0;
    private int evaluateLableState = 0;
    private String moreFunc;


    private static JSConfiger instance;
    /**
     * Zero-length array used only as the monitor for singleton().
     */
    private static final byte[] lock = new byte[0];

    private JSONObject moreMenu;

    private JSConfiger() {
    }

    public void setMorePopMenu(JSONObject menu) {
        this.moreMenu = menu;
    }

    public JSONObject getMorePopMenu() {
        return moreMenu;
    }

    /**
     * Builds the instance when none exists and returns the same object on later calls until
     * release() is called.
     */
    public static JSConfiger singleton() {
        if (instance == null) {
            synchronized (lock) {
                instance = new JSConfiger();
            }
        }
        return instance;
    }

    /**
     * Code that still holds the old instance keeps using it; only later singleton() calls get the
     * fresh one with default values.
     */
    public static void release() {
        instance = null;
    }


    public int getShowOutChatView() {
        return showOutChatView;
    }

    public void setShowOutChatView(int showOutChatView) {
        this.showOutChatView = showOutChatView;
    }

    public int getSuggestEnable() {
        return suggestEnable;
    }

    public void setSuggestEnable(int suggestEnable) {
        this.suggestEnable = suggestEnable;
    }

    public int getEventActive() {
        return eventActive;
    }

    public void setEventActive(int eventActive) {
        this.eventActive = eventActive;
    }

    public String getReconnectTips() {
        return reconnectTips;
    }

    public void setReconnectTips(String reconnectTips) {
        this.reconnectTips = reconnectTips;
    }

    public String getKeepAliveAPI() {
        return keepAliveAPI;
    }

    public void setKeepAliveAPI(String keepAliveAPI) {
        this.keepAliveAPI = keepAliveAPI;
    }

    public String getOffLineAPI() {
        return offLineAPI;
    }

    public void setOffLineAPI(String offLineAPI) {
        this.offLineAPI = offLineAPI;
    }

    public String getMyOrderURL() {
        return myOrderURL;
    }

    public void setMyOrderURL(String myOrderURL) {
        this.myOrderURL = myOrderURL;
    }

    public String getMyHistURL() {
        return myHistURL;
    }

    public void setMyHistURL(String myHistURL) {
        this.myHistURL = myHistURL;
    }

    public String getMyCollectURL() {
        return myCollectURL;
    }

    public void setMyCollectURL(String myCollectURL) {
        this.myCollectURL = myCollectURL;
    }

    public String getMyCartUrl() {
        return myCartUrl;
    }

    public void setMyCartUrl(String mMyCartUrl) {
        this.myCartUrl = mMyCartUrl;
    }

    /**
     * Example: showOutChatView 0 gives false; 1, 2 or -1 give true.
     */
    public boolean needShowDialog() {
        return getShowOutChatView() != 0;
    }

    public void setShowInputPanel(int show) {
        this.showInputPanel = show;
    }

    public int getShowInputPanel() {
        return showInputPanel;
    }

    /**
     * The key must match one of four lowercase literals exactly, for example "mycart" returns
     * myCartUrl. A null or unknown key returns "", since equals is called on the literal. A known
     * key whose URL was never set returns null, not "".
     */
    public String getUrlByKey(String key) {
        return "mycart".equals(key) ?
                getMyCartUrl() :
                "mycollect".equals(key) ?
                        getMyCollectURL() :
                        "myhist".equals(key) ?
                                getMyHistURL() :
                                "myorder".equals(key) ?
                                        getMyOrderURL() : "";
    }

    public void setEvaluationDefaultRating(int rating) {
        this.evaluationDefaultRating = rating;
    }

    public int getEvaluationDefaultRating() {
        return evaluationDefaultRating;
    }

    public void setEvaluateLableState(int state) {
        this.evaluateLableState = state;
    }

    public int getEvaluateLableState() {
        return evaluateLableState;
    }

    public int getLastEvaluateRating() {
        return lastEvaluateRating;
    }

    /**
     * Returns this so it can be chained with setLastEvaluateLabel.
     */
    public JSConfiger setLastEvaluateRating(int lastEvaluateRating) {
        this.lastEvaluateRating = lastEvaluateRating;
        return this;
    }

    public String getLastEvaluateLabel() {
        return lastEvaluateLabel;
    }

    /**
     * Returns this so it can be chained with setLastEvaluateRating.
     */
    public JSConfiger setLastEvaluateLabel(String lastEvaluateLabel) {
        this.lastEvaluateLabel = lastEvaluateLabel;
        return this;
    }

    public String getMyOrderURLCookies() {
        return myOrderURLCookies;
    }

    public void setMyOrderURLCookies(String myOrderURLCookies) {
        this.myOrderURLCookies = myOrderURLCookies;
    }

    public String getMyHistURLCookies() {
        return myHistURLCookies;
    }

    public void setMyHistURLCookies(String myHistURLCookies) {
        this.myHistURLCookies = myHistURLCookies;
    }

    public String getMyCollectURLCookies() {
        return myCollectURLCookies;
    }

    public void setMyCollectURLCookies(String myCollectURLCookies) {
        this.myCollectURLCookies = myCollectURLCookies;
    }

    public String getMyCartURLCookies() {
        return myCartURLCookies;
    }

    public void setMyCartURLCookies(String myCartURLCookies) {
        this.myCartURLCookies = myCartURLCookies;
    }

    public String getMoreFunc() {
        return moreFunc;
    }

    public void setMoreFunc(String moreFunc) {
        this.moreFunc = moreFunc;
    }
}

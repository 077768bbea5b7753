/*
 * Keeps one shared count that starts at 1 and never drops below it, changed through increase,
 * decrease and init. isCanOpenWebView allows another web view only while the count is under 3, and
 * logs an error otherwise.
 */
package com.synerel.sdk.cordova3.base;

import com.synerel.sdk.base.utils.VSLog;

public class VCSPWebViewCountHelper {
    private int count = 1;
    private static VCSPWebViewCountHelper instance;
    private static final int MAX_WEBVIEW_NUM = 3;

    public static VCSPWebViewCountHelper getInstance() {
        if (instance == null) {
            instance = new VCSPWebViewCountHelper();
        }
        return instance;
    }

    private VCSPWebViewCountHelper() {
        init();
    }

    public void init() {
        count = 1;
    }
    
    public void increase() {
        count++;
    }

    public void decrease() {
        count--;
        if (count < 1)
            count = 1;
    }

    /**
     * A count of 2 returns true; a count of 3 logs the error and returns false.
     */
    public boolean isCanOpenWebView() {
        if(count >= MAX_WEBVIEW_NUM)
            VSLog.error(VCSPWebViewCountHelper.class, "Webview连续开启已超过三层限制");
        return count < MAX_WEBVIEW_NUM;
    }
}

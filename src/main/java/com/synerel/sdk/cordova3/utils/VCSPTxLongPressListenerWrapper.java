/*
 * Long-press listener for a WebView that reads the hit-test type of the pressed spot and routes it
 * to a handler for that type. Each handler returns true, and the source-anchor, email, geo and
 * phone types break to a final true. So every long press is reported as consumed. Exceptions while
 * reading the hit test are logged, and true is still returned.
 */
package com.synerel.sdk.cordova3.utils;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.synerel.sdk.base.utils.VSLog;

public class VCSPTxLongPressListenerWrapper implements View.OnLongClickListener {
    private Context mContext;
    private WebView webview;

    public VCSPTxLongPressListenerWrapper(WebView webview, Context context) {
        this.webview = webview;
        this.mContext = context;
    }


    @SuppressWarnings("deprecation")
    public boolean onLongClick(View v) {
        try {
            // Stays 0, the unknown type, when the web view or its hit test result is null.
            int hitType = 0;
            if (this.webview != null && this.webview.getHitTestResult() != null) {
                hitType = this.webview.getHitTestResult().getType();
            }
            //页面内长按事件,分为几种类型
            switch (hitType) {
                case 0://未知
                    return doUnknownAreaPressEvent();
                case WebView.HitTestResult.IMAGE_TYPE:// 图片
                    return doImageLongPressEvent();
                case WebView.HitTestResult.ANCHOR_TYPE:// 链接
                case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:// 带连接的图片
                    return doAnchorLongPressEvent();
                case WebView.HitTestResult.EDIT_TEXT_TYPE://输入框
                    return doTextLongPressEvent();
                // These types break out of the switch and reach the return true below.
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    break;
                case WebView.HitTestResult.EMAIL_TYPE:
                    break;
                case WebView.HitTestResult.GEO_TYPE:
                    break;
                case WebView.HitTestResult.PHONE_TYPE:
                    break;
            }
        } catch (Exception e) {
            VSLog.error(VCSPTxLongPressListenerWrapper.class, e);
        }
        // Reached after the break cases, for any type not listed, and after a caught exception.
        return true;
    }

    private boolean doAnchorLongPressEvent() {
        return true;
    }

    private boolean doUnknownAreaPressEvent() {
        return true;
    }

    private boolean doTextLongPressEvent() {
        return true;
    }

    private boolean doImageLongPressEvent() {
        return true;
    }

    private boolean doEdiableAreaLongPressEvent() {
        return true;
    }
}

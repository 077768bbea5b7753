/*
 * Extends CordovaWebView so that every constructor also calls Config.init with the context as an
 * Activity. It keeps back-key events from the web view and forwards scroll offsets to one optional
 * listener. Returning false for KEYCODE_BACK leaves the key unconsumed here, so the page does not
 * handle back navigation.
 */
package com.synerel.sdk.cordova3.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.synerel.sdk.cordova3.tencent.Config;
import com.synerel.sdk.cordova3.tencent.CordovaInterface;
import com.synerel.sdk.cordova3.tencent.CordovaWebView;

import java.util.HashMap;
import java.util.Map;

public class VipCordovaWebView extends CordovaWebView {

    public VipCordovaWebView(Context context) {
        super(context);
        init(context);
    }

    public VipCordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipCordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VipCordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        init(context);
    }

    public VipCordovaWebView(Context context, CordovaInterface cordova) {
        super(context, cordova);
        init(context);
    }

    private void init(Context context) {
        // The cast makes any non-Activity context throw ClassCastException in every constructor.
        Config.init((Activity) context);
    }

    public Map<String, String> eventMap = new HashMap<>();

    private boolean isInterceptDeal = false;

    public void setH5EventOptimiation(boolean isInterceptDeal) {
        this.isInterceptDeal = isInterceptDeal;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is withheld on both key down and key up, so neither half reaches the CordovaWebView
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyUp(keyCode, event);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private ScrollChangeListener scrollListener;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the superclass has processed the scroll and gets the same
        // values: new left and top, then old left and top.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old and null removes it.
     */
    public void setScrollChangeListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollChangeListener {

        void onScroll(int l, int t, int oldl, int oldt);
    }
}

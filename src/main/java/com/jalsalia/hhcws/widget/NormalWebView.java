/*
 * A WebView whose constructors all pass the given context through getFixedContext. Below Android M
 * it replaces that context with one built from an empty Configuration.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NormalWebView extends WebView {

    public NormalWebView(Context context) {
        super(getFixedContext(context));
    }

    public NormalWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public NormalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public static Context getFixedContext(Context context) {
        // On API 23 and later the caller's context is used as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context;
        }
        return context.createConfigurationContext(new Configuration());
    }
}

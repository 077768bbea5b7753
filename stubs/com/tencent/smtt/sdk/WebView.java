// Stand-in for the X5 WebView of Tencent's TBS SDK (com.tencent.tbs:tbssdk): the served one is a FrameLayout, but
// the chat pages (vchat2 v1) hand it on as an android.webkit.WebView, so here it is the system WebView under X5's name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

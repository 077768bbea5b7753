/*
 * Registers a global layout listener on the web view's root view that re-measures the window's
 * visible display frame on every layout pass. From it, the listener derives the height outside
 * that frame and the visible height in density-independent units. The host activity must be a
 * BaseWebViewActivityV2, and nothing is registered when it has no web view yet.
 */
package com.jalsalia.vchat2.app.cordova.plugin;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ralvevo.jalsalia.commons.cordova.ICordovaInterface;
import com.ralvevo.jalsalia.commons.cordova.ICordovaWebView;
import com.jalsalia.vchat2.app.v2.BaseWebViewActivityV2;

public class KeyboardPlugin extends VChatCordovaPlugin {
    @Override
    public void initialize(ICordovaInterface cordova, ICordovaWebView webView) {
        super.initialize(cordova, webView);

        // The cast throws ClassCastException if the host activity is of any other type.
        final BaseWebViewActivityV2 activityV2 = (BaseWebViewActivityV2) cordova.getActivity();
        if (activityV2.getWebView() == null) return;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activityV2.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final float density = displayMetrics.density;

        activityV2.getWebView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across all layout callbacks and overwritten each time.
            Rect localRect = new Rect();

            @Override
            public void onGlobalLayout() {
                activityV2.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
                View rootView = activityV2.getWindow().getDecorView().getRootView();
                // This is the root view height minus the visible frame height; a 2340 px root with
                // a frame from 80 to 1300 leaves 1120 px outside the frame.
                int rootInvisibleHeight = rootView.getHeight() - (localRect.bottom - localRect.top);
                int bodyHeight = localRect.bottom - localRect.top;
                // Dividing by the display density converts pixels to dp, so 1220 px at density 3.0
                // becomes 406 after the int cast truncates.
                bodyHeight = (int) (bodyHeight / density);
            }
        });
    }
}

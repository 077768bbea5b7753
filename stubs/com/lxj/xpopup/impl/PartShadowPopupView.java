// Stand-in for XPopup's PartShadowPopupView (com.lxj:xpopup, not served): a popup view whose subclass names its
// content layout (getImplLayoutId), sets it up in onCreate() and closes itself through the inherited dialog.
// Nothing in the app builds or shows one, so only these called members are here (no show()).
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class PartShadowPopupView extends FrameLayout {
    /** The dialog the popup is shown in. */
    protected Dialog dialog;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Inflates the content layout into this view; subclasses look up their views after calling it. */
    protected void onCreate() {
        // XPopup has the content already inflated, into an inner container, before onCreate runs.
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
    }
}

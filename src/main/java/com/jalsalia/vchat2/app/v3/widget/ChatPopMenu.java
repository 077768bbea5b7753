/*
 * Wraps a content view in a PopupWindow and passes the window's life cycle on to that content
 * through PopMenuInterface. Each show method first lets PopupWindow attach the window, then calls
 * onShow, which hands the caller's value to the content and dims the windows behind the popup.
 * Dismissal is passed on to the content's onDismiss. The content view must already have
 * LayoutParams, because their width and height size the window.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ChatPopMenu<MenuContent extends ChatPopMenu.PopMenuInterface, T> extends PopupWindow
        implements PopupWindow.OnDismissListener {

    private static final String TAG = "ChatPopMenu";

    /**
     * Set once in the constructor; every show and dismiss is forwarded to it.
     */
    PopMenuInterface<View, T> content;

    /**
     * canCancelable sets both outside touch and focus, so false keeps the popup open when the user
     * touches outside it.
     */
    public ChatPopMenu(MenuContent content, boolean canCancelable) {
        super(content.getView(), content.getView().getLayoutParams().width,
                content.getView().getLayoutParams().height);
        this.content = content;
        setAnimationStyle(android.R.style.Animation_Dialog);
        setOutsideTouchable(canCancelable);
        setFocusable(canCancelable);
        setOnDismissListener(this);
    }

    private void addMask() {
        // The content view's parent is the popup's window root only after the window has been
        // shown, which is why this runs after the super show call. Before that the check fails and
        // nothing is dimmed.
        if (getContentView().getParent() instanceof View) {
            View popupViewParent = (View) getContentView().getParent();
            WindowManager wm = (WindowManager) content.getView().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popupViewParent.getLayoutParams();

            if (lp != null) {
                // dimAmount runs from 0 (no dimming) to 1 (black), so the windows behind are
                // dimmed to 0.3. updateViewLayout applies the changed params to the live window.
                lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lp.dimAmount = 0.3f;
                wm.updateViewLayout(popupViewParent, lp);
            }
        }
    }

    private void removeMask() {
        View popupViewParent = (View) getContentView().getParent();
        WindowManager wm = (WindowManager) content.getView().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popupViewParent.getLayoutParams();

        if (lp != null) {
            lp.flags ^= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0f;
            wm.updateViewLayout(popupViewParent, lp);
        }
    }

    /**
     * The content gets the value before the mask goes on. This is only called after a super show
     * call, so the window exists.
     */
    private void onShow(T t) {
        content.onShow(t);
        addMask();
    }

    @Override
    public void onDismiss() {
        content.onDismiss();
    }

    public void showAsDropDown(View anchor, T t) {
        super.showAsDropDown(anchor);
        onShow(t);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, T t) {
        super.showAsDropDown(anchor, xoff, yoff);
        onShow(t);
    }

    /**
     * Any exception from showing or from onShow is logged and swallowed, so the caller is not told
     * the popup failed. If the super call throws, onShow is skipped.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, T t) {
        try {

            super.showAtLocation(parent, gravity, x, y);
            onShow(t);
        } catch (Exception e) {
            Log.e(TAG,"showAtLocation error",e);
        }
    }

    public interface PopMenuInterface<V extends View, T> {

        void onShow(T t);

        void onDismiss();

        V getView();
    }

}

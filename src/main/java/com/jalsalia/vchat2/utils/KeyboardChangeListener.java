/*
 * Turns each layout pass of the activity's window into keyboard open and close events. The
 * constructor registers with the decor view's tree observer, so callbacks start at once, and a
 * listener set later only sees later changes. onGlobalLayout measures the hidden part of the
 * screen and calls the listener only when the open or closed state flips.
 */
package com.jalsalia.vchat2.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the visible frame of the activity's window:
 * more than a quarter of the screen hidden counts as an open keyboard.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    /**
     * Starts false, so the first event fires only once a keyboard is seen open.
     */
    private boolean isShow;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = contentView.getRootView().getHeight();
        // With a root height of 2000 and a visible bottom of 1200, the height is 800, above 2000 /
        // 4 = 500, so it counts as open; a 100 high bar at the bottom stays under the limit.
        int keyboardHeight = rootHeight - visible.bottom;
        // A root height of 0 before the first real layout counts as closed.
        boolean show = rootHeight > 0 && keyboardHeight > rootHeight / 4;
        if (show != isShow) {
            isShow = show;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}

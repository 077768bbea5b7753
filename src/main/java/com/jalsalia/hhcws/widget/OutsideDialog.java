/*
 * Dialog that hands outside taps and the back key to a caller-supplied click listener, passing it
 * the custom view given to the constructor. Outside touches reach the listener only while the
 * constructor's cancelable flag is set and the dialog is showing. The back key is always consumed.
 */
package com.jalsalia.hhcws.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 外部空白区点击取消的dialog
 */

public class OutsideDialog extends Dialog {

    private View.OnClickListener onOutsideClickListener;
    boolean isCancelable;
    View view;

    public OutsideDialog(Context ctx, int theme, boolean isCancelable,View customView) {
        super(ctx, theme);
        this.isCancelable = isCancelable;
        view = customView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCancelable() && isShowing()) {
            // Because && binds before ||, ACTION_OUTSIDE qualifies on its own, while ACTION_UP
            // must also fall outside the bounds. Without a listener, the event goes to Dialog's
            // default handling.
            if (event.getAction() == MotionEvent.ACTION_UP && isOutOfBounds(getContext(), event) || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (onOutsideClickListener != null) {
                    onOutsideClickListener.onClick(getView());
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches Dialog's default cancel, and other keys are reported as unhandled.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (onOutsideClickListener != null) {
                onOutsideClickListener.onClick(getView());
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否在应该取消的范围内
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow() != null ? getWindow().getDecorView() : null;
        // Coordinates are relative to the decor view, with the touch slop allowed on every side.
        // For example, with slop 16 and width 600, x 610 counts as inside and x 620 as outside.
        // With no window, the touch counts as inside.
        return decorView != null && ((x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop)));
    }

    public void setOnOutsideClickListener(View.OnClickListener onOutsideClickListener) {
        this.onOutsideClickListener = onOutsideClickListener;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    private View getView(){
        return view;
    }
}

/*
 * Shows a centered loading dialog, inflated from a layout, with an optional tips line. Both
 * constructors run init, which inflates the view and sets the cancel rules. createDialog applies a
 * fixed progress style. showTips reveals and fills the text, and dismiss hides it again before
 * closing. show records the uptime at which the dialog appeared.
 */
package com.synerel.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.synerel.sdk.ui.R;

public class CustomProgressDialog extends Dialog implements LifecycleObserver {

    private final static long SHOWN_MIN_TIME = 1000;
    private TextView mTipsText;
    private long mShowStartTime;

    public CustomProgressDialog(Context context) {
        super(context);
        init(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading, null);
        mTipsText = (TextView)view.findViewById(R.id.tips);
        // A back press cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(view);

        // The window already exists once the Dialog constructor returns, so its gravity can be set
        // here to keep the dialog centered on screen.
        WindowManager.LayoutParams windowlp = getWindow().getAttributes();
        windowlp.gravity = Gravity.CENTER;

        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity)context).getLifecycle().removeObserver(this);
        }
    }


    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.CustomUIStyle_SimpleProgressDialog);
        return customProgressDialog;
    }

    /**
     * A null or empty msg still makes the tips line visible but leaves its current text unchanged.
     */
    public void showTips(String msg) {
        if (mTipsText != null) {
            mTipsText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                mTipsText.setText(msg);
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void dismiss() {
        dismissInternal();
    }

    /**
     * Hiding the tips line first means a reused instance shows no stale message until showTips is
     * called again.
     */
    private void dismissInternal() {
        if (mTipsText != null) {
            mTipsText.setVisibility(View.GONE);
        }

        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Taken after super.show() so the timestamp marks when the dialog was displayed, in uptime
        // milliseconds that exclude deep sleep.
        mShowStartTime = SystemClock.uptimeMillis();
    }
}

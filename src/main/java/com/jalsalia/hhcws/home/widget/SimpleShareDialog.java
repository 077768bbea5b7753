/*
 * Wraps a Dialog that shows an inflated share layout pinned to the bottom of the screen at full
 * display width. Each share button dismisses the dialog, then reports its type. The close button,
 * a touch outside or the back key dismiss the dialog without calling the listener.
 */
package com.jalsalia.hhcws.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

/**
 * Bottom sheet with the share targets of the ranking, today's-sale and EDLP pages. The chosen
 * target is reported to the listener: 1 WeChat friends, 2 moments, 3 mini program card.
 */
public class SimpleShareDialog {

    public interface OnShareListener {
        void onShare(int type);
    }

    private final Dialog mDialog;

    public SimpleShareDialog(Context context, OnShareListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple_share, null);
        mDialog = new Dialog(context, R.style.SelectPopTheme);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Set on the window attributes because the dialog style alone does not fix the width
            // here.
            layoutParams.width = AndroidUtils.getDisplayWidth();
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // The order of this array sets the reported type: index plus one.
        int[] ids = {R.id.share_wx, R.id.share_pyq, R.id.share_mini};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local because the lambda cannot capture the loop variable, which
            // keeps changing.
            final int type = i + 1;
            view.findViewById(ids[i]).setOnClickListener(v -> {
                // Dismissed before the callback, so the listener never sees the dialog still open.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onShare(type);
                }
            });
        }
        view.findViewById(R.id.close_button).setOnClickListener(v -> mDialog.dismiss());
    }

    public void show() {
        // Skips the call while the dialog is already showing.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}

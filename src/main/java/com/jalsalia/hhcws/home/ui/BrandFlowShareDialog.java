/*
 * Wraps an Android Dialog as a share panel pinned to the bottom of the screen. A NewShareChannel
 * decides which entries are shown, and each click reaches an IShareListener as an integer code.
 * The constructor builds everything, so callers only construct the panel and call show. Every
 * entry closes the panel before it notifies the listener. A cancel or dismiss of the inner dialog
 * is sent back through this wrapper's dismiss.
 */
package com.jalsalia.hhcws.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sharesdk.IShareListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.model.NewShareChannel;

public class BrandFlowShareDialog {
    /**
     * Assigned once in the constructor and final, so after construction the null checks in show
     * and dismiss always pass.
     */
    private final Dialog mWindowDialog;
    private final IShareListener mShareListener;

    public BrandFlowShareDialog(Context context, NewShareChannel channel, IShareListener shareListener) {
        mShareListener = shareListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_brandflow_share, null);
        View share_wx = view.findViewById(R.id.share_wx);
        View share_mini = view.findViewById(R.id.share_mini);
        View share_pyq = view.findViewById(R.id.share_pyq);

        mWindowDialog = new Dialog(context, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(view);
        Window window = mWindowDialog.getWindow();
        //设置弹出框大小
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = AndroidUtils.getDisplayWidth();
            // Full display width and one third of the display height: a 1080x2400 display gives a
            // 1080x800 window, and integer division drops any remainder.
            wl.height = AndroidUtils.getDisplayHeight() / 3;
            window.setAttributes(wl);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        // Only a value of exactly 1 turns entries on here; any other value leaves them at the
        // visibility the layout gives them. The store flag controls share_wx and share_pyq
        // together.
        if (channel.showStoreChannel == 1) {
            share_wx.setVisibility(View.VISIBLE);
            share_pyq.setVisibility(View.VISIBLE);
        }

        if (channel.showMiniChannel == 1) {
            share_mini.setVisibility(View.VISIBLE);
        }

        // The listener gets 1 here, 2 for share_pyq and 3 for share_mini. With a null listener the
        // click only closes the panel.
        share_wx.setOnClickListener(v -> {
            dismiss();
            if (mShareListener != null) {
                mShareListener.onShare(1);
            }
        });

        share_pyq.setOnClickListener(v -> {
            dismiss();
            if (mShareListener != null) {
                mShareListener.onShare(2);
            }
        });

        share_mini.setOnClickListener(v -> {
            dismiss();
            if (mShareListener != null) {
                mShareListener.onShare(3);
            }

        });

        view.findViewById(R.id.close_button).setOnClickListener(v -> {
            dismiss();
        });

        // Two instances of the same listener class handle cancel and dismiss, and both forward to
        // this wrapper's dismiss.
        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());
    }

    public void show() {
        // The isShowing check means repeated show calls do nothing while the panel is already
        // open.
        if (mWindowDialog != null && !mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    public void dismiss() {
        if (mWindowDialog != null) {
            mWindowDialog.dismiss();
        }
    }

    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            BrandFlowShareDialog.this.dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            BrandFlowShareDialog.this.dismiss();
        }
    }
}

/*
 * Shows a bottom dialog with two share targets and a close button. Either target opens an external
 * app through a fixed launcher component, dismisses the dialog and reports code 1 or 2 to the
 * listener. Everything is wired in the constructor, and show guards against a second show.
 */
package com.jalsalia.hhcws.home.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sharesdk.IShareListener;
import com.jalsalia.hhcws.R;

public class WxShareDialog {

    private Dialog mWindowDialog;
    private IShareListener mShareListener;


    public WxShareDialog(Context context, IShareListener shareListener) {
        mShareListener = shareListener;

        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.layout_share, null);

        // Can be cancelled with the back key or by touching outside the dialog.
        mWindowDialog = new Dialog(context, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(view);

        final Window window = mWindowDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            //设置dialog的宽和高.
            layoutParams.width = AndroidUtils.getDisplayWidth();
            // Full display width and one third of the height, with integer division; a 1920 px
            // display gives 640 px, anchored at the bottom.
            layoutParams.height = (AndroidUtils.getDisplayHeight() / 3);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        view.findViewById(R.id.share_wx)
            .setOnClickListener(v -> {
                openWxApp(context);
                dismiss();
                if (mShareListener != null) {
                    // The first target reports 1 and the second reports 2; a null listener is
                    // skipped.
                    mShareListener.onShare(1);
                }
            });
        view.findViewById(R.id.share_pyq)
            .setOnClickListener(v -> {
                openWxApp(context);
                dismiss();
                if (mShareListener != null) {
                    mShareListener.onShare(2);
                }
            });
        view.findViewById(R.id.close_button)
            .setOnClickListener(v -> {
                dismiss();
            });
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    public void show() {
        // Skips show if the dialog is already on screen.
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

    private void openWxApp(Context context) {
        try{
            Intent intent = new Intent();
            // An explicit MAIN/LAUNCHER intent for a fixed package and activity. NEW_TASK is
            // needed when the context is not an Activity, and the catch absorbs
            // ActivityNotFoundException when the app is absent.
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

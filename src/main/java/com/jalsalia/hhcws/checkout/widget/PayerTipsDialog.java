/*
 * Centered, cancelable tips dialog with a fixed size of 282 by 258 dp, built from its own layout;
 * its single button closes it. show is guarded so repeated calls do not open it twice, and both
 * cancel and dismiss events route to dismiss().
 */
package com.jalsalia.hhcws.checkout.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

public class PayerTipsDialog {

    private Dialog mWindowDialog;

    /**
     * If the dialog has no window, construction stops early, leaving size, gravity, the cancel and
     * dismiss listeners and the button's click all unset.
     */
    public PayerTipsDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checkout_payer_tips, null);
        mWindowDialog = new Dialog(context, R.style.Dialog_Transparent);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(view);

        Window window = mWindowDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AndroidUtils.dip2px(context, 282);
        params.height = AndroidUtils.dip2px(context, 258);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

        Button confirmBtn = (Button)view.findViewById(R.id.dialog_confirm_button);
        confirmBtn.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void show() {
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

    /**
     * Canceling an Android Dialog already dismisses it, so these callbacks only repeat dismiss on
     * a dialog that is closing.
     */
    private class CompoundListenerImpl
            implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }
}

/*
 * A centered confirmation dialog. Cancel only closes it, while confirm closes it and then calls
 * the caller's DialogConfirmListener. The dialog and its buttons are all set up once in the
 * constructor, and show and dismiss reuse that single Dialog.
 */
package com.jalsalia.hhcws.productlist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

/**
 * classname:   ProductDetailAreaSwitchDialog
 */
public class ProductDetailAreaSwitchDialog {
    /**
     * This dialog is built once in the constructor and reused by every show and dismiss call.
     */
    private final Dialog mWindowDialog;

    public ProductDetailAreaSwitchDialog(Context context, DialogConfirmListener confirmListener) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_product_detail_areaswitch, null);

        mWindowDialog = new Dialog(context, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(rootView);
        Window window = mWindowDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is the display width minus 56dp, which leaves 28dp on each side, and it
            // is 233dp high.
            lp.width = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(context, 56);
            lp.height = AndroidUtils.dip2px(context, 233);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
        rootView.setClickable(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

        Button dialogCancelButton = (Button) rootView.findViewById(R.id.detail_areaswitch_cancel_button);
        dialogCancelButton.setOnClickListener(v -> dismiss());
        Button dialogConfirmButton = (Button) rootView.findViewById(R.id.detail_areaswitch_confirm_button);
        // The dialog is dismissed before onConfirm runs. A null listener means confirm only closes
        // the dialog.
        dialogConfirmButton.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null)
                confirmListener.onConfirm();
        });
        TextView areaTitle = rootView.findViewById(R.id.detail_area_title);
        // setFakeBoldText draws the text bold through the paint, without changing the typeface.
        areaTitle.getPaint().setFakeBoldText(true);

        TextView areaTips = rootView.findViewById(R.id.detail_area_tips);
        areaTips.getPaint().setFakeBoldText(true);
    }

    public void show() {
        // The isShowing check keeps a second call from showing the dialog again while it is
        // already open.
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

    /**
     * One listener class serves both cancel and dismiss, and each case calls this class's
     * dismiss().
     */
    private class CompoundListenerImpl implements DialogInterface.OnDismissListener,
            DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }

    /**
     * The caller implements this interface, and onConfirm runs only when the confirm button is
     * tapped.
     */
    public interface DialogConfirmListener {
        void onConfirm();
    }

}

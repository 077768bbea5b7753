/*
 * Keeps one process-wide progress dialog in a static field, so callers can show, update and
 * dismiss it without holding a reference. Both show methods create a new dialog only when none is
 * currently showing. Every failure path clears the field so that a later show can start afresh.
 */
package com.synerel.sdk.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

public class SimpleProgressDialog {

    private static CustomProgressDialog mDialog;


    public static void show(Context context) {
        try {
            // If a dialog is already showing, this call does nothing; a stored dialog that is no
            // longer showing is replaced, not reused.
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = CustomProgressDialog.createDialog(context);
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 任何异常都置空，防止下次不能再show
            mDialog = null;
        } catch (Error e) {
            e.printStackTrace();
            mDialog = null;
        }
    }

    public static void show(Context context, String msg) {
        try {
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = CustomProgressDialog.createDialog(context);
                // The tips are set before show() so the text is already in place when the dialog
                // first appears.
                mDialog.showTips(msg);
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 任何异常都置空，防止下次不能再show
            mDialog = null;
        } catch (Error e) {
            e.printStackTrace();
            mDialog = null;
        }
    }

    public static void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // The field is cleared even after a successful dismiss, so the next show builds a
            // fresh dialog for the context it is given.
            mDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
            // 任何异常都置空，防止下次不能再show
            mDialog = null;
        } catch (Error e) {
            e.printStackTrace();
            mDialog = null;
        }
    }

    public static void showTips(String msg) {
        // Empty messages are dropped here, so an existing tip can never be cleared through this
        // method.
        if (mDialog != null && !TextUtils.isEmpty(msg)) {
            mDialog.showTips(msg);
        }
    }
}

/*
 * Wraps an AppCompat AlertDialog.Builder built on a context themed with a light AppCompat dialog
 * style, and offers chainable setters for title, message, custom view and two buttons. Each setter
 * returns this, and builder() hands back the underlying builder so the caller can show or further
 * configure the dialog.
 */
package com.jalsalia.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class AppCompatDialogBuilder {

    private AlertDialog.Builder mDialog;

    public AppCompatDialogBuilder(Context context) {
        // The theme wrapper makes the dialog take this style on top of the caller's context.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.Base_AlertDialog_AppCompat_Light);
        mDialog = new AlertDialog.Builder(contextThemeWrapper);
    }

    public AppCompatDialogBuilder title(String title) {
        mDialog.setTitle(title);
        return this;
    }

    public AppCompatDialogBuilder message(String message) {
        mDialog.setMessage(message);
        return this;
    }

    public AppCompatDialogBuilder customeView(View view) {
        mDialog.setView(view);
        return this;
    }

    /**
     * rightBtn sets the positive button and leftBtn the negative one; AlertDialog decides their
     * actual placement.
     */
    public AppCompatDialogBuilder rightBtn(String rightBtnTxt, DialogInterface.OnClickListener clickListener) {
        mDialog.setPositiveButton(rightBtnTxt, clickListener);
        return this;
    }

    public AppCompatDialogBuilder leftBtn(String leftBtnTxt, DialogInterface.OnClickListener clickListener) {
        mDialog.setNegativeButton(leftBtnTxt, clickListener);
        return this;
    }

    public AlertDialog.Builder builder() {
        return mDialog;
    }
}

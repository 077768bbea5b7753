/*
 * Wraps an AndroidX AlertDialog.Builder in a fluent API. The constructor applies a fixed light
 * AppCompat dialog style. Each setter forwards to the builder and returns this wrapper so calls
 * can be chained. builder() hands back the configured builder for creating or showing the dialog.
 */
package com.synerel.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.synerel.sdk.ui.R;

public class AppCompatDialogBuilder {


    private AlertDialog.Builder mDialog;


    public AppCompatDialogBuilder(Context context) {
        // Wrapping the context makes the builder resolve its look from this style rather than from
        // the caller's own theme.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.Base_AlertDialog_AppCompat_Light);
        mDialog = new AlertDialog.Builder(ctw);
    }


    public AppCompatDialogBuilder title(String title) {
        mDialog.setTitle(title);
        return this;
    }


    public AppCompatDialogBuilder message(String msg) {
        mDialog.setMessage(msg);
        return this;
    }

    public AppCompatDialogBuilder customeView(View view) {
        mDialog.setView(view);
        return this;
    }


    /**
     * rightBtn maps to the positive button and leftBtn to the negative one, each with its own
     * listener.
     */
    public AppCompatDialogBuilder rightBtn(String desc, DialogInterface.OnClickListener clickListener) {
        mDialog.setPositiveButton(desc, clickListener);
        return this;
    }

    public AppCompatDialogBuilder leftBtn(String desc, DialogInterface.OnClickListener clickListener) {
        mDialog.setNegativeButton(desc, clickListener);
        return this;
    }


    /**
     * Callers finish with create() or show() on the returned builder, and later calls on this
     * wrapper still change that same builder.
     */
    public AlertDialog.Builder builder() {
        return mDialog;
    }


}

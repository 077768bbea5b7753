/*
 * Shows a dialog at the bottom of the screen where the user edits a share title and confirms it.
 * The constructor builds the whole dialog, fills in the starting text, and wires up the close
 * icon, the confirm button and an 80-character cap. show stores the listener that the confirm
 * button later calls, then opens the dialog. When the dialog itself is cancelled or dismissed, the
 * event is sent back into dismiss. The confirm path dismisses before it reports the title, so the
 * listener runs after the dialog has been closed.
 */
package com.jalsalia.hhcws.share.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;

public class EditShareTitleView {
    private EditText mEditText;
    private Dialog mWindowDialog;
    private EditTitleConfirmListener mEditTitleConfirmListener;

    public EditShareTitleView(Context context, String initTitle) {
        View popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_edit_sharetitle, null);
        mWindowDialog = new Dialog(context, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(popView);

        Window window = mWindowDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams ps = window.getAttributes();
            // The width is the full display width and the height is a fixed 226dp, which with the
            // bottom gravity set below makes the dialog span the lower edge.
            ps.width = AndroidUtils.getDisplayWidth();
            int margin = AndroidUtils.dip2px(context, 226);
            ps.height = margin;
            window.setAttributes(ps);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        popView.setClickable(true);
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);

        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

        ImageView closeIV = (ImageView) popView.findViewById(R.id.share_edittitle_close);
        closeIV.setOnClickListener(view -> dismiss());

        mEditText = (EditText) popView.findViewById(R.id.brand_edit_title);
        // The cursor is placed after the last character so typing adds to the prefilled title; a
        // null or empty title leaves the field blank.
        if (!TextUtils.isEmpty(initTitle)) {
            mEditText.setText(initTitle);
            mEditText.setSelection(initTitle.length());
        }
        Button confirmBtn = (Button) popView.findViewById(R.id.edittitle_confirm_button);
        confirmBtn.setOnClickListener(view -> {
            String contentTxt = mEditText.getText().toString();
            // Confirm does nothing while the field is empty or when show was given no listener,
            // and the dialog then stays open.
            if (!TextUtils.isEmpty(contentTxt) && mEditTitleConfirmListener != null) {
                dismiss();
                mEditTitleConfirmListener.onConfirm(contentTxt);
            }
        });

        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Text longer than 80 characters is cut to its first 80 and a toast is shown;
                    // setText runs this watcher again, which then sees exactly 80 and stops.
                    if (editable.length() > 80) {
                        mEditText.setText(editable.toString().substring(0, 80));
                        ToastUtils.showToast("最高支持输入80个字");
                    }
                }
            }
        });
    }

    /**
     * A single listener class handles both callbacks; each of the two instances only forwards to
     * dismiss.
     */
    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            dismiss();
        }
    }

    /**
     * Each call replaces the listener, so only the one passed to the latest show receives
     * onConfirm.
     */
    public void show(EditTitleConfirmListener listener) {
        mEditTitleConfirmListener = listener;
        if (mWindowDialog != null) {
            mWindowDialog.show();
        }
    }

    public void dismiss() {
        if (mWindowDialog != null) {
            mWindowDialog.dismiss();
        }
    }

    public interface EditTitleConfirmListener {
        void onConfirm(String title);
    }
}

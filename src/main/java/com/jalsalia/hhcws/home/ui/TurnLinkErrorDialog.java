/*
 * Shows a 320dp-wide centered dialog with a message and one acknowledge button that closes it. The
 * height is not fixed when the dialog is built. About 50 ms after construction, a posted task
 * reads the text view's measured height, caps it at 200dp, adds 150dp and applies the sum as the
 * window height. Cancel and dismiss callbacks route to dismiss(), and unlike TurnLinkDialog no
 * statistics are logged.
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
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

public class TurnLinkErrorDialog {
	private Dialog mWindowDialog;

    public TurnLinkErrorDialog(final Context context, final String content) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_turnlink_error, null);

		mWindowDialog = new Dialog(context, R.style.Dialog_Transparent);
		mWindowDialog.setCancelable(true);
		mWindowDialog.setCanceledOnTouchOutside(true);
		mWindowDialog.setContentView(contentView);

		Window dialogWindow = mWindowDialog.getWindow();
        // Without a window the constructor returns here, so the text, the button handler, the
        // listeners and the height task are never set up.
        if (dialogWindow == null) {
            return;
        }

		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = AndroidUtils.dip2px(context, 320);
		dialogWindow.setAttributes(layoutParams);
		dialogWindow.setGravity(Gravity.CENTER);

		contentView.setClickable(true);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
		mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

		TextView contentTv = contentView.findViewById(R.id.dialog_turnlink_content_tv);
		contentTv.setText(content);

		Button knowBtn = contentView.findViewById(R.id.dialog_turnlink_know_btn);
		knowBtn.setOnClickListener(v -> dismiss());

        // Fit the dialog height to the measured text, capped at 200dp
        contentView.postDelayed(() -> {
            int textViewHeightMax = AndroidUtils.dip2px(context, 200);
            // getMeasuredHeight is 0 until layout has measured the view; if that has not happened
            // within the delay, the window height becomes just the 150dp allowance.
            int textHeight = contentTv.getMeasuredHeight();
            if (textHeight > textViewHeightMax) {
                textHeight = textViewHeightMax;
            }
            // Example at density 2.0: a 100px text gives 100 + 300 = 400px, while a 500px text is
            // capped at 400px and gives 700px. The same layoutParams object is reused, so the
            // 320dp width is kept.
            layoutParams.height = textHeight + AndroidUtils.dip2px(context, 150);
            dialogWindow.setAttributes(layoutParams);
        }, 50L);
	}

	public void show() {
		// Calling show again while the dialog is visible does nothing.
		if (!mWindowDialog.isShowing()) {
			mWindowDialog.show();
		}
	}

	public void dismiss() {
		mWindowDialog.dismiss();
	}

	/**
	 * Receives both the cancel and the dismiss callbacks and forwards each one to the outer
	 * dismiss().
	 */
	private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			TurnLinkErrorDialog.this.dismiss();
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			TurnLinkErrorDialog.this.dismiss();
		}
	}
}

/*
 * Builds a centered 320×360dp dialog that shows a piece of text and offers two choices. The left
 * button closes it and logs a cancel event. The right button closes it, opens TurnLinkActivity
 * with the same text and logs a click event. The constructor does all the wiring, so callers only
 * need show(), which also logs a page entry on every call, and dismiss(). Cancel and dismiss
 * callbacks from the platform dialog both route back to dismiss().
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
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

public class TurnLinkDialog {
	/**
	 * Created once in the constructor; every public method works on this one instance.
	 */
	private Dialog mWindowDialog;

	public TurnLinkDialog(final Context context, final String content) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_turnlink, null);

		mWindowDialog = new Dialog(context, R.style.Dialog_Transparent);
		mWindowDialog.setCancelable(true);
		mWindowDialog.setCanceledOnTouchOutside(true);
		mWindowDialog.setContentView(contentView);

		Window dialogWindow = mWindowDialog.getWindow();
		// getWindow can return null; in that case sizing is skipped, but the text and both buttons
		// are still wired below.
		if (dialogWindow != null) {
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			// dip2px converts density-independent units to pixels, so the dialog keeps the same
			// physical size on any screen density.
			layoutParams.width = AndroidUtils.dip2px(context, 320);
			layoutParams.height = AndroidUtils.dip2px(context, 360);
			dialogWindow.setAttributes(layoutParams);
			dialogWindow.setGravity(Gravity.CENTER);
		}
		contentView.setClickable(true);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		// One listener type serves both callbacks, and each callback forwards to dismiss().
		mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
		mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

		TextView contentTv = contentView.findViewById(R.id.dialog_turnlink_content_tv);
		contentTv.setText(content);

		Button leftBtn = contentView.findViewById(R.id.dialog_turnlink_left_btn);
		leftBtn.setOnClickListener(v -> {
			dismiss();
			CpEvent.trig(CpBaseDefine.EVNET_TURNLINK_POP_CANCEL);
		});

		Button rightBtn = contentView.findViewById(R.id.dialog_turnlink_right_btn);
		rightBtn.setOnClickListener(v -> {
			dismiss();
			// The dialog is dismissed before the activity starts, and the constructor's context is
			// the one used to launch it.
			TurnLinkActivity.startMe(context, content);
			CpEvent.trig(CpBaseDefine.EVNET_TURNLINK_POP_CLICK);
		});
	}

	public void show() {
		// The guard avoids calling show on a dialog that is already visible, but the page-entry
		// statistic below is still logged on every call.
		if (!mWindowDialog.isShowing()) {
			mWindowDialog.show();
		}
		CpPage.enter(CpBaseDefine.PAGE_TURNLINK_POP);

	}

	public void dismiss() {
		mWindowDialog.dismiss();
	}

	public boolean isShowing() {
		return mWindowDialog.isShowing();
	}

	/**
	 * Receives both the cancel and the dismiss callbacks and forwards each one to the outer
	 * dismiss().
	 */
	private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			TurnLinkDialog.this.dismiss();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			TurnLinkDialog.this.dismiss();
		}

	}
}

/*
 * Wraps an AlertDialog that prompts for an app update. The constructor builds the dialog, and when
 * forceUpgrade is true it blocks cancelling by back press or outside touch. createView must run
 * next, because setTitle, setMessage and both button setters use the views it looks up. show sets
 * VersionManager's update-dialog flag, and the dismiss and cancel listeners clear it again.
 */
package com.jalsalia.hhcws.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.startup.manager.VersionManager;

public class VersionTipDialog {
    private AlertDialog mDialog;

    private TextView btnLeft;
    private TextView btnRight;
    private TextView tvMessage;
    private TextView tvTitle;
    private ImageView closeImg;

    private Context mContext;

    /**
     * When true, the dialog can't be cancelled and the close icon is left as the layout defines
     * it.
     */
    private final boolean mForceUpgrade;

    public VersionTipDialog(Context context, boolean forceUpgrade) {
        mContext = context;
        mForceUpgrade = forceUpgrade;
        Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.Base_AlertDialog_AppCompat_Light);
        mDialog = new AlertDialog.Builder(contextThemeWrapper).create();
        mDialog.setCanceledOnTouchOutside(!forceUpgrade);
        mDialog.setCancelable(!forceUpgrade);
        mDialog.setOnDismissListener(dialog -> VersionManager.getInstance().setShowUpdateDialog(false));
        mDialog.setOnCancelListener(dialog -> VersionManager.getInstance().setShowUpdateDialog(false));
    }

    public VersionTipDialog createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_version_tips, null);
        mDialog.setView(view, 0, 0, 0, 0);

        // 设置宽度
        int width = AndroidUtils.getDisplayWidth();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The dialog takes five sixths of the display width; for example, a display 1080 px wide
        // gives 1080 - 180 = 900 px.
        lp.width = width - (width / 6);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(lp);

        btnLeft = view.findViewById(R.id.bt_left);
        btnRight = view.findViewById(R.id.bt_right);
        tvMessage = view.findViewById(R.id.tv_message);
        tvTitle = view.findViewById(R.id.tv_title);
        closeImg = view.findViewById(R.id.iv_close);
        // Only a non-forced dialog gets a working close icon; tapping it dismisses the dialog,
        // which fires the dismiss listener and clears the flag.
        if (!mForceUpgrade) {
            closeImg.setVisibility(View.VISIBLE);
            closeImg.setOnClickListener(v -> mDialog.dismiss());
        }

        return this;
    }

    public VersionTipDialog setTitle(String title) {  // 设置标题
        tvTitle.setText(title);
        return this;
    }

    public VersionTipDialog setMessage(String msg) {  // 设置消息
        tvMessage.setText(msg);
        return this;
    }

    /**
     * Button clicks only call the callback, so the dialog stays open unless the callback calls
     * dismiss.
     */
    public VersionTipDialog setLeftBtn(String btn, final DialogInterface dialogInterface) {
        btnLeft.setText(btn);
        btnLeft.setOnClickListener(view -> dialogInterface.OnClick());
        return this;
    }

    public VersionTipDialog setRightBtn(String btn, final DialogInterface dialogInterface) {
        btnRight.setText(btn);
        btnRight.setOnClickListener(v -> dialogInterface.OnClick());
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public AlertDialog builder() {
        return mDialog;
    }

    /**
     * The flag is set only after show, and either listener resets it when the dialog goes away.
     */
    public void show() {
        mDialog.show();
        VersionManager.getInstance().setShowUpdateDialog(true);
    }

    public interface DialogInterface {
        void OnClick();
    }
}

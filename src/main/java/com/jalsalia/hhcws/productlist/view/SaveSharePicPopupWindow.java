/*
 * Presents a bottom-anchored save dialog in which the user picks a share type from a ShareTypeView
 * and confirms with a save button. The constructor builds and sizes the dialog once. Each
 * show(productType) call looks up the ShareTypeView again, limits it to saving, and rebinds the
 * close and save buttons. On save the dialog closes, the chosen type is stored through the
 * ShareTypeView, and then it is reported to the OnChooseTypeListener.
 */
package com.jalsalia.hhcws.productlist.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareTypeView;

public class SaveSharePicPopupWindow {

    private View mRootView;
    private Context mContext;
    private Dialog mWindowDialog;

    private ShareTypeView premium_share_type;

    /**
     * Starts at 1, is overwritten by the ShareTypeView's current type on every show(), and then
     * follows its clicks.
     */
    private int curShareType = 1;

    private OnChooseTypeListener onChooseTypeListener;

    public SaveSharePicPopupWindow(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = inflater.inflate(R.layout.popupwindow_save_share_pic, null);

        mWindowDialog = new Dialog(mContext, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);
        Window window = mWindowDialog.getWindow();
        // The window spans the full display width, is 330 dp tall and is pinned to the bottom
        // center.
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = AndroidUtils.getDisplayWidth();// 设置宽度
            wl.height = AndroidUtils.dip2px(context, 330);
            window.setAttributes(wl);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
    }

    /**
     * Listeners are rebound on every call and replace the earlier ones, so repeated show() calls
     * do not stack handlers.
     */
    public void show(int productType) {
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
        updateUI();

        premium_share_type = (ShareTypeView) mRootView.findViewById(R.id.premium_share_type);
        premium_share_type.setOnlySave(true);
        premium_share_type.setProductType(productType);
        premium_share_type.setOnClickShareTypeListener(new ShareTypeView.OnClickShareTypeListener() {
            @Override
            public void onClick(int shareType) {
                curShareType = shareType;
            }
        });
        // Reading the view's type after the listener is attached makes curShareType match what is
        // shown, even if the user never taps a type.
        curShareType = premium_share_type.getShareType();

        View batch_save_button = mRootView.findViewById(R.id.batch_save_button);
        batch_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. Then the view's current type is persisted, and the
                // listener receives curShareType.
                mWindowDialog.dismiss();
                if (premium_share_type != null) {
                    premium_share_type.saveConfigInfo(premium_share_type.getShareType());
                }
                if (onChooseTypeListener != null) {
                    onChooseTypeListener.onClick(curShareType);
                }
            }
        });
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

    public void setOnChooseTypeListener(OnChooseTypeListener onChooseTypeListener) {
        this.onChooseTypeListener = onChooseTypeListener;
    }

    private void updateUI() {
        View closeBtn = mRootView.findViewById(R.id.close_button);
        closeBtn.setOnClickListener(view -> dismiss());
    }

    public interface OnChooseTypeListener {
        void onClick(int position);
    }

}

/*
 * Shows a picture captcha in a centred dialog and, when the entered code is submitted, requests
 * the store's business license in the background using that code and the captcha's pid. A
 * successful result goes to the registered OnValidateCallback; a failure shows the server message
 * and loads a fresh captcha, whose pid replaces the stored one for the next attempt. Network calls
 * run on background threads while the continuations run on the UI thread because they touch views.
 */
package com.jalsalia.hhcws.productlist.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.MPBusinessLicenseActivity;
import com.jalsalia.hhcws.productlist.model.GetBusinessLicenseParam;
import com.jalsalia.hhcws.productlist.model.GetBusinessLicenseResult;
import com.jalsalia.hhcws.productlist.model.GetPicCaptchaParam;
import com.jalsalia.hhcws.productlist.model.GetPicCaptchaResult;
import com.jalsalia.hhcws.productlist.service.MPBusinessLicenseService;
import com.jalsalia.hhcws.startup.manager.VersionManager;

/**
 * 验证码输入弹窗
 */
public class CaptchaDialog extends AlertDialog {

    private Context mContext;
    private EditText mCodeEt;
    private ImageView mCodeIv;
    private ImageView mReloadIv;
    private TextView mErrorTipTv;
    private String mMPStoreId;
    private GetPicCaptchaResult mGetPicCaptchaResult;

    private OnValidateCallback mOnValidateCallback;

    /**
     * Setup order matters: the window is sized first, then views are inflated, and only then is
     * the initial captcha picture drawn, since drawing needs the image view found in initView.
     */
    public CaptchaDialog(Context context, String mPStoreId, GetPicCaptchaResult getPicCaptchaResult) {
        super(context);
        mContext = context;
        mMPStoreId = mPStoreId;
        mGetPicCaptchaResult = getPicCaptchaResult;
        initDialogConfig(context);
        initView();
        initData();
    }

    public void setOnValidateCallback(OnValidateCallback onValidateCallback) {
        mOnValidateCallback = onValidateCallback;
    }

    private void initDialogConfig(Context context) {
        this.setCanceledOnTouchOutside(false);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Fires only on a real cancel such as the back key, since outside touches do not cancel
        // and the cancel button calls dismiss, which does not trigger this listener.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VersionManager.getInstance().setShowUpdateDialog(false);
            }
        });

        // 设置宽高
        int screenWid = AndroidUtils.getDisplayWidth();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is five sixths of the screen, multiplied before dividing to limit integer
        // truncation: a 1080 px screen gives 5 * 1080 / 6 = 900 px.
        lp.width = 5 * screenWid / 6;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        getWindow().setAttributes(lp);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_captcha_code, null);
        this.setView(view, 0, 0, 0, 0);
        mCodeEt = (EditText) view.findViewById(R.id.captcha_edit_text);
        mCodeIv = (ImageView) view.findViewById(R.id.captcha_image);
        mReloadIv = (ImageView) view.findViewById(R.id.reload_image);
        mErrorTipTv = (TextView) view.findViewById(R.id.text_tips);

        mReloadIv.setOnClickListener(view1 -> {
            refetchCaptch();
        });

        view.findViewById(R.id.text_cancel).setOnClickListener(view1 -> {
            dismiss();
            // Cancelling also closes the host screen when it is the business license activity.
            if (mContext instanceof MPBusinessLicenseActivity) {
                ((MPBusinessLicenseActivity) mContext).finish();
            }
        });

        view.findViewById(R.id.text_validate).setOnClickListener(view1 -> {
            String captchaCode = mCodeEt.getText().toString();
            // An empty code never reaches the network; a hint is shown instead.
            if (!TextUtils.isEmpty(captchaCode)) {
                GetBusinessLicenseParam param = new GetBusinessLicenseParam();
                param.captchaCode = captchaCode;
                param.mpStoreId = mMPStoreId;
                // Uses the pid of the most recently loaded captcha, which refetchCaptch keeps
                // current.
                param.pid = mGetPicCaptchaResult.pid;

                Task.callInBackground(() -> {
                    return MPBusinessLicenseService.getMPBusinessLicense(mContext, param);
                }).continueWith(task -> {
                    ApiResponseObj result = task.getResult();
                    if (result != null && result.isSuccess()) {
                        GetBusinessLicenseResult businessLicenseResult = (GetBusinessLicenseResult) task.getResult().data;
                        // A success without data does nothing, leaving the dialog open.
                        if (businessLicenseResult != null) {
                            if (mOnValidateCallback != null) {
                                mOnValidateCallback.onValidate(businessLicenseResult);
                            }
                        }
                    } else {
                        if (result != null) {
                            mErrorTipTv.setText(result.msg);
                        }
                        // A failed check reloads the captcha so the next attempt uses a new
                        // picture and pid; a null result shows no message but still reloads.
                        refetchCaptch();
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                mErrorTipTv.setText("请输入验证码");
            }
        });
    }

    /**
     * Loads a new captcha in the background; on success both the stored result and the picture are
     * replaced, on failure the server message is toasted, and a null result changes nothing.
     */
    private void refetchCaptch() {
        Task.callInBackground(() -> {
            GetPicCaptchaParam param = new GetPicCaptchaParam();
            param.type = 1;

            return MPBusinessLicenseService.getPicCaptcha(mContext, param);
        }).continueWith(task -> {
            ApiResponseObj result = task.getResult();
            if (result != null && result.isSuccess()) {
                GetPicCaptchaResult captchaResult = (GetPicCaptchaResult) task.getResult().data;
                if (captchaResult != null) {
                    mGetPicCaptchaResult = captchaResult;
                    updateCaptchaPic(captchaResult.captchaPic);
                }
            } else if (result != null) {
                ToastUtils.showToast(result.msg);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void initData() {
        updateCaptchaPic(mGetPicCaptchaResult.captchaPic);
    }

    private void updateCaptchaPic(String captachaPic) {
        // The picture arrives as Base64 text and is decoded to bytes, then to a bitmap; an empty
        // string hides the image with INVISIBLE so its space in the layout stays.
        if (!TextUtils.isEmpty(captachaPic)) {
            byte[] captchByteArr = Base64.decode(captachaPic);
            Bitmap bitmap = BitmapFactory.decodeByteArray(captchByteArr, 0, captchByteArr.length);
            mCodeIv.setImageBitmap(bitmap);
            mCodeIv.setVisibility(View.VISIBLE);
        } else {
            mCodeIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives the license result after a successful validation, on the UI thread.
     */
    public interface OnValidateCallback {
        void onValidate(GetBusinessLicenseResult result);
    }

}

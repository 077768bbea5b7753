/*
 * Shows the user's invitation code, the invitation QR image and a share action, each fed by its
 * own RewardInvitationService call. initData starts three independent background requests. Their
 * results are applied on the UI thread in whatever order they finish. The copy and share buttons
 * check their field and do nothing until the matching request has succeeded. Saving copies what
 * the QR ImageView currently shows, not the server image.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.view.SavePicPopWindow;
import com.synerel.sharesdk.WebObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.model.InvitationCodeResult;
import com.jalsalia.hhcws.usercenter.model.InvitationQRResult;
import com.jalsalia.hhcws.usercenter.model.InvitationShareLinkResult;
import com.jalsalia.hhcws.usercenter.service.RewardInvitationService;
import com.jalsalia.statistics.CpPage;

import bolts.Task;

/**
 * 邀请好友：我的邀请码（可复制）、邀请二维码（长按保存）和分享邀请链接。
 */
public class RewardInvitationActivity extends BaseActivity {

    private TextView mCodeTv;
    private ImageView mQrImage;
    /**
     * Null until getInvitationCode succeeds, so the copy button ignores taps until then.
     */
    private String mInvitationCode;
    /**
     * Stays null if the request fails. The share button returns early while it is null.
     */
    private InvitationShareLinkResult mShareLink;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, RewardInvitationActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_reward_invitation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCodeTv = findViewById(R.id.invitation_code_tv);
        mQrImage = findViewById(R.id.invitation_qr_img);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.invitation_copy_btn).setOnClickListener(v -> {
            if (mInvitationCode != null) {
                AndroidUtils.copy2Clipboard(this, "invitation_code", mInvitationCode);
                ToastUtils.showToast("邀请码已复制");
            }
        });
        mQrImage.setOnLongClickListener(v -> {
            SavePicPopWindow savePicPopWindow = new SavePicPopWindow(this);
            savePicPopWindow.setOnChooseListener(new SavePicPopWindow.OnChooseListener() {
                @Override
                public void onSave() {
                    Task.callInBackground(() -> {
                        // The view's current drawing is captured as a bitmap and written to local
                        // storage from a background task.
                        SavePicPopWindow.saveImageToLocal(RewardInvitationActivity.this, SavePicPopWindow.getViewBitmap(mQrImage));
                        return null;
                    });
                }

                @Override
                public void onCancel() {
                }
            });
            savePicPopWindow.show();
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        findViewById(R.id.invitation_share_btn).setOnClickListener(v -> {
            if (mShareLink == null) {
                return;
            }
            // The title, content, image and jump URL are passed as the server returned them, and
            // ic_logo_default is given as the error image.
            ShareViewUtils.shareLink(this, new WebObject.Builder()
                    .setTitle(mShareLink.title)
                    .setContent(mShareLink.content)
                    .setImgUrl(mShareLink.imgUrl)
                    .setErrorImg(R.mipmap.ic_logo_default)
                    .setJumpUrl(mShareLink.jumpUrl)
                    .build(), null);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CpPage.enter(CpBaseDefine.PAGE_INVITE_PRIZES);
        // continueWith on UI_THREAD_EXECUTOR lets the result touch views. A null, unsuccessful or
        // empty response leaves the code text unchanged.
        Task.callInBackground(() -> RewardInvitationService.getInvitationCode(this)).continueWith(task -> {
            ApiResponseObj<InvitationCodeResult> result = task.getResult();
            if (result != null && result.isSuccess() && result.data != null) {
                mInvitationCode = result.data.invitationCode;
                mCodeTv.setText(mInvitationCode);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
        Task.callInBackground(() -> RewardInvitationService.getInvitationQRPicture(this)).continueWith(task -> {
            ApiResponseObj<InvitationQRResult> result = task.getResult();
            if (result != null && result.isSuccess() && result.data != null) {
                // Glide loads the returned image URL into mQrImage.
                GlideUtils.loadImage(this, result.data.qrImg, 0, mQrImage);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
        Task.callInBackground(() -> RewardInvitationService.getInvitationShareLink(this)).continueWith(task -> {
            ApiResponseObj<InvitationShareLinkResult> result = task.getResult();
            // data is stored even when it is null on a successful response; the share click checks
            // for null.
            if (result != null && result.isSuccess()) {
                mShareLink = result.data;
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }
}

/*
 * Shows a full-screen coupon image from a local file and claims the coupons when the image is
 * tapped. initData records the time it was shown and decodes the file once to read its size. It
 * then scales the image view to screen width at the same aspect ratio and loads the file with
 * GlideUtils.loadGif; a decode failure closes the screen at once. A tap starts a login, then asks
 * CouponPresenter to claim mCouponNos. Only entries with bindStatus 1 are kept, and they go to
 * HomeCouponGetSuccessActivity together with the response's adId. The image tap (after a
 * successful login) and the close button both report the popup event, with click_result "1" or
 * "0".
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.DateUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.CouponGetResult;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeCouponPromptActivity extends BaseActivity {
    private static final String KEY_IMG_PATH = "key_backimage";
    private static final String KEY_COUPONNOS = "key_couponnos";

    private ImageView mAdImageView;
    /**
     * Coupon numbers taken from the launch Intent in initData and passed unchanged to couponGet.
     */
    private String mCouponNos;

    public static void startMe(Context context, String couponImagePath, String couponNos) {
        Intent intent = new Intent(context, HomeCouponPromptActivity.class);
        intent.putExtra(KEY_COUPONNOS, couponNos);
        intent.putExtra(KEY_IMG_PATH, couponImagePath);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_startup;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mAdImageView = (ImageView) findViewById(R.id.ad_image);
    }

    @Override
    protected void initListener() {
        mAdImageView.setOnClickListener(v -> {
            // If login fails nothing happens and the prompt stays open.
            Session.startLogin(HomeCouponPromptActivity.this, (isSuccess, userEntity) -> {
                if (isSuccess) {
                    CouponPresenter couponPresenter = new CouponPresenter(HomeCouponPromptActivity.this);
                    couponPresenter.couponGet(mCouponNos, (response, status) -> {
                        if (response.isSuccess()) {
                            List<CouponInfo> list = response.data.list;
                            ArrayList<CouponInfo> filterList = new ArrayList<CouponInfo>();
                            for (CouponInfo info : list) {
                                // Only entries with bindStatus 1 count as claimed. If three come
                                // back and one has status 1, the success screen gets a one-item
                                // list and shows its single layout.
                                if (info.bindStatus == 1) {
                                    filterList.add(info);
                                }
                            }
                            // When nothing was claimed, a toast appears instead of the success
                            // screen. The prompt closes in both branches.
                            if (filterList.isEmpty()) {
                                ToastUtils.showToast("领取失败，请稍候再试！");
                            } else {
                                HomeCouponGetSuccessActivity.startMe(HomeCouponPromptActivity.this, response.data.adId, filterList);
                            }
                            finish();
                        } else {
                            // When the response fails, its message is shown and the prompt stays
                            // open, so the user can tap again.
                            ToastUtils.showToast(response.msg);
                        }
                    });

                    // This is triggered as soon as the claim request is issued, before its result
                    // arrives. So click_result "1" records a tap after login, not a successful
                    // claim.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("click_result", "1");
                    CpEvent.trig(CpBaseDefine.EVENT_HOME_GET_COUPON_POPUP, map);
                }
            });

        });

        findViewById(R.id.close).setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("click_result", "0");
            CpEvent.trig(CpBaseDefine.EVENT_HOME_GET_COUPON_POPUP, map);
            finish();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCouponNos = getIntent().getStringExtra(KEY_COUPONNOS);
        String imgPath = getIntent().getStringExtra(KEY_IMG_PATH);
        // The timestamp is saved before the image checks, so a prompt that closes at once because
        // its file cannot be decoded is still recorded as shown.
        WholesalePreferenceUtils.saveCouponPromptLastTime(this, DateUtil.getExactlyCurrentTime());
        try {
            // The bitmap is decoded only to read its width and height; Glide loads the path again
            // for display. A null result (missing or undecodable file) and any exception both
            // close the screen.
            Bitmap bm = BitmapFactory.decodeFile(imgPath);
            if (bm != null) {
                resizeImageSize(bm.getWidth(), bm.getHeight());
                GlideUtils.loadGif(this, imgPath, 0, mAdImageView);
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    private void resizeImageSize(int width, int height) {
        // A zero width or height skips resizing, which also avoids dividing by zero below.
        if (width > 0 && height > 0) {
            int imageWidth = AndroidUtils.getDisplayWidth();
            // The height scales with the ratio of screen width to image width. A 600x900 image on
            // a 1080-pixel-wide screen gets 900*1080/600 = 1620.
            int imageHeight = Math.round(height * imageWidth * 1.0f / width);
            // Reuses the view's current params and creates wrap_content ones only when none exist;
            // both sizes are then overwritten.
            LinearLayout.LayoutParams caseImagelySize = (LinearLayout.LayoutParams) mAdImageView.getLayoutParams();
            if (caseImagelySize == null) {
                caseImagelySize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            caseImagelySize.height = imageHeight;
            caseImagelySize.width = imageWidth;
            mAdImageView.setLayoutParams(caseImagelySize);

        }
    }
}

/*
 * Drives sharing of a single flow brand. shareBrand decides from the channel flags whether to open
 * a share dialog or show a toast. The dialog's listener routes the chosen index either to shareWx
 * or to the caller's mini-program listener. shareWx fetches share content asynchronously through
 * SharePresenter, builds a web share object from it, sends it without UI, and then records the
 * share for growth and for tracking.
 */
package com.jalsalia.hhcws.home.service;

import android.content.Context;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sharesdk.ISDKShareSupport;
import com.synerel.sharesdk.IShareListener;
import com.synerel.sharesdk.WebObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.BrandFlowShareDialog;
import com.jalsalia.hhcws.home.view.NewFlowShareMiniListener;
import com.jalsalia.hhcws.share.model.NewShareChannel;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

public class NewFlowBrandShareUtils {

    public static final String NEWFLOWBRAND_DEFAULT_IMAGE = "https://static.shop.example/mini/mini-app/20210202/flow_coupon_3x.png"; //分享默认图片

    /**
     * 单个品牌分享
     */
    public static void shareBrand(Context context, NewShareChannel channel, String ad_id, AdvertModel advertModel, final NewFlowShareMiniListener newFlowShareMiniListener) {
        // The dialog opens when either flag equals 1. When both flags differ from 1, only the
        // resource string toast is shown and no share happens.
        if (channel.showMiniChannel == 1 || channel.showStoreChannel == 1) {
            new BrandFlowShareDialog(context, channel, new IShareListener() {
                @Override
                public void onShare(int index) {
                    // Index 1 passes false and index 2 passes true as shareWx's shareFriend
                    // argument. Any index other than 1, 2 or 3 is ignored.
                    if (index == 1) {// 微信好友
                        shareWx(context, false, ad_id);

                    } else if (index == 2) { // 朋友圈
                        shareWx(context, true, ad_id);
                    } else if (index == 3) {// 小程序
                        // The mini-program option does nothing when no listener was supplied.
                        if (newFlowShareMiniListener != null) {
                            newFlowShareMiniListener.shareMini(advertModel);
                        }
                    }

                }
            }).show();
        } else {
            ToastUtils.showToast(context.getString(R.string.newflowbrand_share_tips));
        }
    }


    /**
     * shareFriend is forwarded unchanged to shareByAssistantWithoutUi. The work happens in the
     * getFlowShare callback, so this method returns before anything is shared.
     */
    public static void shareWx(Context context, boolean shareFriend, String ad_id) {
        new SharePresenter().getFlowShare(context, ad_id, 2, (ShareBrandResult shareResult) -> {
                // A null result aborts with a toast. In that case nothing is shared and no growth
                // or tracking calls are made.
                if (shareResult == null) {
                    ToastUtils.showToast("获取分享信息失败");
                    return;
                }
                WebObject.Builder builder = new WebObject.Builder();
                // The error image resource gives the share a fallback picture when shareImage
                // cannot be used.
                builder.setTitle(shareResult.shareTitle)
                        .setContent(shareResult.shareContent)
                        .setImgUrl(shareResult.shareImage)
                        .setErrorImg(R.mipmap.chaozhihaohuo)
                        .setJumpUrl(shareResult.shareUrl);
                ISDKShareSupport.shareByAssistantWithoutUi(context, builder.build(), shareFriend);
                // The growth and tracking calls run only after the share has been handed to the
                // SDK, so they occur once per successful fetch.
                ShareViewUtils.shareToGrowth(context);

                BuryPointUtils.pageShare("wdg_share_brand_feed_new", ad_id, "小店模式", "转发链接");
        });

    }
}

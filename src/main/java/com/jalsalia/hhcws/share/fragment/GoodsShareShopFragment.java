/*
 * Variant of the poster-sharing screen for the shop mode. BaseGoodsShareFragment holds the state
 * and the rendering (goods, template chooser, render manager, background colour), and this class
 * supplies only the save, share and link-share actions and the tips text. Each action saves the
 * chooser state, records share type 1, and either posts a MultProPremiumEvent marked isShareShop
 * for the batch flow or shares the rendered poster or link directly, then closes the screen.
 */
package com.jalsalia.hhcws.share.fragment;

import android.os.Bundle;

import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sharesdk.WebObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.event.MultProPremiumEvent;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.permission.PermissionModel;

import org.greenrobot.eventbus.EventBus;

public class GoodsShareShopFragment extends BaseGoodsShareFragment {

    /**
     * Mode value handed to the base class; this class does not read it.
     */
    @Override
    protected int getShareMode() {
        return 2;
    }

    public static GoodsShareShopFragment newInstance(boolean isMultSave, boolean isMultShare, String cpName, String buryPointName) {
        Bundle args = new Bundle();
        args.putBoolean("is_mult_save", isMultSave);
        args.putBoolean("is_mult_share", isMultShare);
        args.putString("brand_cp_name", cpName);
        args.putString("share_burypointname", buryPointName);
        GoodsShareShopFragment fragment = new GoodsShareShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void savePoster() {
        // Without a host activity, nothing is saved and the screen cannot be closed.
        if (getActivity() == null) {
            return;
        }
        if (mTemplateChooseView != null) {
            mTemplateChooseView.save();
        }
        // The event is posted synchronously before finish(), so subscribers see it while this
        // screen is still open.
        MultProPremiumEvent event = new MultProPremiumEvent();
        event.isMultSave = true;
        event.isMultShare = false;
        event.shareTemplateId = mCurShareTemplateId;
        if (mTemplateChooseView != null) {
            event.shareTemplateName = mTemplateChooseView.getSelectTempName();
            event.shareTemplateGoodsType = mTemplateChooseView.getTemplateGoodsType();
        }

        // Carries the chosen background colour and the shop flag so that the receiver renders in
        // shop style.
        event.backgroundColor = mBackgroundColor;
        event.isShareShop = true;
        EventBus.getDefault().post(event);
        // The share type is recorded only after the event has been posted.
        SharePreferencesUtil.saveInt("extra_share_type", 1);
        getActivity().finish();
    }

    @Override
    protected void sharePoster() {
        if (getActivity() == null) {
            return;
        }
        if (mTemplateChooseView != null) {
            mTemplateChooseView.save();
        }
        // The chooser state is saved first, so even with no goods the template choice persists,
        // although nothing is shared.
        if (mGoods == null) {
            return;
        }
        // Batch sharing is not possible without the storage permission; after a refusal, nothing
        // is posted and the screen stays open.
        if (isMultShare) {
            PermissionModel.ALBUM.requestPermission(getActivity(), isGranted -> {
                if (isGranted) {
                    getActivity().finish();
                    MultProPremiumEvent event = new MultProPremiumEvent();
                    event.isMultShare = isMultShare;
                    event.shareTemplateId = mCurShareTemplateId;
                    if (mTemplateChooseView != null) {
                        event.shareTemplateName = mTemplateChooseView.getSelectTempName();
                        event.shareTemplateGoodsType = mTemplateChooseView.getTemplateGoodsType();
                    }

                    event.backgroundColor = mBackgroundColor;
                    event.isShareShop = true;
                    EventBus.getDefault().post(event);
                    SharePreferencesUtil.saveInt("extra_share_type", 1);
                }
            });
        } else {
            // The share type and statistics are recorded before the permission prompt, so they are
            // kept even if the share is then refused or fails.
            SharePreferencesUtil.saveInt("extra_share_type", 1);
            sendClickCp("小店模式", "转发海报", mGoods.getGoodsType());
            //非批量分享的海报,直接分享已渲染的分享图
            if (shareViewRenderManager != null) {
                try {
                    // finish() follows share() on both branches; a runtime failure is only printed
                    // and leaves the screen open.
                    if (shareViewRenderManager.needPermission()) {
                        PermissionModel.ALBUM.requestPermission(getActivity(), isGranted -> {
                            if (isGranted) {
                                shareViewRenderManager.share();
                                getActivity().finish();
                            }
                        });
                    } else {
                        shareViewRenderManager.share();
                        getActivity().finish();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }


        }
    }


    @Override
    protected void shareLink() {
        // Link sharing needs both the goods and its store share info; if either is missing, the
        // method returns silently.
        if (mGoods == null) {
            return;
        }
        GoodsBean.StoreShareInfo shareInfo = mGoods.getStoreShareInfo();
        if (shareInfo == null) {
            return;
        }
        // The fallback image is passed as the error image for the shared card.
        WebObject.Builder shareBuilder = new WebObject.Builder();
        shareBuilder.setTitle(shareInfo.getShareTitle())
                .setContent(shareInfo.getShareContent())
                .setImgUrl(shareInfo.getShareImage())
                .setErrorImg(R.mipmap.chaozhihaohuo)
                .setJumpUrl(shareInfo.getShareUrl());

        // Everything inside the callback, the share type, statistics, copying and closing, runs
        // only when ShareViewUtils invokes it.
        ShareViewUtils.shareLink(getContext(), shareBuilder.build(), (hasCopyText) -> {

            /**
             * 记录分享类型
             */
            SharePreferencesUtil.saveInt("extra_share_type", 1);

            // An on-sale value of 1 is labelled as on sale, and any other value as a preview item.
            sendClickCp("小店模式", "转发链接", shareInfo.getIsOnsale() == 1 ? "在售商品" : "预告商品");
            copyShareContent();
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void jumpClickListener() {
        openStore();
    }

    @Override
    public String getJumpTips(GoodsBean.StoreShareInfo shareInfo) {
        // Status 1 asks the user to open a store first; every other status shows the unsupported
        // message.
        if (shareInfo.getShareStauts() == 1) {
            return "请开通小店再转发商品";
        } else {
            return "暂不支持分享到小店";
        }
    }
}

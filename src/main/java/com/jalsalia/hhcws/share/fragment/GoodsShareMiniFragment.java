/*
 * Runs a goods-share screen in a mini-program mode on top of BaseGoodsShareFragment. Saving or
 * sharing a poster either posts a MultProPremiumEvent over EventBus for multi-goods handling, or
 * shares through a ShareViewRenderManager created with mini sharing turned on, and these paths
 * reset "extra_share_type" to 0 and close the activity. The link button instead places a landing
 * view in mShareView, snapshots it after a delay, and hands the bitmap with the store's mini URL
 * and path to ShareViewUtils for compression and sharing. VIP level decides the jump target and
 * tip text when sharing is blocked.
 */
package com.jalsalia.hhcws.share.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.home.ui.StoreTabHolderActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.event.MultProPremiumEvent;
import com.jalsalia.hhcws.share.model.RenderModel;
import com.jalsalia.hhcws.share.view.ShareViewRenderManager;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.share.view.goods.mini.MiniGoodsShareLandingView;
import com.jalsalia.hhcws.share.view.goods.mini.MiniLimitedGoodsShareLandingView;
import com.jalsalia.hhcws.usercenter.activity.UserGrowthActivity;
import com.jalsalia.permission.PermissionModel;

import org.greenrobot.eventbus.EventBus;

public class GoodsShareMiniFragment extends BaseGoodsShareFragment {


    /**
     * Stores the two flags and two tracking names under fixed argument keys.
     */
    public static GoodsShareMiniFragment newInstance(boolean isMultSave, boolean isMultShare,
                                                     String brandCpName, String sharBuryPointName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_mult_save", isMultSave);
        bundle.putBoolean("is_mult_share", isMultShare);
        bundle.putString("brand_cp_name", brandCpName);
        bundle.putString("share_burypointname",sharBuryPointName);

        GoodsShareMiniFragment goodsShareFragment = new GoodsShareMiniFragment();
        goodsShareFragment.setArguments(bundle);
        return goodsShareFragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        mLinkShareBtn.setText(getString(R.string.share_bymini));
    }

    /**
     * Saving always goes through the event, with isMultSave true and isMultShare false, regardless
     * of the flags given at creation.
     */
    @Override
    protected void savePoster() {
        if(getActivity() == null) {
            return;
        }

        // The template choice is saved before its name and goods type are read into the event.
        if(mTemplateChooseView != null) {
            mTemplateChooseView.save();
        }

        MultProPremiumEvent event = new MultProPremiumEvent();
        event.isMultSave = true;
        event.isMultShare = false;
        event.shareTemplateId = mCurShareTemplateId;
        if (mTemplateChooseView != null) {
            event.shareTemplateName = mTemplateChooseView.getSelectTempName();
            event.shareTemplateGoodsType = mTemplateChooseView.getTemplateGoodsType();
        }

        event.backgroundColor = mBackgroundColor;
        event.isShareShop = true;
        event.isShareMini = true;
        EventBus.getDefault().post(event);


        SharePreferencesUtil.saveInt("extra_share_type", 0);

        getActivity().finish();
    }

    @Override
    protected void sharePoster() {

        if(getActivity() == null) {
            return;
        }

        if(mTemplateChooseView != null) {
            mTemplateChooseView.save();
        }

        // Without goods nothing is shared and the screen stays open, although the template was
        // already saved.
        if (mGoods == null) {
            return;
        }

        // Multi-share first needs album permission, and a denial does nothing. When granted, the
        // activity is finished before the event is built, and isMultSave is not set on this event.
        if (isMultShare) {
            PermissionModel.ALBUM.requestPermission(getActivity(), granted -> {

                if(granted) {
                    getActivity().finish();

                    SharePreferencesUtil.saveInt("extra_share_type", 0);
                    MultProPremiumEvent event = new MultProPremiumEvent();
                    event.isMultShare = isMultShare;
                    event.shareTemplateId = mCurShareTemplateId;
                    if (mTemplateChooseView != null) {
                        event.shareTemplateName = mTemplateChooseView.getSelectTempName();
                        event.shareTemplateGoodsType = mTemplateChooseView.getTemplateGoodsType();
                    }
                    event.backgroundColor = mBackgroundColor;
                    event.isShareShop = true;
                    event.isShareMini = true;
                    EventBus.getDefault().post(event);


                }
            });
        } else {
            SharePreferencesUtil.saveInt("extra_share_type", 0);
            sendClickCp("小程序模式", "转发海报", mGoods.getGoodsType());
            // Without a render manager nothing is shared and the screen stays open. The manager
            // decides whether album permission is needed; finish only follows a share call that
            // returns, and a RuntimeException from it is printed and leaves the screen open.
            if(shareViewRenderManager != null) {
                try {
                    if(shareViewRenderManager.needPermission()) {
                        PermissionModel.ALBUM.requestPermission(getActivity(), granted -> {
                            if(granted) {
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
        if (mGoods == null) {
            return;
        }

        // Link sharing needs both goods and their store share info; otherwise it quietly does
        // nothing.
        GoodsBean.StoreShareInfo storeInfo = mGoods.getStoreShareInfo();
        if(storeInfo == null)return;

        shareMini(storeInfo);
    }

    @Override
    public void jumpClickListener() {
        // Below VIP level 2 the user goes to UserGrowthActivity, otherwise to
        // StoreTabHolderActivity.
        if(Session.vipLevel() < 2) {
            UserGrowthActivity.startMe(getActivity());
        } else {
            StoreTabHolderActivity.startMe(getActivity());
        }
    }

    @Override
    public String getJumpTips(GoodsBean.StoreShareInfo storeShareInfo) {
        // Status 1 yields one of two tips chosen by VIP level (below 2 or not); any other status
        // yields a fixed tip. storeShareInfo must be non-null.
        if(storeShareInfo.getShareStauts() == 1) {
            if(Session.vipLevel() < 2) {
                return "请升级vip2再转发商品";
            } else {
                return "请开通小程序再转发商品";
            }
        } else {
            return "暂不支持分享到小程序";
        }
    }

    /**
     * The render model's shareContent is copied first, and any exception there is swallowed so the
     * mini share still proceeds. mShareView is then cleared so only the new landing view is drawn
     * into it.
     */
    private void shareMini(GoodsBean.StoreShareInfo shareInfo) {
        try{
            if(shareViewRenderManager !=null){
                RenderModel renderModel = shareViewRenderManager.getRenderModel();
                if(renderModel != null && getContext()!= null){
                    ShareViewUtils.copy2Clipboard(getContext(), renderModel.shareContent,"商品描述已复制");
                }
            }

        }catch (Exception e) {

        }
        mShareView.removeAllViews();
        if (mGoods == null) {
            return;
        }

        // A non-null getVipLimited picks the limited landing view; both branches otherwise run the
        // same steps. Once setData invokes its callback, the snapshot is delayed 500 ms on the
        // application handler and is abandoned if the fragment has lost its activity or the view
        // gives no bitmap.
        if(mGoods.getVipLimited() != null) {
            MiniLimitedGoodsShareLandingView mMiniShareLandingView = new MiniLimitedGoodsShareLandingView(getActivity());
            mShareView.addView(mMiniShareLandingView);
            mMiniShareLandingView.setData(mGoods, () -> WholesaleApplication.getHandler().postDelayed(() -> {
                if(getActivity() == null) return;
                MiniObject miniProgramObj = new MiniObject();
                Bitmap bitmap = BitmapUtils.getBitmapFromView(mMiniShareLandingView);
                if(bitmap == null) return;

                // The goods name fills both title and description; URL and path come from the
                // store share info passed in by shareLink.
                miniProgramObj.title = mGoods.getGoodName();
                miniProgramObj.description = mGoods.getGoodName();

                miniProgramObj.webpageUrl = shareInfo.getMiniStoreUrl();
                miniProgramObj.path = shareInfo.getMiniStorePath();

                // The bitmap is written to a temporary file, and its uri is compressed into the
                // mini object before this::shareMini, the MiniObject overload, is called.
                String uri = ShareViewUtils.saveTempBitmap(getContext(), bitmap);
                ShareViewUtils.compressTempImageByMiniShare(getActivity(), miniProgramObj, uri, this::shareMini);
            }, 500));
        } else {
            MiniGoodsShareLandingView mMiniShareLandingView = new MiniGoodsShareLandingView(getActivity());
            mShareView.addView(mMiniShareLandingView);
            mMiniShareLandingView.setData(mGoods, () -> WholesaleApplication.getHandler().postDelayed(() -> {
                if(getActivity() == null) return;
                MiniObject miniProgramObj = new MiniObject();
                Bitmap bitmap = BitmapUtils.getBitmapFromView(mMiniShareLandingView);
                if(bitmap == null) return;

                miniProgramObj.title = mGoods.getGoodName();
                miniProgramObj.description = mGoods.getGoodName();

                miniProgramObj.webpageUrl = shareInfo.getMiniStoreUrl();
                miniProgramObj.path = shareInfo.getMiniStorePath();

                String uri = ShareViewUtils.saveTempBitmap(getContext(), bitmap);
                ShareViewUtils.compressTempImageByMiniShare(getActivity(), miniProgramObj, uri, this::shareMini);
            }, 500));
        }

    }

    private void shareMini(MiniObject miniProgramObj) {
        // On a result the share type is reset and a click is tracked, with isOnsale 1 giving the
        // first label; nothing is tracked if the goods no longer have store share info.
        ShareViewUtils.shareMini(getActivity(), miniProgramObj, result -> {
            SharePreferencesUtil.saveInt("extra_share_type", 0);
            GoodsBean.StoreShareInfo shareInfo = mGoods.getStoreShareInfo();
            if(shareInfo != null) {
                sendClickCp("小程序模式", "转发链接", shareInfo.getIsOnsale() == 1 ? "在售商品" : "预告商品");
            }
        });
    }

    /**
     * A new manager is created on each call and kept in the field that sharePoster and shareMini
     * read, with mini mode set before it is returned.
     */
    @Override
    protected ShareViewRenderManager getShareViewRenderManager() {
        shareViewRenderManager = new ShareViewRenderManager(getActivity(), mShareView, mGoods);
        shareViewRenderManager.setIsShareByMini(true);
        return shareViewRenderManager;
    }

    /**
     * Fixed at 3 here, whereas BrandShareShopFragment requests shareMode 2.
     */
    @Override
    protected int getShareMode() {
        return 3;
    }
}

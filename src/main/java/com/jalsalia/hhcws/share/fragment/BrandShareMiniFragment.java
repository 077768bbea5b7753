/*
 * Sets up the brand share screen for mini-program sharing. It hides the title, edit and add-price
 * controls inherited from the base fragment and relabels the link button. initShareInfo turns the
 * share result into a ShopShareInfo and a title, and it must run before showShareView or
 * shareLink, because both read those fields. A link share draws MiniBrandShareLandingView inside
 * mShareView, snapshots it, saves and compresses the image, then hands a MiniObject to the share
 * utility and records a click event. When the share status is non-zero, initShareInfo rewires both
 * buttons so they only show a tip toast.
 */
package com.jalsalia.hhcws.share.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.ui.StoreTabHolderActivity;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.model.ShopShareInfo;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.share.view.brand.MiniBrandShareLandingView;
import com.jalsalia.hhcws.usercenter.activity.UserGrowthActivity;
import com.jalsalia.hhcws.utils.AppUtils;

import java.io.Serializable;

public class BrandShareMiniFragment extends BaseBrandShareFragment {

    /**
     * Holds the landing view that is snapshotted for the mini-program card; it is emptied before
     * each link share.
     */
    private FrameLayout mShareView;

    /**
     * Filled by initShareInfo from the share result and null before that; it supplies the price,
     * mini URL and path for the card.
     */
    private ShopShareInfo mShopShareInfo;

    @Override
    protected void initView(View view) {
        // The base call comes first so the inherited view fields exist before they are hidden
        // below.
        super.initView(view);

        mRootView.findViewById(R.id.brand_share_title_layout).setVisibility(View.GONE);
        mTitleTv.setVisibility(View.GONE);
        mEditImage.setVisibility(View.GONE);
        mAddPriceView.setVisibility(View.GONE);

        mLinkShareBtn.setText(getString(R.string.share_bymini));

        mShareView = (FrameLayout) findViewById(R.id.brand_share_view);
    }

    /**
     * The bundle carries the keys read later, such as share_selltype, share_keyword, share_title,
     * brand_cp_name, share_brand_brandinfo, param_filter_state and adid.
     */
    public static BrandShareMiniFragment newInstance(Bundle bundle) {
        BrandShareMiniFragment fragment = new BrandShareMiniFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void shareNormal() {
        // Records share type 0 and lets the child fragment share, then closes the host activity if
        // the fragment is still attached.
        SharePreferencesUtil.saveInt("pref_brand_share_type", 0);
        if (mCurrentFragment != null) {
            mCurrentFragment.share();
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void shareLink() {
        shareMini();
    }

    private void shareMini() {
        // A failure while copying the brand text is swallowed, so the mini share below still runs.
        try {
            if (mShareBrandInfo != null && mBrandInfo != null) {
                ShareViewUtils.copyBrandShareContent(getActivity(), mBrandInfo, null);
            }
        } catch (Exception e) {
        }

        // The sell type stays 0 when there are no arguments, which later picks the on-sale label.
        int sellType = 0;
        if(getArguments() != null){
            sellType = getArguments().getInt("share_selltype");
        }

        // Clearing first stops repeated taps from stacking several landing views in the container.
        mShareView.removeAllViews();
        MiniBrandShareLandingView view = new MiniBrandShareLandingView(getActivity());
        mShareView.addView(view);
        int finalSellType = sellType;
        // The snapshot runs 500 ms after the view reports its data is set, posted on the
        // application handler; finalSellType is the effectively final copy the lambdas need.
        view.setData(mDataSources, () -> {
            WholesaleApplication.getHandler().postDelayed(() -> {
                // The screen may have been left during the delay; a detached fragment ends the share.
                if (getActivity() == null) {
                    return;
                }
                MiniObject miniObject = new MiniObject();
                Bitmap bitmap = BitmapUtils.getBitmapFromView(view);
                // A null snapshot ends the share with no message to the user.
                if (bitmap == null) {
                    return;
                }

                // 此处是title
                if (mShopShareInfo != null && mBrandInfo != null) {
                    // The title is the brand name followed by share_min_price formatted with
                    // minPrice; without both objects the title stays unset.
                    miniObject.title = mBrandInfo.brandName
                            + getString(R.string.share_min_price, mShopShareInfo.minPrice);
                }
                miniObject.webpageUrl = mShopShareInfo.miniStoreUrl;
                miniObject.path = mShopShareInfo.miniStorePath;

                // The bitmap is written to a temporary file, and compression calls back with the
                // MiniObject that carries the image.
                String filePath = ShareViewUtils.saveTempBitmap(getContext(), bitmap);

                ShareViewUtils.compressTempImageByMiniShare(getActivity(), miniObject, filePath, miniObject1 -> {
                    ShareViewUtils.shareMini(getActivity(), miniObject1, o -> {
                        String goodsType = null;
                        // The brand's own goods type wins; otherwise sell type 0 gives the on-sale
                        // label and any other value gives the preview label, and with no arguments
                        // it stays null.
                        if (mBrandInfo != null && !TextUtils.isEmpty(mBrandInfo.goodsType)) {
                            goodsType = mBrandInfo.goodsType;
                        } else {
                            if (getArguments() != null) {
                                goodsType = finalSellType == 0 ? "在售商品" : "预告商品";
                            }
                        }
                        // The share type is saved only once the share callback fires, unlike
                        // shareNormal, which saves it first.
                        SharePreferencesUtil.saveInt("pref_brand_share_type", 0);
                        sendClickCp("转发链接", goodsType);
                    });
                });

            }, 500);
        });
    }

    @Override
    protected void initShareInfo(ShareBrandResult shareBrandResult) {
        this.mShareBrandInfo = shareBrandResult;
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("share_brand_brandinfo") != null) {
                mBrandInfo = (BrandInfo) bundle.getSerializable("share_brand_brandinfo");
            }
            String keyword = bundle.getString("share_keyword");
            String title = bundle.getString("share_title");
            mCpName = bundle.getString("brand_cp_name");
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
            } else if (!TextUtils.isEmpty(keyword)) {
                mTitle = keyword;
            } else if (mBrandInfo != null) {
                mTitle = mBrandInfo.brandName;
            }
        }

        mShopShareInfo = new ShopShareInfo();
        mShopShareInfo.link = shareBrandResult.shareUrl;
        mShopShareInfo.storeDesc = shareBrandResult.storeDesc;
        mShopShareInfo.storeIcon = shareBrandResult.storeIcon;
        mShopShareInfo.storeName = shareBrandResult.storeName;
        mShopShareInfo.startTime = shareBrandResult.startTime;
        mShopShareInfo.endTime = shareBrandResult.endTime;
        mShopShareInfo.isOnsale = shareBrandResult.isOnsale;
        mShopShareInfo.minPrice = shareBrandResult.minPrice;
        mShopShareInfo.miniStorePath = shareBrandResult.miniStorePath;
        mShopShareInfo.miniStoreUrl = shareBrandResult.miniStoreUrl;
        mShopShareInfo.miniCodeImage = shareBrandResult.miniCodeImage;

        // Status 0 enables both buttons; any other status disables them and add-price and shows
        // the server's tips.
        if (shareBrandResult.shareStauts == 0) {
            mShareTipsView.setVisibility(View.GONE);
            mNormalShareBtn.setBackgroundResource(R.drawable.common_shape_selector);
            mNormalShareBtn.setTextColor(getResources().getColor(R.color.red));
            mLinkShareBtn.setBackgroundResource(R.drawable.common_button_selector);
        } else {
            mNormalShareBtn.setBackgroundResource(R.drawable.common_shape_disabled);
            mNormalShareBtn.setTextColor(getResources().getColor(R.color.c_999999));
            mLinkShareBtn.setBackgroundResource(R.drawable.common_button_disabled);
            mAddPriceView.setEnabled(false);

            mShareTipsView.setVisibility(View.VISIBLE);
            mShareTipsTV.setText(shareBrandResult.shareTips);

            String tips = "";
            // For status 1, a VIP level below 2 prompts an upgrade and the jump opens
            // UserGrowthActivity; otherwise it prompts opening the mini-program and opens
            // StoreTabHolderActivity. The level is checked again at click time.
            if (shareBrandResult.shareStauts == 1) {
                if(Session.vipLevel() < 2){
                    tips = "请升级vip2再转发商品";
                }else{
                    tips = "请开通小程序再转发商品";
                }
                mShareJumpTV.setOnClickListener(v -> {
                    if(Session.vipLevel() < 2){
                        UserGrowthActivity.startMe(getActivity());
                    }else{
                        StoreTabHolderActivity.startMe(getActivity());
                    }
                });
                mShareJumpTV.setVisibility(View.VISIBLE);
                mShareTipsView.setBackgroundResource(R.mipmap.black_bg_gradient);
                jumpTipsAnimator();
            } else {
                // Other non-zero statuses get a red tip with no jump link and a not-supported
                // message.
                mShareJumpTV.setVisibility(View.GONE);
                mShareTipsView.setBackgroundColor(Color.parseColor("#FDE5EA"));
                mShareTipsTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mShareTipsTV.setTextColor(getResources().getColor(R.color.red));
                tips = "暂不支持分享到小程序";
            }

            String finalTips = tips;
            // Both buttons now only toast the tip, and the tip is also shown once right away.
            mLinkShareBtn.setOnClickListener(v -> ToastUtils.showToast(finalTips));
            mNormalShareBtn.setOnClickListener(v -> ToastUtils.showToast(finalTips));
            ToastUtils.showToast(tips);
        }
    }

    @Override
    protected void showShareView() {
        mCurrentFragment.show(mTitle, mShopShareInfo, true);
    }

    @Override
    protected String getGoodsType() {
        // isOnsale 1 gives the on-sale label; anything else, including a missing ShopShareInfo,
        // gives the preview label.
        return mShopShareInfo != null && mShopShareInfo.isOnsale == 1 ? "在售商品" : "预告商品";
    }

    @Override
    protected ShareBrandParam getShareParam() {
        // A detached fragment or missing arguments yields an empty param. Otherwise it uses
        // keyword, adid and filter state with no config or brand id, shareMode 3, and saleTimeType
        // from share_selltype, which is 0 if absent.
        if (getActivity() == null || getArguments() == null) {
            return new ShareBrandParam();
        }
        String keyword = getArguments().getString("share_keyword");
        Serializable state = getArguments().getSerializable("param_filter_state");
        FilterState filterState = null;
        if(state != null){
            filterState = (FilterState)state;
        }
        ShareBrandParam param = AppUtils.getShareParam(null, null, keyword, getArguments().getString("adid"), filterState);
        param.shareMode = 3;
        param.saleTimeType = getArguments().getInt("share_selltype");
        return param;
    }

    @Override
    protected String getShareType() {
        return "小程序模式";
    }
}

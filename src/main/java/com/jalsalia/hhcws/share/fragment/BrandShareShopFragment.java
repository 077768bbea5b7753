/*
 * Sets up a brand-share screen in a shop mode on top of BaseBrandShareFragment. initShareInfo
 * takes the server's ShareBrandResult, reads brand, title and tracking name from the fragment
 * arguments, and copies the store fields into a ShopShareInfo that showShareView later hands to
 * the current child fragment. The share status decides whether the two share buttons keep their
 * normal look or are greyed out and rewired to only show a tip toast. Both share actions save 1
 * under "pref_brand_share_type" and close the activity, and the link path also builds clipboard
 * text from the brand and the shop link. getShareParam builds the request with share mode 2 from
 * the same arguments.
 */
package com.jalsalia.hhcws.share.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.model.ShopShareInfo;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.TurnLinkUtils;

import java.io.Serializable;

public class BrandShareShopFragment extends BaseBrandShareFragment {

    /**
     * Only set once initShareInfo has run, which is why getGoodsType and copy2Clipboard check it
     * for null.
     */
    private ShopShareInfo mShopShareInfo;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRootView.findViewById(R.id.brand_share_title_layout).setVisibility(View.GONE);
        mTitleTv.setVisibility(View.GONE);
        mEditImage.setVisibility(View.GONE);
        mAddPriceView.setVisibility(View.GONE);
    }

    /**
     * The caller's bundle becomes the arguments as-is; keys read later are "share_selltype",
     * "share_brand_brandinfo", "share_keyword", "share_title", "brand_cp_name",
     * "param_filter_state" and "adid".
     */
    public static BrandShareShopFragment newInstance(Bundle bundle) {
        BrandShareShopFragment shareFragment = new BrandShareShopFragment();
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    @Override
    protected void shareNormal() {
        // The activity is finished right after asking the child fragment to share, whether or not
        // a child exists.
        SharePreferencesUtil.saveInt("pref_brand_share_type", 1);
        if(mCurrentFragment != null) {
            mCurrentFragment.share();
        }
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void shareLink() {
        // Sell type is read before the asynchronous callback, and preType is the final copy the
        // lambda needs.
        int type = 0;
        if(getArguments() != null) {
            type = getArguments().getInt("share_selltype");
        }
        final int preType = type;
        ShareViewUtils.shareBrandLink(getContext(), mShareBrandInfo, result -> {
            SharePreferencesUtil.saveInt("pref_brand_share_type", 1);

            // The clipboard text includes mShopShareInfo.link, so it depends on initShareInfo
            // having run first.
            copy2Clipboard();
            if(getActivity() != null) {
                getActivity().finish();
            }

            // A goodsType on the brand info wins; otherwise sell type 0 maps to the first label
            // and any other value to the second, and missing arguments report null. Example:
            // share_selltype 1 with no goodsType reports "预告商品".
            sendClickCp("转发链接", mBrandInfo != null && !TextUtils.isEmpty(mBrandInfo.goodsType) ? mBrandInfo.goodsType :
                    getArguments() != null ? preType == 0 ? "在售商品" : "预告商品" : null);
        });
    }

    @Override
    protected void initShareInfo(ShareBrandResult shareBrandInfo) {
        mShareBrandInfo = shareBrandInfo;

        Bundle bundle = getArguments();
        if(bundle != null) {
            // mBrandInfo is only overwritten when the argument exists, so any value already held
            // is kept otherwise.
            if(bundle.getSerializable("share_brand_brandinfo") != null) {
                mBrandInfo = (BrandInfo) bundle.getSerializable("share_brand_brandinfo");
            }

            String keyword = bundle.getString("share_keyword");
            String title = bundle.getString("share_title");

            mCpName = bundle.getString("brand_cp_name");

            // Title precedence is explicit title, then keyword, then brand name; if all are empty
            // mTitle keeps its previous value.
            if(!TextUtils.isEmpty(title)) {
                mTitle = title;
            } else if(!TextUtils.isEmpty(keyword)) {
                mTitle = keyword;
            } else if(mBrandInfo != null) {
                mTitle = mBrandInfo.brandName;
            }
        }

        // Built on every call, so shareBrandInfo must be non-null here.
        mShopShareInfo = new ShopShareInfo();
        mShopShareInfo.link = mShareBrandInfo.shareUrl;
        mShopShareInfo.posterLink = mShareBrandInfo.shareCodeImage;
        mShopShareInfo.storeDesc = mShareBrandInfo.storeDesc;
        mShopShareInfo.storeIcon = mShareBrandInfo.storeIcon;
        mShopShareInfo.storeName = mShareBrandInfo.storeName;
        mShopShareInfo.startTime = mShareBrandInfo.startTime;
        mShopShareInfo.endTime = mShareBrandInfo.endTime;
        mShopShareInfo.isOnsale = mShareBrandInfo.isOnsale;
        mShopShareInfo.minPrice = mShareBrandInfo.minPrice;

        // Status 0 restores the normal button styling and hides the tip. Any other status greys
        // both buttons, shows shareTips and replaces both click listeners with a toast of the tip.
        // Status 1 also offers a jump to openStore with an animated hint; other nonzero values use
        // a flat pink banner with no icon.
        if(mShareBrandInfo.shareStauts == 0) { //可以分享
            mShareTipsView.setVisibility(View.GONE);

            mNormalShareBtn.setBackgroundResource(R.drawable.common_shape_selector);
            mNormalShareBtn.setTextColor(getResources().getColor(R.color.red));
            mLinkShareBtn.setBackgroundResource(R.drawable.common_button_selector);
        } else {
            mNormalShareBtn.setBackgroundResource(R.drawable.common_shape_disabled);
            mNormalShareBtn.setTextColor(getResources().getColor(R.color.c_999999));
            mLinkShareBtn.setBackgroundResource(R.drawable.common_button_disabled);

            mShareTipsView.setVisibility(View.VISIBLE);
            mShareTipsTV.setText(mShareBrandInfo.shareTips);

            String tips;
            if(mShareBrandInfo.shareStauts == 1) {
                mShareJumpTV.setVisibility(View.VISIBLE);
                mShareJumpTV.setOnClickListener(view -> openStore());
                mShareTipsView.setBackgroundResource(R.mipmap.black_bg_gradient);

                jumpTipsAnimator();
                tips = "请开通小店再转发商品";
            } else {
                mShareJumpTV.setVisibility(View.GONE);
                mShareTipsView.setBackgroundColor(Color.parseColor("#FDE5EA"));
                mShareTipsTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mShareTipsTV.setTextColor(getResources().getColor(R.color.red));
                tips = "暂不支持分享到小店";
            }
            final String finalTips = tips;
            mLinkShareBtn.setOnClickListener(view -> ToastUtils.showToast(finalTips));
            mNormalShareBtn.setOnClickListener(view -> ToastUtils.showToast(finalTips));
            ToastUtils.showToast(tips);

        }
    }

    /**
     * Does nothing without brand info. Lines are the title (shareTitle or brand name), goodTypeNum
     * followed by "款", an optional brandDesc, then a separator and the link only when a link
     * exists. Example: empty shareTitle, brandName "A", goodTypeNum 12, no desc and no link give
     * "A\n12款\n".
     */
    private void copy2Clipboard() {
        if (mBrandInfo == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        String shareTitle = mShareBrandInfo.shareTitle;
        builder.append(!TextUtils.isEmpty(shareTitle) ? shareTitle : mBrandInfo.brandName);
        builder.append("\n");

        builder.append(mBrandInfo.goodTypeNum);
        builder.append("款\n");
        if (!TextUtils.isEmpty(mBrandInfo.brandDesc)) {
            builder.append(mBrandInfo.brandDesc);
            builder.append("\n");
        }
        if (mShopShareInfo != null && !TextUtils.isEmpty(mShopShareInfo.link)) {
            builder.append("——————————\n抢购链接：");
            builder.append(mShopShareInfo.link);
        }

        if (!TextUtils.isEmpty(builder)) {
            // The same text is stored through TurnLinkUtils.saveContent before it is copied.
            TurnLinkUtils.saveContent(builder.toString());

            ShareViewUtils.copy2Clipboard(getActivity(), builder.toString(), null);
        }

    }

    @Override
    protected void showShareView() {
        mCurrentFragment.show(mTitle, mShopShareInfo, false);
    }

    /**
     * isOnsale 1 yields the first label; any other value, or no shop info yet, yields the second.
     */
    @Override
    protected String getGoodsType() {
        if(mShopShareInfo != null && mShopShareInfo.isOnsale == 1) {
            return "在售商品";
        }
        return "预告商品";
    }

    @Override
    protected ShareBrandParam getShareParam() {
        // Without an activity or arguments an empty ShareBrandParam is returned, with neither
        // shareMode nor saleTimeType set. The filter state is passed only when that argument is
        // present, and the cast assumes it is a FilterState.
        if(getActivity() != null && getArguments() != null) {
            String keyword = getArguments().getString("share_keyword");
            FilterState state = null;
            Serializable seri = getArguments().getSerializable("param_filter_state");
            if(seri != null) {
                state = (FilterState) seri;
            }
            ShareBrandParam param =  AppUtils.getShareParam(null, null, keyword, getArguments().getString("adid"), state);
            // shareMode is fixed at 2 here, and saleTimeType copies share_selltype, which
            // Bundle.getInt returns as 0 when absent.
            param.shareMode = 2;

            param.saleTimeType = getArguments().getInt("share_selltype");

            return param;

        }
        return new ShareBrandParam();
    }

    @Override
    protected String getShareType() {
        return "小店模式";
    }
}

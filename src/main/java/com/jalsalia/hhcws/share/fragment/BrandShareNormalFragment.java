/*
 * Sets up the brand share screen for normal mode, where a price markup config shapes the share
 * link. initView loads the current share config, or builds a default with value 1.0, type 0 and
 * the saved price scale, and registers for EventBus events. initShareInfo fills the title and
 * button state from the share result, and getShareParam turns the arguments plus the config into
 * the request. An add-price event stores the new config, requests a fresh short link with the
 * updated params, and redraws the child fragment. Normal and link shares both record share type 2
 * and close the activity.
 */
package com.jalsalia.hhcws.share.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.share.activity.ShareAddPriceActivity;
import com.jalsalia.hhcws.share.event.MultProPremiumEvent;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.service.ShareConfigSupport;
import com.jalsalia.hhcws.utils.AppUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通模式
 */
public class BrandShareNormalFragment extends BaseBrandShareFragment {

    /**
     * Read from pref_shareconfig_price, replaced by the event's scale on add-price, and passed to
     * ShareAddPriceActivity.
     */
    private int mPriceScale = 0;

    public static BrandShareNormalFragment newInstance(Bundle bundle) {
        BrandShareNormalFragment fragment = new BrandShareNormalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mShareConfig = ShareConfigSupport.getInstance().getCurrentConfig();

        mPriceScale = SharePreferencesUtil.getInt("pref_shareconfig_price", 0);

        // With no current config, a default is built; its scale comes from the saved preference
        // value.
        if (ShareConfigSupport.getInstance().getCurrentConfig() == null) {
            mShareConfig = new ShareConfigModel();
            mShareConfig.value = 1.0d;
            mShareConfig.type = 0;
            mShareConfig.scale = mPriceScale;
        }

        mPriceTV.setText(mShareConfig.title);
        try {
            // The isRegistered check avoids a second registration if initView runs again; a
            // failure is only printed, so the screen still works without price events.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Passes the current config id, or null when there is no config.
        mAddPriceView.setOnClickListener(v -> ShareAddPriceActivity.startMe(getActivity(), mShareConfig == null ? null : mShareConfig.id, mPriceScale));
    }

    @Override
    protected void shareNormal() {
        // A detached fragment does nothing, not even the preference write.
        if (getActivity() == null) {
            return;
        }

        SharePreferencesUtil.saveInt("pref_brand_share_type", 2);

        if (mCurrentFragment != null) {
            mCurrentFragment.share();
        }
        getActivity().finish();
    }

    @Override
    protected void shareLink() {
        if (mShareBrandInfo != null && mBrandInfo != null) {
            // This changes the shared mBrandInfo: its name becomes the share title and its goods
            // type follows isOnsale before the text and share URL are copied.
            mBrandInfo.brandName = mShareBrandInfo.shareTitle;
            mBrandInfo.goodsType = mShareBrandInfo.isOnsale == 1 ? "在售商品" : "预告商品";
            ShareViewUtils.copyBrandShareContent(getActivity(), mBrandInfo, mShareBrandInfo.shareUrl);
        }

        ShareViewUtils.shareBrandLink(getActivity(), mShareBrandInfo, o -> {
            // On success it saves type 2, closes the activity if attached, then sends the click
            // event with the goods type from the arguments.
            SharePreferencesUtil.saveInt("pref_brand_share_type", 2);
            if (getActivity() != null) {
                getActivity().finish();
            }
            sendClickCp("转发链接", getGoodsType());
        });
    }

    @Override
    protected void initShareInfo(ShareBrandResult shareBrandResult) {
        this.mShareBrandInfo = shareBrandResult;
        Bundle bundle = getArguments();
        if (bundle != null) {
            String keyword = bundle.getString("share_keyword");
            String title = bundle.getString("share_title");
            if (getArguments().getSerializable("share_brand_brandinfo") != null) {
                mBrandInfo = (BrandInfo) getArguments().getSerializable("share_brand_brandinfo");
            }
            mCpName = bundle.getString("brand_cp_name");

            // A title already set keeps priority; the share-status handling below still runs.
            if (TextUtils.isEmpty(mTitle)) { // 如果从外面指定了标题，则优先使用
                if (!TextUtils.isEmpty(title)) {
                    mTitle = title;
                } else if (!TextUtils.isEmpty(keyword)) {
                    mTitle = keyword;
                } else if (mBrandInfo != null) {
                    mTitle = mBrandInfo.brandName;
                }
                // The title view is updated only when no title was set before.
                mTitleTv.setText(mTitle);
            }
        }

        // Unlike the mini mode, a non-zero status shows no toast on entry, no jump link, and uses
        // shareTips itself as the button toast.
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

            mShareJumpTV.setVisibility(View.GONE);
            mShareTipsView.setBackgroundColor(Color.parseColor("#FDE5EA"));
            mShareTipsTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mShareTipsTV.setTextColor(getResources().getColor(R.color.red));
            String tips = shareBrandResult.shareTips;

            String finalTips = tips;
            mLinkShareBtn.setOnClickListener(v -> ToastUtils.showToast(finalTips));
            mNormalShareBtn.setOnClickListener(v -> ToastUtils.showToast(finalTips));
        }
    }

    @Override
    protected void showShareView() {
        // Receives the current config, so after an add-price event it shows the updated price.
        mCurrentFragment.show(mShareConfig, mTitle, mShareBrandInfo);
    }

    @Override
    protected String getGoodsType() {
        // Comes from the share_goodstype argument, or null when it is absent.
        return getArguments() != null ? getArguments().getString("share_goodstype") : null;
    }

    @Override
    protected ShareBrandParam getShareParam() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return new ShareBrandParam();
        }
        String brandId = bundle.getString("goods_brand_id");
        String keyword = bundle.getString("share_keyword");
        String adId = bundle.getString("adid");
        Serializable state = bundle.getSerializable("param_filter_state");
        FilterState filterState = null;
        if(state != null){
            filterState = (FilterState)state;
        }
        // Uses the current mShareConfig, so a call made after an add-price event requests the link
        // at the new price; a non-empty title overrides the default.
        ShareBrandParam param = AppUtils.getShareParam(mShareConfig, brandId, keyword, adId, filterState);
        param.shareMode = 1;
        if (!TextUtils.isEmpty(mTitle)) {
            param.title = mTitle;
        }
        return param;
    }

    @Override
    protected String getShareType() {
        return "普通模式";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePremium(final MultProPremiumEvent event) {
        if (event == null || event.shareConfigModel == null) {
            return;
        }
        mShareConfig = event.shareConfigModel;

        if (event.isAddPrice) {
            mPriceScale = mShareConfig.scale;
            mPriceTV.setText(mShareConfig.title);
            // The dialog is dismissed in both callbacks; success also redraws the child fragment
            // with the new link.
            SimpleProgressDialog.show(getActivity());

            SharePresenter sharePresenter = new SharePresenter();
            sharePresenter.setShortUrlListener(new SharePresenter.ShortUrlListener() {
                @Override
                public void onGetSuccess(ShareBrandResult result) {
                    SimpleProgressDialog.dismiss();
                    // On a null result the old share info is kept, though the dialog is still
                    // dismissed.
                    if (result != null) {
                        mShareBrandInfo = result;
                        if (mCurrentFragment != null) {
                            mCurrentFragment.show(mShareConfig, mTitle, mShareBrandInfo);
                        }
                    }
                }

                @Override
                public void onGetFail() {
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showToast("获取分享信息失败，请稍后再试");
                }
            });

            sharePresenter.setShareBrandParam(getShareParam());
            sharePresenter.loadGetShortUrlTask(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}

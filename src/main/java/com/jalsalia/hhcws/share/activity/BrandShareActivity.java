/*
 * Hosts three brand-share layouts as tabs (mini, shop, normal) and shows a floating ad on top.
 * startMe packs brand info, keyword, filter state, sell type and images into the launching Intent.
 * getBundles later copies these into a fresh argument Bundle for each tab fragment. switchFragment
 * builds each fragment lazily via getFragmentByIndex, which reuses fragments restored by tag, and
 * shows one at a time while hiding the rest. Tab indices are fixed (0 mini, 1 shop, 2 normal) even
 * though the visible tab order depends on the user's VIP level. On destroy, the image selection
 * held by the BrandShareSupport singleton is cleared.
 */
package com.jalsalia.hhcws.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.share.Constans.ShareConstans;
import com.jalsalia.hhcws.share.fragment.BrandShareMiniFragment;
import com.jalsalia.hhcws.share.fragment.BrandShareNormalFragment;
import com.jalsalia.hhcws.share.fragment.BrandShareShopFragment;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.widget.MyShareTabView;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandShareActivity extends BaseActivity {

    private MyShareTabView mMiniTab;
    private MyShareTabView mShopTab;
    private MyShareTabView mNormalTab;
    private ImageView mFloatingImageView;

    /**
     * Fragment currently shown; null until the first successful switch, which is how
     * switchFragment detects a fresh or recreated activity.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Cache indexed by tab position (0 mini, 1 shop, 2 normal); any index outside 0 to 2 throws on
     * access.
     */
    private final BaseFragment[] mTabFragments = new BaseFragment[3];


    /**
     * The context must be an Activity, because it is cast to start the screen for a result with
     * request code INENT_REQUEST_CODE_BRAND. A null info skips all brand extras.
     */
    public static void startMe(Context context, BrandInfo info, String cpName,
                               String keyWord, FilterState filterState, int sellType, ArrayList<BrandShareImage> brandPushImages, String buryPointName) {
        Intent intent = new Intent(context, BrandShareActivity.class);
        if (info != null) {
            intent.putExtra(ShareConstans.INENT_PARAM_SHARE_ICON, info.brandLogo);
            intent.putExtra(ShareConstans.INENT_PARAM_GOODS_BRAND_ID, info.brandId);

            if(!TextUtils.isEmpty(info.brandName)){
                intent.putExtra(ShareConstans.INENT_PARAM_SHARE_TITLE, info.brandName);
            }

            if (!TextUtils.isEmpty(info.adId)) {
                intent.putExtra(ShareConstans.INENT_ADID, info.adId);
            }

            if (!TextUtils.isEmpty(info.goodsType)) {
                intent.putExtra(ShareConstans.INENT_PARAM_SHARE_GOODSTYPE, info.goodsType);
            }
            intent.putExtra(ShareConstans.INENT_PARAM_SHARE_BRANDINFO, info);
        }
        // Written after the brand name, so a non-empty keyword overwrites the title under the same
        // key; for example, brand "A" plus keyword "shoes" yields the title "shoes".
        if (!TextUtils.isEmpty(keyWord)) {
            intent.putExtra(ShareConstans.INENT_PARAM_SHARE_TITLE, keyWord);
            intent.putExtra(ShareConstans.INENT_PARAM_SHARE_KEYWORD, keyWord);
        }

        intent.putExtra(ShareConstans.INENT_PARAM_BURYPOINTNAME, buryPointName);
        intent.putExtra(ShareConstans.INENT_PARAM_CP_NAME, cpName);
        intent.putExtra("param_filter_state", filterState);
        intent.putExtra(ShareConstans.INENT_PARAM_SHARE_SELLTYPE, sellType);
        // An empty or null image list adds no extra, so getBundles then sees null and also skips
        // the key.
        if(brandPushImages!=null && !brandPushImages.isEmpty()){
            intent.putExtra(ShareConstans.INENT_PARAM_SHARE_IMAGES, brandPushImages);
        }
        ((Activity) context).startActivityForResult(intent, ShareConstans.INENT_REQUEST_CODE_BRAND);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_brand_share_layout;
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("转发专场");
        LinearLayout mTabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        // Width 0 with weight 1 splits the tab row equally among the three tabs, whatever order
        // they are added in.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.weight = 1.0f;
        mMiniTab = new MyShareTabView(this);
        mMiniTab.setTabName(getString(R.string.share_mini), getString(R.string.share_mini_tips));
        mMiniTab.setIndicator(R.drawable.tab_indicator_line);

        mNormalTab = new MyShareTabView(this);
        mNormalTab.setTabName(getString(R.string.share_normal), getString(R.string.share_normal_tips));
        mNormalTab.setIndicator(R.drawable.tab_indicator_line);

        mShopTab = new MyShareTabView(this);
        mShopTab.setTabName(getString(R.string.share_shop), getString(R.string.share_shop_tips));
        mShopTab.setIndicator(R.drawable.tab_indicator_line);

        //通过用户VIP等级排列文案排版顺序
        if (Session.vipLevel() >= 2) {
            mMiniTab.showTabIcon();
            mTabLayout.addView(mMiniTab, layoutParams1);
            mTabLayout.addView(mShopTab, layoutParams1);
            mTabLayout.addView(mNormalTab, layoutParams1);
        } else {
            mTabLayout.addView(mNormalTab, layoutParams1);
            mTabLayout.addView(mShopTab, layoutParams1);
            mTabLayout.addView(mMiniTab, layoutParams1);
        }

        mFloatingImageView = findViewById(R.id.flash_float);


    }

    @Override
    protected void initListener() {
        mMiniTab.setOnClickListener(view -> switchFragment(0));

        mShopTab.setOnClickListener(view -> switchFragment(1));

        mNormalTab.setOnClickListener(view -> switchFragment(2));

    }

    @Override
    protected void initData(Bundle bundle) {
        // The stored layout preference is used only for VIP level 2 and above; lower levels always
        // open the normal tab (index 2). A stored value outside 0 to 2 reaches the array lookup,
        // which throws inside switchFragment's catch, so no fragment is shown.
        int shareType = SharePreferencesUtil.getInt(ShareConstans.PREF_BRAND_SHARE_TYPE, 0);
        //普通会员默认普通排版
        switchFragment(Session.vipLevel() < 2  ? 2 : shareType);
        requestAdvert();
    }

    /**
     * Builds a new Bundle on every call, so each fragment owns its own arguments. Keyword wins
     * over title; when both are missing, no title key is set. The sell type defaults to 0 when
     * absent.
     */
    private Bundle getBundles() {
        Bundle args = new Bundle();
        args.putString(ShareConstans.INENT_PARAM_SHARE_ICON, getIntent().getStringExtra(ShareConstans.INENT_PARAM_SHARE_ICON));
        String keyWord = getIntent().getStringExtra(ShareConstans.INENT_PARAM_SHARE_KEYWORD);
        String title = getIntent().getStringExtra(ShareConstans.INENT_PARAM_SHARE_TITLE);
        args.putString(ShareConstans.INENT_PARAM_GOODS_BRAND_ID, getIntent().getStringExtra(ShareConstans.INENT_PARAM_GOODS_BRAND_ID));
        args.putString(ShareConstans.INENT_PARAM_SHARE_GOODSTYPE, getIntent().getStringExtra(ShareConstans.INENT_PARAM_SHARE_GOODSTYPE));
        Serializable infoSerial = getIntent().getSerializableExtra(ShareConstans.INENT_PARAM_SHARE_BRANDINFO);
        if (infoSerial != null) {
            args.putSerializable(ShareConstans.INENT_PARAM_SHARE_BRANDINFO, infoSerial);
        }
        Serializable serializable = getIntent().getSerializableExtra("param_filter_state");
        if (serializable != null) {
            args.putSerializable("param_filter_state", serializable);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            args.putString(ShareConstans.INENT_PARAM_SHARE_TITLE, keyWord);
            args.putString(ShareConstans.INENT_PARAM_SHARE_KEYWORD, keyWord);
        } else if (!TextUtils.isEmpty(title)) {
            args.putString(ShareConstans.INENT_PARAM_SHARE_TITLE, title);
        }

        String keyWordId = getIntent().getStringExtra(ShareConstans.INENT_ADID);
        if (!TextUtils.isEmpty(keyWordId)) {
            args.putString(ShareConstans.INENT_ADID, keyWordId);
        }

        args.putString(ShareConstans.INENT_PARAM_CP_NAME, getIntent().getStringExtra(ShareConstans.INENT_PARAM_CP_NAME));
        args.putString(ShareConstans.INENT_PARAM_BURYPOINTNAME, getIntent().getStringExtra(ShareConstans.INENT_PARAM_BURYPOINTNAME));
        args.putInt(ShareConstans.INENT_PARAM_SHARE_SELLTYPE, getIntent().getIntExtra(ShareConstans.INENT_PARAM_SHARE_SELLTYPE, 0));
        ArrayList<BrandShareImage> images = getIntent().getParcelableArrayListExtra(ShareConstans.INENT_PARAM_SHARE_IMAGES);
        if(images!=null && !images.isEmpty()){
            args.putParcelableArrayList(ShareConstans.INENT_PARAM_SHARE_IMAGES, images);
        }
        return args;
    }

    /**
     * 切换fragment
     *
     * @param position 分享的fragment
     */

    private void switchFragment(int position) {
        // Tab highlight is set before the fragment work, so if the transaction throws, the
        // highlight has already changed while mCurrentFragment has not.
        try {
            if (position == 0) {
                mMiniTab.setTabSelected(true);
                mShopTab.setTabSelected(false);
                mNormalTab.setTabSelected(false);
            } else if (position == 1) {
                mShopTab.setTabSelected(true);
                mMiniTab.setTabSelected(false);
                mNormalTab.setTabSelected(false);
            } else {
                mShopTab.setTabSelected(false);
                mMiniTab.setTabSelected(false);
                mNormalTab.setTabSelected(true);
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            BaseFragment fragment = getFragmentByIndex(position);
            // With no current fragment, for example after the system recreates the activity, the
            // FragmentManager may already hold restored tab fragments. All of them except the
            // target are hidden so they don't overlap.
            if (mCurrentFragment == null) {
                for (Fragment restored : fm.getFragments()) {
                    if (restored instanceof BaseFragment && restored != fragment) {
                        transaction.hide(restored);
                    }
                }
            }
            if (!fragment.isAdded()) {
                // Tagging with the class's canonical name is what lets findTabFragment find this
                // instance again after recreation.
                transaction.add(R.id.fragment_content, fragment, fragment.getClass().getCanonicalName());

            } else {
                transaction.show(fragment);

            }
            // commitAllowingStateLoss avoids an exception when switching after state is saved.
            // executePendingTransactions applies the change at once, so isAdded is accurate on the
            // next switch.
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
            // Only updated after the transaction ran, so a failed switch leaves the previous
            // fragment recorded as current.
            mCurrentFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lookup order is in-memory cache, then a fragment restored under its class tag, then a new
     * instance with fresh arguments from getBundles. The result is cached either way.
     */
    private BaseFragment getFragmentByIndex(int position) {
        BaseFragment fragment = mTabFragments[position];
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = findTabFragment(BrandShareMiniFragment.class);
                    if (fragment == null) {
                        fragment = BrandShareMiniFragment.newInstance(getBundles());
                    }
                    break;
                case 1:
                    fragment = findTabFragment(BrandShareShopFragment.class);
                    if (fragment == null) {
                        fragment = BrandShareShopFragment.newInstance(getBundles());
                    }
                    break;
                case 2:
                    fragment = findTabFragment(BrandShareNormalFragment.class);
                    if (fragment == null) {
                        fragment = BrandShareNormalFragment.newInstance(getBundles());
                    }
                    break;
            }
            mTabFragments[position] = fragment;
        }
        return fragment;
    }

    private BaseFragment findTabFragment(Class<?> clazz) {
        // Returns null when no fragment with that tag is attached; the cast assumes anything found
        // under these tags is a BaseFragment.
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(clazz.getCanonicalName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selected-image list lives in a singleton shared beyond this activity, so it is
        // cleared here to stop selections carrying into the next share session.
        BrandShareSupport.getInstance().getSelectedImage().clear();
    }

    private void setFloatingImageUrl(final AdvertModel item) {
        // Hides the view when there is no ad or no image address, so a stale image is never left
        // visible.
        if (item == null || TextUtils.isEmpty(item.adImageUrl)) {
            mFloatingImageView.setVisibility(View.GONE);
        } else {
            mFloatingImageView.setVisibility(View.VISIBLE);
            // The cast requires the view's parent layout to supply FrameLayout params; new params
            // are created only when none are set.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFloatingImageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // Width and height are taken from the ad model as-is, overriding the layout's own
            // size.
            layoutParams.width = item.adImageWidth;
            layoutParams.height = item.adImageHeight;
            mFloatingImageView.setLayoutParams(layoutParams);
            GlideUtils.loadImage(this, item.adImageUrl, R.color.transparent, mFloatingImageView);
            mFloatingImageView.setOnClickListener(v -> AdDispatchManager.dispatchAd(BrandShareActivity.this, item));
        }


    }

    /**
     * 获取悬浮窗
     */
    private void requestAdvert() {
        ADParam adParam = new ADParam();
        // The fixed share-float zone id and the configured warehouse select which ads the server
        // returns.
        adParam.zoneId = ShareConstans.ADVERT_SHARE_FLOAT_ZONEID;
        adParam.warehouse = BaseConfig.WAREHOUSE;
        AdvertPresenter advertPresenter = new AdvertPresenter(this);
        advertPresenter.getAdverts(adParam, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> advertModels) {
                // Only the first ad is used; an empty or null list leaves the floating view in its
                // layout-defined state.
                if (advertModels == null || advertModels.isEmpty()) {
                    return;
                }
                AdvertModel adverts = advertModels.get(0);
                setFloatingImageUrl(adverts);
            }

            @Override
            public void getAdvertFails() {
            }
        });


    }

}

/*
 * Shows a goods detail in the detail layout before the full app is in use. initData loads the
 * goods by id and ad id, and on success hands the size list to ColorSelectedLayout. Its callback
 * picks the shown colour's GoodsBean, passes its sizes to SizeSelectedLayout and fills the name,
 * prices, sold-out mark, top pictures and detail picture rows. Picking another colour sets mGoodId
 * and rebuilds the colour and size views. Buying only asks for agreement; agreeing records it,
 * starts the SDKs, opens ProductDetailActivity for the current mGoodId and closes this screen.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.timeticker.TimeTickerView;
import com.synerel.sdk.ui.view.WhiteBgTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.home.event.PrivacyPolicyAgreeEvent;
import com.jalsalia.hhcws.permission.PermissionNotifierDialogFragment;
import com.jalsalia.hhcws.productlist.adapter.PersonalizedRecommendProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.ProductDetailAdapter;
import com.jalsalia.hhcws.productlist.adapter.ProductImageAdapter;
import com.jalsalia.hhcws.productlist.model.GoodDetailResult;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.productlist.widget.ColorSelectedLayout;
import com.jalsalia.hhcws.productlist.widget.NearbyRecommendView;
import com.jalsalia.hhcws.productlist.widget.SizeSelectedLayout;
import com.jalsalia.hhcws.widget.AutoScrollViewPager;
import com.jalsalia.hhcws.widget.StatusBarHeightView;
import com.jalsalia.hhcws.widget.marqueen.MarqueeView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;

/**
 * The goods detail shown before the privacy policy is agreed (from SimpleMainActivity): pictures,
 * name, price, colours and sizes, detail pictures. Buying asks for the agreement first; once
 * given, the full detail page of the same goods opens.
 */
public class SimpleProductDetailActivity extends BaseActivity {

    private static final String EXTRA_GID = "extra_gid";
    private static final String EXTRA_ADID = "extra_adid";

    /**
     * The view fields below are set by the binding made in initView. initView reads recyclerView
     * and mBaseInfoView right after creating it, so none of these may be touched before then.
     */
    TextView mCartNumTV;
    TextView mUnsaleDateTV;
    View mCartView;
    View mUnsaleView;
    Button mAddCartBtn;
    View mStatusView;
    AppBarLayout mAppBarLayout;
    Toolbar mToolbar;
    StatusBarHeightView mStatusBarView;
    AutoScrollViewPager mAutoScrollViewPager;
    TextView mImageCountTV;
    TextView mTitleTV;
    TextView mJalsaliaPriceTV;
    TextView mPriceMoreTV;
    TextView mMarketPriceTV;
    TextView mMpflagTV;
    WhiteBgTimerView mCountDownTime;
    View mPropsView;
    SizeSelectedLayout mSizeInfoLayout;
    ColorSelectedLayout mColorLayout;
    TextView mStatusTV;
    TextView mDiscountText;
    ImageView mDiscountImage;
    View mBaseInfoView;
    TimeTickerView mTimeTickerView;
    ImageView mPriceBackgroundIV;
    LinearLayout mAdvertiseLayout;
    MarqueeView mMarqueeView;
    LinearLayout mServiceTagLayout;
    NearbyRecommendView mNearbyRecommendView;
    View mHaitaoWareHouseView;
    TextView mHaitaoWarehouseTV;
    TextView mHaitaoLocationTV;
    RecyclerView recyclerView;
    TextView colorTitleTV;
    TextView sizeTitleTV;
    View mTimeLayout;
    View mLimitBuyLayout;
    TextView limitName;
    View advertView;
    TextView noticeTV;
    ImageView mIvSoldout;

    private Unbinder mUnbinder;
    private String mGoodId;
    private String mAdId;
    /**
     * The goodSizes of the loaded result; once set it is never empty, because initData returns
     * first on an empty list.
     */
    private List<GoodsBean> mGoodsBeanList;
    /**
     * The GoodsBean of the colour shown. ColorSelectedLayout's callback sets it before calling
     * setBaseInfo, which reads it.
     */
    private GoodsBean mSelectedGoods;
    /**
     * Detail picture rows for mAdapter, rebuilt on each colour change.
     */
    private final List<BaseAdapterModel<Object>> mDataSources = new ArrayList<>();
    private ProductDetailAdapter mAdapter;

    public static void startMe(Context context, String goodId, String adId) {
        Intent intent = new Intent(context, SimpleProductDetailActivity.class);
        intent.putExtra(EXTRA_GID, goodId);
        intent.putExtra(EXTRA_ADID, adId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUnbinder = new SimpleProductDetailActivity_ViewBinding(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new ProductDetailAdapter(this, mDataSources);
        recyclerView.setAdapter(mAdapter);
        // INVISIBLE rather than GONE keeps the space in the layout while nothing is loaded;
        // setBaseInfo makes it visible.
        mBaseInfoView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mGoodId = getIntent().getStringExtra(EXTRA_GID);
        mAdId = getIntent().getStringExtra(EXTRA_ADID);
        // Without a goods id nothing is requested and the base info stays hidden, though both buy
        // views still ask for agreement.
        if (TextUtils.isEmpty(mGoodId)) {
            return;
        }
        new ProductDetailPresenter(this).getProductDetail(mGoodId, mAdId, new ProductDetailPresenter.RequestProductDetailListner() {
            @Override
            public void onSuccess(GoodDetailResult goodDetailResult) {
                // A result without sizes is dropped like an error, leaving the page blank.
                if (goodDetailResult == null || goodDetailResult.goodSizes == null || goodDetailResult.goodSizes.isEmpty()) {
                    return;
                }
                mGoodsBeanList = goodDetailResult.goodSizes;
                initColorInfo();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    protected void initListener() {
        // buying needs the privacy policy agreed
        mAddCartBtn.setOnClickListener(v -> confirmAgree());
        mCartView.setOnClickListener(v -> confirmAgree());
    }

    private void initColorInfo() {
        // Called again for each colour picked, with mGoodId already changed to that goods.
        mColorLayout.setData(mGoodsBeanList, mGoodId, new ColorSelectedLayout.ColorSelectedListener() {
            @Override
            public void initColorFinish(GoodsBean goodsBean) {
                mSelectedGoods = goodsBean;
                // The size layout gets the colour's sizes, null as its third argument and empty
                // callbacks, so choosing a size changes nothing else on this page.
                mSizeInfoLayout.setData(mSelectedGoods, mSelectedGoods.getSizes(), null, new SizeSelectedLayout.SizeSelectedListener() {
                    @Override
                    public void initSizeFinish(GoodsBean.SizesBean bean) {
                    }

                    @Override
                    public void onItemSelected() {
                    }
                });
                setBaseInfo();
            }

            @Override
            public void onItemSelected(String goodId) {
                // mGoodId is what confirmAgree opens, so the full page shows the colour picked
                // last.
                mGoodId = goodId;
                initColorInfo();
            }
        });
    }

    private void setBaseInfo() {
        mBaseInfoView.setVisibility(View.VISIBLE);
        mTitleTV.setText(mSelectedGoods.getGoodName());
        String price = mSelectedGoods.getJalsaliaPrice();
        String marketPrice = mSelectedGoods.getMarketPrice();
        // When a price summary exists, its minimum jalsalia price and maximum market price replace
        // the goods' own two prices.
        if (mSelectedGoods.getPriceSummary() != null) {
            price = mSelectedGoods.getPriceSummary().getMinJalsaliaPrice();
            marketPrice = mSelectedGoods.getPriceSummary().getMaxMarketPrice();
        }
        mJalsaliaPriceTV.setText(String.format(getString(R.string.money_format), price));
        mMarketPriceTV.setText(String.format(getString(R.string.money_format), marketPrice));
        // The sold-out mark is shown only when the goods status is 9.
        mIvSoldout.setVisibility(mSelectedGoods.getGoodStatus() == 9 ? View.VISIBLE : View.GONE);

        List<String> images = mSelectedGoods.getGoodBigImage();
        // Without pictures the pager keeps its earlier adapter; the count label is shown only for
        // more than one picture.
        if (images != null && !images.isEmpty()) {
            ProductImageAdapter imageAdapter = new ProductImageAdapter(this);
            imageAdapter.setData(images);
            mAutoScrollViewPager.setAdapter(imageAdapter);
            mImageCountTV.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        }

        // Cleared first so a colour change replaces the detail rows instead of appending to them.
        mDataSources.clear();
        if (mSelectedGoods.getDcImageURLs() != null) {
            // The adapter gets the whole URL list here as well as one ITEM_IMAGE_TYPE row per URL
            // below.
            mAdapter.setDetailImages(mSelectedGoods.getDcImageURLs());
            for (String image : mSelectedGoods.getDcImageURLs()) {
                BaseAdapterModel<Object> model = new BaseAdapterModel<>();
                model.setData(image);
                model.setType(PersonalizedRecommendProductListAdapter.ITEM_IMAGE_TYPE);
                mDataSources.add(model);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void confirmAgree() {
        // Only onAgree acts; rejecting leaves this page as it is.
        PermissionNotifierDialogFragment.confirm1(this, true, new PermissionNotifierDialogFragment.Callback() {
            @Override
            public void onAgree() {
                // The agreement is stored and the reject flag cleared before initSDK runs, and all
                // of it happens before the full detail page starts.
                BaseConfig.setPrivacyAgree();
                BaseConfig.setRejectPrivacy(false);
                WholesaleApplication.getApplication().initSDK();
                ProductDetailActivity.startMe(SimpleProductDetailActivity.this, mGoodId, mAdId, true);
                // Announces the agreement on the default EventBus for any registered receiver,
                // then closes this screen so the full page takes its place.
                EventBus.getDefault().post(new PrivacyPolicyAgreeEvent());
                finish();
            }

            @Override
            public void onReject() {
            }
        });
    }

    void onClickBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because mUnbinder is only set in initView.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}

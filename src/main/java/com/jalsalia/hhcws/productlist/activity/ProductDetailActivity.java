/*
 * Shows one product's detail page and drives buying, sharing and recommendations from it. The
 * goods id and optional ad id from the launch Intent start requestProductDetailInfo, whose
 * response fills mGoodsBeanList with one GoodsBean per color. initColorInfo then settles
 * mSelectedGoods and initSizeInfo settles mSelectedSize, and those two fields feed setBaseInfo,
 * updatePrice, initBottomUI, initCouponInfo and setLimitPmsTips. After a detail response,
 * requestRecommendGoodsIds fetches an ordered id list, and requestRecommendGoods pages through it
 * 20 at a time into mDataSources, the row list the RecyclerView adapter shares. EventBus cart,
 * warehouse and session events refresh the cart badge or re-run the detail request.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.timeticker.TimeTickerView;
import com.synerel.sdk.ui.utils.StatusBarUtil;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.view.WhiteBgTimerView;
import com.synerel.sdk.ui.widget.RoundedBackgroundSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.cart.event.CartEvent;
import com.jalsalia.hhcws.cart.model.param.AddCartParam;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.checkout.activity.BuyNowCheckoutActivity;
import com.jalsalia.hhcws.checkout.presenter.CheckoutPresenter;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BatchADParam;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.home.widget.StaggeredGridItemDecoration;
import com.jalsalia.hhcws.productlist.adapter.PersonalizedRecommendProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.ProductDetailAdapter;
import com.jalsalia.hhcws.productlist.adapter.ProductImageAdapter;
import com.jalsalia.hhcws.productlist.dialog.CouponDialog;
import com.jalsalia.hhcws.productlist.dialog.ProductDetailAreaSwitchDialog;
import com.jalsalia.hhcws.productlist.dialog.ProductDetailPropsDialog;
import com.jalsalia.hhcws.productlist.model.AtmosphereInfo;
import com.jalsalia.hhcws.productlist.model.AtmosphereResult;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.GoodDetailResult;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.RecommendParam;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.productlist.service.ServiceUtils;
import com.jalsalia.hhcws.productlist.view.GoodsSizeBubbleView;
import com.jalsalia.hhcws.productlist.widget.ColorSelectedLayout;
import com.jalsalia.hhcws.productlist.widget.CouponLayout;
import com.jalsalia.hhcws.productlist.widget.NearbyRecommendView;
import com.jalsalia.hhcws.productlist.widget.ProductMarqueeFactory;
import com.jalsalia.hhcws.productlist.widget.ProductMarqueeItemView;
import com.jalsalia.hhcws.productlist.widget.SizeSelectedLayout;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.ranking.model.RankingGoodsParam;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.presenter.RankingPresenter;
import com.jalsalia.hhcws.recommend.RecommendSettingManager;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListResult;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveGoodsDetailBrandParam;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveRecommendListParam;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.HaiTaoTagUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.warehouse.ui.WarehouseAcitivity;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.hhcws.widget.AutoScrollViewPager;
import com.jalsalia.hhcws.widget.ColorSizePopupWindow;
import com.jalsalia.hhcws.widget.NormalAdvertView;
import com.jalsalia.hhcws.widget.StatusBarHeightView;
import com.jalsalia.hhcws.widget.marqueen.MarqueeView;
import com.jalsalia.hhcws.widget.roundview.RoundLinearLayout;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情页面
 */
@StatisticsPage(CpPageV2.goodsDetail)
public class ProductDetailActivity extends BaseActivity implements RecyclerViewScrollListener.onLoadListener {
    /**
     * Intent extra keys written by the startMe overloads and read back in onCreate, initData and
     * setGoodNameBackup; EXTRA_TITLE is read only as a fallback tag text when the first size has
     * no minimum-buy text.
     */
    private static final String EXTRA_GID = "extra_gid";
    private static final String EXTRA_ADID = "extra_adid";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SIMPLE_AGREE = "extra_simple_AGREE";
    /**
     * Image addresses that setDcImage appends after the goods' own description images; one of the
     * two defaults is picked by isHaitao and gets a time query added, while this price description
     * image is appended unchanged.
     */
    private static final String DETAIL_PRICE_DESCRIPTION_IMG = "https://h5rsc.vipstatic.com/mini/mini-app/20210521/priceDesc.png";
    private static final String DETAIL_HAITAO_DEFAULT_IMG = "https://h5rsc.vipstatic.com/mini/mini-app/20210329/global_buy.png";
    private final int MENU_ACS = 65552;
    private static final String DETAIL_DEFAULT_IMG = "https://h5rsc.vipstatic.com/mini/mini-app/20201226/goods_detail_bot_img.jpg";

    RecyclerView recyclerView;
    TextView mCartNumTV;
    TextView mSaleAmountTV;
    TextView mShareTipsTV;
    TextView mUnsaleDateTV;
    ImageView shareImage;
    View mShareView;
    View mNewPersongiftView;
    View mNormalGoodsView;
    View mUpgradeView;
    View mNormalBottomView;
    View mCartView;
    View mUnsaleView;
    View mTimeLayout;
    Button mAddCartBtn;
    View mStatusView;
    View mBaseInfoView;
    TextView mBrandNameTV;
    TextView mSalesCountTV;
    ImageView mIvSoldout;
    StatusBarHeightView mStatusBarView;
    TextView mToolbarTitleTV;
    AppBarLayout mAppBarLayout;
    Toolbar mToolbar;
    AutoScrollViewPager mAutoScrollViewPager;
    TextView mImageCountTV;
    TextView mTitleTV;
    TextView mTitleShareTV;
    TextView mBeforePriceTv;
    TextView mJalsaliaPriceTV;
    TextView mPriceMoreTV;
    TextView mMarketPriceTV;
    TextView mProxyPriceTV;
    TextView mProxyPriceTipsTV;
    TextView mMpflagTV;
    TextView mStatusTV;
    TextView mDiscountText;
    TextView mAreaTV;
    TextView mAreaSoldoutTV;
    ImageView mDiscountImage;
    WhiteBgTimerView mCountDownTime;
    View mPropsView;
    View mBrandView;
    View mCouponLayout;
    View mAreaView;
    RoundLinearLayout mProxyPriceView;
    ImageView mBrandLogoIV;
    TextView mSizeTableTV;
    SizeSelectedLayout mSizeInfoLayout;
    ColorSelectedLayout mColorLayout;
    TimeTickerView mTimeTickerView;
    ImageView mPriceBackgroundIV;
    TextView mUpgradeTipsTV;
    TextView mGiftJalsaliaPriceTV;
    TextView mGiftMargetPriceTV;
    Button mGiftBuyBtn;
    LinearLayout mAdvertiseLayout;
    MarqueeView<ProductMarqueeItemView, AtmosphereInfo> mMarqueeView;
    LinearLayout mServiceTagLayout;
    RoundTextView mAddCommissionTV;
    CouponLayout mPmsLayout;
    View mTitleShareLayout;
    View mHaitaoWareHouseView;
    TextView mHaitaoWarehouseTV;
    TextView mHaitaoLocationTV;
    NearbyRecommendView mNearbyRecommendView;
    View mRankingLayout;
    TextView mRankingText;
    TextView colorTitleTV;
    TextView sizeTitleTV;
    View mLimitBuyLayout;
    TextView limitName;
    View advertView;
    TextView noticeTV;
    private CouponDialog mCouponDialog;
    /**
     * Merged coupon list for the current goods, filled by initCouponInfo from the normal and VIP
     * coupon lists and patched in place by couponGet after a claim; the coupon dialog is shown
     * with this list.
     */
    private List<CouponInfo> mCouponList;
    /**
     * VIP promotion tips taken as-is from the selected goods in initCouponInfo and passed to the
     * coupon dialog and the coupon layout together with mCouponList.
     */
    private List<VipActiveInfo> mActiveList;
    /**
     * Scroll listener that calls onload when the list needs more rows; requestRecommendGoods sets
     * its loading flag around each request and switches it to the end state when no page is left.
     */
    private RecyclerViewScrollListener mOnScrollListener;

    View btnContact;

    private ProductDetailAdapter mAdapter;
    private ProductListPresenter productListPresenter;
    /**
     * Scene value sent as param.scence in requestRecommendGoodsIds and reported in the
     * recommendation statistics event.
     */
    private RecommendGoodsIdsListParam.Scence scence = RecommendGoodsIdsListParam.Scence.GOODS_DETAIL;
    /**
     * Id of the goods being shown; it changes when another color is picked, so later detail
     * requests, recommendations and add-cart calls use the last chosen color's id.
     */
    private String mGoodId;
    /**
     * Ad id from the Intent; when the Intent has none, the first successful detail response fills
     * it from the selected goods.
     */
    private String mAdId;
    /**
     * Entry time in whole seconds, set in onResume and subtracted in onPause to report the stay
     * time.
     */
    private long mEnterTime;
    /**
     * When true, leaving with back also starts MainActivity.
     */
    private boolean isSimpleAgree;
    
    /**
     * Color variants from the last detail response that had a non-empty goodSizes list; the color
     * layout and the color/size popup both choose from it by goods id.
     */
    private List<GoodsBean> mGoodsBeanList;
    //当前选择的规格
    private GoodsBean mSelectedGoods;
    //当前选择的颜色的size
    private GoodsBean.SizesBean mSelectedSize;
    /**
     * Width for one item when three share a row: display width minus 44dp, split in three; e.g.
     * 1080px wide at density 3 gives (1080 - 132) / 3 = 316px.
     */
    int newLineItemWidth;
    /**
     * Rows shared by reference with ProductDetailAdapter: setDcImage clears the list and adds
     * image rows, requestRecommendGoods appends title, goods and ranking rows, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<BaseAdapterModel<Object>> mDataSources = new ArrayList<>();
    /**
     * Recommendation page number starting at 1; onload increments it before a request, and
     * requestRecommendGoodsIds resets it to 1 whenever a new id list arrives.
     */
    private int mPageNum = 1;
    /**
     * The whole ordered recommendation list (goods and ranking entries); pages are sliced from it
     * locally by getRecommendGoodsIds instead of being fetched page by page.
     */
    private List<RecommendGoodsIdsListResult.Item> recommendIdsList = new ArrayList<>();
    /**
     * Prefix that share puts before the goods' color text, skipped when the color already contains
     * it, so repeated shares do not stack it.
     */
    public static String mColorPrefix = "颜色：";
    /**
     * Advert zone ids: ZONEID goes to the NormalAdvertView built in initView, PRICE_ZONEID to
     * requestAdverts for the price background.
     */
    private static final String ZONEID = "2095";
    private static final String PRICE_ZONEID = "2101";

    /**
     * Contact button handler; enterAcsCenter does nothing until a goods has been selected.
     */
    void onClickContact() {
        enterAcsCenter();
    }

    void onClickBack() {
        onBackPressed();
    }

    /**
     * Each startMe overload stores the goods id and the caller's current statistics page under
     * "intent_origin_page_key_v2"; the longer overloads add an ad id, the back-to-main flag or a
     * title.
     */
    public static void startMe(Context context, String gid) {
        Intent i = new Intent(context, ProductDetailActivity.class);
        i.putExtra(EXTRA_GID, gid);
        i.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(i);
    }

    public static void startMe(Context context, String gid, String adId) {
        Intent i = new Intent(context, ProductDetailActivity.class);
        i.putExtra(EXTRA_GID, gid);
        i.putExtra(EXTRA_ADID, adId);
        i.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(i);
    }

    /**
     * Passing simpleAgree true makes onBackPressed also open MainActivity after this page closes.
     */
    public static void startMe(Context context, String gid, String adId,boolean simpleAgree) {
        Intent i = new Intent(context, ProductDetailActivity.class);
        i.putExtra(EXTRA_GID, gid);
        i.putExtra(EXTRA_ADID, adId);
        i.putExtra(EXTRA_SIMPLE_AGREE, simpleAgree);
        i.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(i);
    }

    /**
     * The title extra is only used by setGoodNameBackup when the first size yields no minimum-buy
     * text.
     */
    public static void startMe(Context context, String gid, String adId, String title) {
        Intent i = new Intent(context, ProductDetailActivity.class);
        i.putExtra(EXTRA_GID, gid);
        i.putExtra(EXTRA_ADID, adId);
        i.putExtra(EXTRA_TITLE, title);
        i.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(i);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter and the back flag are set before super.onCreate runs, so they already hold
        // values during the base class's setup.
        productListPresenter = new ProductListPresenter(this);
        isSimpleAgree = getIntent().getBooleanExtra(EXTRA_SIMPLE_AGREE, false);
        super.onCreate(savedInstanceState);
        // The up arrow is switched off here; initView switches it back on with the custom back
        // icon.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findView();
        setTitle("");
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0);
        // The contact button appears only when the startup configuration's switch is on.
        btnContact.setVisibility(StartupConfiguration.acsSwitch() ? View.VISIBLE : View.GONE);
        // Header bars start fully transparent; the AppBarLayout offset listener in initListener
        // raises their alpha as the page scrolls.
        setStatusViewAlpha(0);
        // Two vertical columns hold both the description image rows and the recommendation rows of
        // mDataSources.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ProductDetailAdapter(this, mDataSources);
        mAdapter.setPageNum(mPageNum);
        mAdapter.setSource("商品详情");
        mAdapter.useLoadMore();
        recyclerView.setAdapter(mAdapter);
        int space = AndroidUtils.dip2px(this, 6);
        // All spacings derive from 6dp; at density 3 that is 18px, so the decoration receives 18,
        // 18, 36, 36, 0 and 36.
        StaggeredGridItemDecoration itemDecoration = new StaggeredGridItemDecoration(space, space, space * 2, space * 2, 0, space * 2);
        recyclerView.addItemDecoration(itemDecoration);
        // This activity is the listener's load callback, so reaching the list end calls onload.
        mOnScrollListener = new RecyclerViewScrollListener(recyclerView,this);
        recyclerView.addOnScrollListener(mOnScrollListener);
        mTimeTickerView.setTickFormat(1);
        initBaseView();
        mShareView.setVisibility(View.INVISIBLE);
        // The advert view is attached only when its listener reports at least one model; with none
        // or null the whole advertising layout is hidden.
        final NormalAdvertView view = new NormalAdvertView(this);
        view.setZoneId(ZONEID);
        view.setGetAdvertListener(models -> {
            if (models != null && !models.isEmpty()) {
                mAdvertiseLayout.setVisibility(View.VISIBLE);
                mAdvertiseLayout.addView(view);
            } else {
                mAdvertiseLayout.setVisibility(View.GONE);
            }
        });
        // Registration lets the @Subscribe methods below receive cart, warehouse and session
        // events on the main thread; onDestroy unregisters, and a failure here is only printed.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_detail_back);
        }
        setNavigationPadding();
    }
    /**
     * Watches window insets and, when the bottom inset equals the navigation bar height, pads the
     * content view's bottom by that height so the page ends above the bar.
     */
    private void setNavigationPadding() {
        try{
            int navigationHeight=AndroidUtils.getNavigationHeight(this);
            //底部窗口边距等于导航栏高度时，为内容区域留出底部间距
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets)-> {
                // Only an exact match counts: with a navigation height of 126px, an inset of 126
                // adds 126px padding, while an inset of 0 leaves any padding set earlier
                // unchanged; insets are returned as received.
                boolean isHidden = insets!=null&&insets.getSystemWindowInsetBottom()==navigationHeight;
                if(isHidden){
                    getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0,0,0,navigationHeight);
                }
                return insets;
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void enterAcsCenter() {
        // The goods and ad ids come from the current selection, so nothing opens before the detail
        // has loaded.
        if(mSelectedGoods == null){
            return;
        }
        new ServiceUtils().enterAcsCenter(this,mSelectedGoods.getGoodId(),mSelectedGoods.getAdId(),CpBaseDefine.EVENT_PRODUCT_DETAIL_SERVICE);
    }

    /**
     * One-time setup of view sizes, fonts and the coupon dialog that does not depend on goods
     * data.
     */
    private void initBaseView() {
        ViewGroup.LayoutParams params = mAutoScrollViewPager.getLayoutParams();
        // Makes the image pager square, as wide and as tall as the display, e.g. 1080 x 1080px.
        params.height = params.width = AndroidUtils.getDisplayWidth();
        mProxyPriceTipsTV.getPaint().setFakeBoldText(true);
        mTitleTV.getPaint().setFakeBoldText(true);
        GlideUtils.loadGif(this, R.mipmap.ic_detail_share, shareImage);
        try {
            // The title gets a font from assets; if it cannot be loaded the default typeface stays
            // and the error is only printed.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
            mTitleTV.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBrandNameTV.getPaint().setFakeBoldText(true);
        newLineItemWidth = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(this, 44)) / 3;
        colorTitleTV.getPaint().setFakeBoldText(true);
        sizeTitleTV.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mNearbyRecommendView.getLayoutParams();
        // Height of the nearby recommendation view: (display width - 36dp) / 3, doubled, plus
        // 210dp; at 1080px and density 3, (1080 - 108) / 3 = 324, times 2 = 648, plus 630 =
        // 1278px. The division truncates before doubling.
        params2.height = (AndroidUtils.getDisplayWidth()-AndroidUtils.dip2px(this, 36))/3*2+ AndroidUtils.dip2px(this, 210);
        mNearbyRecommendView.setLayoutParams(params2);
        // The dialog calls couponGet with the coupon number and type when the user claims a
        // coupon.
        mCouponDialog = new CouponDialog(this, this::couponGet);
    }

    /**
     * Claims one coupon, shows the result as a toast, copies the new state into the matching entry
     * of mCouponList and refreshes the open dialog; a tracking event with the outcome fires for
     * every response.
     */
    private void couponGet(String couponNo, String couponType) {
        new CouponPresenter(this).couponGet(couponNo, couponType, (response, context) -> {
            Map<String, String> params = new LinkedHashMap<>();
            if (response.isSuccess()) {
                List<CouponInfo> list = response.data.list;
                if (list != null && !list.isEmpty()) {
                    CouponInfo couponInfo = list.get(0);
                    List<CouponInfo> couponList = mCouponList;
                    // The outcome is only recorded when the response has at least one coupon and
                    // mCouponList is non-empty; otherwise the event below fires with an empty map
                    // and the dialog is not refreshed.
                    if (couponList != null && !couponList.isEmpty()) {
                        // A bindStatus of 1 means the claim succeeded; any other value shows the
                        // server's bindMsg and records "0".
                        if (couponInfo.bindStatus == 1) {
                            ToastUtils.showToast(getString(R.string.coupon_bind_success));
                            params.put("get_result", "1");
                        } else {
                            ToastUtils.showToast(couponInfo.bindMsg);
                            params.put("get_result", "0");
                        }
                        // Only the first entry with the same coupon number is updated, and only
                        // its status and use-time fields, so the dialog shows the claimed state
                        // after refresh.
                        for (CouponInfo info : mCouponList) {
                            if (info.couponNo.equals(couponInfo.couponNo)) {
                                info.status = couponInfo.status;
                                info.useBeginTime = couponInfo.useBeginTime;
                                info.useEndTime = couponInfo.useEndTime;
                                info.useSurplusSecond = couponInfo.useSurplusSecond;
                                break;
                            }
                        }
                        mCouponDialog.refresh();
                    }
                }
            } else {
                ToastUtils.showToast(response.msg);
                params.put("get_result", "0");
            }
            CpEvent.trig(CpBaseDefine.EVENT_GOODDETAIL_COUPON_RESULT, params);
        });
    }
    /**
     * Builds the title as brand, " | ", optional minimum-buy text, goods name and product id; e.g.
     * brand "A", first size buyMinNum "2" and name "Tee" give "A | " + formatted count + " Tee " +
     * the product id.
     */
    private void setGoodName() {
        String goodNameInfo = "";
        // Brand order is Chinese name, then English name, then getBrandName as given.
        if (!TextUtils.isEmpty(mSelectedGoods.getBrandCnName())) {
            goodNameInfo = goodNameInfo + mSelectedGoods.getBrandCnName();
        } else if(!TextUtils.isEmpty(mSelectedGoods.getBrandEnName())){
            goodNameInfo = goodNameInfo + mSelectedGoods.getBrandEnName();
        }else{
            goodNameInfo = goodNameInfo + mSelectedGoods.getBrandName();
        }
        // The separator is added only when some brand text was found.
        if (!TextUtils.isEmpty(goodNameInfo)) {
            goodNameInfo = goodNameInfo + " | ";
        }
        // Only the first size's minimum is checked; a minimum of 1 or less adds nothing.
        if(mSelectedGoods.getSizes()!=null&&!mSelectedGoods.getSizes().isEmpty()){
            GoodsBean.SizesBean sizesBean = mSelectedGoods.getSizes().get(0);
            // Min-buy text is shown only when the first size needs more than one piece; a
            // non-numeric getBuyMinNum counts as 0.
            if(NumberUtils.getInt(sizesBean.getBuyMinNum())>1){
                goodNameInfo = goodNameInfo + String.format(getString(R.string.cart_size_count), sizesBean.getBuyMinNum())+" ";
            }
        }
        String name = goodNameInfo + mSelectedGoods.getGoodName();
        String strFormat = name + " " + Utils.getProductId(mSelectedGoods.getGoodId());
        // Cross-border goods hand the whole text to HaiTaoTagUtils to add its tag; other goods get
        // plain text.
        if(mSelectedGoods.isHaitao){
            HaiTaoTagUtils.setHaiTaoTag(this,mTitleTV,strFormat,true);
        }else{
            mTitleTV.setText(strFormat);
        }
        // Long press copies just the goods name, not the brand or id parts of the title.
        AppListenerUnifiedHandler.longClickForCopying(mTitleTV, "商品名称", mSelectedGoods.getGoodName());
        // The self-operated flag text is chosen by getMpFlag: 1 gives one label, every other value
        // the other.
        if (mSelectedGoods.getMpFlag() == 1) {
            mMpflagTV.setText("直营");
        } else {
            mMpflagTV.setText("自营");
        }
    }

    /**
     * Alternative title builder: brand and name joined by a space, with the minimum-buy text (or
     * the Intent title when there is none) shown as a rounded red tag in front of them.
     */
    private void setGoodNameBackup(){
        String goodNameInfo = "";
        if (TextUtils.isEmpty(mSelectedGoods.getBrandCnName())) {
            if(!TextUtils.isEmpty(mSelectedGoods.getBrandEnName())){
                goodNameInfo = goodNameInfo + mSelectedGoods.getBrandEnName();
            }else{
                goodNameInfo = goodNameInfo + mSelectedGoods.getBrandName();
            }
        } else {
            goodNameInfo = goodNameInfo + mSelectedGoods.getBrandCnName();
        }
        if(!TextUtils.isEmpty(goodNameInfo)){
            goodNameInfo = goodNameInfo +" ";
        }
        goodNameInfo = goodNameInfo + mSelectedGoods.getGoodName();
        String sizeText="";
        if(mSelectedGoods.getSizes()!=null&&!mSelectedGoods.getSizes().isEmpty()){
            GoodsBean.SizesBean sizesBean = mSelectedGoods.getSizes().get(0);
            if(NumberUtils.getInt(sizesBean.getBuyMinNum())>1){
                sizeText = sizeText + String.format(getString(R.string.cart_size_count), sizesBean.getBuyMinNum());
            }
        }
        // The Intent title fills in only when no minimum-buy text was made; a missing extra leaves
        // sizeText null, which the isEmpty check below treats as empty.
        if(TextUtils.isEmpty(sizeText)&&getIntent()!=null){
            sizeText = getIntent().getStringExtra(EXTRA_TITLE);
        }
        //标签文字，带圆角背景显示在标题前
        String tagText = "";
        if(!TextUtils.isEmpty(sizeText)){
            tagText = getString(R.string.detail_iconfont_huo)+sizeText;
        }
        String strFormat = tagText + goodNameInfo + " " + Utils.getProductId(mSelectedGoods.getGoodId());
        // The tag length bounds both spans, so for a five-character tag characters 0 to 4 get the
        // red rounded background at 75% size and the rest of the title stays normal.
        int length = tagText.length();
        if(length>0){
            SpannableString string = new SpannableString(strFormat);
            // Red fill, white text and a 3dp corner radius; the margins and paddings below are all
            // converted from dp.
            RoundedBackgroundSpan backgroundSpan = new RoundedBackgroundSpan(Color.parseColor("#FF452D"),Color.WHITE, AndroidUtils.dip2px(this,3));
            backgroundSpan.leftMargin = AndroidUtils.dip2px(this,8);
            backgroundSpan.rightMargin = AndroidUtils.dip2px(this,0);
            backgroundSpan.topMargin = AndroidUtils.dip2px(this,-2);
            backgroundSpan.leftPadding = AndroidUtils.dip2px(this,3);
            backgroundSpan.rightPadding = AndroidUtils.dip2px(this,4);
            backgroundSpan.topPadding = AndroidUtils.dip2px(this,2);
            backgroundSpan.bottomPadding = AndroidUtils.dip2px(this,2);
            string.setSpan(backgroundSpan,0,length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            string.setSpan(new RelativeSizeSpan(0.75f), 0,length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitleTV.setText(string);
        }else{
            mTitleTV.setText(strFormat);
        }
        AppListenerUnifiedHandler.longClickForCopying(mTitleTV, "商品名称", mSelectedGoods.getGoodName());
        if (mSelectedGoods.getMpFlag() == 1) {
            mMpflagTV.setText("直营");
        } else {
            mMpflagTV.setText("自营");
        }
    }

    /**
     * Lays out every goods-level part of the page for mSelectedGoods; called from initColorFinish
     * each time a color is settled, and ends by rebuilding the big images, description rows and
     * ranking row.
     */
    private void setBaseInfo() {
        if(mSelectedGoods==null){
            return;
        }
        mBaseInfoView.setVisibility(View.VISIBLE);
        // The search bar hint only changes when the goods carries a keyword; the click handler
        // reads the keyword at click time.
        if (!TextUtils.isEmpty(mSelectedGoods.searchKeyWord)) {
            mToolbarTitleTV.setHint(mSelectedGoods.searchKeyWord);
        }
        //跳转搜索
        mToolbarTitleTV.setOnClickListener(v->{
            NewSearchProductListActivity.startMe(this,mSelectedGoods.searchKeyWord);
        });
        setGoodName();
        //服务保证
        setServiceTag();
        // The size table link appears only when the goods has a size table id; the click records
        // an event and opens the table with its image.
        if (!TextUtils.isEmpty(mSelectedGoods.sizeTableId)) {
            mSizeTableTV.setVisibility(View.VISIBLE);
        } else {
            mSizeTableTV.setVisibility(View.GONE);
        }
        mSizeTableTV.setOnClickListener(v -> {
            //点击查看详情埋点
            CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_SIZETABLE);
            ViewSizeTableActivity.startMe(this, mSelectedGoods.sizeTableId, mSelectedGoods.getSizeTableImage());
        });
        //限时抢购倒计时
        setCountTimeInfo();
        //设置价格
        updatePrice();
        setAreaInfo();
        // The properties dialog shows the selection current at click time, not at setup time.
        mPropsView.setOnClickListener(v -> {
            ProductDetailPropsDialog dialog = new ProductDetailPropsDialog(this);
            dialog.show(mSelectedGoods);
        });
        // The brand row needs an ad id and is hidden for new-person gift goods.
        if (!TextUtils.isEmpty(mSelectedGoods.getAdId())&&mSelectedGoods.getIsNewPersonGift()!=1) {
            mBrandView.setVisibility(View.VISIBLE);
            mBrandNameTV.setText(mSelectedGoods.getBrandName());
            mSalesCountTV.setText(String.format(getString(R.string.detail_salecount), mSelectedGoods.getSaleNum()));
            mBrandView.setOnClickListener(v->{
                enterBrandList();
            });
            GlideUtils.loadBrandImage(this, mSelectedGoods.getBrandLogo(), mBrandLogoIV, R.mipmap.default_750);
        }else{
            mBrandView.setVisibility(View.GONE);
        }
        // The upgrade row shows when the button flag is 1 or a description exists; the right arrow
        // appears only with the button flag, matching the click handler in initListener that only
        // acts when that flag is 1.
        if(mSelectedGoods.getUpgradeBtn()==1||!TextUtils.isEmpty(mSelectedGoods.getUpgradeDesc())){
            mUpgradeView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(mSelectedGoods.getUpgradeDesc())){
                mUpgradeTipsTV.setVisibility(View.VISIBLE);
                mUpgradeTipsTV.setText(mSelectedGoods.getUpgradeDesc());
                if(mSelectedGoods.getUpgradeBtn()==1){
                    mUpgradeTipsTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_right_gray, 0);
                }else{
                    mUpgradeTipsTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }else{
                mUpgradeTipsTV.setVisibility(View.GONE);
            }
        }else{
            mUpgradeView.setVisibility(View.GONE);
        }
        // New-person gift goods swap the normal body, bottom bar, divider and share title for the
        // gift layout; initCouponInfo, called right after this method, still hides the coupon
        // layout for these goods.
        if(mSelectedGoods.getIsNewPersonGift()==1){
            mNewPersongiftView.setVisibility(View.VISIBLE);
            mGiftBuyBtn.setVisibility(View.VISIBLE);
            mNormalGoodsView.setVisibility(View.GONE);
            mNormalBottomView.setVisibility(View.GONE);
            mShareDivider.setVisibility(View.GONE);
            mTitleShareLayout.setVisibility(View.GONE);
            mCouponLayout.setVisibility(View.VISIBLE);
        }else{
            mNewPersongiftView.setVisibility(View.GONE);
            mGiftBuyBtn.setVisibility(View.GONE);
            mNormalGoodsView.setVisibility(View.VISIBLE);
            mNormalBottomView.setVisibility(View.VISIBLE);
        }
        // Goods status 9 shows the sold-out overlay; other statuses hide it.
        if (mSelectedGoods != null && mSelectedGoods .getGoodStatus()== 9) {
            mIvSoldout.setVisibility(View.VISIBLE);
        }else {
            mIvSoldout.setVisibility(View.GONE);
        }
        // Order matters: big images, description rows (which clear mDataSources) and the ranking
        // row are refreshed after all text fields.
        setGoodBigImage();
        setDcImage();
        setRanking();
    }

    /**
     * Shows the goods' ranking, e.g. topName "Shoes" and rank 3 give "Shoes第3名"; a click opens
     * that ranking by topId, and without top info the row is hidden.
     */
    private void setRanking() {
        if(mSelectedGoods==null|| mSelectedGoods.goodsTopInfo==null){
            mRankingLayout.setVisibility(View.GONE);
            return;
        }
        mRankingLayout.setVisibility(View.VISIBLE);
        mRankingText.setText(String.format("%s第%d名",mSelectedGoods.goodsTopInfo.topName, mSelectedGoods.goodsTopInfo.rank));
        mRankingLayout.setOnClickListener(v->{
            RankingActivity.startMe(this,mSelectedGoods.goodsTopInfo.topId);
        });
    }

    /**
     * Rebuilds the service tags: up to three green labels, or up to two when isSupportReturn is 1
     * because one orange tag is then added at the end; e.g. five labels with isSupportReturn 1
     * give 2 + 1 = 3 tags.
     */
    private void setServiceTag() {
        // Clearing first keeps tags from piling up when another color is selected.
        mServiceTagLayout.removeAllViews();
        int serviceSize = 0;
        if(mSelectedGoods.getServiceAssuranceLabels()!=null&&!mSelectedGoods.getServiceAssuranceLabels().isEmpty()){
            serviceSize = Math.min(3, mSelectedGoods.getServiceAssuranceLabels().size());
            if(mSelectedGoods.isSupportReturn==1){
                serviceSize = Math.min(2, mSelectedGoods.getServiceAssuranceLabels().size());
            }
            for(int i=0;i<serviceSize;i++){
                String title = mSelectedGoods.getServiceAssuranceLabels().get(i);
                RoundTextView roundView = new RoundTextView(this);
                roundView.getDelegate().setBackgroundColor(Color.parseColor("#18AD19"));
                roundView.getDelegate().setCornerRadius(1.5f);
                roundView.setTextColor(Color.WHITE);
                roundView.setTextSize(10);
                roundView.setText(title);
                roundView.setIncludeFontPadding(false);
                roundView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams roundViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                roundViewLayoutParams.leftMargin = AndroidUtils.dip2px(this,2.5f);
                roundView.setPadding(AndroidUtils.dip2px(this,5),AndroidUtils.dip2px(this,1),AndroidUtils.dip2px(this,5),AndroidUtils.dip2px(this,1));
                mServiceTagLayout.addView(roundView,roundViewLayoutParams);
            }
        }
        if(mSelectedGoods.isSupportReturn==1){
            RoundTextView roundView = new RoundTextView(this);
            roundView.getDelegate().setBackgroundColor(Color.parseColor("#FFF3EB"));
            roundView.getDelegate().setCornerRadius(1.5f);
            roundView.getDelegate().setStrokeColor(Color.parseColor("#EF7A2D"));
            roundView.getDelegate().setStrokeWidth(AndroidUtils.dip2px(this,0.25f));
            roundView.setTextColor(Color.parseColor("#EF7A2D"));
            roundView.setTextSize(10);
            roundView.setText("7天不可退换");
            roundView.setIncludeFontPadding(false);
            roundView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams roundViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            roundViewLayoutParams.leftMargin = AndroidUtils.dip2px(this,2.5f);
            roundView.setPadding(AndroidUtils.dip2px(this,5),AndroidUtils.dip2px(this,1),AndroidUtils.dip2px(this,5),AndroidUtils.dip2px(this,1));
            mServiceTagLayout.addView(roundView,roundViewLayoutParams);
        }
    }

    /**
     * Fills the delivery area row: a gray transport note when the goods can be bought, or a red
     * availability tip when getIsSupportPurchase is not 1.
     */
    private void setAreaInfo() {
        mAreaView.setVisibility(View.VISIBLE);
        if(mSelectedGoods.getIsSupportPurchase()==1){
            mAreaSoldoutTV.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(mSelectedGoods.transportDesc)){
                mAreaSoldoutTV.setVisibility(View.VISIBLE);
                mAreaSoldoutTV.setTextColor(getResources().getColor(R.color.c_999999));
                mAreaSoldoutTV.setText(mSelectedGoods.transportDesc);
            }
        }else{
            mAreaSoldoutTV.setVisibility(View.VISIBLE);
            mAreaSoldoutTV.setTextColor(getResources().getColor(R.color.red));
            mAreaSoldoutTV.setText(getResources().getString(R.string.cart_size_avaliable_tips));
        }
        // The area text is only replaced when the goods has an area name, so otherwise the
        // previous text stays.
        if(!TextUtils.isEmpty(mSelectedGoods.getAreaName())){
            String areaTxt = "配送至："+mSelectedGoods.getAreaName();
            mAreaTV.setText(areaTxt);
        }
        //设置海淘仓库
        if(mSelectedGoods.isHaitao){
            if(!TextUtils.isEmpty(mSelectedGoods.haitaoWarehouse)){
                mHaitaoWareHouseView.setVisibility(View.VISIBLE);
                mHaitaoWarehouseTV.setText(mSelectedGoods.haitaoWarehouse);
                mHaitaoLocationTV.setText(WareHouse.getCityName(this));
            }else{
                mHaitaoWareHouseView.setVisibility(View.GONE);
            }
        }else{
            mHaitaoWareHouseView.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the brand's product list by ad id and records the click in both the old and the v2
     * statistics systems.
     */
    private void enterBrandList() {
        ProductListActivity.startMe(this,mSelectedGoods.getAdId());
        Map<String,String> params = new HashMap<>();
        params.put("ad_id",mSelectedGoods.getAdId());
        params.put("brand_name",mSelectedGoods.getBrandName());
        CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_GOODLIST,params);
        String brandName = mSelectedGoods != null ? mSelectedGoods.getBrandName() : null;
        ActiveGoodsDetailBrandParam param=new ActiveGoodsDetailBrandParam(brandName);
        StatisticsV2.getInstance().uploadCpEventV2(this, CpEventV2.goodsDetail_brand,param);
    }

    /**
     * Picks each price field from the selected size first and from the goods' price summary
     * second, then sets the price, commission and corner label views; runs on every size change.
     */
    private void updatePrice() {
        GoodsBean.VipLimitPmsTips vipLimitPmsTips;
        //sku优先，商品兜底
        String addCommissionPrice = null;
        int useCoupon = 0;
        //优惠券后最小值
        String priceAfterCoupon = null;
        //佣金
        String beforeCommission = null;
        //是否显示起
        boolean showQi = false;
        //转卖价
        String proxyPrice = null;
        //标签折扣
        String discount = null;
        //最大市场价
        String marketPrice = null;
        String labelPic = null;
        // With a size chosen, the coupon price wins when present (useCoupon 1), else the size's
        // own price (useCoupon 0); e.g. a size with no coupon price but price "59" shows 59
        // without the coupon prefix.
        if(mSelectedSize!=null){
            vipLimitPmsTips = mSelectedSize.getVipQuickPmsTips();
            if(!TextUtils.isEmpty(mSelectedSize.getCouponAfterPrice())){
                priceAfterCoupon = mSelectedSize.getCouponAfterPrice();
                useCoupon = 1;
            }else{
                priceAfterCoupon = mSelectedSize.getJalsaliaPrice();
                useCoupon = 0;
            }
            beforeCommission = mSelectedSize.getBeforeCommission();
            proxyPrice = mSelectedSize.getProxyPrice();
            discount = mSelectedSize.getDiscount();
            labelPic = mSelectedSize.getPriceLabel();
            addCommissionPrice = mSelectedSize.getAddCommission();
        } else {
            // The "from" marker is only possible when no size is chosen; it uses the coupon
            // variant of the flag when the summary has a coupon price.
            if(mSelectedGoods.getPriceSummary()!=null){
                if(mSelectedGoods.getPriceSummary().hasCouponPirce()){
                    showQi = mSelectedGoods.getPriceSummary().isShowCouponPriceQi();
                }else{
                    showQi = mSelectedGoods.getPriceSummary().isShowQi();
                }
            }
            vipLimitPmsTips = mSelectedGoods.getVipLimited();
        }
        //规格没有价格标签时使用商品价格标签
        if(TextUtils.isEmpty(labelPic)){
            labelPic = mSelectedGoods.getPriceLabel();
        }
        if(mSelectedGoods.getPriceSummary()!=null){
            // With no price yet, the summary's minimum coupon price is used (setting useCoupon 1),
            // otherwise its minimum price.
            if(TextUtils.isEmpty(priceAfterCoupon)){
                if(mSelectedGoods.getPriceSummary().hasCouponPirce()){
                    useCoupon = 1;
                    priceAfterCoupon = mSelectedGoods.getPriceSummary().getMinCouponAfterPrice();
                }else if(!TextUtils.isEmpty(mSelectedGoods.getPriceSummary().getMinJalsaliaPrice())){
                    priceAfterCoupon = mSelectedGoods.getPriceSummary().getMinJalsaliaPrice();
                }
            }
            if(TextUtils.isEmpty(discount)){
                discount = mSelectedGoods.getPriceSummary().getMinDiscount();
            }
            if(TextUtils.isEmpty(beforeCommission)){
                beforeCommission = mSelectedGoods.getPriceSummary().getMinBeforeCommission();
            }
            if(TextUtils.isEmpty(addCommissionPrice)){
                addCommissionPrice = mSelectedGoods.getPriceSummary().getMinAddCommission();
            }
            marketPrice = mSelectedGoods.getPriceSummary().getMaxMarketPrice();
            String minProxyPrice = mSelectedGoods.getPriceSummary().getMinProxyPrice();
            String maxProxyPrice = mSelectedGoods.getPriceSummary().getMaxProxyPrice();
            try{
                // A range is made only when the size gave no proxy price and either bound is
                // non-empty and not "0"; e.g. min "0", max "12" still qualifies and both are
                // passed to getIntervalPrice.
                if(TextUtils.isEmpty(proxyPrice)&&((!TextUtils.isEmpty(minProxyPrice)&&!"0".equals(minProxyPrice))||
                        !TextUtils.isEmpty(maxProxyPrice)&&!"0".equals(maxProxyPrice))){
                    proxyPrice = AppUtils.getIntervalPrice(minProxyPrice,maxProxyPrice);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Summary status 0 with a commission shows the commission, plus a "+" badge when the
            // extra commission parses above 0; status 1 with a proxy price shows that price. Any
            // other case leaves these views as they were.
            if (mSelectedGoods.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(beforeCommission)) {
                mProxyPriceView.setVisibility(View.VISIBLE);
                mProxyPriceTipsTV.setVisibility(View.VISIBLE);
                mProxyPriceTipsTV.setText("奖");
                mProxyPriceTV.setText(String.format(getString(R.string.money_format), beforeCommission));
                if (!TextUtils.isEmpty(addCommissionPrice) && NumberUtils.getDouble(addCommissionPrice) > 0) {
                    mAddCommissionTV.setVisibility(View.VISIBLE);
                    String price = "+" + String.format(getString(R.string.money_format), addCommissionPrice);
                    mAddCommissionTV.setText(price);
                }else{
                    mAddCommissionTV.setVisibility(View.GONE);
                }
            } else if (mSelectedGoods.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(proxyPrice)) {
                mProxyPriceView.setVisibility(View.VISIBLE);
                mProxyPriceTipsTV.setVisibility(View.VISIBLE);
                mProxyPriceTipsTV.setText("赚");
                mProxyPriceTV.setText(String.format(getString(R.string.money_format), proxyPrice));
            }
        }
        String priceTip = getResources().getString(R.string.share_china_money);
        // The price prefix gets the coupon wording whenever useCoupon is non-zero.
        mBeforePriceTv.setText(useCoupon!=0?"券后 "+priceTip:priceTip);
        if (!TextUtils.isEmpty(priceAfterCoupon)) {
            mJalsaliaPriceTV.setVisibility(View.VISIBLE);
            mJalsaliaPriceTV.setText(priceAfterCoupon);
            // The gift price view is only updated when there is a price; when there is none it
            // keeps its old text.
            mGiftJalsaliaPriceTV.setText(priceAfterCoupon);
        } else {
            mJalsaliaPriceTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(marketPrice)) {
            mMarketPriceTV.setVisibility(View.VISIBLE);
            TextViewUtils.setPriceText(mMarketPriceTV, String.format(getString(R.string.money_format), marketPrice),getResources().getColor(R.color.white));
            TextViewUtils.setPriceText(mGiftMargetPriceTV,String.format(getString(R.string.money_format),marketPrice),getResources().getColor(R.color.white));
        } else {
            mMarketPriceTV.setVisibility(View.GONE);
        }
        if (showQi) {
            mPriceMoreTV.setVisibility(View.VISIBLE);
        } else {
            mPriceMoreTV.setVisibility(View.GONE);
        }
        // The cross-border color scheme is used only when there are no VIP limit tips; VIP-limited
        // cross-border goods fall through to the default scheme.
        if (mSelectedGoods.isHaitao&&vipLimitPmsTips == null) {
            mMpflagTV.setBackgroundResource(R.drawable.detail_mpflag_haitao);
            mPriceBackgroundIV.setImageResource(R.mipmap.ic_product_detail_price_bg_haitao);
            mProxyPriceTipsTV.setTextColor(getResources().getColor(R.color.haitao_color));
            mProxyPriceTV.setTextColor(getResources().getColor(R.color.haitao_color));
            mAddCommissionTV.setTextColor(getResources().getColor(R.color.haitao_color));
            mAddCommissionTV.getDelegate().setBackgroundColor(getResources().getColor(R.color.haitao_color_bg));
        } else {
            //请求广告接口，设置默认背景图
            requestAdverts();
            mMpflagTV.setBackgroundResource(R.drawable.detail_gradient_mpflag);
            mPriceBackgroundIV.setImageResource(R.mipmap.ic_product_detail_price_bg);
            mProxyPriceTipsTV.setTextColor(getResources().getColor(R.color.red));
            mProxyPriceTV.setTextColor(getResources().getColor(R.color.red));
            mAddCommissionTV.setTextColor(getResources().getColor(R.color.red));
            mAddCommissionTV.getDelegate().setBackgroundColor(getResources().getColor(R.color.commission_price_bg));
            // VIP-limited goods get a yellow commission background; others get white.
            if(vipLimitPmsTips!=null ){
                mProxyPriceView.getDelegate().setBackgroundColor(Color.parseColor("#FFD920"));
            }else{
                mProxyPriceView.getDelegate().setBackgroundColor(getResources().getColor(R.color.white));
            }

        }
        //设置角标
        if(!TextUtils.isEmpty(labelPic)){
            mDiscountText.setVisibility(View.GONE);
            mDiscountImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImageNoneScaleType(this, labelPic, 0, mDiscountImage, null);
        }else if(vipLimitPmsTips != null){
            mDiscountText.setVisibility(View.GONE);
            mDiscountImage.setVisibility(View.VISIBLE);
            mDiscountImage.setImageResource(R.mipmap.ic_detail_limited);
        }else if(mSelectedGoods.isHaitao){
            mDiscountText.setVisibility(View.GONE);
            mDiscountImage.setVisibility(View.VISIBLE);
            mDiscountImage.setImageResource(R.mipmap.ic_detail_haitao);
        }else if (!TextUtils.isEmpty(discount)) {
            // A discount of 1 or more, or 0 or less, shows a fixed-price icon; e.g. 0.85 lies
            // between and is shown as text.
            if(NumberUtils.getDouble(discount)>=1||NumberUtils.getDouble(discount)<=0){
                mDiscountText.setVisibility(View.GONE);
                mDiscountImage.setVisibility(View.VISIBLE);
                mDiscountImage.setImageResource(R.mipmap.ic_detail_yikoujia);
            }else{
                mDiscountText.setVisibility(View.VISIBLE);
                mDiscountImage.setVisibility(View.GONE);
                String priceAfterDiscountStr = NumberUtils.getPriceScaleResult(NumberUtils.getMultiplyResult(discount, "10"),1)+"折";
                SpannableString priceAfterDiscountStr2 = new SpannableString(priceAfterDiscountStr);
                // Only the last character, the discount unit, is drawn at 16dp.
                priceAfterDiscountStr2.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(this, 16)), priceAfterDiscountStr.length()-1,priceAfterDiscountStr.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDiscountText.setText(priceAfterDiscountStr2);
                mDiscountText.setBackgroundResource(0);
            }
        }
    }


    /**
     * Shows how long until the sale starts or ends; hidden for sold-out goods, goods without an ad
     * id and new-person gifts. Errors are only printed.
     */
    private void setCountTimeInfo() {
        try{
            if(mSelectedGoods.getGoodStatus()==9||
                    TextUtils.isEmpty(mSelectedGoods.getAdId())||mSelectedGoods.getIsNewPersonGift()==1){
                mTimeLayout.setVisibility(View.GONE);
                return;
            }
            if(mSelectedGoods.isHaitao){
                mCountDownTime.setTextColor(getResources().getColor(R.color.haitao_color));
            }else{
                mCountDownTime.setTextColor(getResources().getColor(R.color.red));
            }
            // Times are in seconds and made relative to the exact current time in ms; e.g. an end
            // time 3600s ahead gives 3,600,000ms.
            long time = mSelectedGoods.getGoodStatus() == 1 ? mSelectedGoods.getStartTime() : mSelectedGoods.getEndTime();
            time = time * 1000 - ParametersUtils.getExactlyCurrentTime();
            String statusText = "";
            // Status 0 uses the end-time wording, every other status the start wording.
            if (mSelectedGoods.getGoodStatus() == 0) {
                statusText = getString(R.string.detail_countdown_end_time);
            } else {
                statusText = getString(R.string.detail_countdown_begin);
            }
            if (time > 0) {
                mTimeLayout.setVisibility(View.VISIBLE);
                // Beyond one day only the whole number of days is shown and the clock is hidden;
                // e.g. 90,000,000ms gives 90,000,000 / 86,400,000 = 1 day.
                if (time > 24 * 3600 * 1000) {
                    statusText = statusText + time / (24 * 3600 * 1000) + "天";
                    mStatusTV.setText(statusText);
                    mCountDownTime.setVisibility(View.GONE);
                }else{
                    mStatusTV.setText(statusText);
                    mCountDownTime.setVisibility(View.VISIBLE);
                    // When the countdown finishes, the detail is requested again so the status
                    // refreshes.
                    mCountDownTime.start(time,()-> requestProductDetailInfo());
                }
            } else {
                mCountDownTime.onStop();
                mTimeLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the goods' big images into the pager with a new adapter and sets the counter text; a
     * null or empty image list leaves the pager as it was.
     */
    private void setGoodBigImage() {
        if (mSelectedGoods.getGoodBigImage() != null && !mSelectedGoods.getGoodBigImage().isEmpty()) {
            ProductImageAdapter adapter = new ProductImageAdapter(this);
            adapter.setData(mSelectedGoods.getGoodBigImage());
            adapter.setCover(mSelectedGoods.getCover());
            mAutoScrollViewPager.setAdapter(adapter);
            mAutoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    // The counter shows a one-based position, e.g. index 2 of 5 images gives
                    // "3/5".
                    if (index <= mSelectedGoods.getGoodBigImage().size()) {
                        mImageCountTV.setText((index + 1) + "/" + (mSelectedGoods.getGoodBigImage().size()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
            // A single image needs no counter.
            if(mSelectedGoods.getGoodBigImage().size()==1){
                mImageCountTV.setVisibility(View.GONE);
            }else{
                mImageCountTV.setVisibility(View.VISIBLE);
                mImageCountTV.setText("1/" + mSelectedGoods.getGoodBigImage().size());
            }
        }
    }

    /**
     * Returns the Chinese brand name, or the English one when the Chinese is empty; the result may
     * still be empty.
     */
    private String getBrandName() {
        String brandCnName = mSelectedGoods.getBrandCnName();
        if (TextUtils.isEmpty(brandCnName)) {
            brandCnName = mSelectedGoods.getBrandEnName();
        }
        return brandCnName;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the ids before the first detail request; the cart badge is refreshed from the
        // local cart state.
        mGoodId = getIntent().getStringExtra(EXTRA_GID);
        mAdId = getIntent().getStringExtra(EXTRA_ADID);
        refreshCart();
        requestProductDetailInfo();
    }


    @Override
    protected void initListener() {
        // Opening the cart requires login; the cart only opens when login reports success.
        mCartView.setOnClickListener(v -> {
            //跳转购物车页面
            Session.startLogin(this, (code, entity) -> {
                if (code) {
                    CartActivity.startMe(this);
                }
            });
        });
        //分享
        mShareView.setOnClickListener(view -> {
            share();
        });
        //加入购物车
        mAddCartBtn.setOnClickListener(v -> {
            addCart();
        });
        mTitleShareLayout.setOnClickListener(v -> {
            share();
        });
        // Header alpha grows with scroll over a third of the display width; e.g. at 1080px the
        // range is 360, so a -180 offset gives 0.5, i.e. 127.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int offset = Math.max(-verticalOffset,0);
            int ration = AndroidUtils.getDisplayWidth()/3;
            offset = Math.min(offset,ration);
            float alpha = (float) offset/ration;
            setStatusViewAlpha((int) (alpha*255));
        });
        mGiftBuyBtn.setOnClickListener(v->addCart());
        // The click only acts when the goods' upgrade button flag is 1.
        mUpgradeView.setOnClickListener(v->{
            if(mSelectedGoods.getUpgradeBtn()==1){
                NewGiftActivity.startMe(this);
            }
        });
        // Logged-in users see the coupon dialog; others are sent to login without reopening it,
        // and the click event is recorded either way.
        mCouponLayout.setOnClickListener(v->{
            if(Session.isLogin()){
               mCouponDialog.show(mCouponList, mActiveList);
            }else{
                Session.startLogin(this, (code, entity) -> {

                });
            }
            CpEvent.trig(CpBaseDefine.EVENT_GOODDETAIL_COUPON_CLICK);
        });
        mAreaView.setOnClickListener(v->{
            // The area dialog can open the warehouse page; a warehouse change then arrives as a
            // WarehouseEvent, which reloads the detail.
            new ProductDetailAreaSwitchDialog(this,()-> WarehouseAcitivity.startMe(this)).show();
        });
        // Setting even a null listener makes the view clickable, so taps on the unsale bar are
        // consumed instead of reaching views behind it.
        mUnsaleView.setOnClickListener(null);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Applies one 0-255 alpha to the status view, toolbar, status bar and title; mutate keeps the
     * alpha change off other users of the same drawables.
     */
    private void setStatusViewAlpha(int alpha) {
        mStatusView.getBackground().mutate().setAlpha(alpha);
        mToolbarTitleTV.setAlpha(alpha);
        mToolbar.getBackground().mutate().setAlpha(alpha);
        mStatusBarView.getBackground().mutate().setAlpha(alpha);
    }


    /**
     * Cart changes elsewhere update the badge and timer here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartRefresh(CartEvent event) {
        refreshCart();
    }

    /**
     * A warehouse change reloads the whole detail, since stock and delivery depend on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByWarehouse(WarehouseEvent event) {
        requestProductDetailInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, stops the marquee and cart timer, and closes a size bubble
        // still on screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMarqueeView.stopFlipping();
        if (mTimeTickerView != null) {
            mTimeTickerView.stop();
        }
        if(sizePopupWindow!=null&&sizePopupWindow.isShowing()){
            sizePopupWindow.dismiss();
        }
    }

    /**
     * Adds the chosen size to the cart, or buys a new-person gift at once, after login; without a
     * chosen size it first opens the color/size popup.
     */
    private void addCart() {
        if(mSelectedGoods==null){
            return;
        }
        // Status 1 and status 9 goods cannot be added.
        if( mSelectedGoods.getGoodStatus() == 1|mSelectedGoods.getGoodStatus() == 9) {
            return;
        }
        Session.startLogin(this, (code, entity) -> {
            if (code) {
                // No size chosen yet, so the popup asks for color and size before anything is
                // sent.
                if (mSelectedSize == null) {
                    //弹出弹框让用户选择颜色尺码
                    ColorSizePopupWindow popupWindow = new ColorSizePopupWindow(this,mGoodsBeanList,mGoodId);
                    popupWindow.show(new ColorSizePopupWindow.AddCartListener() {
                        @Override
                        public void addCartResult(String goodsId, GoodsBean.SizesBean sizesBean) {
                            // A result without goods id or size is ignored.
                            if (TextUtils.isEmpty(goodsId) || sizesBean == null) {
                                return;
                            }
                            mGoodId = goodsId;
                            mSelectedSize = sizesBean;
                            initColorInfo();
                            // Calls addCart again; mSelectedSize is now set, so this time the else
                            // branch below runs.
                            addCart();

                        }
                        @Override
                        public void colorSizeChange(String goodsId, GoodsBean.SizesBean selectedSize) {
                            try {
                                if (TextUtils.isEmpty(goodsId)) {
                                    return;
                                }
                                // A different goods id means another color was picked; the color
                                // info is rebuilt and the size handled by initSizeInfo.
                                if (!goodsId.equals(mGoodId)) {
                                    mGoodId = goodsId;
                                    mSelectedSize = selectedSize;
                                    initColorInfo();
                                    return;
                                }
                                if (selectedSize==null) {
                                    return;
                                }
                                // The first pick of a size fills mSelectedSize and redraws the
                                // size row.
                                if (mSelectedSize == null) {
                                    mSelectedSize = selectedSize;
                                    if (mSelectedGoods == null) {
                                        return;
                                    }
                                    List<GoodsBean.SizesBean> sizesBeans = mSelectedGoods.getSizes();
                                    initSizeInfo(sizesBeans);
                                }
                                // A size with a different id replaces the current one and redraws
                                // the size row.
                                if (!selectedSize.getSizeId().equals(mSelectedSize.getSizeId())) {
                                    mSelectedSize = selectedSize;
                                    List<GoodsBean.SizesBean> sizesBeans = mSelectedGoods.getSizes();
                                    initSizeInfo(sizesBeans);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    // New-person gifts skip the cart: the server checks eligibility, then the
                    // buy-now checkout opens with this size, or the server's tip is shown.
                    if(mSelectedGoods.getIsNewPersonGift()==1){
                        CheckoutPresenter presenter = new CheckoutPresenter(this);
                        presenter.checkCanBuy(mSelectedGoods.getGoodId(), response -> {
                            if (response == null) {
                                return;
                            }
                            if (response.result) {
                                BuyNowCheckoutActivity.startMe(ProductDetailActivity.this,mSelectedSize.getSizeId(),mAdId,mSelectedGoods.getGoodId());
                                Map<String,String> params = new HashMap<>();
                                params.put("goods_id",mSelectedGoods.getGoodId());
                                params.put("goods_name",mSelectedGoods.getGoodName());
                                params.put("size_ids",mSelectedSize.getSizeId());
                                CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_BUYNOW,params);
                                CpEvent.trig(CpBaseDefine.EVENT_NEWGIFT_DETAIL_ADDCART,params);
                            }else {
                                ToastUtils.showToast(response.tips);
                            }
                        });
                    }else{
                        //调用加入购物车接口
                        SimpleProgressDialog.show(this);
                        Map<String, String> sizeInfoMap = new HashMap<>();
                        // Sizes with stock state 2 are left out, so the size map sent is empty;
                        // otherwise the size id maps to its minimum buy count.
                        if (mSelectedSize.getStockState() != 2) {
                            sizeInfoMap.put(mSelectedSize.getSizeId(), mSelectedSize.getBuyMinNum());
                        }
                        CartPresenter.CartBuryPointInfo buryPointInfo = new CartPresenter.CartBuryPointInfo();
                        buryPointInfo.buryPointName = "wdg_add_cart_goods_detail";
                        buryPointInfo.adId = mAdId;
                        buryPointInfo.goodsId = mSelectedGoods.getGoodId();
                        CartPresenter presenter = new CartPresenter(this);
                        AddCartParam addCartParam = new AddCartParam();
                        addCartParam.warehouse = BaseConfig.WAREHOUSE;
                        addCartParam.sizeInfo = JsonUtils.parseObj2Json(sizeInfoMap);
                        // Coupon numbers from both lists are joined in order, e.g. normal [A] and
                        // VIP [B] give "A,B"; with none the field is left unset.
                        List<String> couponNo = new ArrayList<>();
                        if(mSelectedGoods.getCouponList()!=null){
                            for (CouponInfo couponInfo : mSelectedGoods.getCouponList()) {
                                couponNo.add(couponInfo.couponNo);
                            }
                        }
                        if(mSelectedGoods.getVipCouponList()!=null){
                            for (CouponInfo couponInfo : mSelectedGoods.getVipCouponList()) {
                                couponNo.add(couponInfo.couponNo);
                            }
                        }
                        if (couponNo.size() != 0) {
                            addCartParam.couponNos = TextUtils.join(",", couponNo);
                        }
                        addCartParam.goodsId = mSelectedGoods.getGoodId();

                        // The tracking event below fires right after the request is issued, not
                        // after its result.
                        presenter.addCart(buryPointInfo, addCartParam);
                        Map<String,String> params = new HashMap<>();
                        params.put("ad_id", mSelectedGoods.getAdId());
                        params.put("brand_name", mSelectedGoods.getBrandName());
                        params.put("goods_id", mSelectedGoods.getGoodId());
                        params.put("goods_name", mSelectedGoods.getGoodName());
                        params.put("size_ids", mSelectedSize.getSizeId());
                        params.put("total", mSelectedSize.getBuyMinNum());
                        // coupon_status reflects whether the merged coupon list built by
                        // initCouponInfo is non-empty.
                        params.put("coupon_status", mCouponList!=null&&!mCouponList.isEmpty()?"1":"0");
                        CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_ADDCART,params);
                    }
                }
            }

        });
    }

    /**
     * Prepares the selected goods for sharing, posts it as a sticky event and opens the share
     * page; nothing happens before the detail loads or for sold-out goods.
     */
    private void share() {
        if (mSelectedGoods == null) {
            return ;
        }
        if(mSelectedGoods.getGoodStatus()==9){
            return ;
        }

        // Multi-price is judged from the summary's minimum and maximum prices and is false when
        // there is no summary.
        boolean hasMultiPrice = mSelectedGoods.getPriceSummary() == null ? false : AppUtils.hasMultiPrice(mSelectedGoods.getPriceSummary().getMinJalsaliaPrice(), mSelectedGoods.getPriceSummary().getMaxJalsaliaPrice());
        mSelectedGoods.setHasMultiPrice(hasMultiPrice);
        // Status 0 is labelled as on-sale goods, every other status as preview goods.
        mSelectedGoods.setGoodsType((mSelectedGoods.getGoodStatus() == 0 ? "在售商品" : "预告商品"));
        if(!mSelectedGoods.getColor().contains(mColorPrefix)){
            mSelectedGoods.setColor(mColorPrefix+mSelectedGoods.getColor());
        }

        ShareIntentEvent event = new ShareIntentEvent();
        event.goodsBean = mSelectedGoods;
        // A sticky post lets the share page read the goods after it starts.
        EventBus.getDefault().postSticky(event);

        GoodsShareActivity.startMe(this, mAdId, mSelectedGoods.getGoodId(), CpBaseDefine.EVENT_PRODUCT_DETAIL_SHARE, "wdg_share_goods_detail");
    }

    /**
     * Shows the cart count badge when above 0 and runs the cart timer while the cart has remaining
     * time.
     */
    private void refreshCart() {
        // 购物车商品数量
        int cartNum=CartSupport.getInstance().getCartNum();
        if (cartNum > 0) {
            mCartNumTV.setVisibility(View.VISIBLE);
            mCartNumTV.setText(String.valueOf(cartNum));
        } else {
            mCartNumTV.setVisibility(View.GONE);
        }
        long time = CartSupport.getInstance().getRemainingTime();
        if (time > 0) {
            mTimeTickerView.startInTimeMillis(time);
        } else {
            mTimeTickerView.stop();
        }
    }

    /**
     * Sets the share reward text and the bottom buttons from the goods status; the share button is
     * made visible before the null checks.
     */
    private void initBottomUI() {
        mShareView.setVisibility(View.VISIBLE);
        if (mSelectedGoods == null) {
            return;
        }
        if(mSelectedGoods.getPriceSummary()==null){
            return;
        }
        //设置转发文案
        if (mSelectedGoods.getPriceSummary().getStatus() == 0) {
            String commission = mSelectedGoods.getPriceSummary().getMaxCommission();
            if (TextUtils.isEmpty(commission)) {
                mSaleAmountTV.setVisibility(View.GONE);
            } else {
                mSaleAmountTV.setVisibility(View.VISIBLE);
                String commissionPrice = String.format(getString(R.string.money_format), commission);
                SpannableString commissionPriceSpannable = new SpannableString(commissionPrice);
                commissionPriceSpannable.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(this, 14)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSaleAmountTV.setText(commissionPriceSpannable);
                mShareTipsTV.setText("奖励");
            }
            mTitleShareTV.setText("转发");
        } else if (mSelectedGoods.getPriceSummary().getStatus() == 1) {
            String proxyPrice = mSelectedGoods.getPriceSummary().getMaxProxyPrice();
            if (TextUtils.isEmpty(proxyPrice)) {
                mSaleAmountTV.setVisibility(View.GONE);
            } else {
                mSaleAmountTV.setVisibility(View.VISIBLE);
                proxyPrice = String.format(getString(R.string.money_format), proxyPrice);
                SpannableString proxyPriceSpannable = new SpannableString(proxyPrice);
                proxyPriceSpannable.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(this, 14)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSaleAmountTV.setText(proxyPriceSpannable);
                mShareTipsTV.setText("奖励");
            }
            mTitleShareTV.setText("转发");
        }
        //设置底部UI
        mUnsaleView.setVisibility(View.GONE);
        //预告商品
        if (mSelectedGoods.getGoodStatus() == 1) {
            mUnsaleView.setVisibility(View.VISIBLE);
            mAddCartBtn.setVisibility(View.GONE);
            mUnsaleDateTV.setVisibility(View.GONE);
        } else if (mSelectedGoods.getGoodStatus() == 9) {
            mShareView.setBackgroundResource(R.drawable.detail_share_disabled);
            mAddCartBtn.setBackgroundResource(R.drawable.detail_share_disabled);
            if(mSelectedGoods.getIsNewPersonGift()==1){
                mGiftBuyBtn.setBackgroundResource(R.drawable.common_button_disabled);
            }
        } else {
            mAddCartBtn.setVisibility(View.VISIBLE);
            mAddCartBtn.setBackgroundResource(R.drawable.detail_cart_button_bg);
            mShareView.setBackgroundResource(R.drawable.detail_share_button_bg);
            if(mSelectedGoods != null && mSelectedGoods .getGoodStatus()== 9){
                mShareView.setBackgroundResource(R.drawable.detail_share_disabled);
                mAddCartBtn.setBackgroundResource(R.drawable.detail_share_disabled);
            }
        }
    }

    /**
     * Fills the size row for the current goods; the layout reports back the size it chose, the
     * user's later picks, and requests for a size bubble.
     */
    private void initSizeInfo(List<GoodsBean.SizesBean> sizesBeans) {
        mSizeInfoLayout.setData(mSelectedGoods, sizesBeans, mSelectedSize, new SizeSelectedLayout.SizeSelectedListener() {
            @Override
            public void initSizeFinish(GoodsBean.SizesBean sizesBean) {
                // The size the layout settles on becomes the current size.
                mSelectedSize = sizesBean;
            }

            @Override
            public void onItemSelected() {
                // A new size changes the price and the VIP limit tips.
                updatePrice();
                setLimitPmsTips();
            }

            @Override
            public void showSizeBubble(View view, GoodsBean.SizesBean sizesBean) {
                showSizeBubbleView(view,sizesBean);
            }
        });
    }

    /**
     * Fills the color row for mGoodId; when the layout settles on a goods, the whole page is
     * redrawn from it.
     */
    private void initColorInfo() {
        mColorLayout.setData(mGoodsBeanList, mGoodId, new ColorSelectedLayout.ColorSelectedListener() {
            @Override
            public void initColorFinish(GoodsBean goodsBean) {
                // Order matters: mSelectedGoods must be set before the size row, base info, bottom
                // bar, coupons and limit tips read it.
                mSelectedGoods = goodsBean;
                List<GoodsBean.SizesBean> sizesBeans = mSelectedGoods.getSizes();
                initSizeInfo(sizesBeans);
                setBaseInfo();
                initBottomUI();
                initCouponInfo();
                setLimitPmsTips();
            }

            @Override
            public void onItemSelected(String goodId) {
                // Picking a color changes the goods id and re-runs this method, which redraws the
                // page for that color.
                mGoodId = goodId;
                initColorInfo();
            }
        });
    }

    /**
     * Merges the goods' normal and VIP coupons into mCouponList and shows the coupon layout when
     * coupons or VIP tips exist; gift goods and a null selection hide it.
     */
    private void initCouponInfo() {
        if(mSelectedGoods==null||mSelectedGoods.getIsNewPersonGift()==1){
            mCouponLayout.setVisibility(View.GONE);
            return;
        }
        // The same list object is reused after the first call, so the dialog keeps pointing at
        // current data.
        if (mCouponList == null) {
            mCouponList = new ArrayList<>();
        } else {
            mCouponList.clear();
        }
        if (!ListUtils.emptyList(mSelectedGoods.getCouponList())) {
            mCouponList.addAll(mSelectedGoods.getCouponList());
        }
        List<CouponInfo> vipCouponList = mSelectedGoods.getVipCouponList();
        if (vipCouponList != null && !vipCouponList.isEmpty()) {
            // VIP coupons are tagged with the current goods id before merging.
            for (CouponInfo couponInfo : vipCouponList) {
                couponInfo.goodsId = mSelectedGoods.getGoodId();
            }
            mCouponList.addAll(vipCouponList);
        }
        mActiveList = mSelectedGoods.getVipPmsTipList();
        if (ListUtils.emptyList(mCouponList) && ListUtils.emptyList(mActiveList)) {
            mCouponLayout.setVisibility(View.GONE);
        } else {
            mCouponLayout.setVisibility(View.VISIBLE);
            setPmsInfo(mCouponList, mActiveList);
        }
    }


    /**
     * Shows the VIP limited-buy row when a tip with a positive total quota exists; the row is
     * hidden first, so every early return leaves it hidden.
     */
    private void setLimitPmsTips() {
        mLimitBuyLayout.setVisibility(View.GONE);
        if(mSelectedGoods==null){
            return;
        }
        GoodsBean.VipLimitPmsTips vipLimitPmsTips = null;
        // The chosen size's tip wins; otherwise the first size that has one is used.
        if(mSelectedSize!=null){
            vipLimitPmsTips = mSelectedSize.getVipQuickPmsTips();
        }
        if(vipLimitPmsTips==null){
            vipLimitPmsTips = getDefaultVipLimitPmsTips();
        }
        if(vipLimitPmsTips==null){
            return;
        }
        if(vipLimitPmsTips.vipTotalQuota<=0){
            return;
        }
        mLimitBuyLayout.setVisibility(View.VISIBLE);
        limitName.setText(vipLimitPmsTips.vipLimitPmsTips);
    }

    /**
     * Returns the VIP tip of the first size, in list order, that has one, or null when there is no
     * selection, no size or no tip.
     */
    private GoodsBean.VipLimitPmsTips getDefaultVipLimitPmsTips() {
        if(mSelectedGoods==null){
            return null;
        }
        if(mSelectedGoods.getSizes()==null||mSelectedGoods.getSizes().isEmpty()){
            return null;
        }
        for(GoodsBean.SizesBean sizesBean: mSelectedGoods.getSizes()){
            if(sizesBean.getVipQuickPmsTips()!=null){
                return sizesBean.getVipQuickPmsTips();
            }
        }
        return null;
    }

    /**
     * Errors while rebuilding colors are only printed, so the rest of the detail response handler
     * still runs.
     */
    private void updateProductDetailUI() {
        try{
            initColorInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the description rows: the goods' images, then a default image with a time query
     * that gives each call a distinct address, then the price description image. It clears every
     * row first, recommendation rows included.
     */
    private void setDcImage() {
        mDataSources.clear();

        String haitaoImage = DETAIL_HAITAO_DEFAULT_IMG+"?time="+ System.currentTimeMillis();
        String otherImage = DETAIL_DEFAULT_IMG+"?time="+System.currentTimeMillis();
        String defaultUrl = mSelectedGoods.isHaitao?haitaoImage:otherImage;
        List<String> imgUrlList = new ArrayList<>();
        if (mSelectedGoods.getDcImageURLs() != null) {
            imgUrlList.addAll(mSelectedGoods.getDcImageURLs());
        }
        imgUrlList.add(defaultUrl);
        imgUrlList.add(DETAIL_PRICE_DESCRIPTION_IMG);
        mAdapter.setDetailImages(imgUrlList);
        for (String img : imgUrlList) {
            BaseAdapterModel<Object> model = new BaseAdapterModel<>();
            model.setData(img);
            model.setType(PersonalizedRecommendProductListAdapter.ITEM_IMAGE_TYPE);
            mDataSources.add(model);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the goods detail, redraws the page, records page events, and starts the nearby and
     * personal recommendation requests; it also loads the atmosphere marquee separately. An empty
     * goods id sends nothing.
     */
    private void requestProductDetailInfo() {
        if (TextUtils.isEmpty(mGoodId)) {
            return;
        }
        ProductDetailPresenter presenter = new ProductDetailPresenter(this);
        presenter.getProductDetail(mGoodId, mAdId,new ProductDetailPresenter.RequestProductDetailListner() {
            @Override
            public void onSuccess(GoodDetailResult goodDetailResult) {
                if(goodDetailResult==null){
                    return;
                }
                // Only a non-empty goodSizes replaces the color list and redraws; otherwise the
                // page keeps the earlier data but the steps below still run.
                if (goodDetailResult.goodSizes != null && !goodDetailResult.goodSizes.isEmpty()) {
                    mGoodsBeanList = goodDetailResult.goodSizes;
                    for (GoodsBean goodsBean : goodDetailResult.goodSizes) {
                        goodsBean.makeupSizeTable();
                    }
                    //加载完商品数据刷新界面
                    updateProductDetailUI();
                }

                // A launch without an ad id takes it from the selected goods here, before the
                // tracking params are built.
                if (TextUtils.isEmpty(mAdId)&&mSelectedGoods!=null) {
                    mAdId = mSelectedGoods.getAdId();
                }

                Map<String, String> params = new LinkedHashMap<>();
                params.put("ad_id", mAdId);
                // coupon_status is only reported for non-gift goods.
                if(mSelectedGoods!=null&&mSelectedGoods.getIsNewPersonGift()!=1){
                    if((mSelectedGoods.getCouponList()!=null&&!mSelectedGoods.getCouponList().isEmpty())||
                            (mSelectedGoods.getVipCouponList()!=null&&!mSelectedGoods.getVipCouponList().isEmpty())){
                        params.put("coupon_status", "1");
                    }else{
                        params.put("coupon_status", "0");
                    }
                }
                if(mSelectedGoods!=null){
                    params.put("brand_name", mSelectedGoods.getBrandName());
                    params.put("goods_id", mSelectedGoods.getGoodId());//商品ID
                    params.put("goods_name", mSelectedGoods.getGoodName());//商品名称
                    RecommendParam recommendParam = new RecommendParam();
                    recommendParam.goodsId = mGoodId;
                    recommendParam.adId = mSelectedGoods.getAdId();
                    recommendParam.cateIdThree = mSelectedGoods.getGoodsCateId3();
                    if(mSelectedGoods.getPriceSummary()!=null){
                        recommendParam.vipPrice = mSelectedGoods.getPriceSummary().getMinJalsaliaPrice();
                    }else{
                        recommendParam.vipPrice = mSelectedGoods.getJalsaliaPrice();
                    }
                    // The nearby recommendation view appears only when at least 6 goods come back;
                    // fewer leaves it untouched.
                    presenter.getNearbyRecommendList(recommendParam, (response, context) -> {
                        if(response.isSuccess()&&response.data!=null&&response.data.getGoods()!=null){
                            NormalProductListModel data = response.data;
                            if(data.getGoods().size()<6){
                                return;
                            }
                            ArrayList<GoodsBean> goodsBeans = new ArrayList<>(data.getGoods());
                            mNearbyRecommendView.setVisibility(View.VISIBLE);
                            mNearbyRecommendView.setData(getSupportFragmentManager(),goodsBeans);
                        }
                    });
                    // Recommendations are requested again after each detail response, which resets
                    // them to page 1.
                    requestRecommendGoodsIds();
                }
                CpEvent.trig(CpBaseDefine.PAGE_PRODUCT_DETAIL, params);
                HashMap<String,String> paramsDetailStay = new HashMap<>();
                paramsDetailStay.put("adId", mAdId);
                paramsDetailStay.put("goodsId", mGoodId);
                BuryPointManager.getInstance().submit("wdg_goods_detail", paramsDetailStay);
                //请求通告广告
                if(mSelectedGoods!=null&&!TextUtils.isEmpty(mSelectedGoods.getNoticeAdId())&&NumberUtils.getDouble(mSelectedGoods.getNoticeAdId())>0){
                    requestNoticeAdvert(mSelectedGoods.getNoticeAdId());
                }
            }
            @Override
            public void onError(String errorCode) {
                ToastUtils.showToast(errorCode);
            }
        });

    //获取氛围信息
    presenter.getAtmosphere(mAdId,0,(response, context)->{
        if(response.isSuccess()){
            AtmosphereResult result = response.data;
            if(result.list!=null&&!result.list.isEmpty()){
                setMarqueeInfo(result.list);
            }
        }
    });
}

/**
 * Shows the atmosphere entries as a marquee that flips every 5000ms.
 */
private void setMarqueeInfo(List<AtmosphereInfo> list) {
    mMarqueeView.setVisibility(View.VISIBLE);
    mMarqueeView.setFlipInterval(5000);
    ProductMarqueeFactory factory2 = new ProductMarqueeFactory<>(this);
    factory2.setData(list);
    mMarqueeView.setMarqueeFactory(factory2);
    mMarqueeView.startFlipping();
}

    private void setPmsInfo(List<CouponInfo> list, List<VipActiveInfo> vipPmsTipList) {
        mPmsLayout.setPmsInfo(list,vipPmsTipList);
    }

    /**
     * Called by the scroll listener at the list end; the page number is advanced before the
     * request.
     */
    @Override
    public void onload() {
        mPageNum++;
        mAdapter.setPageNum(mPageNum);
        requestRecommendGoods(mPageNum);
    }

    /**
     * Loads one page of recommendation rows: it slices 20 entries from recommendIdsList, fetches
     * the goods entries (types 1 and 3) by id, then appends rows in the list's order, with ranking
     * rows (type 2) loaded separately.
     */
    private void requestRecommendGoods(int pageNum) {
        if(!RecommendSettingManager.isOpen()){
            mOnScrollListener.setLoading(false);
            loadMoreAble(false);
            return;
        }
        final BrandGoodsParam brandGoodsParam = new BrandGoodsParam();
        List<RecommendGoodsIdsListResult.Item> items = getRecommendGoodsIds(pageNum,20);
        List<String> goodIds = new ArrayList<>();
        for(RecommendGoodsIdsListResult.Item item : items){
            if(item.type==1||item.type==3){
                goodIds.add(item.value);
            }
        }
        // A page without goods entries ends loading, even if it holds ranking entries.
        if(goodIds.size()==0){
            mOnScrollListener.setLoading(false);
            loadMoreAble(false);
            return;
        }
        brandGoodsParam.goodsIds = TextUtils.join(",",goodIds);
        // The ids are already sliced, so the server is always asked for page 1 of size 20.
        brandGoodsParam.pageNum = 1;
        brandGoodsParam.pageSize = 20;
        mOnScrollListener.setLoading(true);
        productListPresenter.loadGetGoodsData(brandGoodsParam, new ProductListPresenter.IGetGoodsByIdsListListener() {
            @Override
            public void onSuccess(NormalProductListModel normalProductList) {
                mOnScrollListener.setLoading(false);
                // The first page also clears old ranking data and adds the section title row
                // before any goods rows.
                if(pageNum==1){
                    //1.先清空榜单信息
                    mAdapter.cleanTopInfo();
                    //2.添加商品推荐头
                    BaseAdapterModel<Object> topDataModel = new BaseAdapterModel<>();
                    topDataModel.setType(PersonalizedRecommendProductListAdapter.ITEM_TITLE_TYPE);
                    mDataSources.add(topDataModel);
                }else{
                    mPageNum = pageNum;
                }
                List<GoodsBean> goodsBeans = normalProductList.getGoods();
                // Goods are looked up by id so rows follow the recommendation order; ids missing
                // from the response get no row, and a repeated id keeps the last bean.
                Map<String,GoodsBean> goodsBeanMap = new HashMap<>();
                for(GoodsBean bean:goodsBeans){
                    goodsBeanMap.put(bean.getGoodId(),bean);
                }
                for(RecommendGoodsIdsListResult.Item item : items){
                    if(item.type==1||item.type==3){
                        GoodsBean goodsBean = goodsBeanMap.get(item.value);
                        if(goodsBean!=null){
                            BaseAdapterModel<Object> model = new BaseAdapterModel<>();
                            model.setType(PersonalizedRecommendProductListAdapter.ITEM_GOODS_TYPE);
                            model.setData(goodsBean);
                            mDataSources.add(model);
                        }
                    }else if(item.type==2){
                       //请求榜单数据
                        String topId = item.value;
                        BaseAdapterModel<Object> homeModel = new BaseAdapterModel<>();
                        homeModel.setType(PersonalizedRecommendProductListAdapter.ITEM_RANKING_TYPE);
                        homeModel.setData(topId);
                        mDataSources.add(homeModel);
                        requestRankingData(topId);
                    }
                }
                // When the next slice would be empty, loading is switched off and the end text
                // shown.
                if(!hasNextPage(pageNum,20)){
                    mOnScrollListener.setOnLoadDisable(false);
                    mOnScrollListener.setOnLoadComplete("已经到底了，再往上逛逛吧");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String ex) {
                // A failed page only ends the loading footer with blank text; the page number
                // stays advanced.
                mOnScrollListener.setOnLoadComplete("   ");
            }
        });
    }
    /**
     * Loads three goods for one ranking, attaches them to its TopInfo and adds it to the adapter
     * for the ranking row with that id.
     */
    private void requestRankingData(String topId) {

        RankingGoodsParam rankingGoodsParam = new RankingGoodsParam();
        rankingGoodsParam.topId = topId;
        rankingGoodsParam.pageSize = 3;
        RankingPresenter presenter = new RankingPresenter(this);
        presenter.loadRankingGoods(rankingGoodsParam, new RankingPresenter.IRankingGoodsListListener() {

            @Override
            public void onSuccess(NormalProductListModel normalProductList) {
                List<GoodsBean> goodsBeans = normalProductList.getGoods();
                TopInfo topInfo = normalProductList.getTopInfo();
                topInfo.goodsList = new TopInfo.GoodsList();
                topInfo.goodsList.goods = goodsBeans;
                mAdapter.addTopInfo(topInfo);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String ex) {

            }
        });
    }

    /**
     * Returns the page's slice of recommendIdsList; e.g. page 2 of size 20 covers indexes 20 to
     * 39, and with 45 entries page 3 returns only 40 to 44.
     */
    public List<RecommendGoodsIdsListResult.Item> getRecommendGoodsIds(int pageNum,int pageSize) {
        List<RecommendGoodsIdsListResult.Item> tempList = new ArrayList<>();
        int startIndex = (pageNum-1)*pageSize;
        int endIndex = pageNum*pageSize;
        for(int index=startIndex;index<endIndex;index++){
            if(index>=recommendIdsList.size()){
                break;
            }
            tempList.add(recommendIdsList.get(index));
        }
        return tempList;
    }

    /**
     * True when the following page's slice is non-empty; with 45 entries and size 20, page 2 has a
     * next page and page 3 does not.
     */
    public boolean hasNextPage(int pageNum,int pageSize){
        List<RecommendGoodsIdsListResult.Item> tempList = getRecommendGoodsIds(pageNum+1,pageSize);
        return tempList.size()!=0;
    }

    /**
     * Loads the price background advert; the first advert's image replaces the background, and an
     * empty or failed result leaves the default.
     */
    private void requestAdverts() {
        ADParam param=new ADParam();
        param.zoneId=PRICE_ZONEID;
        param.warehouse= BaseConfig.WAREHOUSE;
        AdvertPresenter presenter=new AdvertPresenter(this);
        presenter.getAdverts(param, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> adverts) {
                if(adverts!=null&&!adverts.isEmpty()){
                    AdvertModel imgModel=adverts.get(0);
                    GlideUtils.loadImage(ProductDetailActivity.this, imgModel.adImageUrl,0,mPriceBackgroundIV);
                }
            }

            @Override
            public void getAdvertFails() {

            }
        });
    }


    /**
     * Loads the notice adverts and shows the first advert of a non-empty list as scrolling text
     * whose click dispatches that advert.
     */
    private void requestNoticeAdvert(String noticeAdId) {
        BatchADParam param=new BatchADParam();
        param.adIds=noticeAdId;
        param.warehouse=BaseConfig.WAREHOUSE;
        AdvertPresenter presenter=new AdvertPresenter(this);
        presenter.getBatchAdverts(param, new IAdvertView.BatchAdvertView() {
            @Override
            public void getAdvertSuccess(Map<String, ArrayList<AdvertModel>> map) {
                if(map!=null&&!map.isEmpty()){
                    // Each non-empty list overwrites the text and click action, so with several
                    // the one visited last stays.
                    for (ArrayList<AdvertModel> adverts : map.values()){
                        if(adverts==null||adverts.isEmpty()){
                            continue;
                        }
                        final AdvertModel imgModel=adverts.get(0);
                        advertView.setVisibility(View.VISIBLE);
                        noticeTV.setText(imgModel.adDesc);
                        noticeTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        noticeTV.setSingleLine(true);
                        noticeTV.setSelected(true);
                        noticeTV.setFocusable(true);
                        noticeTV.setFocusableInTouchMode(true);
                        advertView.setOnClickListener(v->{
                                    AdDispatchManager.dispatchAd(ProductDetailActivity.this, imgModel);
                                }
                        );
                    }

                }
            }

            @Override
            public void getAdvertFails() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stay time is counted from each resume in whole seconds; e.g. entering at 1000 and
        // pausing at 1065 reports 65.
        this.mEnterTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onPause() {
        super.onPause();
        long currentTime = System.currentTimeMillis() / 1000;
        BuryPointUtils.accessTimePage(mAdId, mGoodId, "3", currentTime - mEnterTime);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // The flag is checked after the page closes, so the main page opens as the next screen.
        super.onBackPressed();
        if(isSimpleAgree){
            backToMain();
        }
    }

    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public Map<String, String> makeCpPageParams() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", mGoodId);
        return params;
    }

    /**
     * 显示尺码表气泡
     */
    public void showSizeBubbleView(View view, GoodsBean.SizesBean sizesBean) {
        // Shows a size bubble for one size. Any column with an empty cell in any row is removed
        // from every row, column 0 is dropped too, and rows with one cell or fewer are skipped.
        ArrayList<ArrayList<String>> sizeTable = sizesBean.getSizeTableJson();
        if(!sizesBean.canShowSizeTable()){
            return;
        }
        ArrayList<ArrayList<String>> arrays = new ArrayList<>();
        Set<Integer> removeIndexes = new HashSet<>();
        // E.g. rows ["S","","80"] and ["M","90","82"]: column 1 is empty in the first row, so the
        // results are ["80"] and ["82"].
        for (int i = 0; i < sizeTable.size(); i++) {
            ArrayList<String> list = sizeTable.get(i);
            if(list==null){
                continue;
            }
            for(int n = 0; n<list.size(); n++){
                if(TextUtils.isEmpty(list.get(n))){
                    removeIndexes.add(n);
                }
            }
        }
        //删除指定下标
        for (int i = 0; i < sizeTable.size(); i++) {
            ArrayList<String> list = sizeTable.get(i);
            if(list==null||list.size()<=1){
                continue;
            }
            ArrayList<String> tempList = new ArrayList<>();
            for(int n = 1; n<list.size(); n++){
                if(!removeIndexes.contains(n)){
                    tempList.add(list.get(n));
                }
            }
            arrays.add(tempList);
        }
        String stockTip ;
        // A stock tip is added only for stock from 1 to 9.
        if(sizesBean.getStock()<10&&sizesBean.getStock()>0) {
            stockTip = String.format(getString(R.string.detail_size_stock), sizesBean.getStock());
        }else {
            stockTip = null;
        }
        // The bubble is shown only when exactly two rows remain and the first still has cells.
        if (arrays.size() == 2&&arrays.get(0).size()>0) {
            sizePopupWindow = new GoodsSizeBubbleView(this).setSizeData(stockTip,arrays).show(view);
        }

    }
    /**
     * The open size bubble, kept so onDestroy can dismiss it.
     */
    private PopupWindow sizePopupWindow;

    /**
     * Fetches the ordered recommendation list for this goods, replaces recommendIdsList, resets
     * paging to page 1 and loads that page when the list is non-empty, then reports the count.
     */
    private  void requestRecommendGoodsIds() {

        if(!RecommendSettingManager.isOpen()){
            mOnScrollListener.setLoading(false);
            loadMoreAble(false);
            return;
        }
        RecommendGoodsIdsListParam param  = new RecommendGoodsIdsListParam();
        param.scence = scence.value;
        param.goodsIdList = mGoodId;
        productListPresenter.getRecommendGoodsIds(param, new ProductListPresenter.IRequestRecommendGoodsIdsListner() {
            @Override
            public void onSuccess(RecommendGoodsIdsListResult goodsIdsListResult) {

                recommendIdsList.clear();
                if(goodsIdsListResult.list!=null){
                    recommendIdsList.addAll(goodsIdsListResult.list);
                }
                mPageNum = 1;
                mAdapter.setPageNum(mPageNum);
                if(recommendIdsList.size()!=0){
                    requestRecommendGoods(mPageNum);
                }
                ActiveRecommendListParam trackId=new ActiveRecommendListParam(scence.value+"",null,recommendIdsList.size()+"");
                StatisticsV2.getInstance().uploadCpEventV2(ProductDetailActivity.this, CpEventV2.recommend_goods_list,trackId);
            }
            @Override
            public void onError(String errorCode) {
                loadMoreAble(false);
            }
        });
    }
    /**
     * Shows the end text and calls setOnLoadDisable(true) whatever the argument is.
     */
    private void loadMoreAble(boolean able){
        mOnScrollListener.setOnLoadComplete("已经到底了，再往上逛逛吧");
        mOnScrollListener.setOnLoadDisable(true);
    }

    /**
     * Session codes 1 and 2 both reload the detail, since prices and coupons depend on the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent sessionEvent) {
        if (sessionEvent.code == 2) {
            requestProductDetailInfo();
        } else if (sessionEvent.code == 1) {
            requestProductDetailInfo();
        }
    }

    /**
     * Binds every view field from the layout and wires the contact and back buttons.
     */
    private void findView() {
        mCartNumTV = (TextView) findViewById(R.id.detail_cartnum_tv);
        mSaleAmountTV = (TextView) findViewById(R.id.detail_saleamount_tv);
        mShareTipsTV = (TextView) findViewById(R.id.detail_share_tips);
        mUnsaleDateTV = (TextView) findViewById(R.id.detail_unsale_tips);
        mShareView = findViewById(R.id.detail_share_layout);
        mCartView = findViewById(R.id.detail_cart_layout);
        mUnsaleView = findViewById(R.id.detail_unsale_layout);
        mAddCartBtn = (Button) findViewById(R.id.detail_add_cart_button);
        mStatusView = findViewById(R.id.detail_status_layout);
        mToolbarTitleTV = (TextView) findViewById(R.id.toolbar_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mStatusBarView = (StatusBarHeightView) findViewById(R.id.my_toolbar_statusbar);
        mAutoScrollViewPager = (AutoScrollViewPager) findViewById(R.id.detail_image_scroll_viewpager);
        mImageCountTV = (TextView) findViewById(R.id.detail_image_scroll_indicator);
        mTitleTV = (TextView) findViewById(R.id.detail_title_tv);
        mTitleShareTV = (TextView) findViewById(R.id.detail_share_text);
        mBeforePriceTv = (TextView) findViewById(R.id.detail_money_format_tv);
        mJalsaliaPriceTV = (TextView) findViewById(R.id.detail_jalsalia_price_tv);
        mPriceMoreTV = (TextView) findViewById(R.id.detail_price_more_tv);
        mMarketPriceTV = (TextView) findViewById(R.id.detail_market_price_tv);
        mProxyPriceTV = (TextView) findViewById(R.id.detail_proxy_price_tv);
        mProxyPriceTipsTV = (TextView) findViewById(R.id.detail_proxy_price_tips);
        mSizeTableTV = (TextView) findViewById(R.id.detail_view_size_tv);
        mMpflagTV = (TextView) findViewById(R.id.detail_mpflag_tv);
        mAddCommissionTV = (RoundTextView) findViewById(R.id.detail_addcommission_tv);
        mCountDownTime = (WhiteBgTimerView) findViewById(R.id.detail_countdown_time_tv);
        mPropsView = findViewById(R.id.detail_props_layout);
        mBrandView = findViewById(R.id.detial_brand_layout);
        mProxyPriceView = (RoundLinearLayout) findViewById(R.id.detail_proxy_price_layout);
        mSizeInfoLayout = (SizeSelectedLayout) findViewById(R.id.detail_size_layout);
        mColorLayout = (ColorSelectedLayout) findViewById(R.id.detail_color_layout);
        mAreaView = findViewById(R.id.detail_area_layout);
        mAreaTV = (TextView) findViewById(R.id.detail_area_tv);
        mAreaSoldoutTV = (TextView) findViewById(R.id.detail_area_soldout_tv);
        mBrandNameTV = (TextView) findViewById(R.id.detail_brandname_tv);
        mSalesCountTV = (TextView) findViewById(R.id.detail_salecount_tv);
        mStatusTV = (TextView) findViewById(R.id.detail_status_tv);
        mDiscountText = (TextView) findViewById(R.id.detail_discount_tv);
        mDiscountImage = (ImageView) findViewById(R.id.detail_discount_iv);
        mBrandLogoIV = (ImageView) findViewById(R.id.detail_brandlogo_image);
        mBaseInfoView = findViewById(R.id.detail_baseinfo_layout);
        mTimeTickerView = (TimeTickerView) findViewById(R.id.detail_cart_timeticker);
        mPriceBackgroundIV = (ImageView) findViewById(R.id.detail_price_bg);
        mUpgradeView = findViewById(R.id.detail_upgrade_layout);
        mNewPersongiftView = findViewById(R.id.detail_newpersongift_goods_layout);
        mNormalGoodsView = findViewById(R.id.detail_normal_goods_layout);
        mNormalBottomView = findViewById(R.id.detail_normal_bottom_Layout);
        mUpgradeTipsTV = (TextView) findViewById(R.id.detail_upgrade_tips_tv);
        mGiftJalsaliaPriceTV = (TextView) findViewById(R.id.detail_gift_jalsalia_price_tv);
        mGiftMargetPriceTV = (TextView) findViewById(R.id.detail_gift_market_price_tv);
        mGiftBuyBtn = (Button) findViewById(R.id.detail_newpersongift_button);
        mAdvertiseLayout = (LinearLayout) findViewById(R.id.detail_advertise_layout);
        mMarqueeView = (MarqueeView) findViewById(R.id.detail_marquee_view);
        mServiceTagLayout = (LinearLayout) findViewById(R.id.detail_service_tag_layout);
        mPmsLayout = (CouponLayout) findViewById(R.id.detail_coupon_list_layout);
        mTitleShareLayout = findViewById(R.id.detail_share_title_layout);
        mNearbyRecommendView = (NearbyRecommendView) findViewById(R.id.detail_recommand_view);
        mHaitaoWareHouseView = findViewById(R.id.detail_haitao_warehouse_layout);
        mHaitaoWarehouseTV = (TextView) findViewById(R.id.detail_haitao_warehouse_text);
        mHaitaoLocationTV = (TextView) findViewById(R.id.detail_haitao_location_text);
        mRankingLayout = findViewById(R.id.detail_ranking_layout);
        mRankingText = (TextView) findViewById(R.id.detail_ranking_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        shareImage = (ImageView) findViewById(R.id.detail_share_image);
        mShareDivider = findViewById(R.id.detail_share_divider);
        mCouponLayout = findViewById(R.id.detail_coupon_layout);
        colorTitleTV = (TextView) findViewById(R.id.detail_color_title);
        sizeTitleTV = (TextView) findViewById(R.id.detail_size_title);
        mTimeLayout = findViewById(R.id.detail_time_layout);
        mLimitBuyLayout = findViewById(R.id.detail_limitbuy_layout);
        limitName = (TextView) findViewById(R.id.detail_limitbuy_name);
        advertView = findViewById(R.id.detail_notice_advert_layout);
        noticeTV = (TextView) findViewById(R.id.detail_notice_advert_text);
        btnContact = findViewById(R.id.detail_btn_contact);
        mIvSoldout = findViewById(R.id.soldout_iv);
        findViewById(R.id.detail_btn_contact).setOnClickListener(v -> onClickContact());
        findViewById(R.id.detail_btn_back).setOnClickListener(v -> onClickBack());
    }

    /**
     * The divider next to the share title, hidden for new-person gift goods in setBaseInfo.
     */
    View mShareDivider;
}

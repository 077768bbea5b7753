/*
 * Shows the goods list for one brand sale or one store sale. startMe passes in the ids,
 * ProductListCommonView loads the list, and results come back through the
 * OnProductListEventListener callbacks below. When brand data arrives, onGetBrandListSucess fills
 * the header as a store page (mpStoreInfo present) or as a plain brand page; for a plain brand on
 * the first page it then chains the hot-goods carousel, the atmosphere strip and the batch
 * adverts. The coupon entry, the floating action menu and the share paths all read the brand held
 * by the list view, so they do nothing useful before it loads. EventBus registration in onCreate
 * and removal in onDestroy bracket the three subscriber methods.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideBlurTransformation;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.utils.DensityUtil;
import com.synerel.sdk.ui.utils.StatusBarUtil;
import com.synerel.sdk.ui.view.LimitBrandTimerView;
import com.synerel.sharesdk.WebObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.cart.view.CartFloatView;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BatchADParam;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.MpStoreInfo;
import com.jalsalia.hhcws.productlist.adapter.BoomPageAdapter;
import com.jalsalia.hhcws.productlist.dialog.CouponDialog;
import com.jalsalia.hhcws.productlist.event.BrandLoadFailEvent;
import com.jalsalia.hhcws.productlist.event.FilterViewStatEvent;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.interfaces.OnProductListEventListener;
import com.jalsalia.hhcws.productlist.model.AtmosphereInfo;
import com.jalsalia.hhcws.productlist.model.AtmosphereResult;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.productlist.service.ServiceUtils;
import com.jalsalia.hhcws.productlist.view.ChooseBarView;
import com.jalsalia.hhcws.productlist.view.ProductListCommonView;
import com.jalsalia.hhcws.productlist.widget.CouponLayout;
import com.jalsalia.hhcws.productlist.widget.ProductListStatusBar;
import com.jalsalia.hhcws.productlist.widget.SimpleGridUiStylePopupWindow;
import com.jalsalia.hhcws.productlist.widget.SimpleProductListShareTipsPopupWindow;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.share.model.NewShareChannel;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.store.model.param.StoreManageBrandParam;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.utils.api.PageResponse;
import com.jalsalia.hhcws.widget.AutoScrollViewPager;
import com.jalsalia.hhcws.widget.LinePageIndicator;
import com.jalsalia.hhcws.widget.NormalAdvertView;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for the goods list page. isUploadDelay returns true, so the page statistic waits until
 * the first brand result sets mBrandBean; makeCpPageParams can then add the brand name.
 */
@StatisticsPage(CpPageV2.goodsList)
public class ProductListActivity extends BaseActivity implements OnProductListEventListener {

    /**
     * Sort, filter and grid/list bar. It may be absent from the layout, so every use is
     * null-checked.
     */
    protected ChooseBarView mChooseBarView;

    /**
     * Owns list loading and the current BrandInfo, ad id, sort and keyword; most handlers here
     * read their state from it.
     */
    protected ProductListCommonView mProductListView;

    /**
     * Floating cart view. It stays null until the first global layout pass runs onLayoutListener,
     * so handlers that can fire earlier null-check it.
     */
    protected CartFloatView cartFloatView;

    private FrameLayout mAdvertiseLayout;

    private FloatingActionMenu mFabActionMenu;

    private FloatingActionButton mFabUpDownBtn;

    private FloatingActionButton mFabBusinessBtn;

    private FloatingActionButton mFabShareBtn;

    private AppBarLayout mAppBarLayout;

    /**
     * Shows mCouponList and reports each claim through couponGet.
     */
    private CouponDialog mCouponDialog;

    private CouponLayout mPmsLayout;

    private View mContentView;

    private ProductListStatusBar mStatusBarView;

    /**
     * Last coupon list from onGetCouponList. The coupon click, couponGet and the tag-layout
     * visibility checks read it, and it may be null or empty.
     */
    private List<CouponInfo> mCouponList;

    private ImageView mBrandImageBackgroundIV;

    private ImageView mBrandImageMaskIV;

    private ImageView mBrandTopIV;

    private ImageView mBoomBackgroundIV;

    private View mBrandInfoView;

    /**
     * Used here only to load the hot-goods list in getBoomGoodList.
     */
    private ProductListPresenter mLegacyPresenter;

    /**
     * Kept in a field so the lambda can remove itself from the view tree observer after its first
     * run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onLayoutListener;

    /**
     * Captured from the first brand result whose realBrandIds is non-null, so the real-brand
     * statistic fires at most once. A null list leaves the field null, and the check runs again on
     * the next result.
     */
    private List<String> mRealBrandIds;

    /**
     * True while the grid-style tip has been shown fewer than three times. It is cleared after the
     * tip is posted once in this activity.
     */
    private boolean mShowGridUiStyle;

    /**
     * Stored count of grid-tip displays, read once in initView and saved back as count + 1 when
     * the tip is shown.
     */
    private int mShowCount;

    private String mBrandId;
    private BrandInfo mBrandBean;

    /**
     * Seconds since the epoch at the last onResume; onPause subtracts it to get the time spent on
     * the page.
     */
    private long mEnterTime;
    /**
     * Keeps uploadCpPageV2 to a single call, made on the first non-null brand result.
     */
    private boolean hasSubmitCpPageV2;

    /**
     * Keeps the store share-channel request to one per activity instance, even when brand data
     * reloads.
     */
    private boolean mHasRequestMpShare;


    /**
     * Convenience overload with no title.
     */
    public static void startMe(Context context, String brandId, String adId, int adType, int saleTimeType) {
        startMe(context, brandId, adId, adType, saleTimeType, null);
    }

    /**
     * Opens the page by ad id only. brandId is null and adType and saleTimeType are -1, so readers
     * that default to 0 get -1 from this path.
     */
    public static void startMe(Context context, String adId) {
        startMe(context, null, adId, -1, -1);
    }


    /**
     * Packs every argument into intent extras under the keys that initView, initData and
     * onClickShareBtn read back. It also records the calling page's statistics id as the origin.
     */
    public static void startMe(Context context, String brandId, String adId, int adType, int saleTimeType, String title) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("adId", adId);
        intent.putExtra("adType", adType);
        intent.putExtra("saleTimeType", saleTimeType);
        intent.putExtra("param_title", title);
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    @Override
    protected int customStatusBarColor() {
        // Colour used by the base activity for the status bar.
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag exists only from API 23. Older devices get
        // layout-behind-status-bar alone, without dark status icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The transparent bar lets the header image and mStatusBarView show through, since layout
        // is fullscreen.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.WHITE);
        // Registration errors are only printed so that onCreate still finishes; onDestroy
        // unregisters in the same guarded way.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0);
        final View decorView = getWindow().getDecorView();

        mChooseBarView = findViewById(R.id.choose_bar);
        // The common list view binds to mRootView here. The chained refresh at the end of initView
        // depends on this having run.
        mProductListView = new ProductListCommonView(this);
        mProductListView.initViews(mRootView);

        // Runs on the first global layout pass. It builds the cart float view with the navigation
        // bar height, then removes itself so only one CartFloatView is created.
        onLayoutListener = () -> {
            int navigationBarHeight = DensityUtil.getNavigationBarHeight(getApplicationContext());
            cartFloatView = new CartFloatView(ProductListActivity.this, getWindow().getDecorView(), navigationBarHeight);
            cartFloatView.hideShareView();
            cartFloatView.setOnclickItemListener(new CartFloatView.OnClickItemListener() {
                @Override
                public void onClickCar() {
                    // The cart needs a session, so login is started first and the cart opens only
                    // if login succeeds.
                    Session.startLogin(ProductListActivity.this, (isLogin, userEntity) -> {
                        if (isLogin) {
                            CartActivity.startMe(ProductListActivity.this);
                        }
                    });
                }

                @Override
                public void onClickShare() {
                    onClickShareBtn();
                }
            });
            cartFloatView.show();
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);

        // The stored grid/list choice is applied to the bar before the first load.
        boolean isGridStyle = WholesalePreferenceUtils.getGridStyle(this);
        if (mChooseBarView != null) {
            String brandId = getIntent().getStringExtra("brandId");
            mChooseBarView.setBrandId(brandId);
            mChooseBarView.setSaleTimeType(getIntent().getIntExtra("saleTimeType", 0));
            mChooseBarView.setGridUiStyle(isGridStyle);
            // Sort changes, filter changes and grid toggles are forwarded to the list view. A
            // filter change also updates the "more" button state.
            mChooseBarView.setOnClickBtnListener(sortModel -> mProductListView.setChooseProcess(sortModel));
            mChooseBarView.setOnFilterCallBackListener(filterState -> {
                mProductListView.reloadForFilter(filterState);
                resetChooseBarStatus(filterState);
            });
            mChooseBarView.setOnGridUiStyleListener(isGrid -> mProductListView.changeUiStyle(isGrid));

            // Seeds the list request with the bar's current sort so the first refresh matches what
            // the bar shows.
            mProductListView.getParam().sortModel = mChooseBarView.getCurSort();
        }

        mLegacyPresenter = new ProductListPresenter(this);
        mContentView = findViewById(R.id.product_list_content_layout);
        mProductListView.setProductListListener(this);
        mStatusBarView = findViewById(R.id.productlist_statusbar_view);
        // The title bar starts fully transparent; initListener raises its alpha as the app bar
        // collapses.
        setStatusViewAlpha(0);
        mAppBarLayout = findViewById(R.id.appbar);
        mPmsLayout = findViewById(R.id.coupon_list_layout);
        // Each claim from the dialog goes to couponGet with the coupon number and ad id.
        mCouponDialog = new CouponDialog(ProductListActivity.this, this::couponGet);
        findViewById(R.id.list_coupon_layout).setOnClickListener(view -> {
            // A logged-in user with at least one coupon gets the dialog. A logged-out user is sent
            // to login, and on success the list reloads behind a progress dialog so coupons can be
            // fetched for the new session. The click event is sent in every case.
            if (Session.isLogin()) {
                if (mCouponList != null && !mCouponList.isEmpty()) {
                    mCouponDialog.show(mCouponList);
                }
            } else {
                Session.startLogin(ProductListActivity.this, (isLogin, userEntity) -> {
                    if (isLogin) {
                        SimpleProgressDialog.show(ProductListActivity.this);
                        mProductListView.refresh();
                    }
                });
            }
            CpEvent.trig(CpBaseDefine.EVENT_GOODLIST_COUPON_CLICK);
        });

        mFabActionMenu = findViewById(R.id.fab_action_menu);
        // Starts closed without animation. updateActionMenu rebuilds its buttons once brand data
        // arrives.
        mFabActionMenu.close(false);
        mFabUpDownBtn = findViewById(R.id.fab_menu_upoff);
        mFabBusinessBtn = findViewById(R.id.fab_menu_business);
        mFabShareBtn = findViewById(R.id.fab_menu_share);

        mBrandImageBackgroundIV = findViewById(R.id.product_normal_image_background);
        mBrandImageMaskIV = findViewById(R.id.product_normal_image_mask);

        mBrandTopIV = findViewById(R.id.product_list_brand_top_image);
        mBoomBackgroundIV = findViewById(R.id.product_list_boom_image);
        mBrandInfoView = findViewById(R.id.product_normal_brandinfo_layout);
        mAdvertiseLayout = findViewById(R.id.list_advertise_layout);
        // The tip limit is checked once here. getBoomGoodList increments the stored count when it
        // shows the tip.
        mShowCount = WholesalePreferenceUtils.getGridStyleTipCount(this);
        mShowGridUiStyle = mShowCount < 3;
        // First load. Results arrive through onGetBrandListSucess and onGetCouponList.
        mProductListView.refresh();
    }


    /**
     * Lights the "more" button when AppUtils.hasFilter reports an active filter, and clears it
     * otherwise.
     */
    private void resetChooseBarStatus(FilterState filterState) {
        if (AppUtils.hasFilter(filterState)) {
            mChooseBarView.setMoreBtnStatus(true);
        } else {
            mChooseBarView.setMoreBtnStatus(false);
        }
    }

    @Override
    protected void initListener() {
        // i is the app bar's vertical offset, zero or negative. It is clamped to 0..80dp and
        // mapped to alpha 0..255. With 80dp = 240px, i = -120 gives 120 / 240 * 255 = 127.5,
        // truncated to 127; any offset past 240px gives 255.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            int distance = AndroidUtils.dip2px(ProductListActivity.this, 80);
            setStatusViewAlpha((int) ((float) Math.min(Math.max(-i, 0), distance) / distance * 255));
        });
        mStatusBarView.setOnStatusBarClickButtonListener(new ProductListStatusBar.OnStatusBarClickButtonListener() {
            @Override
            public void onSearchClick() {
                // Search within this sale, carrying brand name (if loaded), brand id, ad id and
                // sale time type.
                BrandSearchResultActivity.startMe(ProductListActivity.this.getApplicationContext(), mProductListView.getBrandInfo() != null ? mProductListView.getBrandInfo().brandName : null, null, mProductListView.getBrandId(), mProductListView.getAdId(), mProductListView.getSaleTimeType());
            }

            @Override
            public void onCustomerClick() {
                enterAcsCenter();
            }

            @Override
            public void onShareClick() {
                brandShare();
            }

            @Override
            public void onBackClick() {
                // Back from the title bar skips onBackPressed, so the browse-depth event is sent
                // here before finishing.
                browseDepthTrig();
                finish();
            }
        });

        // Each menu button first toggles the menu closed. The licence page opens only when the
        // loaded brand has a store id.
        mFabBusinessBtn.setOnClickListener(view -> {
            mFabActionMenu.toggle(true);
            BrandInfo brandInfo = mProductListView.getBrandInfo();
            if (brandInfo != null && !TextUtils.isEmpty(brandInfo.mpStoreId)) {
                MPBusinessLicenseActivity.startMe(ProductListActivity.this, brandInfo.mpStoreId);
            }
        });

        mFabUpDownBtn.setOnClickListener(view -> {
            mFabActionMenu.toggle(true);
            BrandInfo brandInfo = mProductListView.getBrandInfo();
            if (brandInfo != null) {
                // isOnSale 1 asks for confirmation before calling storeManage; isOnSale 2 calls it
                // at once. Other values do nothing, and updateActionMenu does not show this button
                // for them.
                if (brandInfo.isOnSale == 1) {
                    new AppCompatDialogBuilder(this).message("确定要下架该专场吗?")
                            .leftBtn(getString(R.string.cancel), null)
                            .rightBtn(getString(R.string.ok), (dialog, which) -> {
                                storeManage(brandInfo);
                                CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_UNSHELVE);
                            }).builder().show();
                } else if (brandInfo.isOnSale == 2) {
                    storeManage(brandInfo);
                    CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_RACKING);
                }

            }
        });

        mFabShareBtn.setOnClickListener(view -> {
            mFabActionMenu.toggle(true);
            onClickShareBtn();
        });
    }

    /**
     * With no search keyword, the batch-share screen opens with the launch ids plus the current
     * sort and filter, so it shows the same list. With a keyword, it uses brandShare instead.
     */
    public void onClickShareBtn() {
        if (mProductListView == null) return;
        if (TextUtils.isEmpty(mProductListView.getKeyword())) {
            Intent batchShareIntent = new Intent(this, BatchShareListActivity.class);
            batchShareIntent.putExtra("brandId", getIntent().getStringExtra("brandId"));
            batchShareIntent.putExtra("adId", getIntent().getStringExtra("adId"));
            batchShareIntent.putExtra("saleTimeType", getIntent().getIntExtra("saleTimeType", 0));
            if (mProductListView.getSort() != null) {
                batchShareIntent.putExtra("param_sort", mProductListView.getSort());
            }
            if (getFilterState() != null) {
                batchShareIntent.putExtra("param_filter_state", getFilterState());
            }
            startActivity(batchShareIntent);
        } else {
            brandShare();
        }
        // The click statistic reports show_type "2" for grid and "1" for list, read from the
        // stored preference.
        if (mChooseBarView != null) {
            boolean isGridStyle = WholesalePreferenceUtils.getGridStyle(this);
            HashMap<String, String> parma = new HashMap<>();
            parma.put("show_type", isGridStyle ? "2" : "1");
            parma.put("ad_id", mProductListView.getAdId());
            CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_SHARE_CLICK, parma);
        }
    }


    /**
     * The cart float view hides while the filter panel is open and shows again when it closes.
     * Events before the float view exists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterStatChanege(FilterViewStatEvent event) {
        if (event == null || cartFloatView == null)
            return;
        if (event.isShow) {
            cartFloatView.dismiss();
        } else {
            cartFloatView.show();
        }
    }

    /**
     * Falls back to an empty FilterState when there is no bar or panel, so callers get a state
     * object in that case.
     */
    public FilterState getFilterState() {
        if (mChooseBarView != null && mChooseBarView.getPannel() != null) {
            return mChooseBarView.getPannel().processFilterState();
        } else {
            return new FilterState();
        }
    }

    /**
     * mutate() gives this view its own drawable state, so changing alpha does not affect other
     * drawables loaded from the same resource.
     */
    private void setStatusViewAlpha(int alpha) {
        mStatusBarView.getBackground().mutate().setAlpha(alpha);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrandLoadFail(BrandLoadFailEvent event) {
        if (cartFloatView != null) {
            cartFloatView.dismiss();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Kept for makeCpPageParams, which adds the brand name only for launches that carried a
        // brand id.
        mBrandId = getIntent().getStringExtra("brandId");
        HashMap<String, String> parma = new HashMap<>();
        parma.put("origin", "2");
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST, parma);
    }

    @Override
    public void onBackPressed() {
        // An open filter panel takes the back press: it is dismissed and the activity stays. Only
        // a real exit sends the browse-depth event.
        mFabActionMenu.close(false);
        if (mProductListView != null && mChooseBarView != null && mChooseBarView.getPannel() != null && mChooseBarView.getPannel().isShowing()) {
            mChooseBarView.getPannel().dismiss();
            return;
        }
        super.onBackPressed();
        browseDepthTrig();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_product_list_layout;
    }

    /**
     * Sent only when the user scrolled at least one step, so a zero depth sends nothing.
     */
    private void browseDepthTrig() {
        if (mProductListView.getBrowseDepth() > 0) {
            Map<String, String> parms = new LinkedHashMap<>();
            parms.put("browsing_depth", String.valueOf(mProductListView.getBrowseDepth()));
            CpEvent.trig(CpBaseDefine.EVENT_GOOD_BROWSING_DEPTH, parms);
        }
    }

    private void enterAcsCenter() {
        new ServiceUtils().enterAcsCenter(this, mProductListView.getFirstGoodId(), mProductListView.getAdId(), CpBaseDefine.EVENT_GOOD_LIST_ONLINE_SERVICE);
    }

    /**
     * Returns with a toast when the list has no goods, and does nothing while brand info is null.
     * A store page asks the server for share content and shares a link. A brand page hands off to
     * BrandShareSupport with the current filter and sort.
     */
    public void brandShare() {
        BrandInfo brandInfo = mProductListView.getBrandInfo();
        if (mProductListView.getTotalNum() == 0) {
            ToastUtils.showToast(getString(R.string.search_share_tips2));
            return;
        }
        if (brandInfo != null) {
            if (brandInfo.mpStoreInfo != null) {
                //店铺
                SharePresenter sharePresenter = new SharePresenter();
                // The callback ignores a null result, so a failed request shares nothing.
                sharePresenter.getStoreListShare(this, mProductListView.getAdId(), result -> {
                    if (result != null) {
                        WebObject.Builder builder = new WebObject.Builder();
                        builder.setTitle(result.shareTitle)
                                .setContent(result.shareContent)
                                .setImgUrl(result.shareImage)
                                .setErrorImg(R.mipmap.chaozhihaohuo)
                                .setJumpUrl(result.shareUrl);
                        ShareViewUtils.shareLink(ProductListActivity.this, builder.build(), null);
                    }
                });
            } else {
                // Writes brand id and goods type onto the BrandInfo object returned by the list
                // view before handing it to the share support.
                brandInfo.brandId = mProductListView.getBrandId();
                //品牌分享直接把排序带上
                FilterState filterState = getFilterState();
                if (filterState != null) {
                    // Sort travels inside the filter state so the shared list keeps the on-screen
                    // order.
                    filterState.sort = mProductListView.getSort();
                }
                // saleTimeType 0 picks the first label; any other value, including the -1 set by
                // the ad-id-only startMe, picks the second.
                brandInfo.goodsType = mProductListView.getSaleTimeType() == 0 ? "在售商品" : "预告商品";
                String eventId = CpBaseDefine.EVENT_GOODLIST_SHARE_BRAND_PRICE_MAKEUP_MODE;
                BrandShareSupport.getInstance().getBrandImageInfo(this, mProductListView.getParam(), brandInfo, eventId, mProductListView.getKeyword(), filterState, -1, "wdg_share_brand_list");
                HashMap<String, String> parma = new HashMap<>();
                parma.put("brand_id", brandInfo.brandId);
                parma.put("brand_name", brandInfo.brandName);
                parma.put("ad_id", brandInfo.adId);
                CpEvent.trig(CpBaseDefine.EVENT_GOODLIST_SHARE_BRAND, parma);
            }
        }
    }

    @Override
    public void onGotoTopListener() {
        // Resets the behavior's offset to 0, which expands the app bar again when the list scrolls
        // to top. It does nothing if the layout uses another behavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }

    }

    @Override
    public void onGetBrandListSucess(BrandInfo brandInfo) {
        // A null result is ignored entirely, so the header, menu and statistics keep their
        // previous state.
        if (brandInfo == null) return;
        if (!hasSubmitCpPageV2) {
            mBrandBean = brandInfo;
            uploadCpPageV2();
            hasSubmitCpPageV2 = true;
        }
        mBrandInfoView.setVisibility(View.VISIBLE);
        if (mChooseBarView != null) {
            mChooseBarView.setAdId(brandInfo.adId);
        }
        // mpStoreInfo present means a store page. The hot-goods chain (carousel, atmosphere,
        // adverts) is only started for plain brands on the first page.
        if (brandInfo.mpStoreInfo != null) {
            //品牌馆
            setStoreInfoView(brandInfo);
        } else {
            //品牌
            setNormalBrandInfoView(brandInfo);
            if (mProductListView.isFirstPage()) {
                //热销
                getBoomGoodList();
            }
        }


        View limitedAreaLayout = findViewById(R.id.limited_area_layout);
        // 0 hides the banner; 1 and 2 show it with different text. Only 2 also shows the extra
        // view and makes the click open the web page. The listener is attached in every case but
        // acts only for 2.
        if (brandInfo.isShowOutServiceArea == 1 || brandInfo.isShowOutServiceArea == 2) {
            limitedAreaLayout.setVisibility(View.VISIBLE);
            TextView limitedAreaText = findViewById(R.id.limited_area_text);
            if (brandInfo.isShowOutServiceArea == 2) {
                View limitedAreaView = findViewById(R.id.limited_area_view);
                limitedAreaView.setVisibility(View.VISIBLE);
                limitedAreaText.setText("部分区域不支持配送");
            } else {
                limitedAreaText.setText("部分商品局部地区不支持配送");
            }
        } else {
            limitedAreaLayout.setVisibility(View.GONE);
        }
        limitedAreaLayout.setOnClickListener(view -> {
            if (brandInfo.isShowOutServiceArea == 2) {
                CommonWebActivity.startCommonWebActivity(this, "https://api.example/wdg/brand/goods/out_service_area/v1?adId=" + brandInfo.adId, "部分商品以下地区不支持配送");
            }
        });
        if (mRealBrandIds == null) {
            mRealBrandIds = brandInfo.realBrandIds;
            if (mRealBrandIds != null && !mRealBrandIds.isEmpty()) {
                Map<String, String> parma = new LinkedHashMap<>();
                // Ids are joined with commas into one string, then the map is serialised to JSON
                // for the event.
                String listIds = Utils.appendExtraCommaInListItem(mRealBrandIds, brandId -> brandId);
                parma.put("brand_id", brandInfo.brandId);
                parma.put("brand_name", brandInfo.brandName);
                parma.put("real_brand_id", listIds);
                String jsonMapToString = CpUtil.JsonMapToString(parma);
                CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_REALBRAND, jsonMapToString);

            }
        }
        // Rebuilt on every brand result because isOnSale and the licence flag can change after
        // storeManage triggers a refresh.
        updateActionMenu();
    }

    @Override
    public void onGetCouponList(List<CouponInfo> couponinfos) {
        // Stored before anything else, so the coupon click and the tag-layout checks see the new
        // list. A null list counts as no coupons.
        mCouponList = couponinfos;
        HashMap<String, String> parma = new HashMap<>();
        parma.put("ad_id", mProductListView.getAdId());
        // coupon_status "1" or "0" goes both to the page event and to the list view.
        if (couponinfos != null && !couponinfos.isEmpty()) {
            findViewById(R.id.list_coupon_layout).setVisibility(View.VISIBLE);
            setPmsInfo(couponinfos);
            parma.put("coupon_status", "1");
            mProductListView.setCouponStatus("1");
        } else {
            findViewById(R.id.list_coupon_layout).setVisibility(View.GONE);
            parma.put("coupon_status", "0");
            mProductListView.setCouponStatus("0");
        }
        if (mProductListView.getBrandInfo() != null) {
            parma.put("brand_name", mProductListView.getBrandInfo().brandName);
        }
        CpEvent.trig(CpBaseDefine.PAGE_GOOD_LIST, parma);
    }

    /**
     * Menu buttons are cleared and re-added on each call, so they never duplicate. Share is always
     * present. The on/off button is added only for isOnSale 1 or 2, with its icon and label set to
     * the action it will take. The licence button is added only when isMPBusinessLicense is 1.
     */
    private void updateActionMenu() {
        mFabActionMenu.removeAllMenuButtons();
        mFabActionMenu.addMenuButton(mFabShareBtn);
        BrandInfo brandInfo = mProductListView.getBrandInfo();
        if (brandInfo != null) {
            if (brandInfo.isOnSale == 1) {
                mFabActionMenu.addMenuButton(mFabUpDownBtn);
                mFabUpDownBtn.setImageResource(R.mipmap.ic_fab_off);
                mFabUpDownBtn.setLabelText("下架");
            } else if (brandInfo.isOnSale == 2) {
                mFabActionMenu.addMenuButton(mFabUpDownBtn);
                mFabUpDownBtn.setImageResource(R.mipmap.ic_fab_up);
                mFabUpDownBtn.setLabelText("上架");
            }
            if (brandInfo.isMPBusinessLicense == 1) {
                mFabActionMenu.addMenuButton(mFabBusinessBtn);
            }
        }
    }


    private void setPmsInfo(List<CouponInfo> couponinfos) {
        mPmsLayout.setPmsInfo(couponinfos, null);
    }


    /**
     * Claims one coupon. On success it takes the first returned item, shows the bind result and
     * copies status and validity times onto the entry in mCouponList with the same couponNo, so
     * the dialog shows the claimed state after refresh().
     */
    private void couponGet(String couponNo, String adId) {
        new CouponPresenter(this).couponGet(couponNo, (res, tag) -> {
            Map<String, String> parma = new LinkedHashMap<>();
            if (res.isSuccess()) {
                List<CouponInfo> resultList = res.data.list;
                if (resultList != null && !resultList.isEmpty()) {
                    CouponInfo resultCouponInfo = resultList.get(0);
                    // With an empty or missing local list, nothing is shown and get_result is not
                    // set, so the event goes out with an empty map.
                    if (mCouponList != null && !mCouponList.isEmpty()) {
                        if (resultCouponInfo.bindStatus == 1) {
                            ToastUtils.showToast(getString(R.string.coupon_bind_success));
                            parma.put("get_result", "1");
                        } else {
                            ToastUtils.showToast(resultCouponInfo.bindMsg);
                            parma.put("get_result", "0");
                        }
                        // The loop stops at the first matching couponNo; a coupon not in the local
                        // list is left unchanged.
                        for (CouponInfo couponInfo : mCouponList) {
                            if (couponInfo.couponNo.equals(resultCouponInfo.couponNo)) {
                                couponInfo.status = resultCouponInfo.status;
                                couponInfo.useBeginTime = resultCouponInfo.useBeginTime;
                                couponInfo.useEndTime = resultCouponInfo.useEndTime;
                                couponInfo.useSurplusSecond = resultCouponInfo.useSurplusSecond;
                                break;
                            }
                        }
                        mCouponDialog.refresh();
                    }
                }
            } else {
                parma.put("get_result", "0");
                ToastUtils.showToast(res.msg);
            }
            CpEvent.trig(CpBaseDefine.EVENT_GOODLIST_COUPON_RESULT, parma);
        });
    }

    /**
     * 设置品牌Info
     */
    private void setNormalBrandInfoView(BrandInfo brandInfo) {
        // A discount is a fraction strictly between 0 and 1 and is shown times ten with one
        // decimal. For example "0.35" becomes "3.5" in the title. Missing, zero, negative or
        // values of 1 and above show the fixed title instead.
        String min_price = brandInfo.brandMinDiscount;
        if (!TextUtils.isEmpty(min_price)) {
            if (NumberUtils.getDouble(min_price) >= 1.0 || NumberUtils.getDouble(min_price) <= 0) {
                mStatusBarView.setTitle("品牌限时一口价");
            } else {
                min_price = NumberUtils.getMultiplyResult(min_price, "10");
                String shareText = "专场低至" + NumberUtils.getPriceScaleResult(min_price, 1) + "折起";
                mStatusBarView.setTitle(shareText);
            }
        } else {
            mStatusBarView.setTitle("品牌限时一口价");
        }
        TextView brandNameText = findViewById(R.id.product_brand_name_text);
        brandNameText.getPaint().setFakeBoldText(true);
        brandNameText.setText(brandInfo.brandName);


        TextView brandDescText = findViewById(R.id.product_brand_desc_text);
        brandDescText.setText(brandInfo.brandDesc);

        ImageView brandLogoImage = findViewById(R.id.product_brand_logo_image);
        GlideUtils.loadBrandImage(this, brandInfo.brandLogo, brandLogoImage, 0);

        RoundTextView storeTypeText = findViewById(R.id.product_brand_storetype_text);
        // mpFlag 1 gets the first label in purple; any other value gets the second in the orange
        // resource colour. The tag is always visible.
        if (brandInfo.mpFlag == 1) {
            storeTypeText.setVisibility(View.VISIBLE);
            storeTypeText.setText("直营");
            storeTypeText.getDelegate().setStrokeColor(Color.parseColor("#5941CC"));
            storeTypeText.setTextColor(Color.parseColor("#5941CC"));
        } else {
            storeTypeText.setVisibility(View.VISIBLE);
            storeTypeText.setText("自营");
            storeTypeText.getDelegate().setStrokeColor(getResources().getColor(R.color.orange));
            storeTypeText.setTextColor(getResources().getColor(R.color.orange));
        }


        View timeLayout = findViewById(R.id.brand_time_layout);
        LimitBrandTimerView timer = findViewById(R.id.brand_timeticker);
        TextView timeTips = findViewById(R.id.brand_timeout_tips);
        timeTips.setText(" 后结束");
        // Uses endTime in seconds against the current time in millis, and only when leftTime is
        // positive. Over 14 days left hides the countdown. Over one day shows whole days, e.g. 3.5
        // days = 302,400,000 ms / 86,400,000 = 3. One day or less starts the ticking timer.
        if (brandInfo.leftTime > 0L) {
            long leftTimeMillis = brandInfo.endTime * 1000L - ParametersUtils.getExactlyCurrentTime();

            if (leftTimeMillis > 14 * 86400000L) {
                timeLayout.setVisibility(View.GONE);
                timeTips.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
            } else if (leftTimeMillis > 86400000L) {
                timeLayout.setVisibility(View.VISIBLE);
                String remainDayStr = leftTimeMillis / 86400000L + "天 后结束";
                SpannableString spannableString = new SpannableString(remainDayStr);
                // Colours the last three characters of the text, the suffix after the space, in
                // black.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), remainDayStr.length() - 3, remainDayStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeTips.setText(spannableString);
                timeTips.setVisibility(View.VISIBLE);
                timer.setVisibility(View.GONE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                timer.start(leftTimeMillis);
                timer.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(" 后结束");
                // Characters 1 to 4 of the four-character suffix are the same three after the
                // leading space.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeTips.setText(spannableString);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        // On the first page the advert container is rebuilt empty and hidden. It appears only when
        // the advert view's listener fires.
        if (mProductListView.isFirstPage()) {
            mAdvertiseLayout.setVisibility(View.GONE);
            mAdvertiseLayout.removeAllViews();
            NormalAdvertView advertiseView = new NormalAdvertView(this);
            advertiseView.setZoneId("2034");
            advertiseView.setGetAdvertListener(list -> mAdvertiseLayout.setVisibility(View.VISIBLE));
            mAdvertiseLayout.addView(advertiseView);
        }
        // The tag row shows only when no delivery-area banner is shown and there are no coupons.
        if (brandInfo.isShowOutServiceArea == 0) {
            if (mCouponList != null && !mCouponList.isEmpty())
                findViewById(R.id.product_list_tag_layout).setVisibility(View.GONE);
            else
                findViewById(R.id.product_list_tag_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.product_list_tag_layout).setVisibility(View.GONE);
        }
        // Shown once per install: the preference flag is saved before the delayed popup. The 500
        // ms delay posts it after the current layout, anchored on the share icon.
        if (!WholesalePreferenceUtils.getProductListShareTips(this)) {
            WholesalePreferenceUtils.saveProductListShareTips(this, true);
            //显示tips
            BaseApplication.getHandler().postDelayed(() -> SimpleProductListShareTipsPopupWindow.show(ProductListActivity.this, mStatusBarView.getShareImageView()), 500);
        }

    }


    /**
     * 设置店铺Info
     */
    private void setStoreInfoView(BrandInfo brandInfo) {

        // Same discount rule as setNormalBrandInfoView, with different title text.
        String min_price = brandInfo.brandMinDiscount;
        if (!TextUtils.isEmpty(min_price)) {
            if (NumberUtils.getDouble(min_price) >= 1.0 || NumberUtils.getDouble(min_price) <= 0) {
                mStatusBarView.setTitle("品牌限时一口价");
            } else {
                min_price = NumberUtils.getMultiplyResult(min_price, "10");
                String shareText = "品牌低至" + NumberUtils.getPriceScaleResult(min_price, 1) + "折起";
                mStatusBarView.setTitle(shareText);
            }
        } else {
            mStatusBarView.setTitle("品牌限时一口价");
        }

        MpStoreInfo storeInfo = brandInfo.mpStoreInfo;
        String backgroundImg = brandInfo.mpStoreInfo.storeImage;

        // Both background and mask get a 26dp bottom margin here; getBatchAdvertList sets its own
        // margin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBrandImageBackgroundIV.getLayoutParams();
        layoutParams.bottomMargin = AndroidUtils.dip2px(this, 26);
        mBrandImageBackgroundIV.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mBrandImageMaskIV.getLayoutParams();
        layoutParams2.bottomMargin = AndroidUtils.dip2px(this, 26);
        mBrandImageMaskIV.setLayoutParams(layoutParams2);

        // The store image is downloaded to a bitmap and then shown blurred. The mask shows only
        // with a real image; otherwise the default header image is blurred with no mask.
        if (!TextUtils.isEmpty(backgroundImg)) {
            GlideUtils.downloadImage(this, backgroundImg, bitmap -> {
                if (bitmap != null) {
                    Glide.with(ProductListActivity.this)
                            .load(bitmap)
                            .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(this)))
                            .into(mBrandImageBackgroundIV);
                }
            });
            mBrandImageMaskIV.setVisibility(View.VISIBLE);
        } else {
            Glide.with(ProductListActivity.this)
                    .asBitmap()
                    .load(R.mipmap.ic_product_header_default)
                    .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(this)))
                    .into(mBrandImageBackgroundIV);
            mBrandImageMaskIV.setVisibility(View.GONE);
        }

        TextView brandNameText = findViewById(R.id.product_brand_name_text);
        brandNameText.getPaint().setFakeBoldText(true);
        brandNameText.setText(storeInfo.storeName);

        ImageView brandLogoImage = findViewById(R.id.product_brand_logo_image);
        GlideUtils.loadBrandImage(this, storeInfo.storeLogoImage, brandLogoImage, 0);

        TextView brandDescText = findViewById(R.id.product_brand_desc_text);
        brandDescText.setText(String.format(getString(R.string.normal_product_store_num), storeInfo.goodsTypeNum));

        RoundTextView storeTypeText = findViewById(R.id.product_brand_storetype_text);
        storeTypeText.setVisibility(View.VISIBLE);
        storeTypeText.setText("直营");
        storeTypeText.getDelegate().setStrokeColor(Color.parseColor("#5941CC"));
        storeTypeText.setTextColor(Color.parseColor("#5941CC"));

        // Logged-out users never see the share button. Logged-in users ask for the share channel
        // once per activity, and the button stays visible if the request fails or returns no data.
        if (!Session.isLogin()) {
            mStatusBarView.hideShareButton(true);
        } else {
            if (!mHasRequestMpShare) {
                mHasRequestMpShare = true;
                new SharePresenter().getNewShareChannel(ProductListActivity.this, mProductListView.getAdId(), 1, (res, tag) -> {
                    if (res != null && res.isSuccess()) {
                        NewShareChannel result = res.data;
                        if (result != null) {
                            //showStoreChannel == 1 时才显示分享按钮
                            mStatusBarView.hideShareButton(result.showStoreChannel != 1);
                        }
                    }
                });
            }
        }
        // Unlike the plain-brand page, the tag row here depends only on the coupon list.
        if (mCouponList != null && !mCouponList.isEmpty())
            findViewById(R.id.product_list_tag_layout).setVisibility(View.GONE);
        else
            findViewById(R.id.product_list_tag_layout).setVisibility(View.VISIBLE);

    }


    /**
     * Sends the opposite state: isOnSale 1 sends 2 and 2 sends 1. The request runs on a background
     * thread, and the result is handled on the UI thread, where success reloads the list and so
     * the menu.
     */
    private void storeManage(BrandInfo brandInfo) {
        if (brandInfo.isOnSale != 1 && brandInfo.isOnSale != 2) return;
        StoreManageBrandParam param = new StoreManageBrandParam();
        param.adIds = brandInfo.adId;
        param.isOnSale = brandInfo.isOnSale == 1 ? 2 : 1;
        Task.callInBackground(() -> StoreService.postStoreBrandManage(ProductListActivity.this, param)).continueWith(task -> {
            if (task.getResult().isSuccess()) {
                mProductListView.refresh();
            } else {
                ToastUtils.showToast(task.getResult().msg);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Fetches three advert zones in one request. The response map is keyed by zone id string, and
     * each zone fills one header element or falls back to its default.
     */
    private void getBatchAdvertList() {
        AdvertPresenter advertPresenter = new AdvertPresenter(this);
        BatchADParam param = new BatchADParam();
        param.zoneIds = "2091,2090,2089";
        advertPresenter.getBatchAdverts(param, new IAdvertView.BatchAdvertView() {
            @Override
            public void getAdvertSuccess(Map<String, ArrayList<AdvertModel>> listMap) {
                if (listMap != null && !listMap.isEmpty()) {
                    ArrayList<AdvertModel> productBgs = listMap.get("2090");
                    if (productBgs != null && !productBgs.isEmpty()) {
                        AdvertModel bgModel = productBgs.get(0);
                        // Clears the old image, then sets the bottom margin to 56dp plus the
                        // advert container's measured height, so it depends on that container
                        // having been laid out.
                        mBrandImageBackgroundIV.setImageResource(0);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBrandImageBackgroundIV.getLayoutParams();
                        layoutParams.bottomMargin = AndroidUtils.dip2px(ProductListActivity.this, 56) + mAdvertiseLayout.getMeasuredHeight();
                        mBrandImageBackgroundIV.setLayoutParams(layoutParams);

                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mBrandImageMaskIV.getLayoutParams();
                        layoutParams2.bottomMargin = AndroidUtils.dip2px(ProductListActivity.this, 56) + mAdvertiseLayout.getMeasuredHeight();
                        mBrandImageMaskIV.setLayoutParams(layoutParams2);

                        mBrandImageMaskIV.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageNoneScaleType(ProductListActivity.this, bgModel.adImageUrl, 0, mBrandImageBackgroundIV, null);
                    } else {
                        // With no background advert, the brand image (or default) is used at a
                        // fixed height.
                        setProductListImageBackgroundDefault();
                    }
                    ArrayList<AdvertModel> productTops = listMap.get("2089");
                    if (productTops != null && !productTops.isEmpty()) {
                        mBrandTopIV.setVisibility(View.VISIBLE);
                        final AdvertModel topModel = productTops.get(0);
                        int radius = AndroidUtils.dip2px(ProductListActivity.this, 10);
                        GlideUtils.loadRounndCornersImage(ProductListActivity.this, topModel.adImageUrl, mBrandTopIV, 0, radius, true, true, false, false);
                        // Tapping the top image dispatches the first advert in that zone.
                        mBrandTopIV.setOnClickListener(v -> AdDispatchManager.dispatchAd(ProductListActivity.this, topModel));
                    } else {
                        mBrandTopIV.setVisibility(View.GONE);
                    }
                    int defaultBgResId = R.mipmap.ic_jinrizhutui_bg;
                    ArrayList<AdvertModel> productPops = listMap.get("2091");
                    if (productPops != null && !productPops.isEmpty()) {
                        AdvertModel popModel = productPops.get(0);
                        TextView boomAdDesc = findViewById(R.id.product_list_boom_addesc);
                        TextView boomAdName = findViewById(R.id.product_list_boom_adname);
                        boomAdDesc.setText(popModel.adDesc);
                        boomAdName.setText(popModel.adName);
                        GlideUtils.loadRoundedCornersImage(ProductListActivity.this, popModel.adImageUrl, 0, mBoomBackgroundIV, 10F);
                    } else {
                        Glide.with(ProductListActivity.this).load(defaultBgResId).into(mBoomBackgroundIV);
                    }
                } else {
                    // An empty or null map resets both the header background and the carousel
                    // background to defaults.
                    setProductListImageBackgroundDefault();
                    int defaultBgResId = R.mipmap.ic_jinrizhutui_bg;
                    Glide.with(ProductListActivity.this).load(defaultBgResId).into(mBoomBackgroundIV);
                }
            }

            @Override
            public void getAdvertFails() {

            }
        });
    }


    /**
     * Needs brand info; with none, nothing changes. Background and mask are set to 180dp high. The
     * brand image is shown blurred with the mask, or the default image blurred without it.
     */
    private void setProductListImageBackgroundDefault() {
        BrandInfo brandInfo = mProductListView.getBrandInfo();
        if (brandInfo != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBrandImageBackgroundIV.getLayoutParams();
            layoutParams.height = AndroidUtils.dip2px(this, 180);
            mBrandImageBackgroundIV.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mBrandImageMaskIV.getLayoutParams();
            layoutParams2.height = AndroidUtils.dip2px(this, 180);
            mBrandImageMaskIV.setLayoutParams(layoutParams2);
            String backGroundImg = brandInfo.brandImage;
            if (!TextUtils.isEmpty(backGroundImg)) {
                GlideUtils.downloadImage(this, backGroundImg, bitmap -> {
                    if (bitmap != null) {
                        Glide.with(ProductListActivity.this)
                                .load(bitmap)
                                .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(this)))
                                .into(mBrandImageBackgroundIV);
                    }
                });
                mBrandImageMaskIV.setVisibility(View.VISIBLE);
            } else {
                Glide.with(ProductListActivity.this)
                        .load(R.mipmap.ic_product_header_default)
                        .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(this)))
                        .into(mBrandImageBackgroundIV);
                mBrandImageMaskIV.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Loads hot goods for the current ad. With items, it shows the carousel and then loads the
     * atmosphere strip. Batch adverts load on every result, success or failure.
     */
    private void getBoomGoodList() {
        mLegacyPresenter.loadBoomGoodList(mProductListView.getAdId(), (res, tag) -> {
            if (res.isSuccess()) {
                PageResponse response = (PageResponse) res.data;
                if (response.list != null && !response.list.isEmpty()) {
                    findViewById(R.id.product_list_boom_layout).setVisibility(View.VISIBLE);
                    AutoScrollViewPager viewPager = findViewById(R.id.product_list_boom_viewpager);
                    // The interval is in milliseconds, so pages advance every 3 seconds.
                    viewPager.setInterval(3000);
                    LinePageIndicator pageIndicator = findViewById(R.id.product_list_boom_indicator);
                    BoomPageAdapter boomPageAdapter = new BoomPageAdapter(this, response.list);
                    boomPageAdapter.setAdId(mProductListView.getAdId());
                    viewPager.setAdapter(boomPageAdapter);
                    // The off-screen limit equals the item count, so all pages stay built while
                    // scrolling.
                    viewPager.setOffscreenPageLimit(response.list.size());
                    pageIndicator.setViewPager(viewPager);
                    viewPager.startAutoScroll();
                    // A single page hides the indicator, since there is nothing to switch to.
                    if (response.list.size() == 1) {
                        pageIndicator.setVisibility(View.GONE);
                    } else {
                        pageIndicator.setVisibility(View.VISIBLE);
                    }
                    getAtmosphere();
                }
                getBatchAdvertList();
                // The grid tip appears only after a successful load, at most once per activity,
                // and the saved count moves toward the limit of three read in initView.
                if (mShowGridUiStyle) {
                    BaseApplication.getHandler().postDelayed(() -> {
                        SimpleGridUiStylePopupWindow.show(ProductListActivity.this, mChooseBarView.getGridIcon());
                    }, 500);
                    mShowGridUiStyle = false;
                    WholesalePreferenceUtils.saveGridStyleTipCount(this, mShowCount + 1);
                }
            } else {
                getBatchAdvertList();
            }
        });
    }

    private void getAtmosphere() {
        ProductDetailPresenter productDetailPresenter = new ProductDetailPresenter(this);
        // Fills the "people viewing" strip for the current ad, but only when at least one
        // atmosphere entry comes back.
        productDetailPresenter.getAtmosphere(mProductListView.getAdId(), 2, (res, tag) -> {
            if (res.isSuccess()) {
                AtmosphereResult atmosphereResult = res.data;
                List<AtmosphereInfo> atmosphereInfoList = atmosphereResult.list;
                if (atmosphereInfoList != null && !atmosphereInfoList.isEmpty()) {
                    int pvCount = atmosphereResult.pvCount;
                    TextView textView = findViewById(R.id.product_list_pvcount_tv);
                    String pvCountText = pvCount + "人正在播货";
                    // A count of zero or less is shown with the fixed "999+" text.
                    if (pvCount <= 0) {
                        pvCountText = "999+人正在播货";
                    }
                    SpannableString spannableString = new SpannableString(pvCountText);
                    // The fixed suffix after the number is five characters, so the span shrinks
                    // just that suffix to 11dp.
                    spannableString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(this, 11)), pvCountText.length() - 5, pvCountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                    AtmosphereInfo[] targetAtmosphereArr = new AtmosphereInfo[2];
                    //随机获取两个
                    if (atmosphereInfoList != null && atmosphereInfoList.size() >= 2) {
                        int atmosphereSize = atmosphereInfoList.size();
                        for (int i = 0; i < 2; i++) {
                            int randomIndex = (int) (Math.random() * atmosphereSize);
                            targetAtmosphereArr[i] = atmosphereInfoList.get(randomIndex);
                            atmosphereInfoList.remove(randomIndex);
                            atmosphereSize--;
                        }
                        ImageView pvAvatar1 = findViewById(R.id.product_list_pv_avatar1);
                        ImageView pvAvatar2 = findViewById(R.id.product_list_pv_avatar2);
                        GlideUtils.loadCircleImage(this, targetAtmosphereArr[0].avator, 0, pvAvatar1, 1, getResources().getColor(R.color.white));
                        GlideUtils.loadCircleImage(this, targetAtmosphereArr[1].avator, 0, pvAvatar2, 1, getResources().getColor(R.color.white));
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored in seconds, so onPause reports whole seconds: entering at 1000 and leaving at
        // 1075 reports 75.
        mEnterTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since the last onResume under page type "2" for the current ad. Each
        // pause sends its own interval.
        if (mProductListView != null) {
            long exitTime = System.currentTimeMillis() / 1000;
            BuryPointUtils.accessTimePage(mProductListView.getAdId(), null, "2", exitTime - mEnterTime);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 有意不保存实例状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog and float view and deletes the share image files before leaving the
        // EventBus, matching the registration in onCreate.
        if (mCouponDialog != null)
            mCouponDialog.dismiss();
        if (cartFloatView != null) {
            cartFloatView.dismiss();
            cartFloatView.unregister();
        }
        ShareViewUtils.deleteAllFile(this);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean isUploadDelay() {
        return true;
    }

    @Override
    public Map<String, String> makeCpPageParams() {
        // Adds the brand name only when the launch carried a brand id and a brand result has
        // arrived; otherwise the base parameters are used.
        if (!TextUtils.isEmpty(mBrandId) && mBrandBean != null) {
            Map<String, String> ass = new HashMap<>();
            ass.put("brandName", mBrandBean.brandName);
            return ass;
        }
        return super.makeCpPageParams();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // Codes 1 and 2 both reload the list so prices and coupons match the new session state;
        // other codes are ignored.
        if (event.code == 2) {
            mProductListView.refresh();
        } else if (event.code == 1) {
            mProductListView.refresh();
        }
    }
}

/*
 * Shows a two-column grid of products from one fixed zone and fetches its pages through
 * ProductListPresenter, which reports back through the IProductListView callbacks. initView builds
 * the grid, the scroll listener and the floating cart button, and initData creates the presenter
 * and asks for page 1. The product callbacks either fill or extend the adapter or swap the grid
 * for a fail view. Tapping the floating cart opens a privacy consent dialog. Agreeing sets up the
 * SDK and statistics, opens MainActivity and finishes this screen. Two back presses within two
 * seconds close the screen.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.utils.DensityUtil;
import com.synerel.sdk.ui.view.LoadFailView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.cart.view.CartFloatView;
import com.jalsalia.hhcws.home.event.PrivacyPolicyAgreeEvent;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.MpStoreInfo;
import com.jalsalia.hhcws.permission.PermissionNotifierDialogFragment;
import com.jalsalia.hhcws.productlist.activity.SimpleProductDetailActivity;
import com.jalsalia.hhcws.productlist.adapter.BaseProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.SimpleGridProductListAdapter;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchRecommendBrand;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpAppStart;
import com.jalsalia.statistics.CpEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleMainActivity extends BaseActivity implements IProductListView {

    private LinearLayout fail_view_container;
    private RecyclerView mRecyclerView;
    private RecyclerViewScrollListener mScrollListener;
    private BaseProductListAdapter adapter;
    private LoadFailView failView;
    BrandGoodsParam brandGoodsParam;
    private ProductListPresenter presenter;
    /**
     * Sent as zoneIds in every request that loadData builds.
     */
    private final static String ZONE_ID = "2054";
    private CartFloatView cartFloatView;
    /**
     * Kept in a field so the lambda can pass itself to removeOnGlobalLayoutListener once it has
     * run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onLayoutListener;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, SimpleMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_main_simple;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.simple_main_recyclerView);

        int navigationHeight = DensityUtil.getNavigationBarHeight(getApplicationContext());
        cartFloatView = new CartFloatView(this, getWindow().getDecorView(), navigationHeight);
        cartFloatView.hideShareView();
        // Runs after a global layout of the decor view, so the float view is wired up and shown
        // only once the window has been laid out.
        onLayoutListener = () -> {
            cartFloatView.setOnclickItemListener(new CartFloatView.OnClickItemListener() {
                @Override
                public void onClickCar() {
                    // The cart button does not open a cart here; it asks for privacy consent.
                    PermissionNotifierDialogFragment.confirm1(SimpleMainActivity.this, true, new PermissionNotifierDialogFragment.Callback() {
                        @Override
                        public void onAgree() {
                            // Stores the consent and clears the reject flag before initSDK and the
                            // startup statistics run, then opens MainActivity.
                            BaseConfig.setPrivacyAgree();
                            BaseConfig.setRejectPrivacy(false);
                            WholesaleApplication.getApplication().initSDK();
                            CpEvent.trig(CpBaseDefine.EVENT_STARTUP);
                            BuryPointManager.getInstance().submit("wdg_open_app");
                            CpAppStart.enter(SimpleMainActivity.this);
                            Intent intent = new Intent(SimpleMainActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Called directly rather than posted, so this activity finishes 300 ms
                            // after MainActivity is started.
                            onAgreeEvent(new PrivacyPolicyAgreeEvent());
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }

                @Override
                public void onClickShare() {

                }
            });
            cartFloatView.show();
            // Removing the listener stops it from running on every later layout pass, which would
            // set the click listener and call show again each time.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);

        adapter = new SimpleGridProductListAdapter(this);
        // Screen width minus 29 dp of spacing, split over two columns; for example 1080 px at
        // density 3 gives (1080 - 87) / 2 = 496 px square images.
        int imageSize = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(this, 29)) / 2;
        adapter.setImageSize(imageSize, imageSize);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Header and footer rows fill both columns and each product takes one, so products sit two
        // to a row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null && adapter.isFooterPostion(position)) {
                    return 2;
                }
                if (adapter != null && adapter.isHeaderPosition(position)) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // presenter is only assigned in initData; the lambda reads the field when a load-more
        // fires, not now.
        mScrollListener = new RecyclerViewScrollListener(mRecyclerView, () -> presenter.loadMore());
        adapter.useLoadMore();
        mRecyclerView.addOnScrollListener(mScrollListener);
        initFailView();
    }


    @Override
    protected void initListener() {
        // Relies on initView having already created adapter.
        adapter.setOnItemClickListener((view,view1, position, id) -> {
            // The guard skips positions past the data, such as the load-more footer, so only
            // product items are read.
            if (position < adapter.getDataSource().size()) {
                GoodsBean goodsBean = adapter.getDataSource().get(position);
                SimpleProductDetailActivity.startMe(SimpleMainActivity.this, goodsBean.getGoodId(), goodsBean.getAdId());
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created here, before the first request, because loadData and every
        // callback go through it.
        presenter = new ProductListPresenter(this);
        presenter.setProductListView(this);
        loadData(1);
    }

    /**
     * Builds a new parameter object on each call with zone, sale time type "0", default sort and
     * 20 items per page. A page number of 1 is passed to the presenter as the reset flag.
     */
    private void loadData(int pageNum) {
        brandGoodsParam = new BrandGoodsParam();
        brandGoodsParam.zoneIds = ZONE_ID;
        brandGoodsParam.saleTimeType = "0";
        brandGoodsParam.sortModel = new SortModel();
        brandGoodsParam.pageNum = pageNum;
        brandGoodsParam.pageSize = 20;

        presenter.setParams(brandGoodsParam);
        presenter.loadBrandProductData(pageNum == 1);
    }


    /**
     * The fail view is built once and only put into the container when a first page fails or comes
     * back empty. Its refresh button hands the retry to the presenter.
     */
    private void initFailView() {
        fail_view_container = findViewById(R.id.simple_main_fail_view_container);
        failView = new LoadFailView(this);
        failView.showRrefreshBtn();
        failView.setOnRefreshListener(() -> {
            if(presenter != null){
                presenter.reTry();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onAgreeEvent receives posts only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uptime of the last back press that showed the toast. It starts at 0, so the first press
     * always shows the toast on a device that has been up for more than two seconds.
     */
    private long mLastUptime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断两次按键时间差
            if ((SystemClock.uptimeMillis() - mLastUptime) > 2000) {
                ToastUtils.showToast("再按一次退出唯代购");
                mLastUptime = SystemClock.uptimeMillis();
                return false;
            } else {
                appExit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void appExit() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreeEvent(PrivacyPolicyAgreeEvent event) {
        // The Handler binds to the main looper because the subscriber runs on MAIN, so finish runs
        // on the main thread 300 ms later.
        new Handler().postDelayed(() -> {
            finish();
        }, 300);

    }

    @Override
    public void onGetProductListSucess(List<GoodsBean> dataSources) {
        // The loading flag is cleared first on every result, so the scroll listener can trigger
        // another load.
        mScrollListener.setLoading(false);
        // An empty result on any page but page 1 means the list has ended. On page 1 it shows the
        // fail view and makes the grid INVISIBLE, which keeps its place in the layout.
        if (dataSources == null || dataSources.size() == 0) {
            if (brandGoodsParam == null || brandGoodsParam.pageNum != 1) {
                useNoMoreView();
            } else {
                fail_view_container.setVisibility(View.VISIBLE);
                fail_view_container.removeAllViews();
                fail_view_container.addView(failView);
                failView.setTvText("加载失败");
                if (mRecyclerView != null) {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            fail_view_container.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Page 1 replaces the adapter's data; any other page is appended.
            if (brandGoodsParam != null && brandGoodsParam.pageNum == 1) {
                adapter.updateData(dataSources);
            } else {
                adapter.appendData(dataSources);
            }
            // Loading stops once pageNum reaches 5 or the presenter reports the last page; with 20
            // items per page that caps a five-page run at 100 items.
            if (brandGoodsParam.pageNum >= 5 || presenter.isLastPage()) {
                useNoMoreView();
            }
        }
    }

    /**
     * Disables further load-more triggers and shows the no-more text in the footer.
     */
    private void useNoMoreView() {
        mScrollListener.setOnLoadDisable(true);
        mScrollListener.setOnLoadComplete(getString(R.string.load_no_more));
    }

    @Override
    public void onGetProductListFail(JalsaLiaException exception) {
        mScrollListener.setLoading(false);
        // Replaces the footer message with blank text so no loading text is left showing.
        mScrollListener.setOnLoadComplete("   ");
        // A failure on the first page replaces the grid with the fail view. A failure on a later
        // page keeps the loaded items and only shows the exception message.
        if (brandGoodsParam != null && brandGoodsParam.pageNum == 1) {
            fail_view_container.setVisibility(View.VISIBLE);
            fail_view_container.removeAllViews();
            fail_view_container.addView(failView);
            failView.setTvText("加载失败");
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        } else {
            ToastUtils.showToast(exception.msg);
        }
    }

    /**
     * This callback and the ones below are left empty because this screen only shows the product
     * grid.
     */
    @Override
    public void onGetBrandListSucess(BrandInfo brandinfo) {
    }

    @Override
    public void onGetRecommendStoreAndBrand(List<SearchRecommendBrand> brands, List<MpStoreInfo> mpStores) {

    }

    @Override
    public void onGetBrandListFail(JalsaLiaException exception) {

    }

    @Override
    public void onGetCouponList(List<CouponInfo> dataSource) {
    }

    @Override
    public void onGotoTopListener() {

    }
}

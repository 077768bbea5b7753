/*
 * Builds the home screen: it fetches the category list, turns the categories that have items on
 * sale into pager pages with a matching tab strip, and restyles that strip as the collapsing app
 * bar scrolls. Data flows from initData through requestCategory to the CategoryPresenter callback
 * and then to setViewPagerAdapter, which fills the adapter, selects a page and binds the titles; a
 * failed request shows the empty view instead. mTabIdentity carries the selected category across
 * reloads so that a refresh keeps the same tab. The app bar offset listener keeps
 * mIsOnTopPosition, the top indicator's visibility and the IAppbarScrollListener callbacks in
 * step. EventBus events for refresh, session, warehouse and category jumps trigger reloads or
 * navigation.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AppIndexTabUtils;
import com.jalsalia.hhcws.home.adapter.HomeFragmentAdapter2;
import com.jalsalia.hhcws.home.event.JumpCategoryEvent;
import com.jalsalia.hhcws.home.event.TriggerHomeRefreshEvent;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.GetCategoryListParam;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.presenter.CategoryPresenter;
import com.jalsalia.hhcws.home.view.IAppIndexTabChangeListener;
import com.jalsalia.hhcws.home.view.IAppbarScrollListener;
import com.jalsalia.hhcws.home.view.ICategoryView;
import com.jalsalia.hhcws.home.widget.FloatingExpandableButton;
import com.jalsalia.hhcws.home.widget.HomeAdvertView;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.ui.GBOrderListActivity;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.widget.slidingtab.SlidingTabLayout2;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HomeTabFragment.IMediator so that child pages can show or hide the shared back-to-top
 * button through onBackVisible.
 */
public class V3HomeFragment extends BaseParentFragment implements HomeTabFragment.IMediator {
    /**
     * 现在tab的标识，用于区分是哪个二级类目
     */
    private long mTabIdentity = -1;
    private ViewPager2 mViewPager;
    private SlidingTabLayout2 mTabLayout;
    private HomeAdvertView mAdvertView;
    private ImageView mBack2TopView;
    private FloatingExpandableButton mFloatingButton;
    private AppBarLayout mAppbarLayout;
    /**
     * 顶部的tabMagicIndicator，滑到mTabLayout相同位置才会显示
     */
    private MagicIndicator mAppbarTabView;
    private IAppbarScrollListener mAppbarScrollListener;
    private IAppIndexTabChangeListener mAppIndexTabChangeListener;
    private int mTabBackgroundColor;
    /**
     * Pixel height of the tab strip, used as the margin before full collapse at which the top
     * indicator takes over.
     */
    private int mTabHeight;
    private HomeFragmentAdapter2 mFragmentAdapter;
    /**
     * Holds the last list from the presenter, or null after a failed request; it is passed
     * unchanged to the category activity on a jump event.
     */
    private List<HomeCategory> mHomeCategories;
    private View mEmptyView;
    /**
     * True when the app bar has collapsed to within mTabHeight of its full range; it only changes
     * while the fragment's user-visible hint is true.
     */
    private boolean mIsOnTopPosition;

    /*
     避免在短时间内重复触发刷新
     */
    private long mLastTriggerRefreshTime = -1;

    /**
     * Returns a fragment with an empty argument bundle and no other state.
     */
    public static V3HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        V3HomeFragment fragment = new V3HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View contentView) {
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.indicator);
        // The strip starts with a transparent background while the bar is expanded; mutate keeps
        // the alpha change from reaching other views that share the drawable.
        mTabLayout.getBackground()
                  .mutate()
                  .setAlpha(0);
        mFloatingButton = findViewById(R.id.floating_button);
        mBack2TopView = findViewById(R.id.back_top_view);
        mAdvertView = findViewById(R.id.home_advert_view);
        mAppbarLayout = findViewById(R.id.appbar);
        mEmptyView = findViewById(R.id.empty_layout);

        // Runs after the pending layout pass; a DragCallback whose canDrag returns true lets the
        // user drag the app bar directly.
        mAppbarLayout.post(() -> {
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            if (behavior != null) {
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });

        mAppbarTabView = findViewById(R.id.appbar_tabview);

        // Converts 40 dp to pixels; at a density of 3.0 this is about 120 px.
        mTabHeight = AndroidUtils.dip2px(getActivity(), 40);

        // The adapter starts empty, and pages arrive later through setCategories. initListener
        // uses this field, so it must run after initView.
        mFragmentAdapter = new HomeFragmentAdapter2(getActivity(),this);
        mViewPager.setAdapter(mFragmentAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregisters in onDestroyView; onViewCreated registers again when the view is
            // recreated.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppbarScrollListener(IAppbarScrollListener appbarScrollListener) {
        this.mAppbarScrollListener = appbarScrollListener;
    }

    public void setAppIndexTabChangeListener(IAppIndexTabChangeListener appIndexTabChangeListener) {
        this.mAppIndexTabChangeListener = appIndexTabChangeListener;
    }

    public void setTabBackgroundColor(int tabBackgroundColor) {
        this.mTabBackgroundColor = tabBackgroundColor;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // Scrolls the current page's list to the top, expands the app bar and hides the button;
        // the catch covers getItem failing, for example before any pages exist.
        mBack2TopView.setOnClickListener(v -> {
            try {
                mFragmentAdapter.getItem(mViewPager.getCurrentItem())
                                .slidingTop();
                scrollToTop(true);
                mBack2TopView.setVisibility(View.GONE);
                CpEvent.trig(CpBaseDefine.EVENT_HOME_TOPPING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mFloatingButton.setOnClickListener(v -> {
            // Login comes first, and the unpaid order list opens only when login succeeds.
            Session.startLogin(getActivity(), (success, userEntity) -> {
                if (success) {
                    GBOrderListActivity.startMe(getActivity(), OrderType.UnPay);
                    CpEvent.trig(CpBaseDefine.EVENT_GROUP_BUYING_NOTICE_ENTRANCE);
                }
            });
        });
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                //更新tab取值
                setCurrentTabIdentity(position);
                try {
                    // Shows the button when the newly selected page has scrolled past its fifth
                    // item, that is, when its last visible position is 5 or more.
                    if (mFragmentAdapter.getItem(position)
                                        .getLastVisibleItemPosision() > 4) {
                        mBack2TopView.setVisibility(View.VISIBLE);
                    } else {
                        mBack2TopView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mAppbarScrollListener != null) {
                    // Reports true only when the bar is collapsed to the top and the last page is
                    // selected; with 4 pages that means position 3.
                    mAppbarScrollListener.onChildTabChange(
                            mIsOnTopPosition && position == mViewPager.getAdapter()
                                                                      .getItemCount() - 1);
                }

                mFragmentAdapter.getTabIdentity(position);
            }
        });
        mAppbarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (mAppbarScrollListener != null) {
                // verticalOffset is 0 when the bar is fully expanded and negative as it collapses,
                // so pull-to-refresh is enabled only while it is fully expanded.
                mAppbarScrollListener.onRefreshEnable(verticalOffset >= 0);
            }
            if (getActivity() == null) {
                return;
            }
            // Turns the offset into a positive collapse distance, clamped at 0.
            int offset = Math.max(-verticalOffset,0);
            // At full collapse the strip becomes opaque with a white indicator; at any other
            // offset it is transparent with a red indicator.
            if (offset == appBarLayout.getTotalScrollRange()) {
                mTabLayout.getBackground()
                          .mutate()
                          .setAlpha(255);
                mTabLayout.setIndicatorColor(getResources().getColor(R.color.white));
                mTabLayout.setTitleTextColor(
                        getResources().getColorStateList(R.color.top_slidingtab_title_textcolor),
                        getResources().getColorStateList(
                                R.color.top_slidingtab_bigtitle_textcolor));
            } else {
                mTabLayout.getBackground()
                          .mutate()
                          .setAlpha(0);
                mTabLayout.setIndicatorColor(getResources().getColor(R.color.red));
                mTabLayout.setTitleTextColor(
                        getResources().getColorStateList(R.color.normal_slidingtab_title_textcolor),
                        getResources().getColorStateList(
                                R.color.normal_slidingtab_bigtitle_textcolor));
            }
            // The check runs only while the fragment is user-visible, so a hidden fragment changes
            // neither the top indicator nor mIsOnTopPosition.
            if (getUserVisibleHint()) {
                // Example: with a scroll range of 600 px and a tab height of 120 px, the top
                // indicator appears from offset 480 onward.
                if (offset >= appBarLayout.getTotalScrollRange() - mTabHeight) {
                    if (mAppbarScrollListener != null) {
                        mAppbarScrollListener.onShowIndexTab(false);
                    }
                    mAppbarTabView.setVisibility(View.VISIBLE);
                    mIsOnTopPosition = true;
                } else {
                    if(mAppbarScrollListener!=null) {
                        mAppbarScrollListener.onShowIndexTab(true);
                    }
                    mAppbarTabView.setVisibility(View.GONE);
                    mIsOnTopPosition = false;
                }

                // Applies the same last-page rule as the page change callback, recomputed after
                // mIsOnTopPosition may have changed.
                if(mAppbarScrollListener != null && mViewPager.getAdapter() != null){
                    mAppbarScrollListener.onChildTabChange(mIsOnTopPosition && mViewPager.getCurrentItem() == mViewPager.getAdapter()
                            .getItemCount() - 1);
                }
            }

        });

    }

    public boolean isOnTopPosition() {
        return mIsOnTopPosition;
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        //请求Tab广告
        mAdvertView.requestData();
        //请求二级分类
        requestCategory();
        CpPage.enter(CpBaseDefine.PAGE_HOME);
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop(boolean isAnimate) {
        // Setting the behavior's offset to 0 puts the bar at its fully expanded position; nothing
        // happens unless the behavior is an AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
        }
    }

    /**
     * 自定义Tab广告的处理
     *
     * @param tabAdvertModelList 广告数据
     * @param position           默认选取第几个item
     */
    public void setAppIndexTabAdvertise(List<AdvertModel> tabAdvertModelList, int position) {
        //初始化Tab
        AppIndexTabUtils.setIndexTab(getActivity(), index -> {
            // Tab clicks on the top indicator are forwarded by index to the registered listener,
            // if there is one.
            if (mAppIndexTabChangeListener != null) {
                mAppIndexTabChangeListener.onChange(index);
            }
        }, mAppbarTabView, tabAdvertModelList);
        // A color of 0 counts as unset, so the indicator keeps its own background;
        // setTabBackgroundColor must be called before this method for the color to apply.
        if (mTabBackgroundColor != 0) {
            if (mAppbarTabView != null) {
                mAppbarTabView.setBackgroundColor(mTabBackgroundColor);
            }
        }
        if (mAppbarTabView != null) {
            // Preselects the tab at the given position on the indicator.
            mAppbarTabView.onPageSelected(position);
        }
    }

    private void requestCategory() {
        GetCategoryListParam param = new GetCategoryListParam();
        param.pageNum = 1;
        // Asks for page 1 with a size of 2000, so the categories arrive in a single request. Each
        // call creates its own presenter, and every callback ends in setViewPagerAdapter, so the
        // response that arrives last sets the screen.
        param.pageSize = 2000;
        final CategoryPresenter presenter = new CategoryPresenter(getActivity());
        presenter.getCategoryList(param, new ICategoryView() {
            @Override
            public void getCategoryList(ArrayList<HomeCategory> categories) {
                setViewPagerAdapter(categories);
            }

            @Override
            public void onException(int requestType) {
                // A failure is handled like a null list, which shows the empty view.
                setViewPagerAdapter(null);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A null list hides the tabs, shows the empty view and leaves the pager untouched. An empty
     * list still shows the tab strip, with no titles and index 0 selected.
     */
    private void setViewPagerAdapter(List<HomeCategory> homeCategories) {

        mHomeCategories = homeCategories;
        if (homeCategories == null) {
            mTabLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);

        int selectedIndex = 0;
        // Math.max covers an empty list, because ViewPager2 rejects an offscreen limit of 0.
        mViewPager.setOffscreenPageLimit(Math.max(1, homeCategories.size()));
        // The adapter keeps only categories with onSaleCount > 0, as the tab titles below do, so
        // selectedIndex counts the shown categories.
        mFragmentAdapter.setCategories(homeCategories);

        List<String> remarks = new ArrayList<>();
        List<String> categoryNames = new ArrayList<>();
        for (int i = 0; i < homeCategories.size(); i++) {
            HomeCategory category = homeCategories.get(i);
            if (category.onSaleCount > 0) {
                // selectedIndex counts only the on-sale categories before the match. For example,
                // with A (0 on sale), B and C, a match on C gives index 1.
                if (mTabIdentity == category.categoryId) {
                    selectedIndex = categoryNames.size();
                }
                remarks.add(category.remark);
                categoryNames.add(category.name);
            }
        }
        // The identity at the chosen index is recorded right after selecting it, so the next
        // reload can restore the same tab.
        mViewPager.setCurrentItem(selectedIndex);
        setCurrentTabIdentity(selectedIndex);
        mTabLayout.setViewPager(mViewPager, categoryNames, remarks);
    }

    /**
     * 更新当前选中tab的取值
     */
    private void setCurrentTabIdentity(int position) {
        //更新tab取值
        mTabIdentity = mFragmentAdapter.getTabIdentity(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only to the page that is currently selected.
        if (mFragmentAdapter != null && mViewPager != null) {
            int selectedIndex = mViewPager.getCurrentItem();
            mFragmentAdapter.getItem(selectedIndex)
                            .onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onReselectedTab() {
        super.onReselectedTab();
        try {
            // Reselecting the home tab scrolls the current page back to its top.
            mFragmentAdapter.getItem(mViewPager.getCurrentItem())
                            .slidingTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 触发首页刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void triggerHomeRefresh(TriggerHomeRefreshEvent event) {
        //10s内最多刷新一次
        if (mLastTriggerRefreshTime != -1) {
            // uptimeMillis is monotonic. Example: last refresh at 5000 and now 12000 gives 7000 <
            // 10000, so the event is ignored.
            if (SystemClock.uptimeMillis() - mLastTriggerRefreshTime < 10 * 1000) {
                return;
            }
        }
        // Events with isOnSale set neither reload nor reset the throttle timestamp.
        if (!event.isOnSale) {
            requestCategory();
            mLastTriggerRefreshTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * 登录后产生影响的地方
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // Any session change reloads the categories and returns to the first page; only a logout
        // also closes the floating button.
        requestCategory();
        //退出清除状态。登录后回到首页
        if (event.isLogout()) {
            mFloatingButton.close();
        }
        mViewPager.setCurrentItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarehouseChanged(WarehouseEvent event) {
        // A warehouse change reloads the category list.
        requestCategory();
    }

    @Override
    public void onBackVisible(HomeTabFragment fragment, boolean visible) {
        // Called by child pages to toggle the shared back-to-top button.
        mBack2TopView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToCategory(JumpCategoryEvent event) {
        // Passes the current list, which may be null after a failed load, together with the
        // category id to open.
        V2CategoryTabActivity.startMe(getActivity(), mHomeCategories, event.indexCategoryId);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Both visibility callbacks send the same page statistics.
        sendBuryPoint();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        sendBuryPoint();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_tab_home_v3;
    }
}

/*
 * Home screen fragment that loads a category list, builds one pager page per category that has
 * items on sale, and keeps a sliding tab strip, a collapsing app bar and a back-to-top button in
 * step with the pager. requestCategory feeds setViewPagerAdapter, which rebuilds the adapter and
 * reselects the previously chosen category by the id kept in mTabIdentity. App bar offset changes
 * drive the tab strip colours, the visibility of an inner tab view and callbacks to an
 * IAppbarScrollListener, while page changes update the tab strip, the stored id and the
 * back-to-top button. EventBus events reload the list or open a category screen, so the fragment
 * is registered from creation until its view is destroyed.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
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
 * 支持分类分页浏览
 */
public class V4HomeFragment extends BaseParentFragment implements HomeTabFragment.IMediator {

    private AppBarLayout mAppbarLayout;
    private FloatingExpandableButton mFloatingButton;
    private ImageView mBack2TopView;
    private ViewPager2 mViewPager;
    private HomeAdvertView mAdvertView;
    private SlidingTabLayout2 mTabLayout;
    private MagicIndicator mAppbarTabView; //顶部tabview
    private HomeFragmentAdapter2 mFragmentAdapter;
    private View mEmptyView;// 空view

    private IAppIndexTabChangeListener mAppIndexTabChangeListener;

    private IAppbarScrollListener mAppbarScrollListener;
    /**
     * True once the app bar has collapsed to within one tab height of its full scroll range;
     * updated only by the offset listener while the fragment is visible to the user.
     */
    private boolean mIsOnTopPosition;
    /**
     * Pixel height of the sliding tab strip, used as the margin below full collapse at which the
     * inner tab view takes over.
     */
    private int mTabHeight;

    /**
     * Survives list reloads, so setViewPagerAdapter can find the same category again by id even if
     * its index moved.
     */
    private long mTabIdentity = -1;// 当前选中分类的id
    /**
     * Holds SystemClock.uptimeMillis() of the last accepted refresh; -1 means no refresh has been
     * accepted yet.
     */
    private long mLastTriggerRefreshTime = -1;// 上一次触发刷新的时间

    /**
     * The list exactly as received, including categories skipped for having nothing on sale; null
     * after a failed request.
     */
    private List<HomeCategory> mHomeCategories;
    private int mTabBackgroundColor;

    /**
     * An empty Bundle is still attached, so getArguments() returns a non-null value.
     */
    public static V4HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        V4HomeFragment fragment = new V4HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.indicator);
        // mutate() gives this view its own drawable state, so the alpha change does not spill onto
        // other views sharing the same background.
        mTabLayout.getBackground().mutate().setAlpha(0); // 设置滑动tab初始color
        mFloatingButton = findViewById(R.id.floating_button);
        mBack2TopView = findViewById(R.id.back_top_view);
        mAdvertView = findViewById(R.id.home_advert_view);
        mAppbarLayout = findViewById(R.id.appbar);
        mEmptyView = findViewById(R.id.empty_layout);

        // Deferred with post() so the layout params and their behavior are in place; the drag
        // callback returning true lets the user drag the app bar by touching it directly.
        mAppbarLayout.post(() -> {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams()).getBehavior();
            if (behavior != null) {
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
        mAppbarTabView = findViewById(R.id.appbar_tabview); // appbar内部的tab
        // 40dp converted to pixels for the current screen density.
        mTabHeight = AndroidUtils.dip2px(getActivity(), 40); // 滑动tab的高度

        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mViewPager.setOffscreenPageLimit(3);
        // The fragment passes itself as the mediator, so pages can report back through
        // onBackVisible.
        mFragmentAdapter = new HomeFragmentAdapter2(getActivity(), this);
        mViewPager.setAdapter(mFragmentAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The isRegistered check prevents a second register, which EventBus rejects with an
            // exception. Registration happens in onCreate and again in onViewCreated, while
            // unregistration happens in onDestroyView, so a view recreated on the same instance
            // registers again in onViewCreated.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registrations in onCreate and onViewCreated; after this, no subscriber
        // methods run until the view is created again.
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppbarScrollListener(IAppbarScrollListener mAppbarScrollListener) {
        this.mAppbarScrollListener = mAppbarScrollListener;
    }

    public void setAppIndexTabChangeListener(IAppIndexTabChangeListener mAppIndexTabChangeListener) {
        this.mAppIndexTabChangeListener = mAppIndexTabChangeListener;
    }

    public void setTabBackgroundColor(int tabBackgroundColor) {
        this.mTabBackgroundColor = tabBackgroundColor;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // Scrolls the current page to its top, then resets the app bar offset to fully expanded;
        // any exception from the page lookup is swallowed.
        mBack2TopView.setOnClickListener((view) -> {
            try {
                mFragmentAdapter.getItem(mViewPager.getCurrentItem()).slidingTop();
                scrollToTop(true);
                mBack2TopView.setVisibility(View.GONE);
                CpEvent.trig(CpBaseDefine.EVENT_HOME_TOPPING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mFloatingButton.setOnClickListener((v) -> {
            // The order list opens only when the login callback reports success; a cancelled login
            // does nothing.
            Session.startLogin(getActivity(), (status, returnEntity) -> {
                if (status) {
                    GBOrderListActivity.startMe(getActivity(), OrderType.UnPay);
                    CpEvent.trig(CpBaseDefine.EVENT_GROUP_BUYING_NOTICE_ENTRANCE);
                }
            });
        });

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwarding live scroll progress lets the tab indicator follow the finger between
                // pages.
                mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.updateTabSelection(position);
                // Stores the new page's category id so a later reload reselects this category.
                setCurrentTabIdentity(position);
                try {
                    // Threshold of 4: a page whose last visible item position is 10 shows the
                    // button, one at 4 or below hides it.
                    if (mFragmentAdapter.getItem(position).getLastVisibleItemPosision() > 4) {
                        mBack2TopView.setVisibility(View.VISIBLE); // 非置顶状态
                    } else {
                        mBack2TopView.setVisibility(View.GONE); //在置顶状态
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mAppbarScrollListener != null) {
                    // True only when the app bar is at its top position and the last page is
                    // selected, e.g. page 4 of 5.
                    mAppbarScrollListener.onChildTabChange(mIsOnTopPosition && position == mViewPager.getAdapter().getItemCount() - 1);
                }

                // 上报选中tab的埋点
                long tabIdentity = mFragmentAdapter.getTabIdentity(position);
                // Reports the selected tab's title together with its category id.
                BuryPointUtils.indexTabSelected(mFragmentAdapter.getPageTitle(position).toString(), String.valueOf(tabIdentity));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
        // collapses, so pull-to-refresh is enabled only at full expansion.
        mAppbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (mAppbarScrollListener != null) {
                mAppbarScrollListener.onRefreshEnable(verticalOffset >= 0);
            }

            if (getActivity() == null) {
                return;
            }

            // innerScrollY is the collapsed distance; with a scroll range of 600 and an offset of
            // -600 it equals the range, so the strip becomes opaque with a white indicator, while
            // any smaller value keeps it transparent with a red indicator.
            int innerScrollY = Math.max(-verticalOffset, 0);
            if (innerScrollY == (appBarLayout.getTotalScrollRange())) {
                mTabLayout.getBackground().mutate().setAlpha(255);//完全显示
                mTabLayout.setIndicatorColor(getResources().getColor(R.color.white));
                mTabLayout.setTitleTextColor(getResources().getColorStateList(R.color.top_slidingtab_title_textcolor), getResources()
                        .getColorStateList(R.color.top_slidingtab_bigtitle_textcolor));
            } else {
                mTabLayout.getBackground().mutate().setAlpha(0);//完全隐藏
                mTabLayout.setIndicatorColor(getResources().getColor(R.color.red));
                mTabLayout.setTitleTextColor(getResources().getColorStateList(R.color.normal_slidingtab_title_textcolor), getResources().getColorStateList(R.color.normal_slidingtab_bigtitle_textcolor));
            }
            // Only while the fragment is visible to the user: with a scroll range of 600 and a
            // 120px tab height, any innerScrollY of 480 or more shows the inner tab view and marks
            // the top position.
            if (getUserVisibleHint()) {
                // 根据滚动位置切换顶部tab的显示
                if (innerScrollY >= (appBarLayout.getTotalScrollRange() - mTabHeight)) {
                    if (mAppbarScrollListener != null)
                        mAppbarScrollListener.onShowIndexTab(false);
                    mAppbarTabView.setVisibility(View.VISIBLE);
                    mIsOnTopPosition = true;
                } else {
                    if (mAppbarScrollListener != null)
                        mAppbarScrollListener.onShowIndexTab(true);
                    mAppbarTabView.setVisibility(View.GONE);
                    mIsOnTopPosition = false;
                }

                // Recomputed here because the top-position flag can change without any page
                // change.
                if (mAppbarScrollListener != null && mViewPager.getAdapter() != null) {
                    mAppbarScrollListener.onChildTabChange(mIsOnTopPosition && mViewPager.getCurrentItem() == mViewPager.getAdapter()
                            .getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Reflects the last offset update made while the fragment was visible.
     */
    public boolean isOnTopPosition() {
        return mIsOnTopPosition;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Starts the advert load and the category request, then records entry to the home page for
        // statistics.
        mAdvertView.requestData();
        requestCategory(); //获取分类列表
        CpPage.enter(CpBaseDefine.PAGE_HOME);
    }

    public void scrollToTop(boolean smoothScroll) {
        // setTopAndBottomOffset(0) puts the app bar back at its fully expanded position.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams())
                .getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
        }
    }

    public void setAppIndexTabAdvertise(List<AdvertModel> lists, int position) {
        // Fills the inner tab view from the adverts; a selected index is forwarded to
        // mAppIndexTabChangeListener when one is set.
        AppIndexTabUtils.setIndexTab(getActivity(), (index) -> {
            if (mAppIndexTabChangeListener != null) {
                mAppIndexTabChangeListener.onChange(index);
            }
        }, mAppbarTabView, lists);
        // A colour of 0 is treated as unset, leaving the tab view's existing background.
        if (mTabBackgroundColor != 0 && mAppbarTabView != null) {
            mAppbarTabView.setBackgroundColor(mTabBackgroundColor);
        }
        if (null != mAppbarTabView) {
            mAppbarTabView.onPageSelected(position);
        }
    }

    // 分类列表
    private void requestCategory() {
        // Asks for the first page of up to 2000 categories in a single call; a new presenter is
        // made for each request.
        GetCategoryListParam param = new GetCategoryListParam();
        param.pageNum = 1;
        param.pageSize = 2000;
        CategoryPresenter presenter = new CategoryPresenter(getActivity());
        presenter.getCategoryList(param, new ICategoryView() {
            @Override
            public void getCategoryList(ArrayList<HomeCategory> result) {
                setViewPagerAdapter(result);
            }

            @Override
            public void onException(int requestType) {
                // A failed request passes null, which switches the screen to the empty view.
                setViewPagerAdapter(null);
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Clears the adapter, then adds a page for each category with onSaleCount above 0. Example:
     * ids 10 (0 on sale), 20 (5) and 30 (2) with mTabIdentity 30 give pages for 20 and 30, and
     * selectedTabIndex becomes 1. If the stored id is absent, page 0 is selected. tabTitles and
     * tabTags stay index-aligned with the pages because both are filled only for included
     * categories.
     */
    private void setViewPagerAdapter(List<HomeCategory> result) {
        mHomeCategories = result;
        mFragmentAdapter.clear();

        int selectedTabIndex = 0;
        if (result != null) {
            mEmptyView.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            List<String> tabTags = new ArrayList<>();
            List<String> tabTitles = new ArrayList<>();
            for (HomeCategory item : result) {
                if (item.onSaleCount <= 0) {
                    continue;
                }
                addFragment(item, item.name, getSubTitle(item.onSaleCount), item.categoryId);
                if (mTabIdentity == item.categoryId) {
                    selectedTabIndex = mFragmentAdapter.getItemCount() - 1; //恢复上次选中的tab
                }
                tabTags.add(item.remark);
                tabTitles.add(item.name);
            }

            // The pager is moved first so the tab strip, bound next, starts on the restored tab.
            mViewPager.setCurrentItem(selectedTabIndex);
            setCurrentTabIdentity(selectedTabIndex);// 保存当前选中tab的identity
            mTabLayout.setViewPager(mViewPager, tabTitles, tabTags); // 绑定滑动tab
        } else { // 请求tab数据异常的时候
            mTabLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        // Runs on both branches, so after a failure the cleared adapter shows no pages.
        mFragmentAdapter.notifyDataSetChanged();
    }

    @Nullable
    private HomeCategory searchAllCategory(List<HomeCategory> result) {
        if (result != null) {
            for (HomeCategory item : result) {
                if (item.categoryId == -1) {
                    return item;
                }
            }
        }
        return null;
    }

    // 把刷新之后选中的tab的identity存起来
    private void setCurrentTabIdentity(int newIndex) {
        // Maps a page index to its category id through the adapter.
        long id = mFragmentAdapter.getTabIdentity(newIndex);
        mTabIdentity = id;
    }

    private void addFragment(HomeCategory homeCategory, String tab, String title, long categoryId) {
        // Appends one page for the category, keyed by its id.
        mFragmentAdapter.addFragment(homeCategory, categoryId);
    }

    @Nullable
    private String getSubTitle(int subNum) {
        if (subNum <= 0) {
            return null;
        }
        return String.valueOf(subNum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragmentAdapter != null && mViewPager != null) {
            mFragmentAdapter.getItem(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onReselectedTab() {
        super.onReselectedTab();
        try {
            mFragmentAdapter.getItem(mViewPager.getCurrentItem()).slidingTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Ignores events within 10 seconds of the last accepted one: last at 50000 ms, an event at
     * 55000 ms is dropped, one at 61000 ms goes through. Only events with isOnSale false reload
     * and restart the window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void triggerHomeRefresh(TriggerHomeRefreshEvent event) {
        //10秒内不重复刷新
        if(mLastTriggerRefreshTime != -1 && (SystemClock.uptimeMillis() - mLastTriggerRefreshTime) < 10*1000) {
            return;
        }
        if(!event.isOnSale) {
            requestCategory();
            mLastTriggerRefreshTime = SystemClock.uptimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        requestCategory();
        if (event.isLogout()) {
            mFloatingButton.close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarehouseChanged(WarehouseEvent event) {
        requestCategory();
    }

    @Override
    public void onBackVisible(HomeTabFragment fragment, boolean isShow) {
        if(isShow) {
            mBack2TopView.setVisibility(View.VISIBLE);
        } else {
            mBack2TopView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToCategory(JumpCategoryEvent event) {
        V2CategoryTabActivity.startMe(getActivity(), mHomeCategories, event.indexCategoryId);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        sendBuryPoint();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        sendBuryPoint();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_tab_home_v4;
    }
}

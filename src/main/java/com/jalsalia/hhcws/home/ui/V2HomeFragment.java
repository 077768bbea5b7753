/*
 * Builds a home screen whose category list fills a ViewPager with tabs, and restores the selected
 * tab by its identity each time the pager is rebuilt. The pages are a fixed first page, an
 * optional second fixed page when the "all" entry has notSaleCount above zero, and one page per
 * other category with items on sale. mTabIdentity carries the selection across rebuilds. A rebuild
 * starts on first data load, pull-to-refresh, session and warehouse events, and a throttled bus
 * event. A dropdown popup shows the same list for quick jumps, and the selected page drives the
 * back-to-top button, per-tab red dots and analytics. A separate async request, made only for a
 * logged-in session, returns unpaid-order and unread-notice counts that update the floating button
 * and the message dot.
 */
package com.jalsalia.hhcws.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.ui.tablayout.CustomTabLayout;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.base.param.SessionParam;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.adapter.HomeFragmentAdapter;
import com.jalsalia.hhcws.home.event.HomeOverallRefreshEvent;
import com.jalsalia.hhcws.home.event.TriggerHomeRefreshEvent;
import com.jalsalia.hhcws.home.helper.HomeReddotHelper;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.GetCategoryListParam;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.model.HomeMsgCount;
import com.jalsalia.hhcws.home.presenter.CategoryPresenter;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.home.view.ICategoryView;
import com.jalsalia.hhcws.home.widget.FloatingExpandableButton;
import com.jalsalia.hhcws.home.widget.HomeCatPopupwindow;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.ui.GBOrderListActivity;
import com.jalsalia.hhcws.productlist.activity.NewSearchProductListActivity;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.activity.GroupBuyNotiCenterActivity;
import com.jalsalia.hhcws.utils.NotchUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版首页
 */
public class V2HomeFragment
    extends MainTabFragment
    implements HomeTabFragment.IMediator {

    private View mPopupHintView;// 点击分类弹起的浮层

    /**
     * Last list passed to setViewPagerAdapter, or null after a failed request; the popup and the
     * category activity both read it.
     */
    private List<HomeCategory> mHomeCategories;

    private ViewPager mViewPager;
    private CustomTabLayout mTabLayout;
    private HomeFragmentAdapter mFragmentAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FloatingExpandableButton mFloatingButton; //悬浮的球
    private HomeMsgCount mHomeMsgCount;
    private ImageView mFloatingImageView;
    private HomeReddotHelper mHomeReddotHelper;
    /**
     * Identity of the selected page as reported by the adapter: -1 for the first fixed page and
     * before any selection, -2 for the second fixed page, otherwise a categoryId;
     * setViewPagerAdapter uses it to reselect the same page after a rebuild.
     */
    private long mTabIdentity = -1;
    private ImageView mBack2TopView;
    private HomeCatPopupwindow mHomeCatPopupwindow;

    private ImageView mPopupWindowArrowIv;

    private View mCategoryDotView;
    private ImageView mMassegeRedDotView;

    /**
     * Uptime in milliseconds of the last refresh that triggerHomeRefresh accepted; -1 until the
     * first one.
     */
    private long mLastTriggerRefreshTime = -1;

    /**
     * Request code passed to async and matched again in onConnection and onProcessData.
     */
    private static final int ACTION_GET_UNPAY_COUNT = 1;

    /**
     * Attaches an empty arguments bundle; nothing is read from it in this class.
     */
    public static V2HomeFragment newInstance() {
        Bundle args = new Bundle();
        V2HomeFragment fragment = new V2HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_tab_home_v2;
    }

    @Override
    protected void initView(View view) {
        // Looks up the views and links the tab strip to the pager, so the tabs follow whatever
        // adapter setViewPagerAdapter installs later.
        mHomeReddotHelper = new HomeReddotHelper();
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabLayout = (CustomTabLayout) view.findViewById(R.id.indicator);
        mTabLayout.setupWithViewPager(mViewPager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mFloatingButton = (FloatingExpandableButton) view.findViewById(R.id.floating_button);

        mCategoryDotView = view.findViewById(R.id.category_dot_image);
        mMassegeRedDotView = (ImageView) view.findViewById(R.id.groupbuy_noti_count_image);

        mFloatingImageView = (ImageView) view.findViewById(R.id.flash_float);
        mPopupWindowArrowIv = view.findViewById(R.id.show_popupwindow);
        mPopupHintView = view.findViewById(R.id.selectHintText);
        mBack2TopView = (ImageView) view.findViewById(R.id.back_top_view);

        initPopupWindow();
    }

    /**
     * Showing sets the view visible before fading alpha from 0 to 1 over 200 ms; hiding fades
     * first and sets GONE only in onAnimationEnd, so the layer stays visible until the fade
     * finishes.
     */
    public void showPopupHintText(boolean show) {
        if (show) {
            mPopupHintView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(mPopupHintView, "alpha", 0, 1).setDuration(200).start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mPopupHintView, "alpha", 1, 0).setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mPopupHintView.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    /**
     * Re-reads the unpaid count each time the base class reports a tab change.
     */
    @Override
    protected void onTabChanged() {
        super.onTabChanged();
        requestUnpayCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with unregistering in onDestroy; a failure is printed rather
        // than thrown, so the fragment still starts but gets no bus events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the tab strip to white and refreshes the unpaid count.
        if (mTabLayout != null) {
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        requestUnpayCount();
    }

    private void initPopupWindow() {
        // The popup is not outside-touchable; its show and dismiss callbacks fade the hint layer
        // and flip the arrow 180 degrees around the X axis over 200 ms.
        mHomeCatPopupwindow = new HomeCatPopupwindow(getActivity());
        mHomeCatPopupwindow.setOutsideTouchable(false);
        mHomeCatPopupwindow.setOnDisplayListener(new HomeCatPopupwindow.OnDisplayListener() {
            @Override
            public void onPopupWindowShow() {
                showPopupHintText(true);
                ObjectAnimator.ofFloat(mPopupWindowArrowIv, "rotationX", 0, 180).setDuration(200).start();
            }

            @Override
            public void onPopupWindowDismiss() {
                showPopupHintText(false);
                ObjectAnimator.ofFloat(mPopupWindowArrowIv, "rotationX", 180, 0).setDuration(200).start();
            }
        });

        mHomeCatPopupwindow.setPopupWindowListener((category, position) -> {
            // A popup pick moves the pager only when the position lies in [0, count); with 3
            // pages, position 3 or -1 is ignored.
            if (position > -1 && mFragmentAdapter != null && position < mFragmentAdapter.getCount()) {
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void initListener() {

        // Scrolls the current page to the top, hides the button and logs the tap; a null adapter
        // or a page that is not a HomeTabFragment lands in the empty catch, so the tap then does
        // nothing.
        mBack2TopView.setOnClickListener(v -> {
            try {
                HomeTabFragment itemFragment = (HomeTabFragment) mFragmentAdapter.getItem(mViewPager.getCurrentItem());
                itemFragment.slidingTop();
                mBack2TopView.setVisibility(View.GONE);
                CpEvent.trig(CpBaseDefine.EVENT_HOME_TOPPING);
            } catch (Exception e) {
            }
        });

        findViewById(R.id.notify_msg_layout).setOnClickListener(v -> {
            // The notice center opens only when the login callback reports success.
            Session.startLogin(getContext(), (boolean isLogin, UserEntity entity) -> {
                if (isLogin) {
                    GroupBuyNotiCenterActivity.startMe(getActivity());
                    CpEvent.trig(CpBaseDefine.EVENT_GROUP_BUYING_NOTCIE_LIST);
                }
            });

        });

        // Toggles the popup; before showing it, passes the current list and the selected tab index
        // so the popup can mark the active entry.
        mPopupWindowArrowIv.setOnClickListener(v -> {
            if (mHomeCatPopupwindow.isShowing()) {
                mHomeCatPopupwindow.dismiss();
            } else {
                mHomeCatPopupwindow.setCategoryData(mHomeCategories, mTabLayout.getSelectedTabPosition());

                // On API levels above 23 the popup height runs from the bottom of the tab strip to
                // the screen bottom. For example, with heightPixels 2000 and rect.bottom 400 the
                // height is 1600. On a notched screen the status bar height is added, so with 80
                // it becomes 1680.
                if (Build.VERSION.SDK_INT > 23) {
                    Rect rect = new Rect();
                    mTabLayout.getGlobalVisibleRect(rect);

                    int status = 0;
                    try {
                        if (NotchUtils.hasNotchInScreen(getActivity())) {
                            status = AndroidUtils.getStatusBarHeight(getActivity());
                        }
                    } catch (Exception ex) {
                    }

                    int height = mTabLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom + status;
                    mHomeCatPopupwindow.setHeight(height);
                    // No extra y offset is passed, so the popup sits at the dropdown's default
                    // anchoring below the tab bar.
                    mHomeCatPopupwindow.showAsDropDown(mTabLayout, 0, 0);
                } else {
                    // On older API levels the popup keeps its own size.
                    mHomeCatPopupwindow.showAsDropDown(mTabLayout);
                }

            }

            // Logged on every arrow tap, whether it opens or closes the popup.
            CpEvent.trig(CpBaseDefine.EVENT_P_CLASSIFY);
        });

        // Reloads categories, and the category callback stops the spinner. The overall refresh
        // event is posted at once, without waiting for the reload to finish.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            requestCategory();
            //再刷新当前tab
            EventBus.getDefault().post(new HomeOverallRefreshEvent());
        });

        findViewById(R.id.brand_btn).setOnClickListener(v -> {
            // Passes the possibly null list to the category activity, then marks the entry dot as
            // seen in both preferences and the helper and hides it.
            V2CategoryTabActivity.startMe(getActivity(), mHomeCategories);
            WholesalePreferenceUtils.saveHomeCategoryDot(getActivity(), true);
            mCategoryDotView.setVisibility(View.GONE);
            mHomeReddotHelper.saveEntryReddot();

            CpEvent.trig(CpBaseDefine.EVENT_CLICK_BRAND);
        });

        findViewById(R.id.home_search_layout).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), NewSearchProductListActivity.class));
        });

        findViewById(R.id.link_btn).setOnClickListener(v -> {
            TurnLinkActivity.startMe(getActivity(), null);
            CpEvent.trig(CpBaseDefine.EVENT_TURNLINK_HOME);
        });

        mFloatingButton.setOnClickListener(v -> {
            // Opens the unpaid group-buy order list, but only after a successful login.
            Session.startLogin(getActivity(), (boolean isLogin, UserEntity entity) -> {
                if (isLogin) {
                    GBOrderListActivity.startMe(getActivity(), OrderType.UnPay);
                    CpEvent.trig(CpBaseDefine.EVENT_GROUP_BUYING_NOTICE_ENTRANCE);
                }
            });
        });

        // All three callbacks are empty; page changes are handled by the pager listener below.
        mTabLayout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the new identity and clears that tab's dot, then shows back-to-top when
                // the page's last visible item position is above 4: 5 shows it, 4 hides it.
                setCurrentTabIdentity(position);
                setReddotDismiss(position);

                try {
                    HomeTabFragment itemFragment = (HomeTabFragment) mFragmentAdapter.getItem(position);
                    if (itemFragment.getLastVisibleItemPosision() > 4) {

                        mBack2TopView.setVisibility(View.VISIBLE);
                    } else {
                        mBack2TopView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

                cpClassification(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping the dimming layer closes the popup; its dismiss callback then fades the layer
        // out.
        mPopupHintView.setOnClickListener(hintView -> {
            if (mHomeCatPopupwindow.isShowing())
                mHomeCatPopupwindow.dismiss();
        });
    }

    /**
     * Positions 0 and 1 always report the "all" name with a fixed type. Higher positions report
     * the adapter's page title, and only when an adapter exists.
     */
    private void cpClassification(int position) {
        if (position == 0) {
            Map<String, String> params = new TreeMap<String, String>();
            params.put("classification_name", "全部");
            params.put("type", "在售");
            CpEvent.trig(CpBaseDefine.EVENT_OPERATE_CLASSIFICATIONTREE, params);
        } else if (position == 1) {
            Map<String, String> params = new TreeMap<String, String>();
            params.put("classification_name", "全部");
            params.put("type", "预告");
            CpEvent.trig(CpBaseDefine.EVENT_OPERATE_CLASSIFICATIONTREE, params);
        } else {
            if (mFragmentAdapter != null) {
                Map<String, String> params = new TreeMap<String, String>();
                params.put("classification_name", (String) mFragmentAdapter.getPageTitle(position));
                params.put("type", "在售");
                CpEvent.trig(CpBaseDefine.EVENT_OPERATE_CLASSIFICATIONTREE, params);
            }
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // The entry dot stays visible until the preference flag has been saved by the brand
        // button.
        if (!WholesalePreferenceUtils.getHomeCategoryDot(getActivity())) {
            mCategoryDotView.setVisibility(View.VISIBLE);
        } else {
            mCategoryDotView.setVisibility(View.GONE);
        }

        // Loads the pager data, then records entry to the home page for statistics.
        requestCategory();

        CpPage.enter(CpBaseDefine.PAGE_HOME);
    }

    /**
     * A null model or an empty URL hides the image. Otherwise the view is sized from the model's
     * width and height, the image loads with a transparent placeholder, and a tap dispatches the
     * ad.
     */
    public void setFloatingImageUrl(final AdvertModel adventModel) {
        if (adventModel != null && !TextUtils.isEmpty(adventModel.adImageUrl)) {
            mFloatingImageView.setVisibility(View.VISIBLE);
            // Existing layout params are treated as FrameLayout params; new wrap-content params
            // are made only when none are set.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFloatingImageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            layoutParams.width = adventModel.adImageWidth;
            layoutParams.height = adventModel.adImageHeight;
            mFloatingImageView.setLayoutParams(layoutParams);

            GlideUtils.loadImage(getActivity(), adventModel.adImageUrl, R.color.transparent, mFloatingImageView);
            mFloatingImageView.setOnClickListener(v -> {
                AdDispatchManager.dispatchAd(getActivity(), adventModel);
            });
        } else {
            mFloatingImageView.setVisibility(View.GONE);
        }
    }

    private void requestUnpayCount() {
        // Skipped for guests; for a logged-in user, onConnection fetches the count in the
        // background and onProcessData applies it.
        if (Session.isLogin()) {
            async(ACTION_GET_UNPAY_COUNT, new SessionParam());
        }
    }

    private void requestCategory() {
        GetCategoryListParam param = new GetCategoryListParam();
        // Requests page 1 with a page size of 2000, so one response carries the whole list.
        param.pageNum = 1;
        param.pageSize = 2000;
        new CategoryPresenter(getActivity()).getCategoryList(param, new ICategoryView() {

            @Override
            public void getCategoryList(ArrayList<HomeCategory> list) {
                // Stops the spinner, saves the refresh time and rebuilds from the list. The entry
                // dot is then shown unless the helper says it was already seen.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mHomeReddotHelper.saveRefreshTime();
                setViewPagerAdapter(list);
                mCategoryDotView.setVisibility(mHomeReddotHelper.hasShownEntryReddot() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onException(int requestType) {
                // On failure the pager is still rebuilt, with null, which leaves only the first
                // fixed page.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                setViewPagerAdapter(null);
            }
        });
    }

    /**
     * Returns the first entry whose isAll() is true, or null for a null list, an empty list, or a
     * list with no such entry.
     */
    private HomeCategory searchAllCategory(List<HomeCategory> categories) {
        if (categories != null) {
            for (HomeCategory category : categories) {
                if (category.isAll()) {
                    return category;
                }
            }
        }

        return null;
    }

    /**
     * 保存当前Fragment的状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Uses reflection on the child FragmentManager's class to empty its private mAdded list and
     * its mActive collection. This drops the pages of the previous adapter before a new one is
     * built. mActive is cleared whether it is a SparseArray or a Map. Any reflection failure is
     * printed, and the remaining steps are skipped.
     */
    private void clearFragmentManager() {
        FragmentManager fm = getChildFragmentManager();
        Class manager = fm.getClass();
        try {
            Field fieldsAdd = manager.getDeclaredField("mAdded");
            fieldsAdd.setAccessible(true);
            if (fieldsAdd.get(getChildFragmentManager()) instanceof ArrayList) {
                ArrayList<Fragment> mAdded = (ArrayList) fieldsAdd.get(getChildFragmentManager());
                if (mAdded != null) {
                    mAdded.clear();
                }
            }

            Field fieldsActive = manager.getDeclaredField("mActive");
            fieldsActive.setAccessible(true);
            if (fieldsActive.get(getChildFragmentManager()) instanceof SparseArray) {
                SparseArray<Fragment> mAdded = (SparseArray) fieldsActive.get(getChildFragmentManager());
                if (mAdded != null) {
                    mAdded.clear();
                }
            } else if (fieldsActive.get(getChildFragmentManager()) instanceof Map) {
                Map<String, Fragment> mAdded = (Map) fieldsActive.get(getChildFragmentManager());
                if (mAdded != null) {
                    mAdded.clear();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Worked example: "all" has onSale 30 and notSale 5; A has onSale 10, id 7; B has onSale 0, id
     * 8; C has onSale 4, id 9. The pages are fixed "30" (-1), fixed "5" (-2), A (7) and C (9). A
     * stored identity of 9 gives index 3, -2 gives 1, and 8 gives 0 because B has no page.
     */
    private void setViewPagerAdapter(List<HomeCategory> categories) {
        mHomeCategories = categories;
        int index = 0;

        if (categories != null) {
            // Clears the old fragments and views before the new adapter and its fresh uptime-based
            // identifier are created.
            clearFragmentManager();
            mViewPager.removeAllViews();
            mFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager());
            //防止首页重复添加fragment,清理fragmentmanager缓存
            mFragmentAdapter.setUniqueIdentifier(SystemClock.uptimeMillis());

            //===在售========
            addFragment((HotFragment) HotFragment.newInstance(0),
                    getString(R.string.home_tab_title1),
                    null == searchAllCategory(categories) ? "" : getSubTitle(searchAllCategory(categories).onSaleCount),
                    -1L);

            // The second fixed page exists only when an "all" entry is present and its
            // notSaleCount is above zero.
            if (null != searchAllCategory(categories) && searchAllCategory(categories).notSaleCount > 0) {
                //===预告========
                addFragment((HotFragment) HotFragment.newInstance(1),
                        getString(R.string.home_tab_title3),
                        null == searchAllCategory(categories) ? "" : getSubTitle(searchAllCategory(categories).notSaleCount),
                        -2L);
            }

            // Only the second fixed page is restored here; category identities are matched in the
            // loop below, and anything else keeps index 0.
            if (mTabIdentity != -1) {
                if (mTabIdentity == -2L) {
                    index = 1;
                }
            }

            //====以下是全部的分类=======
            if (mHomeCategories != null) {
                for (HomeCategory homeCategory : mHomeCategories) {
                    // Only entries where isAll() is false and onSaleCount > 0 get a tab. A matching
                    // categoryId moves the selection to that tab, which is the last one added at
                    // that moment.
                    if (!homeCategory.isAll() && homeCategory.onSaleCount > 0) {
                        addFragment(HomeSubCategoryFragment.newInstance(homeCategory),
                                homeCategory.name,
                                getSubTitle(homeCategory.onSaleCount),
                                homeCategory.categoryId);

                        if (mTabIdentity == homeCategory.categoryId) {
                            index = mFragmentAdapter.getCount() - 1;
                        }
                    }
                }
            }

            // Keeps up to three pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mFragmentAdapter);

            // Selection, identity, dot clearing, dot refresh and analytics are applied here for
            // the chosen index, rather than left to the page-change listener.
            mViewPager.setCurrentItem(index);
            setCurrentTabIdentity(index);
            setReddotDismiss(index);
            refreshDotView();
            cpClassification(index);

        } else {
            // On the failure path the pager holds only the first fixed page, with an empty
            // subtitle.
            clearFragmentManager();
            mViewPager.removeAllViews();
            mFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager());
            //防止首页重复添加fragment,清理fragmentmanager缓存
            mFragmentAdapter.setUniqueIdentifier(SystemClock.uptimeMillis());
            addFragment((HotFragment) HotFragment.newInstance(0),
                    getString(R.string.home_tab_title1),
                    "",
                    -1L);

            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mFragmentAdapter);

            mViewPager.setCurrentItem(0);
            setCurrentTabIdentity(0);
            setReddotDismiss(0);
            refreshDotView();
            cpClassification(0);

        }
    }

    /**
     * Hides the dot on the tab at this position and records the tab's tag as seen. A position with
     * no tab returns null and is ignored.
     */
    private void setReddotDismiss(int position) {
        CustomTabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.setDotVisible(false);
            mHomeReddotHelper.saveReddotV2(String.valueOf(tab.getTag()));
        }
    }


    /**
     * Needs mFragmentAdapter to be set; it is called only after setViewPagerAdapter has built one.
     */
    private void setCurrentTabIdentity(int position) {
        mTabIdentity = mFragmentAdapter.getTabIdentity(position);
    }

    /**
     * Sets this fragment as the page's mediator so the page can call onBackVisible, then registers
     * the page with its title, subtitle and identity.
     */
    private void addFragment(HomeTabFragment fragment, String title, String fpriceText, long tabIdentity) {
        fragment.setMediator(this);
        mFragmentAdapter.addFragment(fragment, title, fpriceText, tabIdentity);
    }

    /**
     * Counts of 0 or less give null, so the tab shows no number; 12 gives "12".
     */
    private String getSubTitle(int amount) {
        if (amount <= 0) {
            return null;
        }
        return String.valueOf(amount);
    }

    /**
     * Shows a dot on each tab whose tag the helper has not yet recorded as seen.
     */
    private void refreshDotView() {
        if (mTabLayout != null) {
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                CustomTabLayout.Tab tab = mTabLayout.getTabAt(i);
                tab.setDotVisible(!mHomeReddotHelper.hasShownReddotV2(String.valueOf(tab.getTag())));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragmentAdapter != null && mViewPager != null) {
            // Forwards results to the current page, which must be a BaseFragment for the cast to
            // succeed.
            BaseFragment itemFragment = (BaseFragment) mFragmentAdapter.getItem(mViewPager.getCurrentItem());
            if (itemFragment != null) {
                itemFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onReselectedTab() {
        super.onReselectedTab();

        try {
            // Reselecting the outer home tab scrolls the current page to the top; errors are
            // ignored.
            HomeTabFragment itemFragment = (HomeTabFragment) mFragmentAdapter.getItem(mViewPager.getCurrentItem());
            if (itemFragment != null) {
                itemFragment.slidingTop();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Object onConnection(int what, Object... params) throws Exception {
        // Runs in the async background step; codes other than the unpaid count go to the base
        // class.
        if (what == ACTION_GET_UNPAY_COUNT)
            return HomeService.getUnpayOrderCount(getActivity());
        return super.onConnection(what, params);
    }

    @Override
    public void onProcessData(int what, Object result, Object... params) throws Exception {
        super.onProcessData(what, result, params);

        if (what == ACTION_GET_UNPAY_COUNT) {
            // The previous count is kept in tmpModel so that checkUnpayCount can compare against
            // it; on the first result, tmpModel is null.
            HomeMsgCount model = (HomeMsgCount) result;
            HomeMsgCount tmpModel = mHomeMsgCount;
            mHomeMsgCount = model;
            if (model.checkUnpayCount(tmpModel)) {
                if (mHomeMsgCount != null && mHomeMsgCount.unpayCount > 0) {
                    // The button update is posted with a 2000 ms delay on the application handler:
                    // it shows the unpaid text when the count is above 0, and otherwise closes the
                    // button.
                    WholesaleApplication.getHandler().postDelayed(() -> mFloatingButton.setText(mHomeMsgCount.unpayCount + "个未支付团购订单"), 2000);
                } else {
                    WholesaleApplication.getHandler().postDelayed(() -> mFloatingButton.close(), 2000);
                }
            }

            // The message dot follows unreadNotifyCount on every result, whether or not the unpaid
            // count changed.
            if (mHomeMsgCount.unreadNotifyCount > 0) {
                mMassegeRedDotView.setVisibility(View.VISIBLE);
            } else {
                mMassegeRedDotView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onException(int what, Exception exception, Object... params) {
        // Failures are only logged with the request code; the UI keeps its last state.
        MyLog.info("V2HomeFragment", "action---> " + what);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void triggerHomeRefresh(TriggerHomeRefreshEvent event) {
        // Refreshes are dropped within 10 s of the last accepted one. If one is accepted at 100000
        // ms, an event at 105000 is dropped, and one at 110000 passes because the difference,
        // 10000, is not below 10000.
        if (mLastTriggerRefreshTime != -1 && SystemClock.uptimeMillis() - mLastTriggerRefreshTime < 10 * 1000) {
            return;
        }

        // Events with isOnSale true neither reload nor move the timestamp.
        if (!event.isOnSale) {
            requestCategory();
            mLastTriggerRefreshTime = SystemClock.uptimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // Every session change reloads categories; a logout also closes the floating button and
        // hides the message dot.
        requestCategory();
        if (event.isLogout()) {
            mFloatingButton.close();
            mMassegeRedDotView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarehouseChanged(final WarehouseEvent event) {
        // A warehouse change reloads the whole category pager.
        requestCategory();
    }

    @Override
    public void onBackVisible(HomeTabFragment fragment, boolean visible) {
        // Called by pages through the mediator set in addFragment, so a page can toggle the shared
        // back-to-top button.
        mBack2TopView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

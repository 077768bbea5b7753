/*
 * Hosts the home tab, with a collapsing app bar (advert and search bar) above a tab strip and a
 * ViewPager of three HomeTabFragment pages. initView looks up the views, initListener wires
 * swipe-to-refresh, the app-bar offset, tab analytics and page changes, and initData creates the
 * presenter and fills the pager. Pull-to-refresh and activity results are passed to whichever page
 * is current. The IHomeMediator count callbacks become tab sub-text, capped at "99+". The fragment
 * is registered with EventBus from onCreate until onDestroy.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.ui.tablayout.CustomTabLayout;
import com.synerel.sdk.ui.utils.StatusBarUtil;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.IHomeMediator;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.home.presenter.HomePresenter;
import com.jalsalia.hhcws.home.widget.HomeAdvertView;
import com.jalsalia.hhcws.home.widget.HomeSearchView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends MainTabFragment implements IHomeMediator {
    private AppBarLayout mAppBarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewPager mViewPager;
    private CustomTabLayout mTabLayout;
    private FragmentAdapter mFragmentAdapter;
    /**
     * The hot and preview pages are both HotSellFragment instances, built with arguments 0 and 1;
     * the brand page is the middle tab.
     */
    private HomeTabFragment mHotFragment;
    private HomeTabFragment mBrandFragment;
    private HomeTabFragment mPreviewFragment;

    private HomePresenter mHomePresenter;

    /**
     * scrollChange does nothing while this is false, so the search bar and placeholder only
     * cross-fade once it is set.
     */
    private boolean mHasAdverData;
    /**
     * Records which bar was showing when the offset entered the partial range, which picks the
     * fade direction until one bar is hidden again.
     */
    private boolean mToolbarFlag;

    private HomeAdvertView mAdvertView;
    private HomeSearchView mSearchView;
    private HomeSearchView mSearchPlaceholder;


    /**
     * 创建此页面的实例
     *
     * @return 新建的实例
     */
    public static HomeFragment newInstance() {
        // The page takes no arguments; the empty Bundle only gives the fragment a non-null
        // arguments object.
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    protected void initView(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // The refresh spinner scales in and travels from 0 to 180 px below the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 180);
        // Starts disabled; the app-bar listener turns it on only when the bar is fully expanded,
        // so the swipe gesture does not compete with collapsing the bar.
        mSwipeRefreshLayout.setEnabled(false);

        mAdvertView = (HomeAdvertView) rootView.findViewById(R.id.home_advert_view);

        mSearchView = (HomeSearchView) rootView.findViewById(R.id.home_search_view);

        mSearchPlaceholder = (HomeSearchView) rootView.findViewById(R.id.home_search_placeholder);
        mSearchPlaceholder.refreshLogo(R.mipmap.ic_home_logo);

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mTabLayout = (CustomTabLayout) rootView.findViewById(R.id.indicator);
        mTabLayout.setupWithViewPager(mViewPager);

        mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
    }

    @Override
    protected void onTabChanged() {
        super.onTabChanged();
        // Status-bar styling belongs to the activity, so it is applied again each time this tab
        // becomes current.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, null);
        StatusBarUtil.setLightMode(getActivity());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed registration is printed and swallowed, so fragment creation still completes.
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
        if (mTabLayout != null) {
            // The tab strip is repainted white on every resume.
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Caps badge text: 150 gives "99+", 7 gives "7".
     */
    private String formatNumText(int n) {
        return n > 99 ? "99+" : String.valueOf(n);
    }

    @Override
    protected void initListener() {
        // initListener uses views found in initView, so it must run after it.
        mSwipeRefreshLayout.setOnRefreshListener(this::pullToRefresh);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // An offset of 0 means the app bar is fully expanded; it goes negative as the bar
            // collapses.
            if (verticalOffset >= 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
            scrollChange(verticalOffset);
        });
        mTabLayout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                // Positions 0, 1 and 2 match the order in which setViewPagerAdapter adds the hot,
                // brand and preview pages.
                if (tab.getPosition() == 0) {
                    CpEvent.trig(CpBaseDefine.EVENT_HOME_HOT);
                } else if (tab.getPosition() == 1) {
                    CpEvent.trig(CpBaseDefine.EVENT_HOME_ONSALE);
                } else if (tab.getPosition() == 2) {
                    CpEvent.trig(CpBaseDefine.EVENT_HOME_PRESELL);
                }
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

            // The cast holds because setViewPagerAdapter only adds HomeTabFragment pages; the
            // newly selected page is told so it can reload if needed.
            @Override
            public void onPageSelected(int position) {
                ((HomeTabFragment) mFragmentAdapter.getItem(position)).onPageChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mHomePresenter = new HomePresenter(getActivity());
        setViewPagerAdapter(savedInstanceState);
        // Records entry to the home page for statistics once the pager is built.
        CpPage.enter(CpBaseDefine.PAGE_HOME);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * putFragment only accepts a fragment attached to this manager, so pages that are null or not
     * added are skipped.
     */
    private void onSaveFragmentState(HomeTabFragment fragment, Bundle outState, String tag) {
        if (fragment != null && fragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, tag, fragment);
        }
    }

    private void scrollChange(int verticalOffset) {
        if (!mHasAdverData) return;
        // With a height of 10, an offset of -5 gives r = (int)(5 / 0.1) * 0.01 = 0.50.
        int toolbarHeight = 10;
        // 按滚动距离计算搜索栏透明度比例，保留两位小数
        float r = (float) ((int) (Math.abs(verticalOffset) / (0.01d * toolbarHeight)) * 0.01d);
        // Offset 0 shows only the search view, |offset| >= 10 shows only the placeholder, both
        // fully opaque, and anything in between shows both and cross-fades them by r.
        if (verticalOffset == 0) {
            mSearchView.setVisibility(View.VISIBLE);
            mSearchPlaceholder.setVisibility(View.GONE);
            mSearchView.getBackground().setAlpha((int) 255);
            mSearchPlaceholder.getBackground().setAlpha((int) 255);
        } else if (Math.abs(verticalOffset) >= toolbarHeight) {
            mSearchView.setVisibility(View.GONE);
            mSearchPlaceholder.setVisibility(View.VISIBLE);
            mSearchView.getBackground().setAlpha((int) 255);
            mSearchPlaceholder.getBackground().setAlpha((int) 255);
        } else {
            // Coming from the expanded state the placeholder was hidden, so the flag becomes true;
            // coming from the collapsed state the search view was hidden, so it becomes false.
            if (mSearchPlaceholder.getVisibility() == View.GONE) {
                mToolbarFlag = true;
            } else if (mSearchView.getVisibility() == View.GONE) {
                mToolbarFlag = false;
            }
            mSearchView.setVisibility(View.VISIBLE);
            mSearchPlaceholder.setVisibility(View.VISIBLE);
            // At r = 0.5 both backgrounds get alpha 127; the flag only decides which bar's alpha
            // falls as r grows.
            if (mToolbarFlag) {
                mSearchView.getBackground().setAlpha((int) (255 * (1 - r)));
                mSearchPlaceholder.getBackground().setAlpha((int) (255 * r));
            } else {
                mSearchView.getBackground().setAlpha((int) (255 * r));
                mSearchPlaceholder.getBackground().setAlpha((int) (255 * (1 - r)));
            }
        }
    }

    /**
     * Returns early before initData has created the adapter; otherwise only the visible page
     * reloads.
     */
    public void pullToRefresh() {
        if (mFragmentAdapter == null) return;
        BaseFragment fragment = mFragmentAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof HomeTabFragment) {
            ((HomeTabFragment) fragment).pullToRefresh();
        }
    }

    private void setViewPagerAdapter(Bundle savedInstanceState) {
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        mHotFragment = HotSellFragment.newInstance(0);
        mBrandFragment = BrandOnSaleFragment.newInstance();
        mPreviewFragment = HotSellFragment.newInstance(1);
        addFragment(mHotFragment, getString(R.string.home_tab_title1));
        addFragment(mBrandFragment, getString(R.string.home_tab_title2));
        addFragment(mPreviewFragment, getString(R.string.home_tab_title3));

        // A limit of 3 covers all three pages, so none is destroyed when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mFragmentAdapter);

    }

    private void addFragment(HomeTabFragment fragment, String title) {
        mFragmentAdapter.addFragment(fragment, title);
    }


    /**
     * Only the current page receives the result; the other pages never see it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragmentAdapter != null && mViewPager != null) {
            BaseFragment fragment = mFragmentAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Any failure stops the refresh spinner so it does not spin forever.
     */
    @Override
    public void onException(int fromType, Exception ex, Object... bizFailedTag) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setHotNums(int nums) {
        setTabSubText(0, nums);
    }

    @Override
    public void setOnSaleNums(int onSaleNums) {
        setTabSubText(1, onSaleNums);
    }

    @Override
    public void setPreSaleNums(int preSaleNums) {
        setTabSubText(2, preSaleNums);
    }

    /**
     * A count of 0 or less sets null sub-text, which clears the badge; getTabAt can return null
     * before the tabs exist, so the tab is checked first.
     */
    private void setTabSubText(int index, int num) {
        String text = null;
        if (num > 0) {
            text = formatNumText(num);
        }
        CustomTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            tab.setSubText(text);
        }
    }
}

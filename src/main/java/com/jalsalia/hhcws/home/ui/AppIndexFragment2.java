/*
 * Hosts the home screen: a swipe-to-refresh layout around a ViewPager2 of tab fragments, with a
 * MagicIndicator tab strip, a top bar and a floating advert image. Callers pass tab adverts to
 * setTabAdvertise, which makes sure an index tab exists and then has setViewPageAdapter rebuild
 * the pager after a short delay. The rebuild turns each supported advert into a fragment and
 * records it in a list of valid tabs that runs in step with the adapter's pages. Pulling to
 * refresh only posts a HomeOverallRefreshEvent, while the tab fragments decide through callbacks
 * whether refresh is allowed and whether the tab strip shows. Visible time is measured in seconds
 * from resume or show to pause or hide and is reported through BuryPointUtils.
 */
package com.jalsalia.hhcws.home.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.AppIndexTabUtils;
import com.jalsalia.hhcws.home.adapter.MainFragmentAdapter2;
import com.jalsalia.hhcws.home.event.HomeOverallRefreshEvent;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.view.IAppbarScrollListener;
import com.jalsalia.hhcws.home.widget.HomeTopbarView;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.utils.JumpExtra;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.RouterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * App主页
 *
 */
public class AppIndexFragment2 extends MainTabFragment {

    SwipeRefreshLayout mRefreshLayout;
    MagicIndicator mMagicIndicator;
    ViewPager2 mViewPager;
    MainFragmentAdapter2 adapter;
    private HomeTopbarView mTopBarView;
    /**
     * Id of the last selected tab advert; after a rebuild it is used to return to the same tab
     * even if that tab has moved.
     */
    String mTabAdvertiseId;

    private ImageView mFloatingImageView;
    /**
     * Last colour parsed from an index tab's bg_color, reapplied to the status bar in
     * onTabChanged; 0 means no colour has been parsed yet.
     */
    private int mTabColor;

    public static AppIndexFragment2 newInstance() {
        Bundle args = new Bundle();
        AppIndexFragment2 fragment = new AppIndexFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_app_index_2;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout =    (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mMagicIndicator = view.findViewById(R.id.home_tabview);
        mTopBarView = view.findViewById(R.id.home_topbar);
        mViewPager = view.findViewById(R.id.home_viewpager);
        // Looked up through the fragment's own findViewById rather than the passed view, unlike
        // the lines above.
        mFloatingImageView = (ImageView) findViewById(R.id.flash_float);

        // The adapter starts empty; pages are added only when setViewPageAdapter runs.
        adapter = new MainFragmentAdapter2(getActivity());
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(() -> {
            EventBus.getDefault().post(new HomeOverallRefreshEvent());
        });
        // SwipeRefreshLayout asks this whether the content can still scroll up, and starts a
        // refresh only when it gets false. Only a NewFlowBrandFragment at the current index
        // reports its own scroll state; every other case allows the pull.
        mRefreshLayout.setOnChildScrollUpCallback((parent, child) -> {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (ListUtils.emptyList(fragmentList)){
                return false;
            }
            
            // Guards the lookup, because the child fragment list can be shorter than the pager's
            // current index while pages are still being created.
            if (mViewPager.getCurrentItem() < fragmentList.size()) {
                Fragment fragment = fragmentList.get(mViewPager.getCurrentItem());
                if (fragment instanceof NewFlowBrandFragment){
                    NewFlowBrandFragment flowBrandFragment = (NewFlowBrandFragment) fragment;
                    return flowBrandFragment.canScrollUp();
                }
            }
            
            return false;
        });

        mViewPager.setAdapter(adapter);


    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Both requests start here, once the view exists, because their results write into views
        // bound in initView.
        mTopBarView.getData();
        reqeustFloatAdvert();
    }

    /**
     * Receives the tab adverts to show. A null or empty list is replaced by a new list holding
     * only the default tab, and any list without an index tab gets one inserted at the front. The
     * given list itself can therefore gain an entry.
     */
    public void setTabAdvertise(final List<AdvertModel> tabAdvertiseList){
        System.out.println("AppIndexFragment debug: setTabAdvertise isVisible = "+isVisible());
        List<AdvertModel> list = tabAdvertiseList;
        if(list == null || list.isEmpty()){
            list = new ArrayList<>();
            addDefaultTab(list);
        }

        // After the empty-list branch above this check already passes, so the default tab is never
        // added twice.
        if (!checkHasIndexTab(list)) {
            addDefaultTab(list);
        }

        // Ends the refresh spinner started by a pull, since new tabs are the result of that
        // refresh.
        mRefreshLayout.setRefreshing(false);
        setViewPageAdapter(list);
        // While hidden, a copy of the list is kept as well, and onHiddenChanged applies it again
        // once the fragment is shown.
        if(!isVisible()){
            tempAdvertiseList.clear();
            tempAdvertiseList.addAll(list);
        }
    }

    /**
     * An index tab is one with adType 12 whose jump action, read from RouterUtils.getJumpExtra, is
     * 15. setViewPageAdapter uses the same test.
     */
    private boolean checkHasIndexTab(List<AdvertModel> list) {
        for (AdvertModel advertModel:list) {
            if (advertModel.adType == 12) {
                if (RouterUtils.getJumpExtra(advertModel).action == 15) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inserts a "推荐" tab of adType 12 at position 0, so the default tab is always first.
     */
    private void addDefaultTab(List<AdvertModel> list) {
        AdvertModel advertModel = new AdvertModel();
        advertModel.adDesc = "推荐";
        advertModel.adType = 12;
        advertModel.adInfo = "pageId=15";

        list.add(0, advertModel);
    }

    /**
     * Holds tabs that arrived while hidden; it is emptied after they are reapplied in
     * onHiddenChanged.
     */
    private List<AdvertModel> tempAdvertiseList = new ArrayList<>();
    /**
     * Created on the thread that builds the fragment, so the delayed rebuild runs on that thread's
     * looper.
     */
    private final Handler mRebuildHandler = new Handler();
    /**
     * Rebuilds every pager page from tabList. Only four jump actions on adType 12 adverts become
     * pages: 15 gives V4HomeFragment, 24 gives NewFlowBrandFragment, 11 gives FlowBrandFragment
     * and 25 gives IndexBrandFragment. All other adverts are skipped.
     */
    private void setViewPageAdapter(final List<AdvertModel> tabList){
        try {
            // Drops any rebuild still pending, so calls in quick succession only apply the latest
            // list.
            mRebuildHandler.removeCallbacksAndMessages(null);
            // Emptying the adapter at once and filling it 100 ms later makes the pager drop all
            // old pages before new ones are added.
            adapter.clear();
            adapter.notifyDataSetChanged();
            mRebuildHandler.postDelayed(()->{
            // Each advert is added here only together with its adapter page, so index i in this
            // list always matches adapter page i.
            List<AdvertModel> validTabList = new ArrayList<>();
                for (AdvertModel advertModel:tabList
                     ) {

                    if (advertModel.adType == 12) {
                        JumpExtra jumpExtra = RouterUtils.getJumpExtra(advertModel);
                        if (jumpExtra.action == 15) {
                            String bg_color = null;
                            HashMap<String, String> properties = advertModel.props;
                            if (properties != null) {
                                try {
                                    bg_color = properties.get("bg_color");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // For the index tab, the background comes from props "bg_color". If
                            // the value is missing or fails to parse, red is applied to the tab
                            // strip, top bar, fragment and status bar instead.
                            V4HomeFragment v4HomeFragment = V4HomeFragment.newInstance();
                            v4HomeFragment.setAdId(advertModel.id);

                            if (!TextUtils.isEmpty(bg_color)) {
                                // A malformed bg_color falls back to the default colour below.
                                try {
                                    mTabColor = Color.parseColor(StringHelper.normalizeColorString(bg_color));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    bg_color = null;
                                }
                            }
                            // bg_color is cleared when parsing fails, so this test alone chooses
                            // between the parsed colour and red.
                            if (!TextUtils.isEmpty(bg_color)) {
                                mMagicIndicator.setBackgroundColor(mTabColor);
                                mTopBarView.setBackgroundColor(mTabColor);
                                v4HomeFragment.setTabBackgroundColor(mTabColor);
                                setStatusBarColor(mTabColor);
                            } else {
                                mMagicIndicator.setBackgroundColor(getResources().getColor(R.color.red));
                                mTopBarView.setBackgroundColor(getResources().getColor(R.color.red));
                                v4HomeFragment.setTabBackgroundColor(getResources().getColor(R.color.red));
                                setStatusBarColor(getResources().getColor(R.color.red));
                            }

                            v4HomeFragment.setAppbarScrollListener(new IAppbarScrollListener() {
                                @Override
                                public void onRefreshEnable(boolean status) {
                                    // The index fragment may enable or disable pull-to-refresh
                                    // only while the current page really is a V4HomeFragment, so a
                                    // scroll report from a page that is not showing cannot lock
                                    // refresh on another tab.
                                    if (mViewPager.getCurrentItem() < adapter.getItemCount()
                                        && (adapter.getItem(mViewPager.getCurrentItem()) instanceof V4HomeFragment)){
                                        mRefreshLayout.setEnabled(status);
                                    }
                                }

                                @Override
                                public void onShowIndexTab(boolean show) {
                                    // The index fragment can hide the tab strip, for example while
                                    // its own content covers the top.
                                    mMagicIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
                                }

                                @Override
                                public void onChildTabChange(boolean b) {
                                    // The pager's horizontal scrollbar is turned off while the
                                    // child reports its own inner tab change.
                                    mViewPager.setHorizontalScrollBarEnabled(!b);
                                }
                            });

                            validTabList.add(advertModel);
                            adapter.addFragment(v4HomeFragment, advertModel.adDesc);
                        } else if (jumpExtra.action ==  24){ //优选频道
                            // A tab of action 24 becomes a page only when props exists and holds a
                            // non-empty f_flow_ad_id. That value, not the advert id, becomes the
                            // fragment's ad id.
                            HashMap<String, String> properties = advertModel.props;
                            if (properties == null) {
                                continue;
                            }
                            String fflowAdId = null;
                            try {
                                fflowAdId = properties.get("f_flow_ad_id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(fflowAdId)){
                                validTabList.add(advertModel);
                                NewFlowBrandFragment fragment = NewFlowBrandFragment.newInstance(fflowAdId, true);
                                fragment.setAdId(fflowAdId);
                                adapter.addFragment(fragment, advertModel.adDesc);
                            }
                        }else if (jumpExtra.action == 11) {
                            // color and top_image are optional here. A tab of action 11 is kept
                            // only when the advert's own id is non-empty.
                            String color = null;
                            String topImage = null;
                            HashMap<String, String> properties = advertModel.props;
                            if (properties != null) {
                                try {
                                    color = properties.get("color");
                                    topImage = properties.get("top_image");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            String adId = advertModel.id;
                            String title = advertModel.adDesc;
                            if(!TextUtils.isEmpty(adId)){
                                FlowBrandActivity.Extra extra = new FlowBrandActivity.Extra();
                                extra.adId = adId;
                                extra.color = color;
                                extra.title = title;
                                extra.topImage = topImage;

                                validTabList.add(advertModel);
                                FlowBrandFragment fragment = FlowBrandFragment.newInstance(extra);
                                fragment.setAdId(adId);
                                adapter.addFragment(fragment, advertModel.adDesc);
                            }
                        } else if (jumpExtra.action ==  25){ //类目页

                            // A tab of action 25 needs a cate_id that parses as a long. For
                            // example, "12" gives categoryId 12, while a missing, empty or
                            // non-numeric value skips the tab.
                            HashMap<String, String> properties = advertModel.props;
                            if (properties == null) {
                                continue;
                            }
                            String cate_id = null;
                            try {
                                cate_id = properties.get("cate_id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(TextUtils.isEmpty(cate_id)){
                                continue;
                            }

                            HomeCategory category = new HomeCategory();
                            if (cate_id != null) {
                                // A non-numeric cate_id drops this tab.
                                try {
                                    category.categoryId = Long.parseLong(cate_id);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                validTabList.add(advertModel);
                                IndexBrandFragment v4HomeFragment = IndexBrandFragment.newInstance(category);
                                v4HomeFragment.setAdId(advertModel.id);
                                adapter.addFragment(v4HomeFragment, advertModel.adDesc);
                            }
                        }
                    }
                }

                // Keeps at most 5 pages alive on each side of the current page. With 8 valid tabs
                // the limit is 5; with 3 it is 3.
                mViewPager.setOffscreenPageLimit(Math.min(validTabList.size(), 5));
                adapter.notifyDataSetChanged();
                // Starts at the first page; the loop at the end may move to the previously
                // selected tab.
                mViewPager.setCurrentItem(0);


                // Feeds pager scroll progress to the MagicIndicator so the strip follows swipes.
                // It also records the selected tab's id for later restores.
                mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position < validTabList.size()) {
                            mTabAdvertiseId = validTabList.get(position).id;
                        }
                        // Each page change enables refresh and the scrollbar again, since a
                        // V4HomeFragment may have turned them off through its listener.
                        mRefreshLayout.setEnabled(true);
                        mViewPager.setHorizontalScrollBarEnabled(true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        mMagicIndicator.onPageScrollStateChanged(state);
                    }
                });

                // Builds the tab strip from validTabList. Tapping a tab selects the matching page,
                // and on a V4HomeFragment the strip is hidden while that fragment reports it is at
                // its top position.
                AppIndexTabUtils.setIndexTab(getActivity(), position -> {
                        mViewPager.setCurrentItem(position);

                        if (position < validTabList.size()) {
                            mTabAdvertiseId = validTabList.get(position).id;

                            BaseFragment f = adapter.getItem(position);
                            if (f instanceof V4HomeFragment){
                                if(((V4HomeFragment) f).isOnTopPosition()){
                                    mMagicIndicator.setVisibility(View.GONE);
                                }else {
                                    mMagicIndicator.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                }, mMagicIndicator, validTabList);

                // Finds the first index tab, or 0 if there is none. This is the page given the
                // whole tab list below.
                int tabPosition = 0;
                for (int i = 0; i < validTabList.size(); i ++) {
                    AdvertModel advertModel = validTabList.get(i);
                    if (advertModel.adType ==  12) {
                        JumpExtra jumpExtra = RouterUtils.getJumpExtra(advertModel);
                        if (jumpExtra.action == 15) {
                            tabPosition = i;
                            break;
                        }
                    }
                }
                final int targetTabPosition = tabPosition;

                // Runs 500 ms after the pages are added so the fragment at targetTabPosition
                // exists. The bounds check covers the adapter having been emptied by a later
                // rebuild in the meantime.
                BaseApplication.getHandler().postDelayed(()->{ //延迟500毫秒
                        if (targetTabPosition >= adapter.getItemCount()){
                            return;
                        }
                        Fragment f = adapter.getItem(targetTabPosition);
                        if (f instanceof V4HomeFragment){
                            V4HomeFragment v4HomeFragment = (V4HomeFragment)f;
                            // Lets the index fragment switch pager pages itself, keeping
                            // mTabAdvertiseId in step and showing the strip for any page other
                            // than 0.
                            v4HomeFragment.setAppIndexTabChangeListener(position -> {
                                    if(position!=0) mMagicIndicator.setVisibility(View.VISIBLE);
                                    mViewPager.setCurrentItem(position);
                                    mTabAdvertiseId = validTabList.get(position).id;
                            });
                            v4HomeFragment.setAppIndexTabAdvertise(validTabList, targetTabPosition);
                        }
                }
                ,500);

                // Restores the tab that was selected before the rebuild by matching advert ids.
                // For example, if the selected id was at index 2 and now sits at index 3, page 3
                // is chosen.
                if (!TextUtils.isEmpty(mTabAdvertiseId)) {
                    for (int i = 0; i < validTabList.size(); i ++) {
                        AdvertModel advertModel = validTabList.get(i);
                        if (TextUtils.isEmpty(advertModel.id)) {
                            continue;
                        }
                        if (advertModel.id.equals(mTabAdvertiseId)) {
                            mViewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }
            },100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Window.setStatusBarColor exists only from Lollipop on, so older versions and a detached
     * fragment leave the bar unchanged.
     */
    private void setStatusBarColor(int color){
        if (getActivity() == null || getActivity().getWindow() == null){
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        getActivity().getWindow().setStatusBarColor(color);
    }

    /**
     * Shows the floating advert, or hides the view when there is no advert or no image URL.
     */
    private void setFloatingImageUrl(AdvertModel advertModel) {

        if (advertModel == null || TextUtils.isEmpty(advertModel.adImageUrl)) {
            mFloatingImageView.setVisibility(View.GONE);
            return;
        }

        mFloatingImageView.setVisibility(View.VISIBLE);

        // Reuses the view's layout params when present. The advert's width and height are applied
        // as pixel sizes.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mFloatingImageView.getLayoutParams();
        if (frameLayoutParams == null) {
            frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        frameLayoutParams.width = advertModel.adImageWidth;
        frameLayoutParams.height = advertModel.adImageHeight;
        mFloatingImageView.setLayoutParams(frameLayoutParams);
        GlideUtils.loadImage(getActivity(), advertModel.adImageUrl, R.color.transparent, mFloatingImageView);

        // A tap hands the advert to AdDispatchManager, which decides where it leads.
        mFloatingImageView.setOnClickListener(v -> AdDispatchManager.dispatchAd(getActivity(), advertModel));
    }

    /**
     * Requests the floating advert for one zone and shows only the first advert returned. An empty
     * result or a failure leaves the view as it was.
     */
    private void reqeustFloatAdvert() {
        ADParam param = new ADParam();
        param.zoneId = "2016";
        AdvertPresenter presenter = new AdvertPresenter(getActivity());
        presenter.getAdverts(param, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> adList) {
                if (!ListUtils.emptyList(adList)) {
                    AdvertModel advertModel = adList.get(0);
                    setFloatingImageUrl(advertModel);
                }
            }

            @Override
            public void getAdvertFails() {

            }
        });


    }

    //进入时间戳
    private long mEnterTime;
    /**
     * Refreshes the unpaid message in the top bar on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTopBarView.getUnpayMessage();
        // Timing starts and stops only when getCurrentItem() returns 0, so resume and pause are
        // measured in pairs under the same condition.
        if (getCurrentItem() == 0) {
            mEnterTime = System.currentTimeMillis() / 1000;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getCurrentItem() == 0) {
            sendAccessPageTime();
        }
    }

    /**
     * When this tab becomes current again, the top bar is refreshed and the stored tab colour is
     * put back on the status bar.
     */
    @Override
    protected void onTabChanged() {
        super.onTabChanged();
        mTopBarView.getUnpayMessage();
        if (mTabColor != 0) {
            setStatusBarColor(mTabColor);
        }
    }

    /**
     * Reports the time since mEnterTime in whole seconds. For example, an enter time of 1000 and a
     * send at 1090 report 90.
     */
    public void sendAccessPageTime() {
        long lastTime = System.currentTimeMillis() / 1000 - mEnterTime;
        BuryPointUtils.accessTimePage(null, null, "0", lastTime);
    }

    /**
     * Hiding ends a timing span and reports it. Showing starts a new span and applies any tabs
     * received while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("AppIndexFragment debug: onHiddenChanged hidden = "+hidden+" isVisible = "+isVisible());
        if(hidden){
            sendAccessPageTime();
        }else {
            mEnterTime = System.currentTimeMillis() / 1000;
            // Posted so the tabs are applied on a later loop pass, after the fragment has finished
            // becoming visible; setTabAdvertise then sees isVisible() true and does not store the
            // list again.
            new Handler().post(()->{
                System.out.println("AppIndexFragment debug: onHiddenChanged onHandlerPost hidden = "+hidden+" isVisible = "+isVisible());
                if(tempAdvertiseList.size() != 0){
                    // pass a copy: the tab list is read later by a delayed task, after the clear below
                    setTabAdvertise(new ArrayList<>(tempAdvertiseList));
                    tempAdvertiseList.clear();
                }
            });
        }

    }
}

/*
 * Hosts the app's five bottom tabs as fragments in one container, creating each on first use and
 * then only hiding and showing them. Creation, view setup and data setup start cart, startup,
 * store-switch and batch-advert requests, a delayed warehouse picker and a background prompt chain
 * that offers a version update, then a coupon, then an advert popup, stopping at the first one
 * shown. EventBus events for session, cart, warehouse and refresh changes update tab badges and
 * request the adverts again. switchFragment keeps mTabFragments, mCurrentFragment and
 * mCurrentTabIndex in step, and the statistics and web-container hooks read the shown fragment
 * from them.
 */
package com.jalsalia.hhcws.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bolts.Continuation;
import bolts.Task;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.DateUtil;
import com.synerel.sdk.base.utils.NetworkUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova3.tencent.CordovaInterface;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.cart.event.CartEvent;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.event.HomeOverallRefreshEvent;
import com.jalsalia.hhcws.home.event.MineTabTipsEvent;
import com.jalsalia.hhcws.home.event.RequestTipsInfoEvent;
import com.jalsalia.hhcws.home.event.ShowTurnLinkEvent;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BatchADParam;
import com.jalsalia.hhcws.home.model.HomePromptParam;
import com.jalsalia.hhcws.home.model.HomePromptResult;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.startup.activity.StartUpActivity;
import com.jalsalia.hhcws.startup.manager.VersionManager;
import com.jalsalia.hhcws.startup.presenter.StartupPresenter;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageContainer;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;
import com.jalsalia.hhcws.store.presenter.StoreSwitcherPresenter;
import com.jalsalia.hhcws.store.view.IStoreSwitcherView;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.warehouse.ui.WarehouseAcitivity;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.hhcws.widget.BottomNavigationView.ITabMenu;
import com.jalsalia.hhcws.widget.BottomNavigationView.WSBottomNavigationView;
import com.jalsalia.permission.NotificationsUtils;
import com.jalsalia.statistics.CpEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the web-container hooks, getActivity, getThreadPool and onReceiveTitle return or forward
 * something; the others return null or have empty bodies.
 */
public class MainActivity extends BaseActivity implements CpPageContainer, CordovaInterface {
    public static final String FLOATING_ZONE_ID = "2016";
    /**
     * Advert zone whose list is handed to the home tab fragment through setTabAdvertise; the batch
     * response map is keyed by this same string.
     */
    private static final String INDEX_TAB_ZONE_ID = "2107";
    /**
     * Advert zone whose first entry sets the center tab icon and whose second entry, when present,
     * is passed as the point argument.
     */
    private static final String INDEX_CENTER_TAB_ZONE_ID = "2149";
    /**
     * Advert zone whose first entry configures the center tab page and is kept in mCenterTabAd.
     */
    private static final String INDEX_CENTER_TAB_PAGE_ZONE_ID = "2150";

    private WSBottomNavigationView mBottomNavigationView;
    /**
     * Stays within 0..4 when set by switchFragment, which is the only place that assigns it;
     * onKeyDown reads it to pick the back behaviour.
     */
    public int mCurrentTabIndex = 0; //当前所在Tab
    /**
     * One slot per tab index 0..4, filled on first use by getFragmentByIndex and kept for the life
     * of the activity; slots for tabs never opened stay null, so code that reads slot 0 or 2 must
     * allow for that.
     */
    private final MainTabFragment[] mTabFragments = new MainTabFragment[5];
    /**
     * The fragment shown now; null until the first switchFragment succeeds.
     */
    private MainTabFragment mCurrentFragment;
    /**
     * Result of the startup prompt request; it is set to null once a prompt has been shown.
     */
    private HomePromptResult mHomePromptResult;
    /**
     * Given to MainCenterFragment when it is created and again through updateConfiguration after
     * each advert refresh.
     */
    private AdvertModel mCenterTabAd; // 中间tab页广告信息


    /**
     * Carries no tab extra, so onNewIntent reads the default 0 and selects the home tab.
     */
    public static void backHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends 4 under intent_extra_key1, which onNewIntent uses as the profile tab index.
     */
    public static void backProfile(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_key1", 4);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives 0; indices below 5 are used as given, so 4 opens the profile tab,
        // while 5 or more fall back to the home tab.
        int index = intent.getIntExtra("intent_extra_key1", 0);
        if (index < 5)
            switchFragment(index);
        else
            switchFragment(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this activity; rather than restoring
        // tabs, the startup screen is launched, and CLEAR_TASK together with NEW_TASK clears the
        // existing task first.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, StartUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // The cart is fetched only for a logged-in session, since the cart badge and tab need a
        // user.
        getCartInfo();

        initStartupInfo();

        // Must come before any event can reach the @Subscribe methods below; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);// event事件订阅

        BuryPointManager.getInstance().submit("wdg_index");

        // With no saved warehouse, the warehouse picker opens 2000 ms later; onDestroy removes the
        // pending runnable so it cannot fire after the activity is gone.
        if (!WareHouse.hasSavedWarehouse(this)) {
            handler.postDelayed(gotoWarehouse, 2000);
        }
        // Lets content draw under the status bar; API 23 and above also get dark status bar icons
        // and API 26 and above dark navigation bar icons, matching the transparent status bar and
        // white navigation bar set below.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemUiVisibility |= (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemUiVisibility |= (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.WHITE);

        // 权限申请
        checkNotificationPermission();
    }

    /**
     * The guide shows at most once: the flag is saved as true right after the first show, so later
     * launches skip it even if notifications stay off.
     */
    private void checkNotificationPermission() {
        // 引导用户手动打开通知权限
        boolean enabledNoti = NotificationsUtils.isNotificationEnabled(this);
        if (!enabledNoti && !SharePreferencesUtil.getBoolean("sp_key_noti_perm_guide_asked", false)) {
            NotificationPermissionGuideActivity.show(this);
            SharePreferencesUtil.saveBoolean("sp_key_noti_perm_guide_asked", true);
        }
    }

    /**
     * Called on create and again for each HomeOverallRefreshEvent.
     */
    private void initStartupInfo() {
        StartupPresenter startupPresenter = new StartupPresenter(this);
        startupPresenter.requestStartup(startupInfoResult -> {
        });
    }

    private void getCartInfo() {
        if (Session.isLogin()) {
            new CartPresenter(this).getCart();
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * mCurrentTabIndex starts at 0, so the first switch creates and adds the home fragment.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mBottomNavigationView = (WSBottomNavigationView) findViewById(R.id.navigation);
        switchFragment(mCurrentTabIndex);
        createFloatingImage();
    }

    private void createFloatingImage() {
        ImageView floatImageView = new ImageView(this);
        floatImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        floatImageView.setImageResource(R.mipmap.ic_shop_avatar);
        floatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "点击了...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Taps on another tab go to the click listener; taps on the tab already selected go to the
     * reselected listener.
     */
    @Override
    protected void initListener() {
        mBottomNavigationView.setOnNavigationItemClickListener(mOnNavigationItemClickListener);
        mBottomNavigationView.setOnNavigationItemReselectedListener(
                onNavigationItemReselectedListener);
    }

    /**
     * Maps the tab menu id to an index; the cart tab (3) first goes through Session.startLogin and
     * switches only when the callback reports success, so an unsuccessful login leaves the current
     * tab on screen.
     */
    private final WSBottomNavigationView.OnNavigationItemClickListener mOnNavigationItemClickListener =
            new WSBottomNavigationView.OnNavigationItemClickListener() {

                @Override
                public void onClick(ITabMenu iTabMenu) {
                    final int currentIndex = getCurrentFragmentIndex(iTabMenu.getMenuId());
                    //购物车Tab进入拦截
                    if (currentIndex == 3) {
                        Session.startLogin(MainActivity.this, new Session.CallbackWithContext<UserEntity>() {
                            @Override
                            public void onCallback(boolean success, UserEntity nullObject) {
                                if (success) {
                                    //登录成功
                                    switchFragment(currentIndex);
                                }
                            }
                        });
                    } else {
                        switchFragment(currentIndex);
                    }
                }
            };

    /**
     * Only the home tab reacts to reselection, by calling onReselectedTab on its fragment, which
     * getFragmentByIndex creates if needed.
     */
    private final WSBottomNavigationView.OnNavigationItemReselectedListener onNavigationItemReselectedListener =
            new WSBottomNavigationView.OnNavigationItemReselectedListener() {
                @Override
                public void onNavigationItemReselected(ITabMenu item) {
                    final int currentIndex = getCurrentFragmentIndex(item.getMenuId());
                    if (currentIndex == 0) {
                        getFragmentByIndex(currentIndex).onReselectedTab();
                    }
                }
            };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Starts the prompt chain, dispatches any advert handed over by the launching intent,
     * refreshes store switching and loads the batch adverts.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        showPromptByStep();
        initAdvertEvent();
        requestStoreSwitch();
        requestBatchAdverts();
    }

    /**
     * Runs only for a logged-in session; loginHandler calls it again when a login event with code
     * 1 arrives.
     */
    private void requestStoreSwitch() {
        if (Session.isLogin()) {
            new StoreSwitcherPresenter(this).requestStoreSwitcher(new IStoreSwitcherView() {
                @Override
                public void onCallback(StoreSwitchResult result) {
                }

                @Override
                public void onException(String message) {
                }
            });
        }
    }

    //外传广告点击事件处理
    private void initAdvertEvent() {
        if (getIntent() == null) {
            return;
        }
        // Reads the advert under starup_advert; an absent extra or any object that is not an
        // AdvertModel is ignored.
        Object serObj = getIntent().getSerializableExtra("starup_advert");
        if (serObj instanceof AdvertModel) {
            AdDispatchManager.dispatchAd(this, (AdvertModel) serObj);
        }
    }

    /**
     * Hides the current fragment and pops its page stack, then adds the target to
     * main_content_layout on first use or shows it, all in one transaction. Any exception is
     * printed and swallowed, so a failing switch can leave the fields unchanged.
     */
    public void switchFragment(int position) {
        try {
            // Tells the later steps whether the target was reshown or newly added.
            boolean fragmentAlreadyAdded = true;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            //隐藏旧fragment
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
                mCurrentFragment.popPageStack();
            }

            //显示新的fragment
            MainTabFragment willshowFragment = getFragmentByIndex(position);
            if (!willshowFragment.isAdded()) {
                fragmentAlreadyAdded = false;
                ft.add(R.id.main_content_layout, willshowFragment);
            } else {
                ft.show(willshowFragment);
            }

            // commitAllowingStateLoss lets a switch come from callbacks that arrive after state is
            // saved without throwing; the commit is queued, so a newly added fragment is not yet
            // attached when the next lines run.
            ft.commitAllowingStateLoss();
            mCurrentFragment = willshowFragment;
            mCurrentTabIndex = position;

            // Only a reshown fragment is told about the tab change and pushed onto the page stack
            // here; a newly added one skips both.
            if (fragmentAlreadyAdded) {
                willshowFragment.onTabChanged();
                mCurrentFragment.put2Stack();
            }

            // Moves the bottom bar's selection to match the tab that is now shown.
            mBottomNavigationView.onTabChanged(position);
            if (position == 1) {
                CpEvent.trig(CpBaseDefine.EVENT_FIND_CLICK);
            }

            // Reports position plus 4, so tab 0 is sent as "4" and tab 4 as "8".
            BuryPointUtils.indexClick(String.valueOf(position + 4));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates each tab's fragment on first request and caches it in mTabFragments; an index
     * outside 0..4 throws from the array access before the switch is reached.
     */
    private MainTabFragment getFragmentByIndex(int position) {
        MainTabFragment fragment = mTabFragments[position];
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = AppIndexFragment2.newInstance();
                    break;
                case 1:
                    fragment = V2CategoryMainFragment.newInstance(null, null, true);
                    break;
                case 2:
                    // The center fragment takes mCenterTabAd as it is at creation; later values
                    // reach it through updateConfiguration, and its retry action sends the user
                    // back to the home tab.
                    MainCenterFragment centerFragment = MainCenterFragment.newInstance(mCenterTabAd);
                    fragment = centerFragment.setOnRetryClickListener(() -> switchFragment(0));
                    break;
                case 3:
                    fragment = CartFragment.newInstance(null);
                    break;
                case 4:
                    fragment = MyCenterFragment.newInstance();
                    break;
            }
            mTabFragments[position] = fragment;
        }
        return fragment;
    }

    /**
     * Results are forwarded only to the fragment on screen, not to hidden tabs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created while the activity is constructed on the main thread, so the delayed warehouse
     * runnable also runs there.
     */
    private Handler handler = new Handler();
    Runnable gotoWarehouse = new Runnable() {
        @Override
        public void run() {
            WarehouseAcitivity.startMe(MainActivity.this, true);
        }
    };

    /**
     * Unregistering and deleting the share files sit in one try, so a failure is printed and skips
     * the rest of the try; the pending warehouse runnable is removed in any case, since that call
     * is outside the try.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            ShareViewUtils.deleteAllFile(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        handler.removeCallbacks(gotoWarehouse);
    }

    /**
     * 监听登录情况
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        if (event.code == 2) {
            switchFragment(0); //退出登录后回到首页
        } else if (event.code == 1) {
            requestStoreSwitch();
        }
    }

    /**
     * Any cart event recomputes the badge on the cart tab from the current cart count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetCarTab(CartEvent event) {
        if (event != null)
            reetCartTabStatus();
    }

    /**
     * Shows a tips mark on the profile tab (index 4) only when VersionManager holds update info
     * that does not report noneUpgrade; with no info the mark is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetMineTab(MineTabTipsEvent event) {
        if (event != null) {
            if (mBottomNavigationView != null) {
                boolean hasUpgrade = false;
                if (VersionManager.getInstance().getVersionUpdateInfo() != null && !VersionManager.getInstance().getVersionUpdateInfo().noneUpgrade()) {
                    hasUpgrade = true;
                }
                mBottomNavigationView.getTabMenus().get(4).showTips(hasUpgrade);
            }
        }
    }


    /**
     * Gets the same SessionEvent as loginHandler, so any session change also refreshes the cart
     * badge and reloads the batch adverts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenChange(SessionEvent event) {
        if (event != null)
            reetCartTabStatus();
        requestBatchAdverts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTipsInfo(RequestTipsInfoEvent event) {
    }

    /**
     * A new warehouse changes BaseConfig.WAREHOUSE, which requestBatchAdverts sends, so the tab
     * adverts are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarehouseChanged(WarehouseEvent event) {
        requestBatchAdverts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeOverallRefreshEvent(HomeOverallRefreshEvent event) {
        requestBatchAdverts();
        initStartupInfo();
    }

    /**
     * The badge text is the cart count as a string, e.g. 3 becomes "3"; a count of zero or less,
     * or a logged-out session, clears it with null.
     */
    private void reetCartTabStatus() {
        if (mBottomNavigationView != null) {
            if (Session.isLogin()) {
                final int cartNum = CartSupport.getInstance().getCartNum();
                if (cartNum > 0) {
                    mBottomNavigationView.getTabMenus().get(3).setPoint(cartNum + "");
                } else {
                    mBottomNavigationView.getTabMenus().get(3).setPoint(null);
                }
            } else {
                mBottomNavigationView.getTabMenus().get(3).setPoint(null);
            }
        }
    }


    /**
     * Uptime of the last back press on the home tab that showed the exit toast; it starts at 0, so
     * the first press normally shows the toast.
     */
    private long mLastUptime = 0;

    /**
     * On the profile tab the fragment handles back when it asks to; other non-home tabs go back
     * home; on home two presses within 2000 ms exit, e.g. presses at 10000 and 11500 ms exit,
     * while 10000 and 12500 ms only show the toast again and restart the timing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentTabIndex == 4 && mCurrentFragment != null && mCurrentFragment.isNeedDoSomethingByBack()) {
                mCurrentFragment.onKeyBackPressed();
                return false;
            } else if (mCurrentTabIndex != 0) {
                switchFragment(0);
                return true;
            } else {
                if (SystemClock.uptimeMillis() - mLastUptime > 2000) {
                    ToastUtils.showToast("再按一次退出唯代购");
                    mLastUptime = SystemClock.uptimeMillis();
                } else {
                    appExit();
                    return true;
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void appExit() {
        finish();
    }

    /**
     * Clears the center fragment's title if it exists, then asks for three zones in one call as a
     * comma-joined list, here "2107,2149,2150", for the current warehouse.
     */
    public void requestBatchAdverts() {
        MainTabFragment mainCenterFragment = mTabFragments[2];
        if (mainCenterFragment instanceof MainCenterFragment) {
            ((MainCenterFragment) mainCenterFragment).onReceiveTitle("");
        }

        AdvertPresenter presenter = new AdvertPresenter(this);

        BatchADParam param = new BatchADParam();
        param.zoneIds = TextUtils.join(",", new String[]{INDEX_TAB_ZONE_ID, INDEX_CENTER_TAB_ZONE_ID, INDEX_CENTER_TAB_PAGE_ZONE_ID});
        param.warehouse = BaseConfig.WAREHOUSE;
        presenter.getBatchAdverts(param, new IAdvertView.BatchAdvertView() {
            @Override
            public void getAdvertSuccess(Map<String, ArrayList<AdvertModel>> data) {
                SimpleProgressDialog.dismiss();
                if (data != null) {
                    ArrayList<AdvertModel> centerIconAdverts = data.get(INDEX_CENTER_TAB_ZONE_ID);
                    if (centerIconAdverts != null && !centerIconAdverts.isEmpty()) {
                        AdvertModel common = centerIconAdverts.get(0);
                        AdvertModel point = null;
                        if (centerIconAdverts.size() > 1) {
                            point = centerIconAdverts.get(1);
                        }
                        mBottomNavigationView.setCenterTabIconDynamically(common, point);
                    } else {
                        mBottomNavigationView.setCenterTabIconDynamically(null, null);
                    }

                    setIndexTabAdvert(data.get(INDEX_TAB_ZONE_ID));

                    ArrayList<AdvertModel> centerTabAdverts = data.get(INDEX_CENTER_TAB_PAGE_ZONE_ID);
                    AdvertModel centerAdvert = null;
                    if (centerTabAdverts != null && !centerTabAdverts.isEmpty()) {
                        centerAdvert = centerTabAdverts.get(0);
                    }
                    // Overwritten even with null, so a center fragment created later starts from
                    // the latest result, and one that already exists is updated right away.
                    mCenterTabAd = centerAdvert;
                    // 刷新当前的中间页面
                    if (mTabFragments[2] instanceof MainCenterFragment) {
                        ((MainCenterFragment) mTabFragments[2]).updateConfiguration(mCenterTabAd);
                    }
                } else {
                    mBottomNavigationView.setCenterTabIconDynamically(null, null);
                    setIndexTabAdvert(null);
                }
            }

            @Override
            public void getAdvertFails() {
                SimpleProgressDialog.dismiss();
                setIndexTabAdvert(null);
                mBottomNavigationView.setCenterTabIconDynamically(null, null);
            }

            // Casts slot 0 to AppIndexFragment2; if the home fragment is not yet created or is
            // another type, the exception is printed and the adverts are dropped.
            private void setIndexTabAdvert(List<AdvertModel> advertList) {
                try {
                    ((AppIndexFragment2) mTabFragments[0]).setTabAdvertise(advertList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gives callers the last center-page advert from requestBatchAdverts, or null before the first
     * result or when the zone was empty.
     */
    public AdvertModel getCenterTabAd() {
        return mCenterTabAd;
    }

    /**
     * 启动时 版本更新、优惠券提示等
     * 先检查版本更新、再显示优惠券、广告等
     */
    private void showPromptByStep() {
        Task.callInBackground(new Callable<HomePromptResult>() {
            @Override
            public HomePromptResult call() throws Exception {
                try {
                    HomePromptParam param = new HomePromptParam();
                    param.netCondiction = NetworkUtils.getNetWorkType().toUpperCase();
                    param.cpsId = BaseConfig.CAMPAIN_ID;
                    param.cpsName = BaseConfig.CHANNEL;
                    return HomeService.getHomePromptResult(MainActivity.this, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).continueWith(new Continuation<HomePromptResult, Object>() {
            @Override
            public Object then(Task<HomePromptResult> t) throws Exception {
                mHomePromptResult = t.getResult();
                showPrompt();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void showPrompt() {
        if (mHomePromptResult == null) {
            return;
        }

        // The first step runs on the UI thread; when update info exists and updateVersion returns
        // true, the later steps are skipped and the chain reports a prompt as shown.
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return mHomePromptResult.versionUpdateInfo != null && VersionManager.getInstance().updateVersion(MainActivity.this, mHomePromptResult.versionUpdateInfo);
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Boolean, Boolean>() {
            @Override
            public Boolean then(Task<Boolean> t) throws Exception {
                if (t.getResult()) {
                    return true;
                }

                if (mHomePromptResult.couponInfo != null && mHomePromptResult.couponInfo.hasCoupon) {
                    // A negative stored time means no record; otherwise the coupon shows only when
                    // DateUtil.isAfterDay reports a later day, and only if its image downloads to
                    // an existing file and couponNos is not empty.
                    long couponTime = WholesalePreferenceUtils.getCouponPromptLastTime(MainActivity.this);
                    //新的一天，或没有记录之间，才显示优惠券提示
                    if (couponTime < 0 || DateUtil.isAfterDay(couponTime)) {
                        String couponNo = mHomePromptResult.couponInfo.couponNos;

                        File file = GlideUtils.syncDownloadFile(MainActivity.this, mHomePromptResult.couponInfo.backImage);
                        if (file != null && file.exists() && !TextUtils.isEmpty(couponNo)) {
                            HomeCouponPromptActivity.startMe(MainActivity.this, file.getAbsolutePath(), couponNo);
                            return true;
                        }
                    }
                }

                // Only the first advert is used, under the same once-a-day rule with its own
                // stored time, and it needs a non-empty image URL that downloads to an existing
                // file.
                if (mHomePromptResult.adInfoList != null && !mHomePromptResult.adInfoList.isEmpty()) {
                    long sdvertTime = WholesalePreferenceUtils.getAdvertPromptLastTime(MainActivity.this);
                    if (sdvertTime < 0 || DateUtil.isAfterDay(sdvertTime)) {
                        AdvertModel advert = mHomePromptResult.adInfoList.get(0);
                        if (!TextUtils.isEmpty(advert.adImageUrl)) {
                            File file = GlideUtils.syncDownloadFile(MainActivity.this, advert.adImageUrl);
                            if (file != null && file.exists()) {
                                HomeAdPromptActivity.startMe(MainActivity.this, advert, file.getAbsolutePath());
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> t) throws Exception {
                boolean hasPrompt = t.getResult();
                // 请求红点、小人流程
                EventBus.getDefault().post(new RequestTipsInfoEvent());
                if (hasPrompt) {
                    //假如有引导过程，则顺延流程
                    mHomePromptResult = null;
                } else {
                    //标识引导页已显示
                    EventBus.getDefault().post(new ShowTurnLinkEvent());
                }
                return null;
            }
        });
    }

    /**
     * The statistics page is looked up from the fragment on screen; null before the first switch.
     */
    @Override
    public CpPageV2 getCurrentPage() {
        if (mCurrentFragment != null) {
            return StatisticsV2.getInstance().getCpPageV2(mCurrentFragment);
        }
        return null;
    }

    /**
     * The page stack is found by the time the shown fragment was last pushed through put2Stack.
     */
    @Override
    public CpPageV2.Stack getCurrentPageStack() {
        if (mCurrentFragment != null) {
            return StatisticsV2.getInstance().getPageStackByTimeStack(mCurrentFragment.getPut2StackTime());
        }
        return null;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public ExecutorService getThreadPool() {
        return Executors.newCachedThreadPool();
    }

    @Override
    public boolean isCpEnabledV2() {
        return false;
    }

    /**
     * Page titles are forwarded only to the center tab fragment, and only once it has been
     * created.
     */
    @Override
    public void onReceiveTitle(WebView webView, String title) {
        MainTabFragment mainCenterFragment = mTabFragments[2];
        if (mainCenterFragment instanceof MainCenterFragment) {
            ((MainCenterFragment) mainCenterFragment).onReceiveTitle(title);
        }
    }

    /**
     * Unknown menu ids, and the home tab id, which has no case, map to index 0.
     */
    private int getCurrentFragmentIndex(int menuId) {
        int currentIndex = 0;
        switch (menuId) {
            case R.id.tab_find: {
                currentIndex = 1;
                break;
            }
            case R.id.tab_center: {
                currentIndex = 2;
                break;
            }
            case R.id.tab_cart: {
                currentIndex = 3;
                break;
            }
            case R.id.tab_profile: {
                currentIndex = 4;
                break;
            }
        }
        return currentIndex;
    }
}

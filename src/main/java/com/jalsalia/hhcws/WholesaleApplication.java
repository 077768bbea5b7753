/*
 * Application subclass that sets up app-wide state when the process starts and then reacts to app
 * events. onCreate registers an activity lifecycle listener and puts the instance on the default
 * EventBus. Only after privacy consent does it run initSDK, which fills the static
 * ApiConfig/BaseConfig/PayConfig/CpConfig fields and then starts channel lookup, crash reporting,
 * the push service binding, Cordova plugins and AcSdk, in an order where later steps read values
 * set by earlier ones. Main-thread subscribers handle cart timer events, token invalidation,
 * login/logout and return to foreground, and several of these paths request fresh startup data
 * through requestStartUp.
 */
package com.jalsalia.hhcws;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.webkit.WebView;

import bolts.Task;

import com.ralvevo.acsdk.AcSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.config.CommonsConfig;
import com.synerel.common.model.BaseApiResponse;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.StatisticsActivityClient;
import com.synerel.sdk.base.StatisticsClientProvider;
import com.synerel.sdk.base.StatisticsFragmentClient;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cordova.cookie.CookieConfig;
import com.synerel.sdk.cordova.cookie.CookieDataAccesser;
import com.synerel.sdk.cordova3.VCSPCordovaUtil;
import com.synerel.sdk.eventbus.TokenInvalidEvent;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.acs.service.VChatCookieSetter;
import com.jalsalia.hhcws.cart.event.CartTimeFinishEvent;
import com.jalsalia.hhcws.cart.event.CartTimeToNotificationEvent;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.service.CartConstanst;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.constants.LogConstant;
import com.jalsalia.hhcws.cordova.plugin.MyPluginV3;
import com.jalsalia.hhcws.push.WSService;
import com.jalsalia.hhcws.session.UserEntityKeeper;
import com.jalsalia.hhcws.session.WSSessionImp;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.startup.StartupConfigurationIpml;
import com.jalsalia.hhcws.startup.model.ServerTime;
import com.jalsalia.hhcws.startup.model.VersionUpdateInfo;
import com.jalsalia.hhcws.startup.presenter.StartupPresenter;
import com.jalsalia.hhcws.startup.service.StartupService;
import com.jalsalia.hhcws.startup.view.IVersionView;
import com.jalsalia.hhcws.statisticsv2.StatisticsActivityClientImpl;
import com.jalsalia.hhcws.statisticsv2.StatisticsFragmentClientImpl;
import com.jalsalia.hhcws.usercenter.manger.StoreManager;
import com.jalsalia.hhcws.usercenter.presenter.ShareConfigPresenter;
import com.jalsalia.hhcws.utils.AppReturnForegroundEvent;
import com.jalsalia.hhcws.utils.AppRunningStateListener;
import com.jalsalia.hhcws.utils.NotificationUtils;
import com.jalsalia.hhcws.utils.ProductFlavors;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.hhcws.webview.WebViewConfig;
import com.jalsalia.log.ApiLogUploader;
import com.jalsalia.pay.PayConfig;
import com.jalsalia.statistics.config.CpConfig;
import com.jalsalia.vchat2.service.VchatService;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ApplicationClass
 */
public class WholesaleApplication extends BaseApplication {

    /**
     * Main process name; onCreate compares the current process name against it before giving
     * WebView a separate data directory suffix.
     */
    private static final String PROCESS = "com.jalsalia.hhcws";

    /**
     * Set at the start of onCreate; getForegroundActivity, isAppInForeground and killProcess
     * dereference it, so they rely on onCreate having run.
     */
    private AppRunningStateListener mAppRunningStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("onSaveInstanceState debug  WholesaleApplication onCreate()");

        //注册生命周期监听器
        mAppRunningStateListener = new AppRunningStateListener();
        registerActivityLifecycleCallbacks(mAppRunningStateListener);

        //注册eventbus
        try {
            // A registration failure is only printed so startup continues, but then none of the
            // @Subscribe handlers in this class receive events.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonsConfig.getInstance().setDebug(false);

        // Runs whether or not privacy consent was given, unlike everything in the hasAgreePrivacy
        // branches.
        StartupConfiguration.init(new StartupConfigurationIpml());
        // Consent is read once here; when it is false no SDK setup happens in onCreate, and
        // initSDK stays public so it can be run later.
        boolean hasAgreePrivacy = BaseConfig.hasAgreePrivacy();
        if (hasAgreePrivacy) {
            String processName = getMyProcessName();
            // Calling equals on the constant also handles a null process name, so a failed lookup
            // just skips this branch.
            if ("com.jalsalia.hhcws:h5".equals(processName)) {

                // 9以上多进程使用不同的webview目录文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (!PROCESS.equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
                System.out.println("合规调试：WholesaleApplication 初始化客服cookie " + System.currentTimeMillis());
                // The VChat cookie setter is installed only in the ":h5" process, and only after
                // consent.
                VchatService.setCookieSetter(new VChatCookieSetter());
            }
        }

        if (hasAgreePrivacy) {
            // 同意隐私  初始化各SDK
            initSDK();
        }

        // 统计页面
        statisticsClientProvider = new StatisticsClientProvider() {
            @Override
            public StatisticsActivityClient makeActivityClient(BaseActivity activity) {
                return new StatisticsActivityClientImpl(activity);
            }

            @Override
            public StatisticsFragmentClient makeFragmentClient(BaseFragment fragment) {
                return new StatisticsFragmentClientImpl(fragment);
            }
        };
    }

    private void initStrictModel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * Values from NativeSign and the stored warehouse selection go into static fields, so this has
     * to run before anything that reads BaseConfig or ApiConfig.
     */
    public void initAppConfig() {
        ApiConfig.WX_APP_ID = NativeSign.getWxAppId(this);
        ApiConfig.WX_APP_ID1 = NativeSign.getWxAppId1(this);
        ApiConfig.WX_APP_MINI = NativeSign.getWxAppMini(this);
        BaseConfig.PROVINCE = WareHouse.getProvinceName(this);
        BaseConfig.WAREHOUSE = WareHouse.getWareHouse(this);
        BaseConfig.AREAID = WareHouse.getDeliveryAreaId(this);

        // "1.0.0" is passed as the fallback argument for the version name lookup.
        ApiConfig.getInstance().setAppVersion(AndroidUtils.getAppVersionName("1.0.0"));
        ApiConfig.getInstance().setAppName("fenxiao_android");
        ApiConfig.getInstance().setDebug(false);

        // These read back what was just set on ApiConfig, so they must stay after the three
        // setters above.
        BaseConfig.APP_NAME = ApiConfig.getInstance().getAppName();
        BaseConfig.APP_VERSION = ApiConfig.getInstance().getAppVersion();
        BaseConfig.API_KEY = ApiConfig.getInstance().getApiKey();
        BaseConfig.PLATFORM = "1"; //android平台类型
        BaseConfig.WHILELIST_KEY = NativeSign.getWhitelistKey(this);

        // 统计数据配置
        CpConfig.warehouse = BaseConfig.WAREHOUSE;

        // Payment uses the same app id that was read into ApiConfig.WX_APP_ID at the top of this
        // method.
        PayConfig.WXAPPID = ApiConfig.WX_APP_ID;

        WebViewConfig.initWebViewConfig();

        //注册session
        Session.register(new WSSessionImp());
    }


    /**
     * Resolves the distribution channel into BaseConfig.CHANNEL and CAMPAIN_ID; initBugly and
     * initAcSdk read CHANNEL afterwards, so this must run before them.
     */
    private void initChannel() {
        ProductFlavors.Flavor flavor = null;
        try {
            // Any failure while reading the channel or matching it to a flavor is swallowed and
            // leaves flavor null.
            String channel = ChannelReaderUtil.getChannel(getAppContext());
            flavor = ProductFlavors.getFavor(BaseApplication.getAppContext(), channel);
        } catch (Exception e) {
        }
        if (flavor == null) {
            // Fallback used both when reading throws and when no flavor matches the channel.
            flavor = new ProductFlavors.Flavor("Android官方渠道", "z45gwre7:::");
        }


        BaseConfig.CHANNEL = flavor.NAME;
        BaseConfig.CAMPAIN_ID = flavor.CPS;
    }

    /**
     * Reads CHANNEL and APP_VERSION, so initChannel and initAppConfig must have run first; reports
     * are delayed 5000 ms and native crash capture is off.
     */
    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(BaseConfig.CHANNEL);
        strategy.setAppVersion(BaseConfig.APP_VERSION);
        strategy.setAppReportDelay(5000);
        strategy.setEnableNativeCrashMonitor(false);      //关闭native模块的捕获
        // The user id is attached only if a session already exists when this runs.
        if (Session.isLogin()) {
            CrashReport.setUserId(Session.userId());
        }
        // The third argument turns the crash reporter's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Runs on a bolts background thread, since the server time request is a network call.
     */
    private void initSystemTime() {
        Task.callInBackground(() -> {
            try {
                ServerTime st = StartupService.getSystemTime(BaseApplication.getAppContext());
                if (st != null) {
                    // Delta is local minus server time: local 1,000,500 ms against server
                    // 1,000,000 ms gives 500, meaning the device clock is half a second ahead.
                    time_delta = System.currentTimeMillis() - st.serverTime;
                    // A null result or any throwable leaves the previous delta in both fields.
                    ParametersUtils.time_delta = time_delta;
                }
            } catch (Throwable e) {


            }
            return null;
        });
    }

    private void initShareConfig() {
        // The presenter gets a null second argument and is used only to trigger loadData.
        ShareConfigPresenter shareConfigPresenter = new ShareConfigPresenter(this, null);
        shareConfigPresenter.loadData();
    }

    private void initAllowPacket() {
        ApiConfig.getInstance().setAllowPacket(WholesalePreferenceUtils.isAllowPacket(getAppContext()));
    }

    /**
     * BIND_AUTO_CREATE creates WSService if it is not running; the connection callbacks do
     * nothing, and this class never unbinds.
     */
    private void startServiceForPush() {
        Intent wsIntent = new Intent(this, WSService.class);
        wsIntent.setAction("push");
        try {
            bindService(wsIntent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Finds this process's name by matching its pid against the running app processes, and returns
     * null when the list is null or empty or has no match.
     */
    private String getMyProcessName() {
        System.out.println("合规调试：getMyProcessName " + System.currentTimeMillis());
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> currentProcessList = am.getRunningAppProcesses();
        if (currentProcessList == null || currentProcessList.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : currentProcessList) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static WholesaleApplication getApplication() {
        // The cast assumes the application context is this class.
        return (WholesaleApplication) getAppContext();
    }

    /**
     * 收到toNotification事件，已登录时发出购物车提醒通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartTimeToNotification(CartTimeToNotificationEvent event) {
        // Cart reminders are shown only while a user is logged in.
        if (!Session.isLogin()) {
            return;
        }
        CartSupport.getInstance().cartNotification(this, CartConstanst.CART_FIVE_TIME_ID, getString(R.string.notification_clear_cart_content));
    }

    /**
     * 收到finishToNotification事件，已登录时刷新购物车并替换提醒通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartTimeFinishToNotification(CartTimeFinishEvent event) {
        if (!Session.isLogin()) {
            return;
        }
        // Refreshes the cart first, then removes the reminder that cartTimeToNotification posted
        // under CART_FIVE_TIME_ID so only the finish notification stays.
        new CartPresenter(this).getCart();

        NotificationUtils.clearNotification(this, CartConstanst.CART_FIVE_TIME_ID);
        CartSupport.getInstance().cartNotification(this, CartConstanst.CART_TIME_FINISH_ID, getString(R.string.notification_clear_cart_content2));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenInvalid(TokenInvalidEvent event) {
        // Posting from the main thread to a MAIN-mode subscriber delivers at once, so
        // userSession's logout branch runs before the cookie clearing below.
        UserEntityKeeper.clear();
        EventBus.getDefault().post(new SessionEvent(SessionEvent.EVENT_LOGOUT));

        CookieDataAccesser.instance().clearCookies(this);
        CookieConfig.clearCookies(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appBackForeground(AppReturnForegroundEvent event) {
        // Without consent nothing is fetched when the app returns to the foreground.
        if (!BaseConfig.hasAgreePrivacy()) {
            return;
        }
        initSystemTime();
        requestStartUp();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        System.out.println("onSaveInstanceState debug  WholesaleApplication onTerminate()");
        //反注册eventbus
        try {
            // Android calls onTerminate only in emulated environments, so this unregister is not
            // reached on real devices.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    public Activity getForegroundActivity() {
        return mAppRunningStateListener.getForegroundActivity();
    }

    public boolean isAppInForeground() {
        return mAppRunningStateListener.isAppInForeground();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userSession(SessionEvent sessionEvent) {
        // Any non-null event falls through to requestStartUp, even if it is neither login nor
        // logout.
        if (sessionEvent == null) {
            return;
        }
        if (sessionEvent.isLogin()) {
            // On login the cart is loaded and AcSdk gets the new user id; on logout local cart,
            // cookies and the store switch are reset before AcSdk logs out.
            new CartPresenter(this).getCart();
            AcSdk.acLogin(Session.userId());
        } else if (sessionEvent.isLogout()) {
            CartSupport.getInstance().clearCart();
            CookieDataAccesser.instance().clearCookies(this);
            CookieConfig.clearCookies(this);
            StoreManager.getInstance().resetSwitch();
            AcSdk.acLogout();
        }

        requestStartUp();
    }

    private void requestStartUp() {

        StartupPresenter startupPresenter = new StartupPresenter(WholesaleApplication.this);
        // The update callback is empty, so version update info returned through this path is
        // dropped.
        startupPresenter.requestStartup(new IVersionView() {
            @Override
            public void updateVersion(VersionUpdateInfo updateInfo) {
            }
        });
    }

    /**
     * 上传接口日志
     *
     * @param apiPath             接口地址
     * @param apiParameters       参数
     * @param finalResponseString 接口返回内容
     * @param requestType         接口请求方式
     */
    public void traceLog(String apiPath, TreeMap<String, String> apiParameters, BaseApiResponse finalResponseString, String requestType) {
        // Registered as ApiRequest's log tracer in initSDK, so every traced API call comes through
        // here.
        ApiLogUploader.getInstance().sendApiLog(apiPath, apiParameters, finalResponseString, requestType);
    }

    @Override
    public void killProcess() {
        // The listener is told about the kill only after the base class has handled it.
        super.killProcess();
        mAppRunningStateListener.killingProcess();
    }

    public void backDeviceHome() {
        try {
            // Sends the user to the launcher; FLAG_ACTIVITY_NEW_TASK is needed because the start
            // comes from an application context, and any failure is ignored.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Throwable e) {
        }
    }

    /**
     * 同意隐私后开始初始化SDK
     */
    public void initSDK() {

        // initAppConfig goes first because the steps that follow read the static fields it fills.
        initAppConfig();
        // 接口日志
        ApiLogUploader.getInstance().setInternalValidCodes(LogConstant.sValidCodes);
        // The method reference makes traceLog the sink for API logs from ApiRequest.
        ApiRequest.setApiLogTracer(this::traceLog);

        initAllowPacket();
        initChannel();
        initBugly();
        initStrictModel();
        startServiceForPush();
        initShareConfig();
        initCordovaV3();
        initAcSdk();
    }
    /**
     * Starts the Cordova runtime with the "base" plugin given by class name, then maps the same
     * key to MyPluginV3.Business; start comes before addPluginMap.
     */
    public void initCordovaV3() {
        HashMap<String, String> CUSTOM_PLUGINS = new HashMap<>();
        CUSTOM_PLUGINS.put("base", "com.jalsalia.hhcws.cordova.plugin.MyPluginV3");
        VCSPCordovaUtil.start(BaseApplication.getAppContext(), CUSTOM_PLUGINS);
        VCSPCordovaUtil.addPluginMap("base", MyPluginV3.Business.class);
    }

    private void initAcSdk() {

        // Stays null if the package lookup fails, and then the install and update times are sent
        // as empty strings.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AcSdk.initAcSDK(this,new AcSdk.Params.Builder()
                .channel(BaseConfig.CHANNEL)
                .uid(Session.isLogin()?Session.userId():"")
                .marsCid(AndroidUtils.getDeviceId())
                .addExtra("versionName", ApiConfig.getInstance().getAppVersion())
                .addExtra("versionCode", String.valueOf(6100))
                .addExtra("launchPackage",getPackageName())
                .addExtra("firstInstallTime",packageInfo!=null?String.valueOf(packageInfo.firstInstallTime):"")
                .addExtra("lastUpdateTime",packageInfo!=null?String.valueOf(packageInfo.lastUpdateTime):"")
                .build(),result -> {return Unit.INSTANCE;});
        // The provider calls AcSdk each time a token is requested instead of storing one value
        // now.
        BaseConfig.tfsFpTokenProvider=()-> AcSdk.getAcDeviceId(this,null);
    }
}

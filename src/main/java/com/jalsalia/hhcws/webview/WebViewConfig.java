/*
 * Sets up the process-wide Cordova web configuration: initWebViewConfig fills a JsAppInfo
 * describing the app and device, then stores it, the URL scheme, the route tables and the API
 * domain in CordovaWebConfig's static state. The extra route table holds four handlers, each
 * matched by detach against a route name and run through call with the page's URI and context.
 * They close the calling activity and, for some routes, notify the rest of the app through
 * EventBus. Because everything is static, a later call replaces the earlier settings.
 */
package com.jalsalia.hhcws.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.api.ApiConfig;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.ParseUtil;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.jalsalia.hhcws.checkout.event.BindBankCardEvent;
import com.jalsalia.hhcws.checkout.event.CheckPayPassEvent;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.usercenter.model.BankListResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.model.UserBindPhoneResult;
import com.jalsalia.hhcws.usercenter.presenter.CoinWithdrawPresenter;
import com.jalsalia.hhcws.usercenter.view.CoinWithdrawView;

import java.net.URI;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebViewConfig {
    /**
     * Stored as CordovaWebConfig.scheme by initWebViewConfig.
     */
    public static final String APP_SCHEME = "vipshopwpc";

    /**
     * Left empty, so only the extra routes below are registered as handlers.
     */
    private static final RouterConfigData.RouteClassInfo[] routerClass = {
    };

    // Routes handled by the app itself; each handler finishes the calling page where needed
    private static final RouterConfigData.ExtraRouteClassInfo[] extraRouterClass = {
            new RouterConfigData.ExtraRouteClassInfo(MainActivity.class){
                @Override
                public boolean detach(String route) {
                    // Exact, case-sensitive match on the route name; a null route never matches.
                    return route != null && route.equals(ROUTE_CHECK_PAY_PASS);
                }

                @Override
                public boolean call( final URI url, String route, Context context) {

                    // portal_token wins; _tk is used only when portal_token is missing or empty.
                    // With neither present no event is posted and the page stays open, yet the
                    // route still counts as handled.
                    String portalToken = getParmByName(url, "portal_token");
                    String _tk = getParmByName(url, "_tk");
                    if (TextUtils.isEmpty(portalToken)) {
                        portalToken = _tk;
                    }
                    if (!TextUtils.isEmpty(portalToken)) {
                       CheckPayPassEvent event = new CheckPayPassEvent();
                       event.token = portalToken;
                       // Subscribers receive the token through CheckPayPassEvent before the
                       // calling activity is finished.
                       EventBus.getDefault().post(event);
                       if (context instanceof Activity) {
                           ((Activity) context).finish();
                       }
                    }
                    return true;
                }
            },
            new RouterConfigData.ExtraRouteClassInfo(MainActivity.class){
                @Override
                public boolean detach(String route) {
                    return route != null && route.equals(ROUTE_SET_PAY_PASS);
                }

                @Override
                public boolean call( final URI url, String route, Context context) {
                    // setPayPass carries no data; handling it only closes the calling activity.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    return true;
                }
            },
            new RouterConfigData.ExtraRouteClassInfo(MainActivity.class){
                @Override
                public boolean detach(String route) {
                    return route != null && route.equals(ROUTE_BIND_BANK_CARD);
                }

                @Override
                public boolean call( final URI url, String route, Context context) {
                    // The calling activity is finished first, then a BindBankCardEvent with no
                    // payload is posted.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    EventBus.getDefault().post(new BindBankCardEvent());
                    return true;
                }
            },
            new RouterConfigData.ExtraRouteClassInfo(MainActivity.class){
                @Override
                public boolean detach(String route) {
                    return route != null && route.equals(ROUTE_DEKE_AUTH);
                }

                @Override
                public boolean call(final URI url, String route, final Context context) {

                    // The view callbacks are left empty because only the completion callback
                    // passed to dekeAuthComplete is used here.
                    CoinWithdrawPresenter presenter = new CoinWithdrawPresenter(context, new CoinWithdrawView() {
                        @Override
                        public void getBindPhone(ApiResponseObj<UserBindPhoneResult> response) {

                        }

                        @Override
                        public void getBankList(ApiResponseObj<BankListResult> response) {

                        }

                        @Override
                        public void getGongmallBankList(ApiResponseObj<GongmallBindBankResult> response) {

                        }
                    });
                    // The activity closes only when the presenter invokes this callback; call
                    // returns true at once without waiting for it.
                    presenter.dekeAuthComplete(() -> {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    });
                    return true;
                }
            },
    };

    /**
     * These compile-time constants are inlined where the handlers above use them, so declaring
     * them after the array does not leave them null during static initialization.
     */
    public static final String ROUTE_CHECK_PAY_PASS = "checkPayPass";

    public static final String ROUTE_SET_PAY_PASS = "setPayPass";

    public static final String ROUTE_BIND_BANK_CARD = "bindBankCard";

    public static final String ROUTE_DEKE_AUTH = "dekeAuth";

    public static void initWebViewConfig() {
        JsAppInfo jsAppInfo = new JsAppInfo();
        // Resolution is written as width*height, for example 1080*1920.
        jsAppInfo.setApp_resolution(AndroidUtils.getDisplayWidth() + "*" + AndroidUtils.getDisplayHeight());
        jsAppInfo.setApp_name(ApiConfig.getInstance().getAppName());
        jsAppInfo.setUserAgent("weipincang");
        jsAppInfo.setDeviceId(BaseConfig.getMARSCID());
        jsAppInfo.setApp_version(ApiConfig.getInstance().getAppVersion());
        jsAppInfo.setWarehouse(BaseConfig.WAREHOUSE);

        // Setting jsAppInfo is what NovaCordovaWebViewFragment checks to skip repeated
        // initialization.
        CordovaWebConfig.jsAppInfo = jsAppInfo;
        CordovaWebConfig.scheme = APP_SCHEME;
        CordovaWebConfig.setRouterClass(routerClass);
        CordovaWebConfig.setExtraRouterClass(extraRouterClass);
        CordovaWebConfig.setDoMain("https://api.shop.example");
    }

    /**
     * Thin delegate to ParseUtil for reading one query parameter from the route URI.
     */
    private static String getParmByName(URI url, String key) {
        return ParseUtil.getParmByName(url, key);
    }

    private static Map<String,String> getParmListByName(URI url) {
        return ParseUtil.getParmListByName(url);
    }
}

/*
 * Routes a tapped home-page advert to the screen its ad type names, then records the click in two
 * analytics channels. dispatchAd maps adType through SalesAdType.match and opens a list, detail,
 * ranking, sale, search, web or native page from AdvertModel fields. A MINI_PAGE ad launches a
 * mini program through the WeChat SDK. Web URLs pass through packageUrl, which appends device,
 * app, region, session and time query parameters. Click reporting runs after the switch for every
 * non-null model, including one whose type is not recognised, but the early returns taken when
 * adInfo is empty skip it.
 */
package com.jalsalia.hhcws.home;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.DateUtil;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.EdlpActivity;
import com.jalsalia.hhcws.home.ui.TodaySaleActivity;
import com.jalsalia.hhcws.productlist.activity.NewSearchProductListActivity;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.ranking.activity.RankingHomeActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.RouterUtils;
import com.jalsalia.hhcws.webview.NovaCordovaWebViewActivity;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 首页广告跳转的管理类
 */

public class AdDispatchManager {

    /**
     * 统一处理广告分发
     */
    public static void dispatchAd(Context context, AdvertModel advertModel) {//分发广告
        // Passes a null tabID, so an EDLP ad opens EdlpActivity with a null tab id.
        dispatchAd(context, advertModel, null);
    }

    /**
     * 统一处理广告分发
     */
    public static void dispatchAd(Context context, AdvertModel advertModel, String tabID) {//分发广告
        // A null model does nothing at all: no navigation and no click event.
        if (advertModel != null) {
            // An adType that match does not recognise gives null, which skips navigation but still
            // reports the click below.
            SalesAdType type = SalesAdType.match(advertModel.adType);
            if (type != null) {
                switch (type) {
                    // Only SINGLE_BRAND passes adInfo into the list screen; the grouped cases
                    // below pass null in that slot and need a non-empty id instead.
                    case SINGLE_BRAND:
                        //跳转到品牌列表
                        ProductListActivity.startMe(context, advertModel.adInfo, advertModel.id, advertModel.adType, advertModel.adSaleTimeType, advertModel.adDesc);
                        break;
                    case SALE_BRAND:
                    case STORE_LIST:
                    case SALE_TOPIC:
                        //跳转到品牌列表
                        if (!TextUtils.isEmpty(advertModel.id)) {
                            ProductListActivity.startMe(context, null, advertModel.id, advertModel.adType, advertModel.adSaleTimeType, advertModel.adDesc);
                        }
                        break;
                    case NORMAL_WAP:
                    case NOVA_WAP:
                        //h5
                        if (TextUtils.isEmpty(advertModel.adInfo)) {
                            // Returning here skips both click reports at the end of the method,
                            // unlike the unknown-type path.
                            return;
                        }
                        // NORMAL_WAP and NOVA_WAP share the generic web page, with a fixed title
                        // string.
                        CommonWebActivity.startCommonWebActivity(context, packageUrl(advertModel.adInfo), "唯代购");
                        break;
                    case JUMP_NATIVE:
                        //native
                        RouterUtils.jump2Native(context, advertModel);
                        break;
                    case RANKING:
                        //跳转 榜单
                        String topId = null;
                        String topType = null;
                        if (!TextUtils.isEmpty(advertModel.adInfo)) {
                            Map<String, String> map = RouterUtils.getUrlParams(advertModel.adInfo);
                            topId = map.get("topId");
                            topType = map.get("topType");
                        }
                        RankingActivity.startMe(context, topId);
                        break;
                    case RANKING_HOME:
                        //跳转到排行榜首页
                        RankingHomeActivity.startMe(context);
                        break;
                    case TODAY_SALE:
                        //跳转到今日上新
                        TodaySaleActivity.startMe(context, null);
                        break;
                    case MINI_PAGE:
                        //跳转小程序
                        gotoMiniPage(context, advertModel);
                        break;
                    case NOVA_NEW://跳转新的NOVA 页面
                        if (TextUtils.isEmpty(advertModel.adInfo)) {
                            return;
                        }
                        // The URL goes through StringUtils.appendCommonParam and then through
                        // packageUrl, which appends this class's own parameter set. The model
                        // itself is also handed to the activity.
                        NovaCordovaWebViewActivity.startMe(context, packageUrl(StringUtils.appendCommonParam(advertModel.adInfo)), true, advertModel);
                        break;
                    case GOODS_DETAIL:
                        //跳转到商品详情
                        if (TextUtils.isEmpty(advertModel.adInfo)) {
                            return;
                        }
                        ProductDetailActivity.startMe(context, advertModel.adInfo);
                        break;
                    case SEARCH_RESULT:
                        //跳转到搜索结果列表
                        if (TextUtils.isEmpty(advertModel.adInfo)) {
                            return;
                        }
                        NewSearchProductListActivity.startMeFromAdKeyword(context, advertModel.adInfo);
                        break;
                    case EDLP:
                        //今日特卖
                        EdlpActivity.startMe(context,tabID);
                        break;
                }
            }
            // Legacy click event with id, zone, name and description. It runs once per dispatch
            // whether or not any screen opened.
            advertiseClickCp(advertModel.id, advertModel.zoneId, advertModel.adName, advertModel.adDesc);

            //上报新的埋点
            HashMap<String, String> map = new HashMap<>();
            map.put("adId", advertModel.id);
            BuryPointManager.getInstance().submit("wdg_ad_click", map);
        }
    }

    /**
     * 拼装h5的url
     */
    public static String packageUrl(String url) {
        // Delegates unchanged, so packageUrl and appendCommonParam return the same string.
        return appendCommonParam(url);
    }

    /**
     * 拼装h5的url
     */
    public static String appendCommonParam(String adInfo) {
        StringBuilder sb = new StringBuilder(adInfo);
        if (!adInfo.contains("?")) sb.append("?");

        sb.append("&width=" + AndroidUtils.getDisplayWidth());
        sb.append("&height=" + AndroidUtils.getDisplayHeight());
        sb.append("&client=android");
        sb.append("&app_version=" + ApiConfig.getInstance().getAppVersion());
        sb.append("&warehouse=" + BaseConfig.WAREHOUSE);
        sb.append("&area_id=" + BaseConfig.AREAID);

        String deviceId = AndroidUtils.getDeviceId();
        sb.append("&mars_cid=" + deviceId);

        sb.append("&app_name=" + ApiConfig.getInstance().getAppName());
        sb.append("&source=app");

        // User fields appear only for a logged-in session, and the same userId fills both vipruid
        // and user_id.
        if (Session.isLogin()) {
            sb.append("&vipruid=" + Session.userId());
            sb.append("&user_id=" + Session.userId());
            sb.append("&vipLevel=" + Session.vipLevel());
        }

        // The timestamp is read at build time, so two calls with the same input give different
        // URLs.
        sb.append("&time=" + DateUtil.getExactlyCurrentTime());
        sb.append("&mobile_platform=3");
        sb.append("&mobile_channel=" + BaseConfig.CAMPAIN_ID);

        return sb.toString();
    }

    /**
     * 点击广告的cp
     */
    public static void advertiseClickCp(String adId, String adZoneId, String adName, String adSpuName) {
        // A LinkedHashMap keeps the keys in the order they are put. uid is read from the session
        // whether or not the user is logged in.
        Map<String, String> cpParam = new LinkedHashMap<>();
        cpParam.put("uid", Session.userId());
        cpParam.put("ad_id", adId);
        cpParam.put("ad_space_id", adZoneId);
        cpParam.put("ad_name", adName);
        cpParam.put("ad_content", adSpuName);
        // adSpuName is sent as ad_content; dispatchAd passes the advert's adDesc here.
        CpEvent.trig(CpBaseDefine.EVENT_ADVERTISE_CLICK, cpParam);
    }

    /**
     * Reads "path" from the model's props, so props must be non-null. A missing or empty path
     * returns without launching anything.
     */
    private static void gotoMiniPage(Context context, AdvertModel advertModel) {
        String path = advertModel.props.get("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A new API object is created on each call with the app id from ApiConfig. The request
        // targets the release build of the mini program, and the result of sendReq is not checked.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ApiConfig.WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_USERNAME"; // 小程序原始id
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}

/*
 * Turns an incoming PushModel into a system notification and reports the push to the push server.
 * notification parses the JSON custom_property through getPushProperty into a type and a typed
 * value. It then picks the target Activity intent by type, falling back to MainActivity, and
 * stamps the click-report URL and arrival events onto it through addPushClickInfo. It wraps that
 * intent inside an intent for PushJumpTransitActivity and hands it to showNotification.
 * sendPushClickRequest is the later half: given an intent that carries the stored click URL, it
 * fires a background GET to that URL.
 */
package com.jalsalia.hhcws.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.push.mqtt.Constants;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.utils.NotificationUtils;
import com.jalsalia.statistics.CpEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {
    /**
     * addPushClickInfo writes the click-report URL under this extra key and sendPushClickRequest
     * reads it back, so both sides must use this same key.
     */
    static final public String PUSH_CLICK_SEND_URL_KEY = "push_click_send_url_key";
    final static public String PUSH_CLICK_SEND_URL = Constants.BASE_URL + "/apns/message_open";

    /**
     * Query values are appended as they are, with no encoding; e.g. push_id "p1" gives
     * PUSH_CLICK_SEND_URL + "?push_id=p1&device_token=" + the device id + "&app_name=" + the app
     * name.
     */
    private static String getPushClickUrl(PushModel pushModel){
        String deviceId = AndroidUtils.getDeviceId();
        String appName = ApiConfig.getInstance().getAppName();
        return  PUSH_CLICK_SEND_URL + "?push_id=" + pushModel.push_id
                    + "&device_token=" + deviceId
                    + "&app_name=" + appName;
    }

    /**
     * This runs when the notification is built, not when it is clicked. It stores the click URL on
     * the target intent for later and reports the arrival right away, sending the same push_id and
     * push_content map to both the CpEvent tracker and BuryPointManager.
     */
    static private void addPushClickInfo(Intent intent, PushModel  pushModel){
        intent.putExtra(PUSH_CLICK_SEND_URL_KEY, getPushClickUrl(pushModel));
        Map<String,String> event=new HashMap<String,String>();
        event.put("push_id", pushModel.push_id);
        event.put("push_content", pushModel.content);
        CpEvent.trig(CpBaseDefine.EVENT_PUSH_ARRIVED, event);
        BuryPointManager.getInstance().submit("wdg_push_arrive",event);
    }

    /**
     * Returns silently on a null intent or one with no stored URL. The request runs on a bolts
     * background thread so the caller does not wait on the network, and IOExceptions are printed
     * and swallowed so a failed report never reaches the caller.
     */
    static public void sendPushClickRequest(Intent pushClickIntent){
        if (null == pushClickIntent) { return; }

        final String transUrl = pushClickIntent.getStringExtra(PUSH_CLICK_SEND_URL_KEY);
        if (!TextUtils.isEmpty(transUrl)) {
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        // The report goes to the push server as the request-URL strategy maps it,
                        // like every other request of the app.
                        String requestUrl = transUrl;
                        if (ApiConfig.getInstance().getRequestUrlStrategy() != null) {
                            requestUrl = ApiConfig.getInstance().getRequestUrlStrategy().getRequestUrl(transUrl);
                        }
                        URL url = new URL(requestUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.disconnect();
                        conn.connect();
                        // Opening the input stream is what makes the request go out and the
                        // response come back; the body is not used, so the stream is closed at
                        // once.
                        InputStream getStream = conn.getInputStream();
                        getStream.close();
                        conn.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * These are the "type" codes carried in a push's custom_property. notification also uses the
     * code as the notification id and PendingIntent request code, so pushes of one type share one
     * slot.
     */
    public static final int PUSH_TYPE_MAIN = 1;//主页面
    public static final int PUSH_TYPE_BRAND = 7 ;//品牌ID跳转；
    public final static int PUSH_TYPE_WAP = 1002; //H5跳转
    public final static int PUSH_TYPE_NEW_BRAND = 1003; //品牌ID跳转，支持adId和brandId区分
    public final static int PUSH_TYPE_ORDER_DETAIL = 1004; //订单详情


    /**
     * Used as the notification id only when a push has no parsable custom_property; otherwise the
     * type code takes its place.
     */
    public final static int DEFAULT_NOTIFICATION_ID = 100;

    /**
     * A push with no custom_property, or one that fails to parse, gets pushType -1 and id 100. A
     * known type whose value is missing or fails valid() leaves intent null and falls back to
     * MainActivity, as an unknown type does. E.g. type 7 with value "id=12&saleType=2" opens
     * ProductListActivity with brandId "12" and notification id 7.
     */
    public static void notification(Context context, PushModel model) throws ClassNotFoundException {
        Intent intent = null;
        PushModel.Property property = getPushProperty(model.custom_property);
        int pushType = -1;
        int notifyId = DEFAULT_NOTIFICATION_ID;
        if (property != null) {
            pushType = property.type;
            notifyId = property.type;
            switch (property.type) {
                case PUSH_TYPE_BRAND:
                    if (property.value instanceof PushModel.BrandValue
                            && property.value.valid()) {
                        intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("brandId", ((PushModel.BrandValue) property.value).id);
                        intent.putExtra("saleTimeType", NumberUtils.getInt(((PushModel.BrandValue) property.value).saleType));
                    }
                    break;
                case PushUtil.PUSH_TYPE_MAIN:
                    intent = new Intent(context, MainActivity.class);
                    // An existing MainActivity in the task is brought forward and the activities
                    // above it are finished, instead of a new copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case PushUtil.PUSH_TYPE_WAP:
                    if (property.value instanceof PushModel.WebValue
                            && property.value.valid()) {
                        intent = new Intent(context, CommonWebActivity.class);
                        // A non-Activity context such as a service has no task of its own, so the
                        // web page is started in a new task.
                        if(!(context instanceof Activity)){
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.putExtra("url", ((PushModel.WebValue) property.value).link);
                    }
                    break;
                case PUSH_TYPE_NEW_BRAND:
                    if (property.value instanceof PushModel.V2BrandValue
                            && property.value.valid()) {
                        intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("adId", ((PushModel.V2BrandValue) property.value).adId);
                        intent.putExtra("brandId", ((PushModel.V2BrandValue) property.value).brandId);
                    }
                    break;
                case PUSH_TYPE_ORDER_DETAIL:
                    if(property.value instanceof PushModel.OrderValue
                            && property.value.valid()){
                        intent = OrderDetailActivity.createIntent(context,
                                ((PushModel.OrderValue) property.value).orderSn,
                                ((PushModel.OrderValue) property.value).notifyId);
                    }
                    break;
                // Any type not listed here opens MainActivity, including 0 when the JSON has no
                // "type".
                default:
                    intent = new Intent(context,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
            }
        }
        // Covers both the no-property case and typed cases whose value failed its checks.
        if (intent == null) {
            intent = new Intent(context,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        addPushClickInfo(intent, model);

        // The target intent is not launched directly. It rides as the "intent" extra of the
        // transit intent, together with the push id, content, current statistics page and type, so
        // a click goes through PushJumpTransitActivity first.
        final Intent pushClickIntent = new Intent(context, PushJumpTransitActivity.class);
        pushClickIntent.putExtra("intent", intent);
        pushClickIntent.putExtra("push_id", model.push_id);
        pushClickIntent.putExtra("push_content", model.content);
        pushClickIntent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        pushClickIntent.putExtra("key_push_type", pushType);

        // A null or empty title is replaced by a default promotional title; the content passes
        // through unchanged.
        showNotification(context, pushClickIntent, notifyId,  TextUtils.isEmpty(model.title) ? "您有一条新优惠信息待查看" : model.title, model.content);
    }

    /**
     * 显示Notification
     */
    public static void showNotification(Context context, Intent intent, int notiId, String title, String content) {
        // The user's push setting defaults to on when it was never stored. When it is off nothing
        // is shown, although addPushClickInfo has already reported the arrival.
        boolean pushFlag = SharePreferencesUtil.getBoolean("setting_push_pref", true);
        if (!pushFlag) return;

        //PendingIntent.FLAG_UPDATE_CURRENT:如果描述的PendingIntent已经存在，则保留它但是替换它的extra数据为新Intent中的extra。
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notiId, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils.showPushNoti(context, notiId, "notify_id_push", "消息推送", title, content, pendingIntent);
    }

    /**
     * Parses custom_property JSON of the form {"type":int,"value":string}. The value is
     * URL-decoded as UTF-8 and then split, according to the type, into key=value pairs joined by
     * '&'. Returns null for empty input, malformed JSON or a decode failure; an empty value leaves
     * property.value unassigned here. E.g. {"type":1004,"value":"orderSn%3DA1%26notifyId%3D9"}
     * decodes to "orderSn=A1&notifyId=9" and yields an OrderValue with orderSn "A1" and notifyId
     * "9".
     */
    private static PushModel.Property getPushProperty(String customProperty){
        if(TextUtils.isEmpty(customProperty)) return null;
        JSONObject jsonObject = null;
        PushModel.Property property = null;
        try {
            jsonObject = new JSONObject(customProperty);
            property = new PushModel.Property();
            // optInt gives 0 when "type" is absent or not numeric, and no case below matches 0.
            property.type = jsonObject.optInt("type");
            String value = jsonObject.optString("value");
            if(!TextUtils.isEmpty(value)){
                try {
                    value = URLDecoder.decode(value,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
                // Types without their own case below keep this plain Value, which the instanceof
                // checks in notification reject. Only PUSH_TYPE_MAIN and unlisted types open a
                // page without a typed value.
                property.value = new PushModel.Value();
                switch (property.type){
                    case PUSH_TYPE_BRAND: {
                        // Key matching ignores case and unknown keys are skipped. A repeated key
                        // keeps its last value. A pair that does not split into exactly two parts
                        // is dropped, such as "id=1=2", or "id=", which split drops its trailing
                        // empty part from.
                        String[] sections = value.split("&");
                        //id and saleType
                        if(sections != null){
                            PushModel.BrandValue brandValue = new PushModel.BrandValue();
                            for(String section : sections){
                                String[] kv = section.split("=");
                                if(kv != null && kv.length == 2){
                                    if("id".equalsIgnoreCase(kv[0])){
                                        brandValue.id = kv[1];
                                    }
                                    else if("saleType".equalsIgnoreCase(kv[0])){
                                        brandValue.saleType = kv[1];
                                    }
                                }
                            }
                            property.value = brandValue;
                        }

                        break;
                    }
                    case PUSH_TYPE_NEW_BRAND:{
                        // Follows the same pair rules as the brand case, filling adId and brandId.
                        String[] sections = value.split("&");
                        //adId and brandId
                        if(sections != null){
                            PushModel.V2BrandValue brandValue = new PushModel.V2BrandValue();
                            for(String section : sections){
                                String[] kv = section.split("=");
                                if(kv != null && kv.length == 2){
                                    if("adId".equalsIgnoreCase(kv[0])){
                                        brandValue.adId = kv[1];
                                    }
                                    else if("brandId".equalsIgnoreCase(kv[0])){
                                        brandValue.brandId = kv[1];
                                    }
                                }
                            }
                            property.value = brandValue;
                        }

                        break;
                    }
                    case PUSH_TYPE_WAP:{
                        PushModel.WebValue webValue = new PushModel.WebValue();

                        // Only the first '=' separates the key, so a link that itself holds '='
                        // stays whole.
                        String[] kv = value.split("=", 2);
                        if(kv != null && kv.length == 2){
                            if("link".equalsIgnoreCase(kv[0])){
                                webValue.link = kv[1];
                            }
                        }
                        property.value = webValue;
                        break;
                    }
                    case PUSH_TYPE_ORDER_DETAIL: {
                        // Follows the same pair rules, filling orderSn and notifyId. This notifyId
                        // is passed on to OrderDetailActivity and is separate from the
                        // notification id.
                        String[] sections = value.split("&");
                        //orderSn and notifyId
                        if (sections != null) {
                            PushModel.OrderValue orderValue = new PushModel.OrderValue();
                            for (String section : sections) {
                                String[] kv = section.split("=");
                                if (kv != null && kv.length == 2) {
                                    if ("orderSn".equalsIgnoreCase(kv[0])) {
                                        orderValue.orderSn = kv[1];

                                    } else if ("notifyId".equalsIgnoreCase(kv[0])) {
                                        orderValue.notifyId = kv[1];
                                    }
                                }
                            }
                            property.value = orderValue;
                        }

                        break;
                    }
                    default:{
                        break;
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return property;
    }


}

/*
 * Builds api_log reports and posts them to the log endpoint through one shared instance.
 * sendApiLog turns a failed API response into a report, skipping empty urls, the log endpoint
 * itself and ignored codes. traceEmptyBrand and sendEggsLog build similar messages with fixed
 * error codes. Each of them assembles a JSON message through addParam and hands an ApiLogParam to
 * the static poster. The code list from setInternalValidCodes is the only instance state the
 * reporting path reads.
 */
package com.jalsalia.log;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.model.BaseApiResponse;
import com.synerel.common.utils.SDKUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.URLParser;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.session.Session;

import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api_log打点上传器
 */
public class ApiLogUploader {
    static String TAG = ApiLogUploader.class.getSimpleName();

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance always
     * returns this one object.
     */
    private static ApiLogUploader mInstance = new ApiLogUploader();

    // 保存业务code，内部用于不打点api_log
    private String[] mValidCodes = new String[]{};

    private ConcurrentHashMap<String, InetAddress[]> sHotIps = new ConcurrentHashMap<String, InetAddress[]>();

    private ApiLogUploader() {
    }

    public static ApiLogUploader getInstance() {
        return mInstance;
    }

    /**
     * 设置内部不打点业务code
     *
     * @param codes
     */
    public void setInternalValidCodes(String[] codes) {
        // Rejecting null keeps mValidCodes non-null, so ignoreAnyLoggerCodes can loop over it
        // without a check; the caller's array is stored by reference.
        if (codes == null)
            throw new NullPointerException("设置业务code不能位空啊，要不就不要设置！");

        this.mValidCodes = codes;
    }

    /**
     * 发送api_log(业务异常)消息
     *
     * @param url
     * @param requestParam
     * @param result
     * @param traceId
     */
    public void sendApiLog(String url, TreeMap<String, String> requestParam, BaseApiResponse result, String traceId) {
        // result is used without a null check below, so callers must pass a response.
        if (TextUtils.isEmpty(url)) {
            MyLog.info(TAG, "url为空忽略");
            return;
        }
        // A url starting with the log endpoint is never reported, so an upload is never reported
        // about itself; a code of "200" or one from setInternalValidCodes also stops here.
        if (url.startsWith(LogConfig.POST_NET_API_LOG)) {
            MyLog.info(TAG, "mobile域忽略");
            return;
        } else if (ignoreAnyLoggerCodes(result.code)) {
            MyLog.info(TAG, "正常业务code忽略");
            return;
        }

        // Province and channel are added only when set; later fields are always added, and a null
        // value leaves its key out.
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(BaseConfig.PROVINCE)) {
            addParam(json, "province", BaseConfig.PROVINCE);
        }
        if (!TextUtils.isEmpty(BaseConfig.CHANNEL)) {
            addParam(json, "channel", BaseConfig.CHANNEL);
        }

        ApiLogParam logParam = new ApiLogParam();
        // Concatenating with "" turns a null code into the text "null" instead of leaving
        // error_code null.
        logParam.error_code = "" + result.code;
        logParam.error = result.msg;
        // Arguments come from the request map first; if it is null or empty they are parsed from
        // the url query, so parameters carried only in the url are still reported.
        String args = getRequestParam(requestParam);
        if (TextUtils.isEmpty(args)) {
            args = getRequestParamFromUrl(url);
        }
        JSONObject jsonUrl = new JSONObject();
        // The query is cut off because the arguments travel separately, e.g. "/a?x=1" becomes "/a"
        // with args "x=1"; pos > 0 keeps a url starting with '?' whole.
        int pos = url.indexOf("?");
        url = pos > 0 ? url.substring(0, pos) : url;
        addParam(jsonUrl, "url", url);
        addParam(jsonUrl, "requestParam", args);
        // url holds a JSON object of the bare url and its joined arguments, not a plain url.
        logParam.url = jsonUrl.toString();

        addParam(json, "error", result.msg);
        addParam(json, "error_code", result.code);
        addParam(json, "app_version", BaseConfig.APP_VERSION);
        addParam(json, "warehouse", BaseConfig.WAREHOUSE);
        addParam(json, "network", SDKUtils.getNetWorkType(BaseApplication.getAppContext()));
        addParam(json, "os", android.os.Build.VERSION.RELEASE);
        addParam(json, "model", android.os.Build.MODEL);
        addParam(json, "apiKey", ApiConfig.getInstance().getApiKey());
        addParam(json, "X-Traceid", traceId);
        logParam.message = json.toString();
        sendApiLog(logParam);
    }

    /**
     * Joins entries as key=value with '&' in the map's iteration order, without encoding; for a
     * TreeMap that is key order, so {b=2, a=1} gives "a=1&b=2". Null or empty input gives "".
     */
    private String getRequestParam(Map<String, String> data) {
        if (data == null || data.isEmpty())
            return "";
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 从请求url中解析请求参数
     *
     * @param url
     * @return
     */
    private String getRequestParamFromUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        // Any parsing failure is swallowed and treated as no arguments, so a malformed url still
        // gets reported.
        try {
            URLParser parser = new URLParser(url);
            return getRequestParam(parser.getParams());
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Exceptions from put are swallowed so one bad field cannot abort a report; with Android's
     * JSONObject a null value removes the key.
     */
    private static void addParam(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * 上报空牌子相关信息
     *
     * @param requestAdId
     * @param brandName
     * @param adId
     * @param url
     * @throws JSONException
     */
    public void traceEmptyBrand(String requestAdId, String brandName, String adId, String url)
            throws JSONException {

        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(BaseConfig.PROVINCE)) {
            addParam(json, "province", BaseConfig.PROVINCE);
        }
        // Presence is tested on CHANNEL, but "channel" receives CAMPAIN_ID while CHANNEL goes
        // under "channelName"; sendEggsLog does the same.
        if (!TextUtils.isEmpty(BaseConfig.CHANNEL)) {
            addParam(json, "channel", BaseConfig.CAMPAIN_ID);
            addParam(json, "channelName", BaseConfig.CHANNEL);
        }
        if (Session.isLogin()) {
            addParam(json, "userId", Session.userId());
            addParam(json, "userName", Session.userName());
        }
        addParam(json, "app_version", BaseConfig.APP_VERSION);
        addParam(json, "warehouse", BaseConfig.WAREHOUSE);
        addParam(json, "network", SDKUtils.getNetWorkType(BaseApplication.getAppContext()));
        addParam(json, "os", android.os.Build.VERSION.RELEASE);
        addParam(json, "model", android.os.Build.MODEL);
        JSONObject description = new JSONObject();
        // These puts call JSONObject directly rather than addParam, which is why the method
        // declares JSONException; brand and ad id appear both inside userDescription and at top
        // level.
        description.put("brandName", brandName);
        description.put("adId", adId);
        addParam(json, "userDescription", description.toString());
        addParam(json, "brandName", brandName);
        addParam(json, "adId", adId);
        addParam(json, "requestAdId", requestAdId);
        addParam(json, "apiKey", ApiConfig.getInstance().getApiKey());
        String message = json.toString();
        ApiLogParam apiLogParam = new ApiLogParam();
        // A fixed error_code marks this report type, and the caller's url is sent as given rather
        // than wrapped in JSON.
        apiLogParam.error_code = "-20480";
        apiLogParam.message = message;
        apiLogParam.url = url;
        sendApiLog(apiLogParam);
    }


    /**
     * 上报彩蛋日志到后台
     */
    public void sendEggsLog(String getPermissionState) {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(BaseConfig.PROVINCE)) {
            addParam(json, "province", BaseConfig.PROVINCE);
        }
        if (!TextUtils.isEmpty(BaseConfig.CHANNEL)) {
            addParam(json, "channel", BaseConfig.CAMPAIN_ID);
            addParam(json, "channelName", BaseConfig.CHANNEL);
        }
        if (Session.isLogin()) {
            addParam(json, "userId", Session.userId());
            addParam(json, "userName", Session.userName());
        }
        addParam(json, "app_version", BaseConfig.APP_VERSION);
        addParam(json, "warehouse", BaseConfig.WAREHOUSE);
        addParam(json, "network", SDKUtils.getNetWorkType(BaseApplication.getAppContext()));
        addParam(json, "os", android.os.Build.VERSION.RELEASE);
        addParam(json, "model", android.os.Build.MODEL);
        addParam(json, "userDescription", getPermissionState);
        addParam(json, "apiKey", ApiConfig.getInstance().getApiKey());
        String message = json.toString();
        ApiLogParam apiLogParam = new ApiLogParam();
        apiLogParam.error_code = "-20482048";
        apiLogParam.message = message;
        apiLogParam.url = "caidan";
        // The toast shows only when the post returned without throwing.
        boolean ret = sendApiLog(apiLogParam);
        if (ret) {
            ToastUtils.showToast("彩蛋发送成功");
        }
    }


    /**
     * 发送api_log信息
     *
     * @param apiParams
     * @return
     */
    static boolean sendApiLog(ApiLogParam apiParams) {
        UrlFactory urlFactory = new UrlFactory(apiParams);
        // Returns false only when setting the service or posting throws; the response body is not
        // checked, so true means the call completed.
        try {
            urlFactory.setService(LogConfig.POST_NET_API_LOG);
            ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), urlFactory, new TypeToken<ApiResponseObj<Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 忽略业务code
     *
     * @param code
     * @return
     */
    private boolean ignoreAnyLoggerCodes(String code) {
        // "200" is always skipped; otherwise a code must equal an entry from
        // setInternalValidCodes, e.g. with {"1001"} code "1001" is skipped but "1002" is reported.
        // A null code is reported.
        if ("200".equals(code))
            return true;

        for (String value : mValidCodes) {
            if (value.equals(code)) {
                return true;
            }
        }
        return false;
    }
}

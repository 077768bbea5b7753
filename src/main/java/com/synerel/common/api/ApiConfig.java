/*
 * Holds process-wide API settings in one eagerly created instance. Request code reads it on every
 * call, for example UrlFactory.getParams, which takes the api key, app name and version from it.
 * Setters take effect for the next request built. Fields start as null or false, except apiKey.
 */
package com.synerel.common.api;

import com.synerel.common.api.refector.IApiResponseIntercept;
import com.synerel.common.api.refector.IRequestUrlStrategy;

/**
 * API 全局配置：应用版本、名称、apiKey、调试开关、抓包开关，以及请求域名策略和结果拦截。
 */
public class ApiConfig {
    public static String WX_APP_ID;
    public static String WX_APP_ID1;
    public static String WX_APP_MINI;

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
        return instance;
    }

    /**
     * While null, UrlFactory leaves app_version out of the request parameters; the same holds for
     * appName and app_name.
     */
    private String appVersion;
    private String appName;
    /**
     * This class has no setter for it, and UrlFactory sends it as api_key on every request.
     */
    private String apiKey = "hhcws_android";
    private boolean debug;
    private boolean allowPacket;
    private IRequestUrlStrategy requestUrlStrategy;
    private IApiResponseIntercept apiResponseIntercept;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isAllowPacket() {
        return allowPacket;
    }

    public void setAllowPacket(boolean allowPacket) {
        this.allowPacket = allowPacket;
    }

    public IRequestUrlStrategy getRequestUrlStrategy() {
        return requestUrlStrategy;
    }

    /**
     * 请求域名替换策略，ApiStepProcessor 在每次请求前用它改写地址。
     */
    public void setRequestUrlStrategy(IRequestUrlStrategy requestUrlStrategy) {
        this.requestUrlStrategy = requestUrlStrategy;
    }

    public IApiResponseIntercept getApiResponseIntercept() {
        return apiResponseIntercept;
    }
}

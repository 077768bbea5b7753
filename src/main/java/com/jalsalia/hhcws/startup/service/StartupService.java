/*
 * Static request helpers that each build a parameter object, point a UrlFactory at an endpoint
 * from StartupConstants, POST it through ApiRequest and deserialize the reply into an
 * ApiResponseObj of the expected type. getStartupV1 and getSystemTime unwrap the data and return
 * null on a non-success response. getLogoutUrl and getUserCommonSwitch return the whole response
 * so callers can read its status. Network and parsing errors propagate as exceptions to the
 * caller.
 */
package com.jalsalia.hhcws.startup.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.service.BaseService;
import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.NetworkUtils;
import com.jalsalia.hhcws.startup.model.LogoutParam;
import com.jalsalia.hhcws.startup.model.LogoutUrl;
import com.jalsalia.hhcws.startup.model.ServerTime;
import com.jalsalia.hhcws.startup.model.StartupParam;
import com.jalsalia.hhcws.startup.model.VersionResp;
import com.jalsalia.hhcws.usercenter.model.UserCommonSwitch;

public class StartupService extends BaseService {

    /**
     * 获取启动信息
     */
    public static VersionResp getStartupV1(Context context) throws Exception {
        StartupParam param = new StartupParam();
        // The network type is upper-cased before sending, for example "wifi" becomes "WIFI".
        param.netCondiction = NetworkUtils.getNetWorkType().toUpperCase();
        param.cpsId = BaseConfig.CAMPAIN_ID;
        param.cpsName = BaseConfig.CHANNEL;

        UrlFactory<StartupParam> urlFactory = new UrlFactory<>(param);
        urlFactory.setService(StartupConstants.neptune_startup_v2);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson
        // needs to build the nested VersionResp.
        ApiResponseObj<VersionResp> response = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<VersionResp>>() {
                }.getType());

        // A null return means the server reported failure; StartupPresenter then skips the view
        // update and the configuration save.
        return response.isSuccess() ? response.data : null;
    }

    /**
     * 获取服务端当前时间
     */
    public static ServerTime getSystemTime(Context context) throws Exception {
        UrlFactory<NewApiParam> urlFactory = new UrlFactory<>(new NewApiParam());
        urlFactory.setService(StartupConstants.get_system_time);
        ApiResponseObj<ServerTime> response = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<ServerTime>>() {
                }.getType());

        return response.isSuccess() ? response.data : null;
    }

    public static ApiResponseObj<LogoutUrl> getLogoutUrl(Context context) throws Exception {
        LogoutParam param = new LogoutParam();
        UrlFactory<LogoutParam> urlFactory = new UrlFactory<>(param);
        urlFactory.setService(StartupConstants.LOGOUT_URL);
        ApiResponseObj<LogoutUrl> response = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<LogoutUrl>>() {
                }.getType());

        // Returned unwrapped; the caller checks success.
        return response;
    }

    public static ApiResponseObj<UserCommonSwitch> getUserCommonSwitch(Context context) throws Exception {
        UrlFactory<NewApiParam> urlFactory = new UrlFactory<>(new NewApiParam());
        urlFactory.setService(StartupConstants.USER_COMMON_SWITCH);
        ApiResponseObj<UserCommonSwitch> response = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<UserCommonSwitch>>() {
                }.getType());

        return response;
    }

}

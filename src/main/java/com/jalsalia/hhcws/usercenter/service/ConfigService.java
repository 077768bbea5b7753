/*
 * Fetches the shared entrance view configuration in one POST with a fresh NewApiParam and hands
 * back only its data part.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.usercenter.model.CommonConf;

public class ConfigService {
    /** 通用配置的接口 */
    static final String POST_COMMON_ENTRANCE_VIEW_CONFIG_V2 = "https://api.shop.example/wdg/common/entrance_view_config/v2";

    public static CommonConf getCommonConfig(Context context) throws Exception {
        UrlFactory urlFactory = new UrlFactory(new NewApiParam());
        urlFactory.setService(POST_COMMON_ENTRANCE_VIEW_CONFIG_V2);
        ApiResponseObj<CommonConf> result = (ApiResponseObj<CommonConf>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<CommonConf>>() {
        }.getType());
        // Only a null wrapper is filtered out; the success flag is not checked, so an unsuccessful
        // reply still returns whatever data it carries, possibly null.
        if(result != null){
            return result.data;
        }
        return null;
    }
}

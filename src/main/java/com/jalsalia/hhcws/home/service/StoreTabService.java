/*
 * Requests the store tab switch settings by posting the caller's NewApiParam to one endpoint. It
 * returns the whole parsed response typed as StoreTabSwitcher.
 */
package com.jalsalia.hhcws.home.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.home.model.StoreTabSwitcher;

public class StoreTabService {
    private static String GET_STORE_SWITCH_V2 = "https://api.shop.example/wdg/mini/store/switch/v2";

    /**
     * Nothing is unwrapped or filtered, so the caller must check isSuccess before reading data.
     * Exceptions from the request propagate unchanged.
     */
    public static ApiResponseObj<StoreTabSwitcher> getStoreTabSwitch(Context mContext, NewApiParam param) throws Exception {

        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_STORE_SWITCH_V2);
        TypeToken<ApiResponseObj<StoreTabSwitcher>> typeToken = new TypeToken<ApiResponseObj<StoreTabSwitcher>>() {
        };
        ApiResponseObj<StoreTabSwitcher> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
        return responseObj;
    }
}

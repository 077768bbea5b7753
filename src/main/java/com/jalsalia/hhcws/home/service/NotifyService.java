/*
 * Loads the notice list by posting the caller's GetNotifyListParam to a fixed endpoint. It returns
 * the parsed NotifyList on success, or null otherwise.
 */
package com.jalsalia.hhcws.home.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.home.model.GetNotifyListParam;
import com.jalsalia.hhcws.home.model.NotifyList;

public class NotifyService {

    /**
     * Exceptions from the request propagate to the caller, while an unsuccessful reply returns
     * null. Callers therefore need to handle both outcomes.
     */
    public static NotifyList getNotifyList(Context mContext, GetNotifyListParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/find/notice/list/v2");
        TypeToken<ApiResponseObj<NotifyList>> typeToken = new TypeToken<ApiResponseObj<NotifyList>>() {
        };
        ApiResponseObj<NotifyList> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
        if (responseObj.isSuccess()) {
            return responseObj.data;
        }
        return null;

    }

}

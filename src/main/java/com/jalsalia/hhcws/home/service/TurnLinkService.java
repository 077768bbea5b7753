/*
 * Sends a piece of source content to the link conversion endpoint. It wraps the content in a
 * TurnLinkParam, posts it, and returns the whole parsed TurnLinkResult response, so the caller
 * inspects success and reads the result.
 */
package com.jalsalia.hhcws.home.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.home.model.TurnLinkParam;
import com.jalsalia.hhcws.home.model.TurnLinkResult;

/**
 * 转链
 */
public class TurnLinkService {
    private static final String TURNLINK = "https://api.shop.example/wdg/link/change/v1";
    /**
     * sourceContent is copied into the parameter as given, including null or empty values, with no
     * validation here. An unsuccessful reply is returned rather than turned into null, and
     * transport failures surface as exceptions.
     */
    public static ApiResponseObj<TurnLinkResult> turnLink(Context mContext, String sourceContent) throws Exception {
        TurnLinkParam param = new TurnLinkParam();
        param.sourceContent = sourceContent ;

        UrlFactory urlFactory = new UrlFactory(param);

        urlFactory.setService(TURNLINK);

        TypeToken<ApiResponseObj<TurnLinkResult>> typeToken = new TypeToken<ApiResponseObj<TurnLinkResult>>() {
        };

        ApiResponseObj<TurnLinkResult> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());

        return responseObj;

    }

}

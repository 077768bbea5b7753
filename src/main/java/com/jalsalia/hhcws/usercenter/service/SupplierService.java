/*
 * Sends a third-channel authorization request built from the caller's param and returns the
 * wrapper as is, with data typed as plain Object since no result body is modelled here.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.usercenter.model.ThirdChannelAuthorizeParam;

public class SupplierService {
    /**
     * Package-private relative path, unlike the full addresses used by the other services; it is
     * handed to setService unchanged.
     */
    final static String POST_USER_THIRD_CHANNEL_AUTHORIZE_V1 = "/xpf/user/third_channel_authorize/v1";

    public static ApiResponseObj<Object> postThirdChannelAuthorize(Context context, ThirdChannelAuthorizeParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_USER_THIRD_CHANNEL_AUTHORIZE_V1);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<Object>>() {
                }.getType());
    }
}

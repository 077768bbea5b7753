/*
 * Fetches a product's size table as HTML, using the same UrlFactory and ApiRequest path as the
 * other services and reading the reply as ApiResponseObj<SizeTableHtml>.
 */
package com.jalsalia.hhcws.productlist.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.base.param.SizeTableParam;
import com.jalsalia.hhcws.productlist.model.SizeTableHtml;

import java.lang.reflect.Type;

public class SizeTableService {

    /**
     * A bare path rather than the full addresses ProductListService uses, passed to setService as
     * is.
     */
    private static final String sizeTableHtml = "/xpf/good/sizeTableHtml/v2";

    /**
     * 获取尺码表的 Html
     */
    public static ApiResponseObj<SizeTableHtml> getSizeTable(Context context, SizeTableParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(sizeTableHtml);
        Type type = new TypeToken<ApiResponseObj<SizeTableHtml>>() {}.getType();

        return (ApiResponseObj<SizeTableHtml>) ApiRequest.postHttpResponseType(context, factory, type);
    }
}

/*
 * Sends the address-analysis request synchronously and unwraps the reply's data.
 */
package com.jalsalia.hhcws.warehouse.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressParam;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressResult;

public class WarehouseService {

    /**
     * Service path that is set on the UrlFactory for this request.
     */
    public static final String ANALYZE_ADDRESS = "/hhc/address/analyzeAddress/v2";

    public static AnalyzeAddressResult analyzeAddress(Context context, AnalyzeAddressParam param) throws Exception {

         // The URL factory is built from the parameter object, so its province, city and area
         // names go with the request.
         UrlFactory urlFactory = new UrlFactory(param);
         urlFactory.setService(ANALYZE_ADDRESS);

         // The anonymous TypeToken subclass keeps the full generic type, so the reply is parsed
         // into an AnalyzeAddressResult and not a raw map.
         ApiResponseObj<AnalyzeAddressResult> apiResponseObj = (ApiResponseObj<AnalyzeAddressResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<AnalyzeAddressResult>>() {}.getType());
         // Returns null for an unsuccessful reply; request exceptions propagate to the caller,
         // which WarehousePresenter handles in onException.
         return apiResponseObj.isSuccess() ? apiResponseObj.data : null;
    }
}

/*
 * Wraps the store endpoints in static methods that each do the same three steps. Each wraps a
 * request parameter in a UrlFactory, sets the endpoint with setService, and posts through
 * ApiRequest with a Gson TypeToken for the response type. Most methods return the parsed
 * ApiResponseObj, and the caller checks success and reads data. getStoreManageList and
 * getStoreVisitors unwrap the response and return only its data. uploadImage posts a
 * multipart-style parameter map instead of a parameter object. No state is shared between calls.
 */
package com.jalsalia.hhcws.store.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.store.model.param.StoreBrand2TopParam;
import com.jalsalia.hhcws.store.model.param.StoreDetailParam;
import com.jalsalia.hhcws.store.model.param.StoreManageBrandParam;
import com.jalsalia.hhcws.store.model.param.StoreManageParam;
import com.jalsalia.hhcws.store.model.param.StoreSaleSummaryParam;
import com.jalsalia.hhcws.store.model.param.StoreVisitorSettingParam;
import com.jalsalia.hhcws.store.model.param.StoreVisitorsParam;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.store.model.result.StoreManageResult;
import com.jalsalia.hhcws.store.model.result.StoreSaleSummary;
import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;
import com.jalsalia.hhcws.store.model.result.StoreVisitorsResult;
import com.jalsalia.hhcws.usercenter.model.AppCommonSwiitchResult;
import com.jalsalia.hhcws.usercenter.model.AutoSaleParam;
import com.jalsalia.hhcws.usercenter.model.GenericSwitchParam;
import com.jalsalia.hhcws.usercenter.model.UpdateStoreParam;
import com.jalsalia.hhcws.usercenter.model.UploadImageResult;

import java.util.TreeMap;

public class StoreService {

    public static final String GET_STORE_DETAIL_V2 = "https://wpc-api.example/wdg/store/detail/v2";

    public static final String GET_STORE_SALES_SUMMARY_V2 = "https://wpc-api.example/wdg/store/sales/summary/v2";

    public static final String POST_STORE_REGISTER_V1 = "https://wpc-api.example/wdg/store/update/v1";

    /**
     * This constant and the other two that start with a slash hold paths with no scheme or host;
     * they go to setService the same way as the full endpoints.
     */
    public static final String POST_STORE_IMAGE_UPLOAD_V1 = "/xpf/store/image/upload/v1";

    public static final String GET_STORE_BRAND_MANAGE_LIST_V3 = "https://wpc-api.example/wdg/store/brand_manage/list/v3";

    public static final String POST_STORE_BRAND_AUTO_SALE_V1 = "/xpf/store/brand_auto_sale/v1";

    public static final String POST_STORE_BRAND_MANAGE_V1 = "https://wpc-api.example/wdg/store/brand_manage/v1";

    public static final String POST_STORE_BRAND_TOP_V1 = "https://wpc-api.example/wdg/store/brand_top/v1";

    public static final String POST_STORE_SET_VISITOR_V1 = "/xpf/store/set_visitor/v1";

    public static final String GET_STORE_SWITCH_V2 = "https://wpc-api.example/wdg/store/switch/v2";

    public static final String GET_STORE_COMMON_CONFIG_V1 = "https://wpc-api.example/wdg/store/common_config/v2";

    public static final String POST_COMMON_SWITCH_CONFIG_V1 = "https://wpc-api.example/wdg/common/switch_config/v1";

    public static final String GET_STORE_VISITOR_LIST_V2 = "https://wpc-api.example/wdg/store/visitor/list/v2";


    /**
     * The caller builds the StoreDetailParam; this method only chooses the endpoint and the
     * response type.
     */
    public static ApiResponseObj<StoreDetail> getStoreDetail(Context context, StoreDetailParam storeDetailParam) throws Exception {
        UrlFactory factory = new UrlFactory(storeDetailParam);
        factory.setService(GET_STORE_DETAIL_V2);
        // Every method passes an anonymous TypeToken subclass because Java erases generics at
        // runtime; the subclass keeps the full ApiResponseObj type so Gson can build the nested
        // data class.
        return (ApiResponseObj<StoreDetail>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<StoreDetail>>() {
        }.getType());
    }

    public static ApiResponseObj<StoreSaleSummary> getStoreSaleSummary(Context context, StoreSaleSummaryParam storeSaleSummaryParam) throws Exception {
        UrlFactory factory = new UrlFactory(storeSaleSummaryParam);
        factory.setService(GET_STORE_SALES_SUMMARY_V2);
        return (ApiResponseObj<StoreSaleSummary>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<StoreSaleSummary>>() {
        }.getType());
    }

    /**
     * The response data is parsed as a plain Object because callers here only need the success
     * status.
     */
    public static ApiResponseObj<Object> openOrUpdateStore(Context context, UpdateStoreParam updateStore) throws Exception {
        UrlFactory factory = new UrlFactory(updateStore);
        factory.setService(POST_STORE_REGISTER_V1);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }
    /**
     * The BaseParam is used only to build the upload URL through getHttpUrl; the contents of the
     * params map are what uploadResponseType sends.
     */
    public static ApiResponseObj<UploadImageResult> uploadImage(Context context, TreeMap<String, Object> params) throws Exception {
        BaseParam param = new BaseParam();
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_STORE_IMAGE_UPLOAD_V1);
        return (ApiResponseObj<UploadImageResult>) ApiRequest.uploadResponseType(context, factory.getHttpUrl(), params, new TypeToken<ApiResponseObj<UploadImageResult>>() {
        }.getType());
    }


    /**
     * Returns the data only when the response reports success, and null otherwise, so callers
     * cannot tell a failure from an empty result by this value alone.
     */
    public static StoreManageResult getStoreManageList(Context context, StoreManageParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_STORE_BRAND_MANAGE_LIST_V3);
        ApiResponseObj<StoreManageResult> data = (ApiResponseObj<StoreManageResult>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<StoreManageResult>>() {
        }.getType());
        return data.isSuccess() ? data.data : null;
    }

    /**
     * Declared with a raw ApiResponseObj return type, so callers get untyped data; the same holds
     * for the later post and switch methods.
     */
    public static ApiResponseObj postAutoSale(Context context, AutoSaleParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_STORE_BRAND_AUTO_SALE_V1);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }

    public static ApiResponseObj postStoreBrandManage(Context context, StoreManageBrandParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_STORE_BRAND_MANAGE_V1);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }


    public static ApiResponseObj postStore2Top(Context context, StoreBrand2TopParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_STORE_BRAND_TOP_V1);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }

    public static ApiResponseObj postSetVisitor(Context context, StoreVisitorSettingParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_STORE_SET_VISITOR_V1);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }

    /**
     * The response is parsed with StoreSwitchResult data, but the raw return type means callers
     * must cast data back to that type.
     */
    public static ApiResponseObj getStoreSwitch(Context context) throws Exception {
        NewApiParam param = new NewApiParam();
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_STORE_SWITCH_V2);
        return (ApiResponseObj<StoreSwitchResult>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<StoreSwitchResult>>() {
        }.getType());
    }

    /**
     * Sends a bare NewApiParam and parses the data as AppCommonSwiitchResult.
     */
    public static ApiResponseObj getCommonSwitch(Context context) throws Exception {
        NewApiParam param = new NewApiParam();
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_STORE_COMMON_CONFIG_V1);
        return (ApiResponseObj<AppCommonSwiitchResult>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<AppCommonSwiitchResult>>() {
        }.getType());
    }

    public static ApiResponseObj postStoreGenericSwitch(Context context, GenericSwitchParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_COMMON_SWITCH_CONFIG_V1);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());

    }

    /**
     * Returns only the data, or null when no response came back; unlike getStoreManageList it does
     * not check isSuccess first. StoreVisitorsPresenter treats a null here as an empty page.
     */
    public static StoreVisitorsResult getStoreVisitors(Context context, StoreVisitorsParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_STORE_VISITOR_LIST_V2);
        ApiResponseObj<StoreVisitorsResult> result = (ApiResponseObj<StoreVisitorsResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<StoreVisitorsResult>>() {
                }.getType());
        return result != null ? result.data : null;
    }
}

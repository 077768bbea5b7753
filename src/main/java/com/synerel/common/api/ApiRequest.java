/*
 * Each public method gets an ApiResponseWrapper from BaseAPIRefector and passes it to parse. parse
 * converts the raw body to the requested Type with one shared Gson instance. For BaseApiResponse
 * results, parse also checks the token code and hands the result to the optional tracer. The
 * params map passed along is used only for that tracing.
 */
package com.synerel.common.api;

import android.content.Context;

import com.google.gson.Gson;
import com.synerel.common.api.refector.ApiResponseWrapper;
import com.synerel.common.api.refector.BaseAPIRefector;
import com.synerel.common.interfaces.IApiLogTracer;
import com.synerel.common.model.BaseApiResponse;
import com.synerel.common.service.BaseService;
import com.synerel.sdk.eventbus.TokenInvalidEvent;
import com.synerel.sdk.log.MyLog;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 发起签名的 API 请求（经 BaseAPIRefector 的流水线），并把返回的 {code, msg, data} 解析成 type。
 * 网络或 HTTP 错误抛 NetworkErrorException；返回的短错误信息经 BaseService.validateMessage 转为异常；
 * token 失效的 code 发送 TokenInvalidEvent；每个解析后的结果交给 IApiLogTracer。
 */
public class ApiRequest {
    private static final Gson GSON = new Gson();
    /**
     * Passed as the retry count to every BaseAPIRefector call made here.
     */
    private static final int RETRY = 1;
    /**
     * Static and shared by all requests; parse copies it to a local before use.
     */
    private static IApiLogTracer apiLogTracer;

    public static void setApiLogTracer(IApiLogTracer tracer) {
        apiLogTracer = tracer;
    }

    public static <T> T postHttpResponseType(Context context, UrlFactory factory, Type type) throws Exception {
        // The same map goes to doPost and to parse, so the traced params match those sent,
        // timestamp included.
        TreeMap<String, String> params = factory.getParams();
        ApiResponseWrapper wrapper = BaseAPIRefector.doPost(context, factory.getService(), params,
                BaseAPIRefector.REQUEST_TIMEOUT, RETRY, factory.getSignParams());
        return parse(factory.getService(), params, wrapper, type);
    }

    public static <T> T getHttpResponseType(Context context, UrlFactory factory, Type type) throws Exception {
        TreeMap<String, String> params = factory.getParams();
        // getHttpUrl builds its own parameters with a fresh timestamp. The params above come from
        // a separate getParams call and serve only the tracer.
        ApiResponseWrapper wrapper = BaseAPIRefector.doGet(context, factory.getHttpUrl(),
                BaseAPIRefector.REQUEST_TIMEOUT, RETRY, factory.getSignParams());
        return parse(factory.getService(), params, wrapper, type);
    }

    /**
     * 上传：url 已带公共参数，params 中的 File 作为文件部分，其余作为表单字段。
     */
    public static <T> T uploadResponseType(Context context, String url, TreeMap<String, Object> params, Type type) throws Exception {
        ApiResponseWrapper wrapper = new ApiResponseWrapper();
        wrapper.response = BaseAPIRefector.doUpload(context, url, params);
        // The upload url doubles as the traced url, and no params map is traced.
        return parse(url, null, wrapper, type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String url, TreeMap<String, String> params, ApiResponseWrapper wrapper, Type type) throws Exception {
        // A null wrapper is passed on as a null body, leaving the decision to validateMessage.
        String response = wrapper == null ? null : wrapper.response;
        if (!BaseService.validateMessage(response)) {
            // Whenever validateMessage returns false, the caller receives null rather than a
            // parsed object.
            return null;
        }
        // A body that does not fit the Type makes Gson throw, and that exception propagates to the
        // caller.
        Object result = GSON.fromJson(response, type);
        // Results of any other type are returned as-is, with no token check and no tracing.
        if (result instanceof BaseApiResponse) {
            BaseApiResponse apiResponse = (BaseApiResponse) result;
            if (apiResponse.invalidToken()) {
                MyLog.info(ApiRequest.class, "token invalid: " + apiResponse.code + " " + url);
                // Posting the event does not stop the request; the parsed result is still
                // returned.
                EventBus.getDefault().post(new TokenInvalidEvent(apiResponse.code, apiResponse.msg));
            }
            // A local copy, so a concurrent setApiLogTracer(null) cannot cause a null dereference
            // between the check and the call.
            IApiLogTracer tracer = apiLogTracer;
            if (tracer != null) {
                // Tracer failures are logged and swallowed, so tracing can never fail a request.
                try {
                    tracer.traceLog(url, params, apiResponse, wrapper.x_traceId);
                } catch (Exception e) {
                    MyLog.error(ApiRequest.class, e);
                }
            }
        }
        // Unchecked cast: if T does not match type, the ClassCastException appears at the caller's
        // assignment.
        return (T) result;
    }
}

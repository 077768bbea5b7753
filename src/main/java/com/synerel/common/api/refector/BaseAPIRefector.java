/*
 * Static entry points that describe one request in an ApiModel and run it through
 * ApiStepProcessor. The GET and POST overloads narrow down to requestApi, which chains header,
 * body and request steps. doUpload swaps in a file body step, and doGetNoSign runs only the
 * request step. Because execute throws on any final status other than 200, these methods either
 * return a response or propagate that exception; they return null only if execute yields false
 * without throwing.
 */
package com.synerel.common.api.refector;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

public class BaseAPIRefector {

    /**
     * Default timeout in milliseconds used by the short overloads, which also pass retry 1, giving
     * two attempts.
     */
    public static final int REQUEST_TIMEOUT = 15 * 1000;
    protected Context context;
    /**
     * Static, so a value set by a caller applies to every later request from this class.
     */
    public static Class proxyClass;
    /**
     * isPost picks the method. GET calls pass null paramMap and body, so the steps must cope with
     * nulls for those. The process model is taken from the freshly created ApiModel and is shared
     * by all steps.
     */
    private static ApiResponseWrapper requestApi(final Context context,boolean isPost, final String urlString, Map<String, String> extarHeaders, int settingTimeout, int retry, TreeMap<String, String> paramMap, RequestBody body, final TreeMap<String, String> signMap) throws Exception {
        ApiModel apiModel = new ApiModel();
        apiModel.apiParam = new ApiModel.ApiParamModel.Builder()
                .setContext(context)
                .setDataMap(paramMap)
                .setSignMap(signMap)
                .setHeaders(extarHeaders)
                .setRetry(retry)
                .setPost(isPost)
                .setRequestBody(body)
                .setOrginalUrl(urlString)
                .setSettingTimeout(settingTimeout)
                .setProxyClass(proxyClass)
                .build();

        ApiStepProcessor apiStepProcessor = new ApiStepProcessor.Builder()
                .setParamModel(apiModel.apiParam)
                .setProccessModel(apiModel.apiProccessModel)
                .setHeader(new ApiHeaderProcessor())
                .setBody(new ApiBodyProcessor())
                .setRequest(new ApiRequestProcessor())
                .build();

        if(apiStepProcessor.execute()){
            ApiResponseWrapper wrapper = new ApiResponseWrapper();
            if(apiModel.apiProccessModel != null){
                // The trace id is copied from whatever the steps left in the process model; the
                // null check guards an ApiModel without a process model.
                wrapper.x_traceId = apiModel.apiProccessModel.x_traceid;
            }
            String response = apiStepProcessor.getApiResponse();
            wrapper.response = response;
            return wrapper;
        }else{
            return null;
        }
    }


    /**
     * No timeout or retry is given, so the parameter builder's defaults decide both; the file body
     * step replaces the plain body step.
     */
    public static String doUpload(final Context context, String urlString,TreeMap<String, Object> paramMap) throws Exception {
        ApiModel apiModel = new ApiModel();
        apiModel.apiParam = new ApiModel.ApiParamModel.Builder()
                .setContext(context)
                .setObjectMap(paramMap)
                .setOrginalUrl(urlString)
                .setProxyClass(proxyClass)
                .build();

        ApiStepProcessor apiStepProcessor = new ApiStepProcessor.Builder()
                .setParamModel(apiModel.apiParam)
                .setProccessModel(apiModel.apiProccessModel)
                .setHeader(new ApiHeaderProcessor())
                .setBody(new ApiFileBodyProcessor())
                .setRequest(new ApiRequestProcessor())
                .build();

        if(apiStepProcessor.execute()){
            String response = apiStepProcessor.getApiResponse();
            return response;
        }else{
            return null;
        }
    }

    /**
     * cartMD5 is ignored; the call goes on with default timeout, one retry and no sign map.
     */
    protected ApiResponseWrapper doGet(final Context context, String urlString,final String cartMD5) throws Exception {
        return doGet(context,urlString);
    }
    public ApiResponseWrapper doGet(final Context context, String urlString) throws Exception{
        return doGet(context,urlString, REQUEST_TIMEOUT,1,null);
    }

    /**
     * Only the request step runs, so no header or body step sees this request.
     */
    public static String doGetNoSign(final Context context, String urlString) throws Exception{
        ApiModel apiModel = new ApiModel();
        apiModel.apiParam = new ApiModel.ApiParamModel.Builder()
                .setContext(context)
                .setOrginalUrl(urlString)
                .setProxyClass(proxyClass)
                .build();
        ApiStepProcessor apiStepProcessor = new ApiStepProcessor.Builder()
                .setParamModel(apiModel.apiParam)
                .setProccessModel(apiModel.apiProccessModel)
                .setRequest(new ApiRequestProcessor())
                .build();
        if(apiStepProcessor.execute()){
            String response = apiStepProcessor.getApiResponse();
            return response;
        }
        return null;
    }

    /**
     * Uses REQUEST_TIMEOUT and retry 1 with no extra headers or raw body.
     */
    public  ApiResponseWrapper doPost(final Context context, String urlString, TreeMap<String, String> paramMap, final TreeMap<String, String> signMap )throws Exception{
        return doPost(context,urlString,paramMap, REQUEST_TIMEOUT,1,signMap);
    }

    /**
     * 获取并包装成ApiResponseWrapper
     * @param context
     * @param urlString
     * @param extraHeaders
     * @param settingTimeout
     * @param retry
     * @param signMap
     * @return
     * @throws Exception
     */
    public static ApiResponseWrapper doGet(final Context context, String urlString, Map<String, String> extraHeaders, int settingTimeout, int retry, TreeMap<String, String> signMap) throws Exception {
        // A GET carries no form parameters and no request body.
        return requestApi(context,false,urlString,extraHeaders,settingTimeout,retry,null,null,signMap);
    }

    public static ApiResponseWrapper doGet(final Context context, String urlString,int settingTimeout, int retry, TreeMap<String, String> signMap) throws Exception {
       // Passes no extra headers.
       return doGet(context,urlString,null,settingTimeout,retry,signMap);
    }


    public static ApiResponseWrapper doPost(final Context context, String urlString, TreeMap<String, String> paramMap, RequestBody body, Map<String, String> extraHeaders, int settingTimeout, int retry, final TreeMap<String, String> signMap) throws Exception {
        return requestApi(context,true,urlString,extraHeaders,settingTimeout,retry,paramMap,body,signMap);
    }

    public static ApiResponseWrapper doPost(final Context context, String urlString, TreeMap<String, String> paramMap,int settingTimeout, int retry, final TreeMap<String, String> signMap) throws Exception {
        // No raw body and no extra headers, so only paramMap feeds the body step.
        return doPost(context,urlString,paramMap,null,null,settingTimeout,retry,signMap);
    }
}

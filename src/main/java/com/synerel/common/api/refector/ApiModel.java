/*
 * Carries everything one API call needs between the step processors. ApiParamModel holds the
 * caller's fixed inputs, assembled through its Builder. ApiProccessModel holds working state that
 * the steps read and write in turn, such as the url, the OkHttp request builder and client, the
 * step reached, the status and the response text. The process model starts with only its time
 * record and IP list; url, request and client must be filled before the header, body and request
 * steps use them.
 */
package com.synerel.common.api.refector;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 接口请求模型数据
 */
public class ApiModel {

    /**
     * Not created here; it stays null until assigned.
     */
    public ApiParamModel apiParam;
    public ApiProccessModel apiProccessModel = new ApiProccessModel();

    /**
     * 输入输出数据.
     */
    public static class ApiParamModel {
        public ApiParamModel(Builder builder) {
            // Uses the application context when one exists, otherwise the given one. A null
            // builder context throws NullPointerException here.
            context = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
            retry = builder.retry;
            proxyClass = builder.proxyClass;
            settingTimeout = builder.settingTimeout;
            orginalUrl = builder.orginalUrl;
            isPost = builder.isPost;
            headers = builder.headers;
            dataMap = builder.dataMap;
            signMap = builder.signMap;
            // Maps and body are stored by reference, so later changes to those objects are seen by
            // both builder and model.
            requestBody = builder.requestBody;
            objectMap = builder.objectMap;
        }

        public static class Builder {
            public Context context;
            public int retry = 0;
            public Class proxyClass;
            public int settingTimeout;
            public String orginalUrl;
            public boolean isPost;
            public Map<String, String> headers;
            public TreeMap<String, String> dataMap;
            public TreeMap<String, String> signMap;
            public RequestBody requestBody;
            public TreeMap<String, Object> objectMap;

            public Builder setContext(Context context) {
                this.context = context;
                return this;
            }

            public Builder setRetry(int retry) {
                this.retry = retry;
                return this;
            }

            public Builder setProxyClass(Class proxyClass) {
                this.proxyClass = proxyClass;
                return this;
            }

            public Builder setSettingTimeout(int settingTimeout) {
                this.settingTimeout = settingTimeout;
                return this;
            }

            public Builder setOrginalUrl(String orginalUrl) {
                this.orginalUrl = orginalUrl;
                return this;
            }

            public Builder setPost(boolean post) {
                isPost = post;
                return this;
            }

            public Builder setHeaders(Map<String, String> headers) {
                this.headers = headers;
                return this;
            }

            public Builder setDataMap(TreeMap<String, String> dataMap) {
                this.dataMap = dataMap;
                return this;
            }

            public Builder setSignMap(TreeMap<String, String> signMap) {
                this.signMap = signMap;
                return this;
            }

            public Builder setRequestBody(RequestBody requestBody) {
                this.requestBody = requestBody;
                return this;
            }

            public Builder setObjectMap(TreeMap<String, Object> objectMap) {
                this.objectMap = objectMap;
                return this;
            }

            /**
             * Can be called repeatedly; each call returns a new ApiParamModel that shares the
             * builder's map and body objects.
             */
            public ApiParamModel build() {
                return new ApiParamModel(this);
            }
        }

        public Context context;
        //当前请求是第几次（start with 0）
        public int retry = 0;
        //serverLogStat 回调类
        public Class proxyClass;
        //请求超时
        public int settingTimeout;
        //原始url
        public String orginalUrl;
        //是否是post
        public boolean isPost;
        //headers
        public Map<String, String> headers;
        //数据参数
        public TreeMap<String, String> dataMap;
        //签名数据参数
        public TreeMap<String, String> signMap;
        //post请求requestbody (不要和dataMap同时存在)
        public RequestBody requestBody;
        //请求相关参数
        public TreeMap<String, Object> objectMap;

    }

    /**
     * 接口请求的变量保存地方.
     */
    public static class ApiProccessModel {
        /**
         * Created fresh with each process model. ApiRequestProcessor marks request and response
         * start and end times on it, and the content length when it reads raw bytes.
         */
        public HttpStepTimeRecord stepTimeRecord = new HttpStepTimeRecord();
        public String url;
        public int runStep; //0，未连接；1，设置request Header；2，设置requestBody；3，智能路由；4，发起请求并解析responseBody；
        /**
         * Shared OkHttp builder that the steps fill in turn: the header step adds headers, the
         * body step sets the POST body, and the request step sets the url and builds it.
         */
        public Request.Builder request;
        public OkHttpClient client;
        /**
         * Trimmed body text. ApiRequestProcessor sets it only for 200 or 203 answers that have a
         * body; otherwise the previous value stays.
         */
        public String response;
        public boolean success;
        public Exception currentException;
        public long startTime;
        public long endTime;
        public long oneReqStartTime;
        /**
         * Holds the HTTP code of the last answer. It is set to -1 when reading a 200 or 203 body
         * failed, and to 10000 when a 200 body carried the fixed JSON code.
         */
        public int  status;
        public String  host;
        /**
         * When non-empty, it is appended to failedIpList after a failed attempt that is not the
         * last of its group.
         */
        public String ipHost;
        public String tokenSecret;

        //针对同一个Equal的多个url请求记录
        public int apiRequestIndex;
        /**
         * apiRequestIndex counts from 0 among apiRequestSum urls for the same call. With a sum of
         * 2, only a failure at index 0 fills preRequestStatus and preRequestUrl.
         */
        public int apiRequestSum;
        public int preRequestStatus;
        public String preRequestUrl;
        /**
         * ApiRequestProcessor only appends to this list, one entry per recorded failure, and never
         * removes entries.
         */
        public ArrayList<String> failedIpList = new ArrayList<>();
        /**
         * Copied from the response's x-traceid header; null when there was no response or no such
         * header.
         */
        public String x_traceid;
    }
}

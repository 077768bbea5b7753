/*
 * Runs the built request synchronously on the shared OkHttp client and turns the answer into the
 * process model's status and response text. It returns true only for a 200 answer whose body does
 * not carry the fixed JSON error code. A 203 body is read and handed to a configured interceptor,
 * but the step still returns false. Exceptions are logged and rethrown. The finally block always
 * closes the response and, for a failed attempt that is not the last of its group, records its
 * status, url and IP host.
 */
package com.synerel.common.api.refector;

import android.text.TextUtils;

import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.BaseAPI;
import com.synerel.common.utils.SDKUtils;
import com.synerel.sdk.log.MyLog;

import java.io.IOException;
import java.net.ConnectException;
import java.util.regex.Matcher;

import okhttp3.Response;
import okhttp3.internal.Util;

import org.json.JSONObject;

public class ApiRequestProcessor extends IApiStepProcess {
    @Override
    public boolean process() throws Exception {
        Response response = null;
        try {
            proccessModel.stepTimeRecord.markRequestStart();
            proccessModel.runStep = ApiConstants.STEP_TYPE_REQUEST;
            //request模块
            proccessModel.request.url(proccessModel.url);
            // execute blocks the calling thread; connection and I/O errors surface as exceptions
            // handled below.
            response = proccessModel.client.newCall(proccessModel.request.build()).execute();
            if (response != null) {
                proccessModel.status = response.code();
                MyLog.info(BaseAPI.class," status : " + proccessModel.status);
            }
            //request接口结束时间记录
            proccessModel.stepTimeRecord.markRequestEnd();

            proccessModel.stepTimeRecord.markResponseStart();
            //记录返回包的x-traceid
            proccessModel.x_traceid = response != null ? response.header("x-traceid") : null;

            //处理response
            if ((proccessModel.status == 200 || proccessModel.status == 203)
                    && response != null && response.body() != null) {
                try {
                    // When NetDataSettleManager is initialised, the raw bytes are read so their
                    // count can be stored as content length. They are decoded with the
                    // Content-Type charset, or UTF-8 when no type or charset is given.
                    if (NetDataSettleManager.isInit()) {
                        byte[] bytes = response.body().bytes();
                        if (bytes != null) {
                            proccessModel.response = new String(bytes, response.body().contentType() != null ? response.body().contentType().charset(Util.UTF_8) : Util.UTF_8);
                            proccessModel.stepTimeRecord.setContentLength(bytes.length);
                        }
                    } else {
                        // string() decodes the body itself and records no length.
                        proccessModel.response = response.body().string();
                    }
                } catch (IOException e) {
                    // the body was not read: not a 200 answer, so the step retries or fails
                    proccessModel.status = -1;
                    throw e;
                }
                if (proccessModel.response != null) {
                    proccessModel.response = proccessModel.response.trim();
                }
                proccessModel.stepTimeRecord.markResponseEnd();

                // Only a 203 reaches this branch. If an interceptor is configured, it may check
                // the body together with the url and token secret, and the step reports failure.
                if (proccessModel.status != 200) {
                    if (ApiConfig.getInstance().getApiResponseIntercept() != null) {
                        ApiConfig.getInstance().getApiResponseIntercept().checkApiSignatureInvalid(paramModel.context, proccessModel.url, proccessModel.response, proccessModel.tokenSecret);
                    }
                    return false;
                }
                // A 200 body carrying the fixed code counts as a failure. Status becomes 10000, so
                // the finally block and callers see a non-200 status.
                if (isResponse503(proccessModel.response)) {
                    proccessModel.status = 10000;
                    return false;
                }
                return true;
            }
            // Also reached for a 200 or 203 answer that has no body.
            return false;
        } catch (ConnectException e) {
            MyLog.error(ApiRequestProcessor.class, e);
            throw e;
        } catch (Exception e) {
            MyLog.error(ApiRequestProcessor.class, e);
            throw e;
        } finally {
            if (response != null) {
                response.close();
            }
            //记录上一次调用的错误信息
            if(proccessModel.status!=200 && proccessModel.apiRequestIndex < proccessModel.apiRequestSum - 1){
                proccessModel.preRequestStatus = proccessModel.status;
                proccessModel.preRequestUrl = proccessModel.url;
                if (!SDKUtils.isNull(proccessModel.ipHost)) {
                    // 针对单个
                    proccessModel.failedIpList.add(proccessModel.ipHost);
                }
            }
        }
    }

    /**
     * 只判断 json{"code":"99503"} 格式
     */
    private static boolean isResponse503(String response){
        // Empty or null text is never treated as the error code.
        if (TextUtils.isEmpty(response)){
            return false;
        }
        try {
            Matcher matcher = ApiConstants.sPatternJsonCode.matcher(response);
            if (matcher != null && matcher.find()) {
                // The regex only filters; the text must also parse as a JSON object whose
                // top-level code equals the fixed value. getString coerces numbers, so quoted and
                // bare numeric codes both match. A parse failure or missing key is logged and
                // gives false.
                JSONObject json = new JSONObject(response);
                String code = json.getString("code");
                return "99503".equals(code);
            }
        } catch (Exception e) {
            MyLog.error(BaseAPI.class, "isResponse503", e);
        }
        return false;
    }
}

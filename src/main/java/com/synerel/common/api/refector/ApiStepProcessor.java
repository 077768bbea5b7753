/*
 * Runs one HTTP API call as an ordered chain of step objects (header, body, request). Every step
 * reads the shared parameter model and writes into the shared process model. The whole chain is
 * retried up to retry+1 times until a pass leaves status 200. Before the first pass, execute
 * checks connectivity, gets a process-wide OkHttpClient and applies the configured URL strategy
 * once; each pass then clears the per-attempt fields. Whatever the outcome, the finally block runs
 * an optional log step, stamps the timing record and hands it to NetDataSettleManager, then throws
 * NetworkErrorException when the final status is not 200.
 */
package com.synerel.common.api.refector;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.BaseAPI;
import com.synerel.common.api.exception.NetworkErrorException;
import com.synerel.common.api.exception.NotConnectionException;
import com.synerel.common.utils.AppNetworkTimeoutUtil;
import com.synerel.common.utils.NetWorkExceptionUtil;
import com.synerel.common.utils.SDKUtils;
import com.synerel.sdk.log.MyLog;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ApiStepProcessor {

    /**
     * Caller inputs; initGobalData may overwrite its orginalUrl.
     */
    private ApiModel.ApiParamModel paramModel;
    /**
     * Mutable per-call state handed to every step by init, so the steps communicate only through
     * this object.
     */
    private ApiModel.ApiProccessModel proccessModel;

    /**
     * Always ordered header, body, request, whatever order the Builder setters were called in;
     * null steps are left out.
     */
    private ArrayList<IApiStepProcess> processArrayList = new ArrayList<>();
    private IApiStepProcess sendLogProccessor;
    /**
     * One client shared by every instance, created lazily in getOkHttpClient.
     */
    private static OkHttpClient client = null;

    public ApiStepProcessor(Builder builder) {
        this.paramModel = builder.paramModel;
        this.proccessModel =builder.proccessModel;
        if(builder.header != null)
            this.processArrayList.add(builder.header);
        if(builder.body != null)
            this.processArrayList.add(builder.body);
        if(builder.request != null)
            this.processArrayList.add(builder.request);
    }

    public boolean execute() throws Exception{
        try {
            // Marked once per execute, so the record's duration spans all retries, not just the
            // successful attempt.
            proccessModel.stepTimeRecord.markStart();

            // Runs outside the retry loop, so a missing network fails at once with
            // NotConnectionException and no attempts are made.
            initGobalData();
            // Runs retry+1 passes; for example, retry=1 gives passes i=0 and i=1, and i==1 is the
            // last.
            for (int i = 0; i < (paramModel.retry + 1); i++) {
                proccessModel.oneReqStartTime = System.currentTimeMillis();
                // Clears the previous attempt's status, response and hosts so a stale value cannot
                // decide this pass.
                resetRequestData(i);
                for (IApiStepProcess process : processArrayList) {
                    if (process != null){
                        process.init(paramModel,proccessModel);
                        // A failing step is logged and swallowed on earlier passes, and the
                        // remaining steps of that pass still run; only on the last pass does the
                        // exception reach the outer catch.
                        try {
                            process.process();
                        } catch (Exception e) {
                            MyLog.error(ApiStepProcessor.class, e);
                            if(i == paramModel.retry){//如果是最後一個則拋出，根據情況處理
                                throw e;
                            }
                        }
                    }
                }
                // Success is judged only by the status a step left, never by the booleans that
                // process() returns.
                if(proccessModel.status == 200){
                    proccessModel.success = true;
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            MyLog.error(ApiStepProcessor.class, e);
            // Maps the exception to a status code, passing the status reached so far, so the
            // finally block reports it.
            proccessModel.status = NetWorkExceptionUtil.getExceptionStatus(e,proccessModel.status);
            proccessModel.currentException = e;
            return false;
        } finally {
            // Runs even after the return true above, so logging and timing cover every outcome.
            if(sendLogProccessor != null){
                sendLogProccessor.init(paramModel,proccessModel);
                sendLogProccessor.process();
            }
            proccessModel.stepTimeRecord.setCode(proccessModel.status);
            proccessModel.stepTimeRecord.setHost(proccessModel.host);
            try {
                // Prefers the resolved IP host over the host name; both were reset for the last
                // attempt, and a failure here is only printed.
                String key = TextUtils.isEmpty(proccessModel.ipHost) ? proccessModel.host : proccessModel.ipHost;
                NetDataSettleManager.getInstance().add(key,proccessModel.stepTimeRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int statusCode = proccessModel.status;
            MyLog.info(ApiStepProcessor.class ," http status: " + statusCode );
            // Throwing from finally replaces the return false, so callers see either true or this
            // exception; the status is -1 if no step set one.
            if(proccessModel.status != 200) {
                throw new NetworkErrorException("http status:" + proccessModel.status, proccessModel.status, proccessModel.url, "");
            }
        }
    }

    /**
     * Returns null unless the final status is 200.
     */
    public String getApiResponse(){
        if(proccessModel.status == 200)
            return proccessModel.response;
        return null;
    }

    //初始化全局数据，只初始化一次
    private void initGobalData() throws Exception{
        boolean isConnected = SDKUtils.isNetworkAvailable(paramModel.context);
        if (!isConnected) {
            // Records that no step ran before the exception goes to execute's catch.
            proccessModel.runStep = 0;
            throw new NotConnectionException();
        }
        proccessModel.startTime = System.currentTimeMillis();
        // The timeout is read on every execute; it only changes an existing shared client's
        // connect timeout, never rebuilds it.
        proccessModel.client = getOkHttpClient(AppNetworkTimeoutUtil.getTimeoutTime(paramModel.context, 2));//配置网络超时时间
        {// 网络请求域名策略
            if (ApiConfig.getInstance().getRequestUrlStrategy() != null) {
                // Writes the rewritten URL back into paramModel, and resetRequestData copies it
                // into proccessModel.url on each pass. Reusing the same paramModel for a second
                // execute would pass the already rewritten URL through the strategy again.
                String finalUrl = paramModel.orginalUrl = ApiConfig.getInstance().getRequestUrlStrategy().getRequestUrl(paramModel.orginalUrl);
                MyLog.info(BaseAPI.class,"requestApi--getRequestUrlStrategy:" + finalUrl);
            }
        }
    }

    private void resetRequestData(int time){
        // A fresh builder per attempt keeps headers from an earlier pass from piling up.
        proccessModel.request = new Request.Builder();
        proccessModel.apiRequestIndex = time;
        proccessModel.apiRequestSum = paramModel.retry + 1;
        proccessModel.ipHost = null;
        proccessModel.host = null;
        proccessModel.response = null;
        proccessModel.status = -1;
        proccessModel.runStep = 0;
        proccessModel.success = false;
        proccessModel.currentException = null;
        proccessModel.url = paramModel.orginalUrl;
    }

    /**
     * The first caller builds the client inside the class lock with the given connect timeout and
     * a pool of 32 idle connections kept for 5 minutes. Later callers whose timeout differs patch
     * the existing client instead. For example, a client built with 15000 and called with 20000
     * gets its field set to 20000 for every user of the shared client.
     */
    private OkHttpClient getOkHttpClient(int apiTimeout) {
        OkHttpClient current = client;
        if (current == null) {
            synchronized (ApiStepProcessor.class) {
                current = client;
                if (current == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(apiTimeout, TimeUnit.MILLISECONDS);
                    builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));
                    builder.hostnameVerifier(new ApiHostnameVerify());
                    if (ApiConfig.getInstance().isDebug() || ApiConfig.getInstance().isAllowPacket()) {
                        try {
                            final TrustManager[] trustAllCertManager = new TrustManager[]{new X509TrustManager() {
                                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                                }

                                public void checkServerTrusted(X509Certificate[] chain, String authType) {

                                }

                                public X509Certificate[] getAcceptedIssuers() {
                                    return new X509Certificate[0];
                                }
                            }};
                            SSLContext sslContext = SSLContext.getInstance("SSL");
                            sslContext.init(null, trustAllCertManager, new SecureRandom());
                            SSLSocketFactory factory = sslContext.getSocketFactory();
                            builder.sslSocketFactory(factory, (X509TrustManager) trustAllCertManager[0]);
                        } catch (Exception e) {
                            MyLog.error(ApiStepProcessor.class, e);
                        }
                    }
                    current = builder.build();
                    client = current;
                }
            }
        } else if (apiTimeout != current.connectTimeoutMillis()) {
            setClientConnectionTimeout(current, apiTimeout);
        }
        // Returns the static field, which the branches above have set.
        return client;
    }

    /**
     * Writes OkHttpClient's private connectTimeout field by reflection, because the client exposes
     * no setter. If the field is missing or inaccessible, the error is printed and the timeout
     * stays as it was; the debug line then shows the unchanged value.
     */
    private void setClientConnectionTimeout(OkHttpClient client, int apiTimeout) {
        if (client == null) {
            return;
        }
        try {
            Field field = client.getClass().getDeclaredField("connectTimeout");
            field.setAccessible(true);
            field.setInt(client, apiTimeout);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        int after = client.connectTimeoutMillis();
        MyLog.debug(ApiStepProcessor.class, "setClientConnectionTimeout after: " + after + " set: " + apiTimeout);
    }

    private int getApiTimeout(Context context, int settingTimeout) {
        int timeout = 15000;
        try {
            if (settingTimeout > 15000) {
                timeout = settingTimeout;
            } else {
                Integer tmpTimeout = ApiConstants.timeOutMap.get(SDKUtils.getNetWorkType(context));
                if (tmpTimeout != null) {
                    timeout = tmpTimeout;
                }
            }
        } catch (Exception e) {
            MyLog.error(BaseAPI.class, e);
        }
        return timeout;
    }

    /**
     * Every setter is optional; leaving out paramModel or proccessModel makes execute fail when it
     * first touches them.
     */
    public static class Builder {
        private ApiModel.ApiParamModel paramModel;
        private ApiModel.ApiProccessModel proccessModel;
        private IApiStepProcess header;
        private IApiStepProcess body;
        private IApiStepProcess request;

        public Builder setRequest(IApiStepProcess request) {
            this.request = request;
            return this;
        }

        public Builder setParamModel(ApiModel.ApiParamModel paramModel) {
            this.paramModel = paramModel;
            return this;
        }

        public Builder setProccessModel(ApiModel.ApiProccessModel proccessModel) {
            this.proccessModel = proccessModel;
            return this;
        }

        public Builder setHeader(IApiStepProcess header) {
            this.header = header;
            return this;
        }

        public Builder setBody(IApiStepProcess body) {
            this.body = body;
            return this;
        }

        public ApiStepProcessor build() {
            return new ApiStepProcessor(this);
        }
    }
}

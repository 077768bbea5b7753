/*
 * Checks ApiLogUploader.sendApiLog, which turns an API response carrying an error code into a POST
 * to the log endpoint. The first test installs it as ApiRequest's tracer, makes a cart call that
 * the backend answers with a business error, and reads the call and then the log request from the
 * backend in that order. The second test calls sendApiLog directly with codes that must and must
 * not produce a log. tearDown clears the tracer, which is static on ApiRequest, so later tests'
 * API calls send no logs.
 */
package com.jalsalia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.model.BaseApiResponse;
import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.BaseApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendRule;
import standin.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class ApiLogUploaderTest {
    /**
     * Records every request and serves canned answers; the log endpoint's answer comes from the
     * data file the trailing comment names.
     */
    @Rule public BackendRule backend = new BackendRule();   // data: stubs/backend/log-api.example/wdg/log/v1.json

    @After
    public void tearDown() {
        ApiRequest.setApiLogTracer(null);
    }

    public static class CartParam extends NewApiParam {
        /**
         * A public field of the request parameters, expected in the logged body as goods_id=42.
         */
        public String goods_id = "42";
    }

    /** As WholesaleApplication.initSDK joins it: every API answer goes to the tracer, errors become an api_log. */
    @Test
    public void businessErrorOfAnApiCallIsLogged() throws Exception {
        ApiRequest.setApiLogTracer(ApiLogUploader.getInstance()::sendApiLog);
        // The answer is HTTP 200, so only the code in the JSON body marks the call as failed.
        backend.handle("api.shop.example/wdg/cart/add", r -> LocalBackend.json(200, "{\"code\":\"500123\",\"msg\":\"库存不足\"}"));
        UrlFactory factory = new UrlFactory(new CartParam());
        factory.setService("https://api.shop.example/wdg/cart/add");
        ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), factory,
                new TypeToken<ApiResponseObj<Object>>() { }.getType());

        // The first recorded request is the cart call itself; the log follows it because it is
        // sent only once the answer has been traced.
        assertTrue(backend.takeRequest().getPath().contains("/api.shop.example/wdg/cart/add"));
        RecordedRequest log = backend.takeRequest();
        assertEquals("/log-api.example/wdg/log/v1", log.getPath());
        // The log body is URL-encoded, so it is decoded before matching; the url field inside it
        // is JSON with its slashes escaped as \/.
        String body = URLDecoder.decode(log.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("error_code=500123"));
        assertTrue(body, body.contains("\"url\":\"https:\\/\\/api.shop.example\\/wdg\\/cart\\/add\""));
        assertTrue(body, body.contains("goods_id=42"));
    }

    @Test
    public void normalCodesAndTheLogCallItselfAreNotLogged() throws Exception {
        // Of the four calls below, 200 is a normal code, 90001 is declared valid here, and the log
        // endpoint's own failure is not logged, so a failing log call cannot log itself; only the
        // last call produces a request.
        ApiLogUploader.getInstance().setInternalValidCodes(new String[]{"90001"});
        ApiLogUploader.getInstance().sendApiLog("https://api.shop.example/a", null, response("200"), "t");
        ApiLogUploader.getInstance().sendApiLog("https://api.shop.example/a", null, response("90001"), "t");
        ApiLogUploader.getInstance().sendApiLog(LogConfig.POST_NET_API_LOG, null, response("500"), "t");
        ApiLogUploader.getInstance().sendApiLog("https://api.shop.example/a", null, response("500"), "t");

        assertEquals("/log-api.example/wdg/log/v1", backend.takeRequest().getPath());
        // A count of exactly 1 shows that none of the first three calls reached the backend.
        assertEquals(1, backend.backend().getRequestCount());
        // ApiLogUploader is a single instance, so the extra valid code is cleared here to keep it
        // out of other tests.
        ApiLogUploader.getInstance().setInternalValidCodes(new String[]{});
    }

    private static BaseApiResponse response(String code) {
        BaseApiResponse r = new BaseApiResponse();
        r.code = code;
        r.msg = "m";
        return r;
    }
}

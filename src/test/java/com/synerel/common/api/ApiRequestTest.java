/*
 * Exercises ApiRequest's POST and GET paths against a local backend supplied by BackendRule. Each
 * test builds a UrlFactory for the log service and sends it, then inspects the RecordedRequest the
 * backend captured and what ApiRequest returned or threw. Signatures are checked by recomputing
 * NativeSign.makeSign over the decoded form or query and comparing the result with the
 * Authorization header. The api log tracer and the EventBus subscription are static state shared
 * across tests, so tearDown clears both after every test.
 */
package com.synerel.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;
import com.jalsalia.log.ApiLogParam;
import com.jalsalia.log.ApiLogUploader;
import com.jalsalia.log.LogConfig;
import com.synerel.common.api.exception.NetworkErrorException;
import com.synerel.common.api.exception.ServerErrorlException;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.model.BaseApiResponse;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.eventbus.TokenInvalidEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import standin.BackendRule;
import standin.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * Path at which the backend sees the log service. Tests register handlers on it and compare
     * request.getPath() with "/" plus this value, so it has to match the URL built for
     * LogConfig.POST_NET_API_LOG.
     */
    private static final String LOG_PATH = "log-api.example/wdg/log/v1";
    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson fills data with plain
     * JSON structures such as a Map, which the first test casts to.
     */
    private static final Type OBJ = new TypeToken<ApiResponseObj<Object>>() {
    }.getType();

    /**
     * A fresh backend for every test. With no handler registered, the log path answers success
     * with msg "ok" and data.logged true, as the first test relies on.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Filled by the api log tracer installed in the first test.
     */
    private final List<BaseApiResponse> traced = new ArrayList<>();
    /**
     * Filled by onTokenInvalid while this instance is registered on the default EventBus.
     */
    private final List<TokenInvalidEvent> tokenEvents = new ArrayList<>();

    @After
    public void tearDown() {
        // The tracer is static on ApiRequest; if it were left set, later tests would keep
        // appending to the list of a finished test instance.
        ApiRequest.setApiLogTracer(null);
        // Only the token test registers, so the check keeps the other tests from unregistering a
        // subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onTokenInvalid(TokenInvalidEvent event) {
        tokenEvents.add(event);
    }

    /**
     * A UrlFactory whose only parameter is message, bound to the log service; used by tests that
     * care about how the answer is handled, not what is sent.
     */
    private static UrlFactory logFactory(String message) {
        ApiLogParam param = new ApiLogParam();
        param.message = message;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(LogConfig.POST_NET_API_LOG);
        return factory;
    }

    /**
     * Splits the form body on '&', cuts each pair at its first '=' and URL-decodes both halves,
     * e.g. "error_code=500123&url=..." gives {error_code=500123, url=...}. The TreeMap keeps keys
     * sorted, the same shape makeSign receives. A pair with no '=' makes indexOf return -1 and
     * substring throw, so an empty body fails here.
     */
    private static TreeMap<String, String> form(RecordedRequest request) throws Exception {
        TreeMap<String, String> map = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** ApiLogUploader posts an api_log through ApiRequest: signed form POST to the log host, parsed answer. */
    @Test
    public void serviceCallIsSignedAndItsAnswerParsed() throws Exception {
        // Records each parsed answer, so the test can check the parsing that follows the upload.
        ApiRequest.setApiLogTracer((url, params, response, traceId) -> traced.add(response));
        BaseApiResponse failed = new BaseApiResponse();
        failed.code = "500123";
        failed.msg = "库存不足";

        ApiLogUploader.getInstance().sendApiLog("https://api.shop.example/wdg/cart/add?x=1", null, failed, "trace-1");

        RecordedRequest request = backend.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/" + LOG_PATH, request.getPath());
        TreeMap<String, String> form = form(request);
        assertEquals("500123", form.get("error_code"));
        assertEquals("库存不足", form.get("error"));
        // The query "x=1" is split off the reported URL into requestParam, and every '/' is
        // escaped as "\/" in the JSON value.
        assertEquals("{\"url\":\"https:\\/\\/api.shop.example\\/wdg\\/cart\\/add\",\"requestParam\":\"x=1\"}", form.get("url"));
        // No user secret takes part here, so the secret map is empty and the signature covers the
        // decoded, sorted form fields only.
        String expectedSign = NativeSign.makeSign(null, UrlFactory.API_SECRET, new TreeMap<>(), form);
        assertEquals("OAuth apiSign=" + expectedSign, request.getHeader("Authorization"));

        assertEquals(1, traced.size());
        // The tracer gets the same ApiResponseObj that was parsed with the OBJ type, which is why
        // data is a Map here.
        ApiResponseObj<?> parsed = (ApiResponseObj<?>) traced.get(0);
        assertTrue(parsed.isSuccess());
        assertEquals("ok", parsed.msg);
        assertEquals(Boolean.TRUE, ((Map<?, ?>) parsed.data).get("logged"));
    }

    /** A logged-in user's secret signs the request but is not sent. */
    @Test
    public void userSecretSignsButIsNotSent() throws Exception {
        com.synerel.sdk.api.VipBaseSecretParam param = new com.synerel.sdk.api.VipBaseSecretParam();
        param.userToken = "tok";
        // The secret goes into the signature but must not appear among the form fields.
        param.userSecret = "sec";
        UrlFactory factory = new UrlFactory(param);
        factory.setService(LogConfig.POST_NET_API_LOG);
        ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), factory, OBJ);

        RecordedRequest request = backend.takeRequest();
        TreeMap<String, String> form = form(request);
        assertEquals("tok", form.get("userToken"));
        assertNull(form.get("userSecret"));
        // The secret is passed to makeSign in its own map, apart from the fields actually sent.
        TreeMap<String, String> signMap = new TreeMap<>();
        signMap.put("userSecret", "sec");
        assertEquals("OAuth apiSign=" + NativeSign.makeSign(null, UrlFactory.API_SECRET, signMap, form),
                request.getHeader("Authorization"));
    }

    @Test
    public void httpErrorIsRetriedOnceThenThrown() throws Exception {
        // Every call answers 502, so the retry fails as well.
        backend.handle(LOG_PATH, r -> LocalBackend.json(502, "{}"));
        try {
            ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), logFactory("m"), OBJ);
            fail("expected NetworkErrorException");
        } catch (NetworkErrorException e) {
            assertEquals(502, e.getStatus());
        }
        // Two requests mean the first attempt plus exactly one retry.
        assertEquals(2, backend.backend().getRequestCount());
    }

    /** A 200 answer whose body breaks off is retried, not taken for an empty answer. */
    @Test
    public void brokenOffAnswerIsRetried() throws Exception {
        String answer = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"logged\":true}}";
        AtomicInteger calls = new AtomicInteger();
        // The first call cuts the connection in the middle of the body, and the second one answers
        // in full.
        backend.handle(LOG_PATH, r -> calls.getAndIncrement() == 0
                ? LocalBackend.json(200, answer).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)
                : LocalBackend.json(200, answer));
        ApiResponseObj<Object> result = ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), logFactory("m"), OBJ);
        assertNotNull(result);
        assertEquals("ok", result.msg);
        // A second request proves the truncated body caused a retry instead of being parsed as an
        // empty answer.
        assertEquals(2, backend.backend().getRequestCount());
    }

    @Test
    public void serverBusyCodeThrows() throws Exception {
        backend.handle(LOG_PATH, r -> LocalBackend.json(200, "{\"code\":\"99503\",\"msg\":\"busy\"}"));
        try {
            ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), logFactory("m"), OBJ);
            fail("expected NetworkErrorException");
        } catch (NetworkErrorException e) {
            // Code 99503 in a 200 answer surfaces as NetworkErrorException with status 10000, not
            // with the HTTP status.
            assertEquals(10000, e.getStatus());
        }
    }

    @Test
    public void invalidTokenCodePostsTokenInvalidEvent() throws Exception {
        EventBus.getDefault().register(this);
        // Code 11000 comes back as an ordinary result and also posts a TokenInvalidEvent carrying
        // that code.
        backend.handle(LOG_PATH, r -> LocalBackend.json(200, "{\"code\":\"11000\",\"msg\":\"请重新登录\"}"));
        ApiResponseObj<Object> result = ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), logFactory("m"), OBJ);
        assertEquals("11000", result.code);
        assertEquals(1, tokenEvents.size());
        assertEquals("11000", tokenEvents.get(0).apiCode);

        // A success answer posts no event, so the count stays at one.
        backend.handle(LOG_PATH, r -> LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\"}"));
        ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), logFactory("m"), OBJ);
        assertEquals(1, tokenEvents.size());
    }

    /** Short error strings from the server are mapped by BaseService.validateMessage; "no data" answers give null. */
    @Test
    public void shortServerMessagesAreValidated() throws Exception {
        // The spaces around the text show that the match tolerates surrounding whitespace.
        backend.handle(LOG_PATH, r -> LocalBackend.json(200, " server_error "));
        try {
            ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), logFactory("m"), OBJ);
            fail("expected ServerErrorlException");
        } catch (ServerErrorlException expected) {
        }
        backend.handle(LOG_PATH, r -> LocalBackend.json(200, "NO_DATA"));
        // NO_DATA gives a null result rather than an exception.
        assertNull(ApiRequest.postHttpResponseType(BaseApplication.getAppContext(), logFactory("m"), OBJ));
    }

    /** GET puts the parameters in the query and signs them from there. */
    @Test
    public void getSignsTheQuery() throws Exception {
        // The space in "hello world" checks that query encoding and decoding round-trip before the
        // value is signed.
        ApiResponseObj<Object> result = ApiRequest.getHttpResponseType(BaseApplication.getAppContext(), logFactory("hello world"), OBJ);
        assertNotNull(result);
        RecordedRequest request = backend.takeRequest();
        assertEquals("GET", request.getMethod());
        TreeMap<String, String> query = new TreeMap<>();
        // queryParameter returns the decoded first value of each name, so the signature is
        // compared over decoded values.
        for (String name : request.getRequestUrl().queryParameterNames()) {
            query.put(name, request.getRequestUrl().queryParameter(name));
        }
        assertEquals("hello world", query.get("message"));
        assertEquals("OAuth apiSign=" + NativeSign.makeSign(null, UrlFactory.API_SECRET, new TreeMap<>(), query),
                request.getHeader("Authorization"));
    }
}

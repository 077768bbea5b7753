/*
 * Puts the app into a known session state and reads the app's requests from the backend rule.
 * startApp resets it to logged out with the SDK started, and logIn also stores the test user.
 * request and await poll the recorded requests while running the main looper, so the app's
 * callbacks still fire.
 */
package com.jalsalia.hhcws.session;

import static com.jalsalia.hhcws.AppTestSupport.settle;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.hhcws.WholesaleApplication;

import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;

import standin.BackendRule;

/**
 * Test support for the login and "Mine" screens: the app as it runs after the privacy consent, and
 * the stand-in's test user (stubs/backend/api.shop.example/xpf/mobile/code/login/v1.json) logged in.
 */
public final class TestUser {

    /**
     * The token that logIn stores, which LoginTest also expects after a real login.
     */
    public static final String TOKEN = "test-user-token";

    private TestUser() {
    }

    /** Logged out, privacy agreed, initSDK run (it registers WSSessionImp on Session). */
    public static void startApp() {
        // Cleared first, so no user from an earlier test carries over.
        UserEntityKeeper.clear();
        BaseConfig.setPrivacyAgree();
        WholesaleApplication.getApplication().initSDK();
    }

    /** startApp, then the test user stored as LoginActivity stores it after a successful login. */
    public static void logIn() {
        startApp();
        UserEntity entity = new UserEntity();
        entity.userId = "10001";
        entity.userName = "测试用户";
        entity.userToken = TOKEN;
        entity.userSecret = "test-token-secret";
        entity.vipLevel = 1;
        UserEntityKeeper.writeAccessToken(entity);
    }

    /**
     * The next request the stand-in got for host/path (other requests are skipped), waiting up to
     * waitMillis while the main looper runs; null when none came.
     */
    public static RecordedRequest request(BackendRule backend, String hostAndPath, long waitMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + waitMillis;
        // takeRequest waits at most 50 ms; when nothing came, settle runs the main looper for 50
        // ms so the app can send queued work. Requests to other paths are taken and dropped.
        while (System.currentTimeMillis() < deadline) {
            RecordedRequest request = backend.backend().takeRequest(50);
            if (request == null) {
                settle(50);
            } else if (request.getPath().startsWith("/" + hostAndPath)) {
                return request;
            }
        }
        return null;
    }

    /**
     * Waits for the app's request to host/path (up to 5 s), then lets the app handle the answer;
     * returns the request's form body, decoded.
     */
    public static String await(BackendRule backend, String hostAndPath) throws Exception {
        RecordedRequest request = request(backend, hostAndPath, 5000);
        if (request == null) {
            throw new AssertionError("no request to " + hostAndPath);
        }
        // Settling after the request lets the app handle its answer before the caller asserts.
        settle(1000);
        // The body is decoded so that checks such as "smsCode=123456" match plain text.
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }
}

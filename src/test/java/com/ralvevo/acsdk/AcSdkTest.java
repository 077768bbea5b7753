package com.ralvevo.acsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendRule;
import standin.LocalBackend;

/**
 * The device-risk SDK (init runs once per process: only this class calls it). Answers:
 * stubs/backend/profile.example/deviceprofile/v1.json, telemetry.example/s.json.
 */
@RunWith(RobolectricTestRunner.class)
public class AcSdkTest {
    private static final String PROFILE = "/profile.example/deviceprofile/v1";

    @Rule public BackendRule backend = new BackendRule();

    /** The SDK's periodic jobs would outlive this class and reach later tests' stand-ins: stop them. */
    @AfterClass
    public static void stopPeriodicWork() {
        CoroutineScopeKt.cancel(CoroutinePools.INSTANCE.getIoSecondaryScope(), null);
        CoroutineScopeKt.cancel(CoroutinePools.INSTANCE.getDiscardOldestScopeLazy().getValue(), null);
        CoroutineScopeKt.cancel(CoroutinePools.INSTANCE.getIoScopeL().getValue(), null);
    }

    /** As WholesaleApplication.initAcSdk calls it after consent; then login and logout reports. */
    @Test
    public void initReportsTheDeviceThenLoginAndLogoutReportAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AcSdk.initAcSDK(app, new AcSdk.Params.Builder()
                .channel("standin")
                .uid("")
                .marsCid("mars-1")
                .addExtra("versionName", "6.1.0")
                .addExtra("launchPackage", app.getPackageName())
                .build(), result -> Unit.INSTANCE);

        String first = nextReport(20);
        assertEquals(String.valueOf(EventType.ZERO.getValue()), field(first, "a124"));
        assertTrue(first, first.contains("a193\u001C["));           // the collectors' timings
        assertNotNull(field(first, "a44"));                          // one timed collector
        assertEquals(app.getPackageName(), field(first, "a28"));
        String params = new String(Base64.getDecoder().decode(field(first, "a196")), StandardCharsets.UTF_8);
        assertTrue(params, params.contains("versionName=6.1.0") && params.contains("channel=standin"));

        // the server's token becomes the device id once init is done
        for (int i = 0; i < 100 && !AcSdk.INSTANCE.isInit(); i++) Thread.sleep(100);
        assertTrue(AcSdk.INSTANCE.isInit());
        assertTrue(AcSdk.getAcDeviceId(app, null).startsWith("standin-device-token-0001"));

        AcSdk.acLogin("u1");
        assertEquals(String.valueOf(EventType.LOGIN.getValue()), field(nextReport(20), "a124"));
        AcSdk.acLogin("u1");                                          // same user: no report
        AcSdk.acLogout();
        assertEquals(String.valueOf(EventType.LOGOUT.getValue()), field(nextReport(20), "a124"));
    }

    /** A failing server counts in the breaker and is retried after a back-off; an open breaker sends nothing. */
    @Test
    public void failedSubmissionsBackOffAndOpenTheBreaker() throws Exception {
        SdkCore.INSTANCE.attachContext(RuntimeEnvironment.getApplication(), "https://profile.example/deviceprofile/v1");
        backend.handle(PROFILE.substring(1), r -> LocalBackend.json(500, "{}"));
        CircuitBreaker.state = CircuitStatus.CLOSED;
        CircuitBreaker.failureCount = 0;
        AcsdkCache.resetNec();

        SdkCore.INSTANCE.submitRequest("{\"data\":\"\"}", EventType.REPEAT, System.nanoTime());
        assertEquals(PROFILE, backend.takeRequest().getPath());
        waitUntil(() -> CircuitBreaker.failureCount == 1);
        assertEquals(1, AcsdkCache.getNec());
        // no retry before the first back-off (5 s), one after it
        assertNull(backend.backend().takeRequest(3000));
        assertNotNull(backend.backend().takeRequest(4000));
        waitUntil(() -> CircuitBreaker.failureCount == 2);

        CircuitBreaker.state = CircuitStatus.OPEN;
        CircuitBreaker.lastOpenTimeMillis = System.currentTimeMillis();
        SdkCore.INSTANCE.submitRequest("{\"data\":\"\"}", EventType.REPEAT, System.nanoTime());
        assertEquals("熔断器阻止请求", AcsdkCache.getNetError());
        assertEquals(3, AcsdkCache.getNec());

        // closed again and answered: the pending retry is replaced, the counters are cleared
        CircuitBreaker.state = CircuitStatus.CLOSED;
        backend.handle(PROFILE.substring(1), r -> LocalBackend.json(200,
                "{\"code\":200,\"data\":{\"t\":\"tk2\",\"c\":\"\"}}"));
        SdkCore.INSTANCE.submitRequest("{\"data\":\"\"}", EventType.REPEAT, System.nanoTime());
        assertEquals(PROFILE, backend.takeRequest().getPath());
        waitUntil(() -> CircuitBreaker.failureCount == 0 && AcsdkCache.getNec() == 0);
        assertNull(backend.backend().takeRequest(1000));
    }

    /** A failed event report puts its batch back in front of the queue; the next allowed round sends it. */
    @Test
    public void failedEventReportKeepsTheBatchForTheNextRound() throws Exception {
        backend.handle("telemetry.example/data/report", r -> LocalBackend.json(500, "{}"));
        AcsdkCache.bgPeriod = 60;
        EventReporter.INSTANCE.getPendingEvents().clear();
        EventReporter.INSTANCE.setLastReportTime(0L);

        EventReporter.INSTANCE.onFrontBackEvent(EventType.FRONT, 1L, 1L, "Main");   // sent, and fails
        EventReporter.INSTANCE.onFrontBackEvent(EventType.BACK, 2L, 1L, "Main");    // throttled: queued
        assertEquals(Arrays.asList(new FrontBackEvent(EventType.FRONT, 1L, 1L, "Main"),
                new FrontBackEvent(EventType.BACK, 2L, 1L, "Main")), EventReporter.INSTANCE.getPendingEvents());

        backend.handle("telemetry.example/data/report", r -> LocalBackend.json(200, "{\"code\":200,\"message\":\"ok\"}"));
        EventReporter.INSTANCE.setLastReportTime(0L);                                 // the window has passed
        EventReporter.INSTANCE.reportOAG();
        assertTrue(EventReporter.INSTANCE.getPendingEvents().isEmpty());
    }

    /** The next report sent to the profile server, decoded (the native stand-in leaves it plain). */
    private String nextReport(int seconds) throws Exception {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (System.currentTimeMillis() < end) {
            RecordedRequest r = backend.backend().takeRequest(500);
            if (r != null && PROFILE.equals(r.getPath())) {
                String data = new JSONObject(r.getBody().readUtf8()).getString("data");
                return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
            }
        }
        throw new AssertionError("no report within " + seconds + " s");
    }

    /** The value of a report field: key \u001C value \u001D. */
    private static String field(String report, String key) {
        for (String entry : report.split("\u001D")) {
            int sep = entry.indexOf('\u001C');
            if (sep > 0 && entry.substring(0, sep).equals(key)) {
                return entry.substring(sep + 1);
            }
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitUntil(Condition c) throws InterruptedException {
        for (int i = 0; i < 50 && !c.holds(); i++) Thread.sleep(100);
        assertTrue(c.holds());
    }
}

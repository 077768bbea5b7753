package com.jalsalia.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalsalia.statistics.db.LogDBManager;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.db.VSSQLiteOpenHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendRule;
import standin.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule public BackendRule backend = new BackendRule();   // data: stubs/backend/stat.example/cp/log.json

    @Test
    public void pageAndEventAreQueuedThenUploadedAndRemoved() throws Exception {
        BaseConfig.setPrivacyAgree();
        CpPage.enter("page_cart");
        CpEvent.trig("active_add_cart", "{\"goods\":\"1\"}");

        // an upload an earlier test left queued (the recorder is one per process) may come first
        String both = "";
        RecordedRequest request;
        while (!(both.contains("page=page_cart") && both.contains("activity=active_add_cart"))
                && (request = backend.takeRequest()) != null) {
            both += " " + request.getPath();
        }
        assertTrue(both, both.contains("/stat.example/cp/log?"));
        assertTrue(both, both.contains("page=page_cart"));
        assertTrue(both, both.contains("activity=active_add_cart"));
        // the event carries the page it happened on
        assertTrue(both, both.contains("page_id=page_cart_"));
        assertTrue(waitFor(LogDBManager::empty));
    }

    @Test
    public void pageEnteredJustAfterAnOriginMarkCarriesIt() throws Exception {
        CpPage.origin(7);
        CpPage.enter("page_brand");

        String sent = "";
        RecordedRequest request;
        while (!sent.contains("page=page_brand") && (request = backend.takeRequest()) != null) {
            sent += " " + request.getPath();
        }
        assertTrue(sent, sent.contains("page_origin=7"));
    }

    @Test
    public void failedUploadStaysQueuedWithItsTryCounted() throws Exception {
        BaseConfig.setPrivacyAgree();
        backend.handle("stat.example/cp/log", req -> LocalBackend.json(500, "{}"));
        CpEvent.trig("active_share");

        assertNotNull(backend.takeRequest());
        SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
        // the event's row as the failed upload writes it back, tried once with the failure's status
        // (another upload may come first, and rows an earlier test left may stand beside it)
        String[] failed = {"%active_share%", "http 500"};
        assertTrue(waitFor(() -> DatabaseUtils.queryNumEntries(db, "logTB",
                "data like ? and extra = ? and times = 1", failed) == 1));
        db.delete("logTB", null, null);   // nothing left for the later retry
    }

    @Test
    public void eventBeforePrivacyConsentIsDropped() throws Exception {
        CpEvent.trig("active_share");
        CpPage.enter("page_home");

        RecordedRequest only = backend.takeRequest();
        assertTrue(only.getPath(), only.getPath().contains("page=page_home"));
        assertTrue(waitFor(LogDBManager::empty));
        assertEquals(1, backend.backend().getRequestCount());
    }

    /**
     * Lets the recorder thread (one per process) finish what it was given before the stand-in stops, so no
     * upload is cut off and put back for the next test to send first.
     */
    @After
    public void recorderDone() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().equals("vip_statistics_record")) {
                CountDownLatch done = new CountDownLatch(1);
                new Handler(((HandlerThread) thread).getLooper()).post(done::countDown);
                assertTrue(done.await(20, TimeUnit.SECONDS));
            }
        }
    }

    /** Waits up to 5 s for the condition (on logTB, the queue) to hold. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}

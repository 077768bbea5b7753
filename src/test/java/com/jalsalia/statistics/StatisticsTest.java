package com.jalsalia.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalsalia.statistics.db.LogDBManager;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.db.VSSQLiteOpenHelper;

import java.util.function.BooleanSupplier;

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
    public void failedUploadStaysQueuedWithItsTryCounted() throws Exception {
        BaseConfig.setPrivacyAgree();
        backend.handle("stat.example/cp/log", req -> LocalBackend.json(500, "{}"));
        CpEvent.trig("active_share");

        assertNotNull(backend.takeRequest());
        SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
        // the event's row, put back once its upload failed (rows an earlier test left may stand beside it)
        String[] share = {"%active_share%"};
        assertTrue(waitFor(() -> DatabaseUtils.queryNumEntries(db, "logTB", "data like ?", share) > 0));
        try (Cursor c = db.rawQuery("select times, data, extra from logTB where data like ?", share)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertTrue(c.getString(1).contains("active_share"));
            assertEquals("http 500", c.getString(2));
        }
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

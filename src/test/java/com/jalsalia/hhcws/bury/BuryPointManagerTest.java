/*
 * Checks that BuryPointManager stores a submitted event in a local table and posts it to the
 * report API. The row is deleted once the server accepts it, and kept with a try count when the
 * server answers with an error code. The upload's answer is handled on the main looper, so waitFor
 * idles that looper between checks.
 */
package com.jalsalia.hhcws.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.jalsalia.hhcws.bury.db.BuryDBManager;
import com.synerel.sdk.db.VSSQLiteOpenHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendRule;
import standin.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class BuryPointManagerTest {
    @Rule public BackendRule backend = new BackendRule();   // data: stubs/backend/report-api.example/wdg/data/report.json

    /** As StartUpActivity reports the app start: queued, posted to the report API, then removed. */
    @Test
    public void buryPointIsQueuedThenReported() throws Exception {
        BuryPointManager.getInstance().submit("wdg_open_app");

        // Submission does not post at once, so the test waits for the upload with an 8000 timeout.
        RecordedRequest request = backend.backend().takeRequest(8000);
        assertNotNull(request);
        assertEquals("/report-api.example/wdg/data/report", request.getPath());
        // The body is form-encoded, so it is decoded before searching it for the event name and
        // the platform's JSON fragment.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("buryPointName=wdg_open_app"));
        assertTrue(body, body.contains("\"platform\":\"android\""));
        // The row is removed only after the accepted answer is handled on the main thread, hence
        // the polling.
        assertTrue(waitFor(BuryDBManager::empty));
    }

    @Test
    public void rejectedReportStaysQueued() throws Exception {
        // An HTTP 200 whose body code is 500 counts as a rejection.
        backend.handle("report-api.example/wdg/data/report",
                r -> LocalBackend.json(200, "{\"code\":\"500\",\"msg\":\"busy\"}"));
        Map<String, String> extend = new HashMap<>();
        extend.put("goodsId", "7");
        BuryPointManager.getInstance().submit("wdg_share_goods", extend);

        assertNotNull(backend.backend().takeRequest(8000));
        SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
        // the report's row as the rejected upload writes it back, tried once (the timer may send another row first)
        String[] share = {"%wdg_share_goods%"};
        // Exactly one row for this event with times = 1 shows it was written back after one failed
        // upload; the like match lets other rows from the timer exist.
        assertTrue(waitFor(() -> DatabaseUtils.queryNumEntries(db, "bury_point_tb",
                "times = 1 and bury_name like ?", share) == 1));
        // Empties the table so the kept row is not uploaded or counted later.
        db.delete("bury_point_tb", null, null);
    }

    /** The answer is handled on the main thread: run it while waiting. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 80 rounds of 100 ms, about eight seconds; the looper is idled before each check,
        // so an answer that has been handled is seen at once.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}

/*
 * Verifies StatisticsV2 page tracking. An activity annotated with @StatisticsPage is reported when
 * it is created, has its page pushed on the page stack, tags later events with that page, and is
 * popped when it is destroyed. nextReport pulls each report, a POST body, from the requests the
 * backend recorded and URL-decodes it for substring checks.
 */
package com.jalsalia.hhcws.statisticsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.synerel.sdk.base.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class StatisticsV2Test {
    @Rule public BackendRule backend = new BackendRule();   // data: stubs/backend/report-api.example/wdg/data/report.json

    /**
     * The annotation ties CartPage to CpPageV2.cart, and the reports below expect that page's id
     * 004 and name cart.
     */
    @StatisticsPage(CpPageV2.cart)
    public static class CartPage extends BaseActivity {
        @Override
        protected int provideLayoutResId() {
            // No layout resource is given; initView sets a bare FrameLayout as the content
            // instead.
            return 0;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void initListener() {
        }
    }

    @Test
    public void pageIsReportedOnCreateAndEventsCarryIt() throws Exception {
        ActivityController<CartPage> controller = Robolectric.buildActivity(CartPage.class).setup();
        CartPage page = controller.get();

        // Creating the page alone sends the first report. takeRequest hands out requests in
        // arrival order, so this report must be read before any event is sent.
        String pageReport = nextReport();
        assertTrue(pageReport, pageReport.contains("buryPointName=wdg_page_cart"));
        assertTrue(pageReport, pageReport.contains("\"pageId\":\"004\""));
        assertEquals(CpPageV2.cart, StatisticsV2.getInstance().getPageStack(page).page);

        StatisticsV2.getInstance().uploadCpEventV2(page, CpEventV2.share_channel);
        String eventReport = nextReport();
        assertTrue(eventReport, eventReport.contains("buryPointName=wdg_active_share_channel"));
        assertTrue(eventReport, eventReport.contains("\"pageName\":\"cart\""));

        // The depth is read just before destroy, so the check is relative and ignores paths left
        // by other pages.
        int depth = StatisticsV2.getInstance().getPagePaths().size();
        controller.destroy();
        assertEquals(depth - 1, StatisticsV2.getInstance().getPagePaths().size());
    }

    private String nextReport() throws Exception {
        RecordedRequest r = null;
        // Up to 50 rounds of 100 ms, about five seconds, each running the pending main-looper work
        // and then waiting for a request. The report may still be queued on the main thread when
        // the loop begins.
        for (int i = 0; i < 50 && r == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            r = backend.backend().takeRequest(100);
        }
        assertNotNull(r);
        assertEquals("/report-api.example/wdg/data/report", r.getPath());
        // The body is form-encoded, so decoding it as UTF-8 lets the assertions match plain pairs
        // such as buryPointName=... and the quoted JSON fields.
        return URLDecoder.decode(r.getBody().readUtf8(), "UTF-8");
    }
}

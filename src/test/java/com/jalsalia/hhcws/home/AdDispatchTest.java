/*
 * Feeds hand-built AdvertModel instances to AdDispatchManager.dispatchAd and reads which activity,
 * if any, it started from the application's started-activity queue. ad sets a fixed id and
 * description with empty props, so each case varies only the type, adInfo and the props that a
 * route needs. For native jumps adInfo carries a pageId, and some pages open only when a given
 * prop is present.
 */
package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.EdlpActivity;
import com.jalsalia.hhcws.home.ui.FlowBrandActivity;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.home.ui.NewFlowBrandActivity;
import com.jalsalia.hhcws.home.ui.TodaySaleActivity;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;

/**
 * Adverts of the home feed open their target screens by type, native routes by page id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDispatchTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A plain FragmentActivity, built once per test instance, is the context that dispatchAd
     * starts screens from.
     */
    private final Activity activity = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);

    private static AdvertModel ad(int type, String adInfo) {
        AdvertModel ad = new AdvertModel();
        ad.id = "5001";
        ad.adType = type;
        ad.adInfo = adInfo;
        ad.adDesc = "专场";
        // props starts empty rather than null, so a case can put route-specific keys into it.
        ad.props = new HashMap<>();
        return ad;
    }

    private String dispatched(AdvertModel ad) {
        AdDispatchManager.dispatchAd(activity, ad);
        // getNextStartedActivity takes the intent off the queue, so each dispatch in a test sees
        // only its own start, and null means nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void advertsOpenTheirScreensByType() {
        assertEquals(ProductListActivity.class.getName(), dispatched(ad(SalesAdType.SALE_BRAND.type, null)));
        assertEquals(CommonWebActivity.class.getName(), dispatched(ad(SalesAdType.NORMAL_WAP.type, "https://pages.example/a.html")));
        assertEquals(TodaySaleActivity.class.getName(), dispatched(ad(SalesAdType.TODAY_SALE.type, null)));
        assertEquals(EdlpActivity.class.getName(), dispatched(ad(SalesAdType.EDLP.type, null)));
        assertEquals(ProductDetailActivity.class.getName(), dispatched(ad(SalesAdType.GOODS_DETAIL.type, "70001")));
        // A goods advert without goods and an unknown type open nothing.
        assertNull(dispatched(ad(SalesAdType.GOODS_DETAIL.type, "")));
        assertNull(dispatched(ad(99, null)));
        // Lets anything the dispatches posted run before the test ends.
        settle(500);
    }

    @Test
    public void aWapAdvertWithoutItsPageOpensNothing() {
        assertNull(dispatched(ad(SalesAdType.NORMAL_WAP.type, null)));
        settle(500);
    }

    @Test
    public void nativeRoutesOpenTheirScreensByPageId() {
        AdvertModel flow = ad(SalesAdType.JUMP_NATIVE.type, "pageId=11");
        // pageId 11 opens FlowBrandActivity, given here with a colour prop.
        flow.props.put("color", "#FF0000");
        assertEquals(FlowBrandActivity.class.getName(), dispatched(flow));

        AdvertModel newFlow = ad(SalesAdType.JUMP_NATIVE.type, "pageId=24");
        newFlow.props.put("f_flow_ad_id", "5201");
        assertEquals(NewFlowBrandActivity.class.getName(), dispatched(newFlow));
        // Without its flow id the new-flow route stays put.
        assertNull(dispatched(ad(SalesAdType.JUMP_NATIVE.type, "pageId=24")));

        // pageId 15 routes to MainActivity; 99 is not among the known ids and starts nothing.
        assertEquals(MainActivity.class.getName(), dispatched(ad(SalesAdType.JUMP_NATIVE.type, "pageId=15")));
        assertNull("an unknown page id", dispatched(ad(SalesAdType.JUMP_NATIVE.type, "pageId=99")));
        settle(500);
    }
}

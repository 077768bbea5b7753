/*
 * Starts MainActivity with no saved warehouse and finds the picker fragment it shows. After
 * skipping the picker, it checks that the default warehouse code is saved in WareHouse storage and
 * BaseConfig.WAREHOUSE. It then checks that the code is sent with later advert batch requests. The
 * request loop drains recorded requests until one carries the code, because requests made before
 * the choice lack it.
 */
package com.jalsalia.hhcws.warehouse;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.warehouse.ui.WarehouseAcitivity;
import com.jalsalia.hhcws.warehouse.util.WareHouse;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;

/**
 * The delivery warehouse: asked for on the main screen when none is saved, saved, and sent with
 * the requests that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns the first picker among the activity's fragments, or null when none was added.
     */
    private static WarehouseAcitivity shownPicker(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarehouseAcitivity) {
                return (WarehouseAcitivity) f;
            }
        }
        return null;
    }

    @Test
    public void choiceIsSavedAndSentWithRequests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BaseConfig.setPrivacyAgree();
        assertFalse(WareHouse.hasSavedWarehouse(context));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Gives the main screen's startup work time to show the picker.
        settle(2500);
        WarehouseAcitivity picker = shownPicker(main);
        assertNotNull("the picker opens when no warehouse is saved", picker);

        // "跳过" keeps the default area and its warehouse.
        picker.getDialog().findViewById(R.id.titlebar_right_tv).performClick();
        settle(500);
        assertTrue(WareHouse.hasSavedWarehouse(context));
        // Skipping saves the default warehouse both in storage and in BaseConfig.WAREHOUSE.
        assertEquals("VIP_NH", WareHouse.getWareHouse(context));
        assertEquals("VIP_NH", BaseConfig.WAREHOUSE);

        main.requestBatchAdverts();
        // The advert requests made after the choice carry it (the earlier ones are skipped).
        String sent = "";
        RecordedRequest request;
        // Each TestUser.request waits up to 15000 ms and returns null on timeout, which ends the
        // loop. sent joins path and body so the code is found in either, and the final assertion
        // prints the last one seen.
        while (!sent.contains("warehouse=VIP_NH")
                && (request = TestUser.request(backend, "api.shop.example/wdg/ads/batch_list", 15000)) != null) {
            sent = request.getPath() + " " + request.getBody().readUtf8();
        }
        assertTrue(sent, sent.contains("warehouse=VIP_NH"));
    }
}

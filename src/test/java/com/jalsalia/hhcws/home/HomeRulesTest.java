/*
 * Checks two rules of the main screen's tabs against the local backend. setUp agrees to the
 * privacy terms and marks a warehouse as saved before any test calls start, which builds
 * MainActivity and waits 3000 ms for its loads. One test hands the home fragment a chosen list of
 * tab adverts and reads back the top tab labels. The other overrides the batch advert route so the
 * centre tab gets nothing usable and checks that its empty page sends the user back to the home
 * tab.
 */
package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.AppIndexFragment2;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.home.ui.MainCenterFragment;
import com.jalsalia.hhcws.warehouse.util.WareHouse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The rules the home tabs rest on: the top tabs always start with the recommend tab, and the
 * centre tab shows an empty page (whose button goes home) when its advert configures nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set only by start; null in a test until it calls start.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Agreeing to the privacy terms first lets MainActivity go past them and load its tabs.
        BaseConfig.setPrivacyAgree();
        WareHouse.setSavedWarehouse(RuntimeEnvironment.getApplication(), true);
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle(3000);
    }

    @Test
    public void topTabsStartWithRecommend_andKeepOnlyPagesTheyCanBuild() {
        start();
        // A type 12 advert routed by "pageId=11", with an empty props map.
        AdvertModel flow = new AdvertModel();
        flow.id = "5301";
        flow.adType = 12;
        flow.adDesc = "品流";
        flow.adInfo = "pageId=11";
        flow.props = new HashMap<>();
        // A type 2 advert with no adInfo at all.
        AdvertModel web = new AdvertModel();
        web.id = "5302";
        web.adType = 2;
        web.adDesc = "网页";
        List<AdvertModel> tabs = new ArrayList<>();
        tabs.add(flow);
        tabs.add(web);
        // The first fragment in the activity's manager is the home fragment; the cast fails if
        // another fragment comes first.
        AppIndexFragment2 home = (AppIndexFragment2) main.getSupportFragmentManager().getFragments().get(0);
        home.setTabAdvertise(tabs);
        settle(1000);
        View topTabs = home.getView().findViewById(R.id.home_tabview);
        // The recommend tab leads, the flow advert follows, and the web advert is left out: two
        // adverts in, two labels out, but only one of them from the adverts.
        assertEquals("[推荐, 品流]", texts(topTabs).toString());
    }

    @Test
    public void centerTabWithoutConfigurationShowsEmptyPageThatGoesHome() {
        // Zones 2107 and 2149 come back empty and zone 2150 holds one advert of type 4 with no
        // adInfo, which gives the centre tab nothing it can show.
        backend.handle("api.shop.example/wdg/ads/batch_list/v2", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"2107\":[],\"2149\":[],\"2150\":[{\"id\":\"1\",\"adType\":4}]}}"));
        start();
        // Index 2 is the centre tab.
        main.switchFragment(2);
        settle(500);
        Fragment center = main.getSupportFragmentManager().findFragmentById(R.id.main_content_layout);
        assertTrue(center instanceof MainCenterFragment);
        assertEquals(View.VISIBLE, center.getView().findViewById(R.id.main_center_empty).getVisibility());
        // The empty page's button switches the main screen back to tab 0.
        center.getView().findViewById(R.id.main_center_retry).performClick();
        settle(200);
        assertEquals(0, main.mCurrentTabIndex);
    }
}

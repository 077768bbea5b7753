/*
 * Opens V2CategoryTabActivity with a list of HomeCategory passed as a Serializable extra, and
 * optionally the id to open on, then checks which category the brand requests asked for.
 * lastBrandCategory takes every recorded request and keeps the last brand-list one as its path
 * plus body, so categoryId is found whether it went in the query or in the form. Each call empties
 * the queue, so a later call sees only requests made after the one before.
 */
package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.ui.V2CategoryTabActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.widget.CategoryMenuTab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;

/**
 * The category screen: a menu of categories, the brands of the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a category for the intent extra; its id is what the brand request is expected to
     * carry.
     */
    private static HomeCategory category(long id, String name) {
        HomeCategory category = new HomeCategory();
        category.categoryId = id;
        category.name = name;
        category.onSaleCount = 3;
        return category;
    }

    /** The category the last brand request asked for. */
    private String lastBrandCategory() throws InterruptedException {
        String body = null;
        RecordedRequest request;
        // Loops until takeRequest(200) returns null, so every queued request is consumed, and null
        // is returned when none of them was a brand request.
        while ((request = backend.backend().takeRequest(200)) != null) {
            if (request.getPath().contains("wdg/brand/list/v2")) {
                // Path and body are joined with & so that one contains check finds categoryId in
                // either, e.g. path?x=1&categoryId=102.
                body = request.getPath() + "&" + request.getBody().readUtf8();
            }
        }
        return body;
    }

    @Test
    public void opensOnTheGivenCategoryAndFollowsTheMenu() throws Exception {
        List<HomeCategory> categories = new ArrayList<>();
        categories.add(category(101, "女装"));
        categories.add(category(102, "男装"));
        categories.add(category(103, "鞋包"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2CategoryTabActivity.class)
                .putExtra("intent_extra_key1", (Serializable) categories)
                .putExtra("intent_extra_key2", "102");
        V2CategoryTabActivity activity = Robolectric.buildActivity(V2CategoryTabActivity.class, intent).setup().visible().get();
        settle(2000);
        CategoryMenuTab menu = activity.findViewById(R.id.menu_tab);
        assertTrue(menu.getCurrentCategory().categoryId == 102);
        String asked = lastBrandCategory();
        assertNotNull(asked);
        assertTrue(asked, asked.contains("categoryId=102"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        // Either the brand from the answer or the category's own name counts as shown.
        assertTrue(shown.toString(), shown.contains("示例品牌A") || shown.contains("男装"));

        // The menu's first child holds the tabs in list order, so index 2 is 鞋包, id 103.
        View shoes = ((ViewGroup) menu.getChildAt(0)).getChildAt(2);
        shoes.performClick();
        settle(1500);
        asked = lastBrandCategory();
        assertTrue(asked, asked.contains("categoryId=103"));

        activity.findViewById(R.id.search_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBrandOpensItsProductListByItsAd() {
        List<HomeCategory> categories = new ArrayList<>();
        categories.add(category(101, "女装"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2CategoryTabActivity.class)
                .putExtra("intent_extra_key1", (Serializable) categories);
        V2CategoryTabActivity activity = Robolectric.buildActivity(V2CategoryTabActivity.class, intent).setup().visible().get();
        settle(2000);

        // 共120款 is the brand row's count text; clicking it opens that brand's product list with
        // its ad id 9001 passed as adId.
        clickText(activity.getWindow().getDecorView(), "共120款");
        assertEquals("9001", nextStarted(ProductListActivity.class).getStringExtra("adId"));
    }
}

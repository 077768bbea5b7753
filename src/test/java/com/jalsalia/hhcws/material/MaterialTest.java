package com.jalsalia.hhcws.material;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static com.jalsalia.hhcws.BrowseTestSupport.requestBody;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalsalia.hhcws.R;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.jalsalia.hhcws.home.ui.FindActivity;
import com.jalsalia.hhcws.material.activity.BrandMaterialSearchActivity;
import com.jalsalia.hhcws.material.activity.MultiBrandMaterialActivity;
import com.jalsalia.hhcws.material.activity.SingleBrandMaterialActivity;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;

/**
 * Materials (marketing text and pictures): all brands' materials listed, the materials of the
 * brands a keyword finds, and one brand's materials opened from the find hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theBrandsMaterialsAreListed() throws Exception {
        MultiBrandMaterialActivity activity = launch(MultiBrandMaterialActivity.class, host -> MultiBrandMaterialActivity.startMe(host, null));
        settle(2000);

        assertNotNull(request(backend, "api.material.example/wdg/find/brand/list/v2"));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(),
                texts(activity.getWindow().getDecorView()).contains("衣橱衬衫限时五折"));
    }

    @Test
    public void materialsAreSearchedByKeyword() throws Exception {
        BrandMaterialSearchActivity activity = launch(BrandMaterialSearchActivity.class, BrandMaterialSearchActivity::startMe);
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.requestFocus();
        // Robolectric answers getCurrentFocus() from its own field, not from the window
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText("棉语");
        activity.findViewById(R.id.search_sumbit).performClick();
        settle(2000);

        RecordedRequest search = request(backend, "api.material.example/wdg/find/brand/search/v2");
        assertNotNull(search);
        assertTrue(search.getBody().readUtf8().contains("sKey=" + URLEncoder.encode("棉语", "UTF-8")));
        // the keyword is kept in this screen's own history
        assertEquals("棉语", PreferenceUtils.getStringByKey(activity, "material_search_list_data"));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(),
                texts(activity.getWindow().getDecorView()).contains("棉语夏季新品，纯棉透气"));
    }

    @Test
    public void theFindHubOpensABrandsMaterials() throws Exception {
        FindActivity find = launch(FindActivity.class, FindActivity::startMe);
        settle(2000);
        List<String> hub = texts(find.getWindow().getDecorView());
        assertTrue(hub.toString(), hub.contains("新手开店三步走"));

        clickText(find.getWindow().getDecorView(), "棉语");
        Intent intent = nextStarted(SingleBrandMaterialActivity.class);
        assertNotNull(intent);
        SingleBrandMaterialActivity brand = Robolectric.buildActivity(SingleBrandMaterialActivity.class, intent).setup().visible().get();
        settle(2000);
        assertNotNull(requestBody(backend, "api.material.example/wdg/find/brand/list/v2", "bs1"));
        assertTrue(texts(brand.getWindow().getDecorView()).toString(),
                texts(brand.getWindow().getDecorView()).contains("棉语夏季新品，纯棉透气"));
    }
}

package com.jalsalia.hhcws.material;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalsalia.hhcws.R;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.jalsalia.hhcws.material.activity.BrandMaterialSearchActivity;
import com.jalsalia.hhcws.material.activity.MultiBrandMaterialActivity;

import java.net.URLEncoder;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;

/**
 * Materials (marketing text and pictures): all brands' materials listed, and the materials of the
 * brands a keyword finds.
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
}

/*
 * Checks the material screens against the local backend: a list of all brands' materials, a
 * keyword search across brands and one brand's materials opened from the find hub. It also checks
 * that a material's pictures are saved to the gallery and that a video material plays, pauses and
 * closes. Activities are started through launch or found through nextStarted, given time with
 * settle, then checked by the requests the backend recorded and by the texts drawn. Robolectric
 * shadows supply the parts a device would: permissions, the content resolver, toasts and media
 * durations.
 */
package com.jalsalia.hhcws.material;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.open;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static com.jalsalia.hhcws.BrowseTestSupport.requestBody;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.jalsalia.hhcws.find.activity.VideoPlayerActivity;
import com.jalsalia.hhcws.home.ui.FindActivity;
import com.jalsalia.hhcws.material.activity.BrandMaterialSearchActivity;
import com.jalsalia.hhcws.material.activity.MultiBrandMaterialActivity;
import com.jalsalia.hhcws.material.activity.SingleBrandMaterialActivity;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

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
        // The second argument of startMe is null here, which still lists every brand's materials.
        MultiBrandMaterialActivity activity = launch(MultiBrandMaterialActivity.class, host -> MultiBrandMaterialActivity.startMe(host, null));
        settle(2000);

        // request returns the recorded request for the route, so non-null means the page asked for
        // the brand list.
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
        // The keyword goes into the field first; submit then reads it from there.
        edit.setText("棉语");
        activity.findViewById(R.id.search_sumbit).performClick();
        settle(2000);

        RecordedRequest search = request(backend, "api.material.example/wdg/find/brand/search/v2");
        assertNotNull(search);
        // The search body is form-encoded, so the keyword appears URL-encoded as UTF-8 after
        // "sKey=".
        assertTrue(search.getBody().readUtf8().contains("sKey=" + URLEncoder.encode("棉语", "UTF-8")));
        // the keyword is kept in this screen's own history
        assertEquals("棉语", PreferenceUtils.getStringByKey(activity, "material_search_list_data"));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(),
                texts(activity.getWindow().getDecorView()).contains("棉语夏季新品，纯棉透气"));
        // the keyword above the results starts off the screen's edge
        TextView keyword = activity.findViewById(R.id.search_keyword);
        int[] at = new int[2];
        keyword.getLocationOnScreen(at);
        // The left padding counts toward the start of the text, so the text itself starts right of
        // the screen's left edge.
        assertTrue(at[0] + keyword.getPaddingLeft() > 0);
    }

    @Test
    public void theFindHubOpensABrandsMaterials() throws Exception {
        FindActivity find = launch(FindActivity.class, FindActivity::startMe);
        settle(2000);
        List<String> hub = texts(find.getWindow().getDecorView());
        // The hub shows its guide texts before any brand is chosen.
        assertTrue(hub.toString(), hub.contains("新手开店三步走"));

        // Clicking the brand's name starts its material page, whose intent is then used to build
        // it.
        clickText(find.getWindow().getDecorView(), "棉语");
        Intent intent = nextStarted(SingleBrandMaterialActivity.class);
        assertNotNull(intent);
        SingleBrandMaterialActivity brand = Robolectric.buildActivity(SingleBrandMaterialActivity.class, intent).setup().visible().get();
        settle(2000);
        // requestBody finds a request on the list route whose body contains "bs1", so the brand
        // page asks for that brand's materials.
        assertNotNull(requestBody(backend, "api.material.example/wdg/find/brand/list/v2", "bs1"));
        assertTrue(texts(brand.getWindow().getDecorView()).toString(),
                texts(brand.getWindow().getDecorView()).contains("棉语夏季新品，纯棉透气"));
    }

    @Test
    public void aMaterialsPicturesAreDownloadedToTheGallery() {
        MultiBrandMaterialActivity activity = launch(MultiBrandMaterialActivity.class, host -> MultiBrandMaterialActivity.startMe(host, null));
        settle(2000);
        // Storage permissions are granted after the list loads and before the download click, so
        // the save proceeds without a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the stand-in's first material has two pictures
        ((ViewGroup) activity.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.download_tv).performClick();
        settle(3000);

        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // The shadow content resolver records each insert; two pictures give two inserts, each
        // into the external images collection.
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(2, saved.size());
        for (ShadowContentResolver.InsertStatement picture : saved) {
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture.getUri());
        }
    }

    @Test
    public void aVideoMaterialPlaysPausesAndGoesBack() {
        MultiBrandMaterialActivity activity = launch(MultiBrandMaterialActivity.class, host -> MultiBrandMaterialActivity.startMe(host, null));
        settle(2000);
        // the stand-in's second material is a 15 s video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("https://video.shop.example/material/bs2.mp4")),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        // The second row of the list is the video material; the first child of its grid is the
        // video's tile.
        ViewGroup videoMaterial = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recyclerview)).getChildAt(1);
        ((ViewGroup) videoMaterial.findViewById(R.id.train_grid)).getChildAt(0).performClick();
        VideoPlayerActivity player = open(VideoPlayerActivity.class);
        settle(500);
        // The player bound to the page's video view is looked up through PlayerManager, to read
        // its playing state directly.
        GiraffePlayer video = PlayerManager.getInstance().getPlayer(player.findViewById(R.id.video_view));
        assertTrue(video.isPlaying());
        assertTrue(texts(player.getWindow().getDecorView()).toString(), texts(player.getWindow().getDecorView()).contains("0:15"));

        // The play button pauses a playing video.
        player.findViewById(R.id.app_video_play).performClick();
        assertFalse(video.isPlaying());
        // The finish button closes the player page.
        player.findViewById(R.id.app_video_finish).performClick();
        assertTrue(player.isFinishing());
    }
}

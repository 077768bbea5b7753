/*
 * Drives MyFavoriteActivity for a logged-in user against the local backend. The first test reads
 * the goods rows' names, prices and drawn pictures. It then enters edit mode through menu item 1,
 * selects all, deletes and confirms, and checks the batch delete request, the reload and the brand
 * tab. The second test rebinds one row holder to other goods after clearing their sizes or price,
 * so nothing from the earlier bind may stay on screen.
 */
package com.jalsalia.hhcws.favorite;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.drawn;
import static com.jalsalia.hhcws.BrowseTestSupport.holdsColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.favorite.activity.MyFavoriteActivity;
import com.jalsalia.hhcws.favorite.adapter.FavProductListAdapter;
import com.jalsalia.hhcws.favorite.model.FavProductInfo;
import com.jalsalia.hhcws.session.TestUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;

import standin.BackendRule;

/**
 * My favourites: the goods and the brands are listed; goods are selected in edit mode and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Native graphics let drawn() render real pixels, so the pictures' colours can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void favouritesAreListedAndRemoved() throws Exception {
        // The favourite list belongs to a session, so the user logs in before the activity starts.
        TestUser.logIn();
        MyFavoriteActivity favorite = Robolectric.buildActivity(MyFavoriteActivity.class).setup().visible().get();
        settle(1000);
        RecyclerView goods = favorite.findViewById(R.id.favorite_recyclerview);
        assertTrue(texts(goods).contains("纯棉T恤"));
        assertTrue(texts(goods).contains("休闲裤"));
        // each row's price, from the goods' price summary
        assertTrue(texts(goods).toString(), texts(goods).contains("¥59") && texts(goods).contains("¥99"));
        // and picture (g101.png blue, g102.png orange)
        settleUntil(() -> holdsColour(drawn(goods), 0xe09a2e));
        assertTrue(holdsColour(drawn(goods), 0x3f8fb8) && holdsColour(drawn(goods), 0xe09a2e));

        // 管理 -> select all -> delete -> confirm
        favorite.onOptionsItemSelected(new RoboMenuItem(1));
        // Edit mode shows the bottom bar that holds the select-all box and the delete button.
        assertEquals(View.VISIBLE, favorite.findViewById(R.id.favorite_bottom_layout).getVisibility());
        favorite.findViewById(R.id.favorite_check_layout).performClick();
        favorite.findViewById(R.id.favorite_delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1000);
        // Because the check box selected every row, the batch delete must carry both goods' ids,
        // comma-separated.
        RecordedRequest delete = TestUser.request(backend, "api.shop.example/xpf/user/fav/good/batch_del/v1", 5000);
        assertNotNull(delete);
        assertTrue(URLDecoder.decode(delete.getBody().readUtf8(), "UTF-8").contains("goodIds=9001,9002"));
        // After the delete, the list is requested again and edit mode ends, which hides the bottom
        // bar.
        assertNotNull("the list is loaded again", TestUser.request(backend, "api.shop.example/xpf/user/fav/good/list/v2", 5000));
        assertEquals(View.GONE, favorite.findViewById(R.id.favorite_bottom_layout).getVisibility());

        // The brand tab loads its own list, which must show both brands from the backend.
        favorite.findViewById(R.id.favorite_tab_brand).performClick();
        settle(1000);
        RecyclerView brands = favorite.findViewById(R.id.brandlist_recyclerview);
        assertTrue(texts(brands).contains("示例品牌"));
        assertTrue(texts(brands).contains("预告品牌"));
    }

    @Test
    public void aRecycledRowShowsTheSizeAndPriceOfItsOwnGood() {
        TestUser.logIn();
        MyFavoriteActivity favorite = Robolectric.buildActivity(MyFavoriteActivity.class).setup().visible().get();
        settle(1000);
        RecyclerView goods = favorite.findViewById(R.id.favorite_recyclerview);
        FavProductListAdapter adapter = (FavProductListAdapter) goods.getAdapter();
        // Position 0 is the T-shirt, with size M and price ¥59.
        RecyclerView.ViewHolder row = goods.findViewHolderForAdapterPosition(0);
        assertTrue(texts(row.itemView).toString(), texts(row.itemView).contains("尺码：M") && texts(row.itemView).contains("¥59"));

        // the trousers without sizes, then the T-shirt without a price, bound to the T-shirt's row as a recycled row
        ((FavProductInfo) adapter.getDataSource().get(1).getData()).setSizes(null);
        // Binding the same holder to position 1 mimics recycling. The trousers have no sizes, so
        // the T-shirt's size line must be gone while their own ¥99 shows.
        adapter.bindViewHolder(row, 1);
        assertTrue(texts(row.itemView).toString(), texts(row.itemView).contains("¥99") && !texts(row.itemView).contains("尺码：M"));
        ((FavProductInfo) adapter.getDataSource().get(0).getData()).setPriceSummary(null);
        // Back on the T-shirt, now without a price summary: its size shows again, and the
        // trousers' ¥99 must not linger.
        adapter.bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).toString(), texts(row.itemView).contains("尺码：M") && !texts(row.itemView).contains("¥99"));
    }
}

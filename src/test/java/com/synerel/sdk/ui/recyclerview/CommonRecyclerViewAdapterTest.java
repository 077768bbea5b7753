/*
 * Tests CommonRecyclerViewAdapter in a RecyclerView that is measured and laid out by hand at 480
 * by 800 pixels. GoodsAdapter picks a row holder from each model's view type. Headers and a
 * load-more footer wrap the data rows, and RecyclerViewScrollListener asks for the next page near
 * the end, holding off while it is loading. textAt reads text from either a plain TextView row or
 * the footer's load_more_text, so one helper checks data, header and footer rows. The last test
 * checks a model subclass whose own JSON field is called type, next to the base class's view type.
 */
package com.synerel.sdk.ui.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.synerel.sdk.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonRecyclerViewAdapterTest {

    /**
     * View types that initAdapterItem switches on. Any type other than TYPE_PRICE falls through to
     * NameHolder.
     */
    static final int TYPE_NAME = 1;
    static final int TYPE_PRICE = 2;

    /** A list model as the app's Notify or Material: its own JSON field `type` beside the base's view type. */
    static class Notice extends BaseAdapterModel<String> {
        /**
         * Filled by Gson from the JSON key "type". The last test reads it next to the base class's
         * getType.
         */
        public int type;
        public String title;
    }

    /** Two row kinds chosen by the model type, as the app's adapters do. */
    static class GoodsAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel<String>> {
        GoodsAdapter(Context context, List<BaseAdapterModel<String>> data) {
            super(context, data);
        }

        @Override
        public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
            // Example: model(TYPE_PRICE, "99.9") reaches PriceHolder and shows ¥99.9. TYPE_NAME,
            // or any other type, gets NameHolder.
            return viewType == TYPE_PRICE ? new PriceHolder(mContext, parent) : new NameHolder(mContext, parent);
        }

        class NameHolder extends RecyclerViewAdapterItem<BaseAdapterModel<String>> {
            final TextView text;

            NameHolder(Context context, ViewGroup parent) {
                // Inflates the platform's one-line list item, whose root view is the TextView
                // text1. textAt relies on that to read data rows directly.
                super(context, parent, android.R.layout.simple_list_item_1);
                text = getView(android.R.id.text1);
            }

            @Override
            public void setData(BaseAdapterModel<String> data, int position) {
                text.setText(data.getData());
            }
        }

        /**
         * Reuses NameHolder's layout and TextView and only prefixes the price sign.
         */
        class PriceHolder extends NameHolder {
            PriceHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public void setData(BaseAdapterModel<String> data, int position) {
                text.setText("¥" + data.getData());
            }
        }
    }

    private AppCompatActivity activity;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to each adapter. Tests fill it before calling setAdapter.
     */
    private final List<BaseAdapterModel<String>> data = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The RecyclerView becomes the content view, so its holders are attached to the activity's
        // window.
        activity.setContentView(recyclerView);
    }

    private static BaseAdapterModel<String> model(int type, String value) {
        BaseAdapterModel<String> model = new BaseAdapterModel<>();
        model.setType(type);
        model.setData(value);
        return model;
    }

    private String textAt(int adapterPosition) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        View view = holder.itemView;
        // Data and header rows are TextViews themselves. Any other row is taken to be the footer
        // and read through load_more_text.
        return ((TextView) (view instanceof TextView ? view : view.findViewById(R.id.load_more_text))).getText().toString();
    }

    private void layout() {
        // Runs work posted to the main looper, such as adapter updates, before forcing a layout.
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A fixed 480 by 800 box sets the widths the staggered grid test checks: 480 for a full
        // row, 240 for each of two columns.
        recyclerView.layout(0, 0, 480, 800);
    }

    @Test
    public void showsEachItemThroughTheItemOfItsType() {
        data.add(model(TYPE_NAME, "连衣裙"));
        data.add(model(TYPE_PRICE, "99.9"));
        data.add(model(TYPE_NAME, "短袖"));
        recyclerView.setAdapter(new GoodsAdapter(activity, data));
        layout();

        // All three short rows fit in 800 pixels, so all three are bound and can be read.
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("连衣裙", textAt(0));
        assertEquals("¥99.9", textAt(1));
        assertEquals("短袖", textAt(2));
    }

    @Test
    public void headerShiftsRowsAndClicksReportTheDataPosition() {
        data.add(model(TYPE_NAME, "A"));
        data.add(model(TYPE_NAME, "B"));
        GoodsAdapter adapter = new GoodsAdapter(activity, data);
        TextView header = new TextView(activity);
        header.setText("头部");
        adapter.addHeaderView(header);
        final int[] clicked = {-1};
        adapter.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        recyclerView.setAdapter(adapter);
        layout();

        // One header plus two data rows.
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.isHeaderPosition(0));
        assertEquals("头部", textAt(0));
        // Adapter position 2 is data index 1, because the header takes position 0.
        assertEquals("B", textAt(2));
        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The listener receives the data position, adapter position 2 minus one header.
        assertEquals(1, clicked[0]);
    }

    @Test
    public void headerAndFooterSpanTheWholeRowOfAStaggeredGrid() {
        data.add(model(TYPE_NAME, "A"));
        data.add(model(TYPE_NAME, "B"));
        GoodsAdapter adapter = new GoodsAdapter(activity, data);
        adapter.addHeaderView(new TextView(activity));
        // Adds the footer after the data. The positions are header 0, data 1 and 2, footer 3.
        adapter.useLoadMore();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        layout();

        // The header at position 0 and the footer at position 3 span both columns (480 px). A data
        // row gets one column: 480 / 2 = 240.
        assertEquals(480, recyclerView.findViewHolderForAdapterPosition(0).itemView.getWidth());
        assertEquals(240, recyclerView.findViewHolderForAdapterPosition(1).itemView.getWidth());
        assertEquals(480, recyclerView.findViewHolderForAdapterPosition(3).itemView.getWidth());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnceUntilTheLoadCompletes() {
        // Forty rows are far more than 800 pixels hold, so the end is reached only by scrolling.
        for (int i = 0; i < 40; i++) {
            data.add(model(TYPE_NAME, "商品" + i));
        }
        GoodsAdapter adapter = new GoodsAdapter(activity, data);
        adapter.useLoadMore();
        recyclerView.setAdapter(adapter);
        final int[] loads = {0};
        RecyclerViewScrollListener listener = new RecyclerViewScrollListener(recyclerView, () -> loads[0]++);
        recyclerView.addOnScrollListener(listener);
        layout();

        // A 100-pixel scroll leaves the last row far off screen, so no load starts.
        recyclerView.scrollBy(0, 100);
        assertEquals("far from the end: no load", 0, loads[0]);

        // Keeps scrolling to and past the end. Every scroll after the first load happens while the
        // listener is still loading.
        for (int i = 0; i < 40; i++) {
            recyclerView.scrollBy(0, 300);
        }
        assertEquals("one load however often it scrolls while loading", 1, loads[0]);
        assertTrue(listener.isLoading());
        // While a load is pending, the footer shows the loading text.
        assertEquals(activity.getString(R.string.load_more_loading), textAt(adapter.getItemCount() - 1));

        // The page came back and it was the last one.
        listener.setLoading(false);
        // The last page has arrived: loading ends and further loads are turned off.
        listener.setOnLoadDisable(true);
        // Rebinds the footer so it switches to its end text.
        adapter.notifyDataSetChanged();
        layout();
        // Scrolling up and back down would start a load if loads were still on, but the count
        // stays at 1.
        recyclerView.scrollBy(0, -300);
        recyclerView.scrollBy(0, 300);
        assertEquals(1, loads[0]);
        assertEquals(activity.getString(R.string.load_more_end), textAt(adapter.getItemCount() - 1));
    }

    @Test
    public void modelsWithTheirOwnTypeFieldParseFromJsonAndKeepTheirViewType() {
        // Gson fills the public fields type and title. getData stays null, as asserted below.
        Notice notice = new Gson().fromJson("{\"type\":2,\"title\":\"上新\",\"data\":\"x\"}", Notice.class);
        assertEquals(2, notice.type);
        assertEquals("上新", notice.title);
        assertNull(notice.getData());
        // setType sets the view type. The field type keeps the value 2 read from the JSON.
        notice.setType(TYPE_PRICE);
        assertEquals(TYPE_PRICE, notice.getType());
        assertEquals(2, notice.type);
    }
}

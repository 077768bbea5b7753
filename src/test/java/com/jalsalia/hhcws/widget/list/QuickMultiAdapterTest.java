/*
 * Checks that QuickMultiAdapter picks each row's view holder by the item's type: by the item's
 * class when providers are registered with a Class, or by the int type a QuickItemModel carries
 * when they are registered with an int. Each test registers TextProvider instances with distinct
 * prefixes and fills the adapter. It then lays the adapter out in a RecyclerView inside a
 * Robolectric activity and reads each row's text, which names both the provider that bound it and
 * the position it was given.
 */
package com.jalsalia.hhcws.widget.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuickMultiAdapterTest {

    static class Label {
        final String text;

        Label(String text) {
            this.text = text;
        }
    }

    static class Footer {
    }

    /** Builds rows that show "prefix + value". */
    static class TextProvider extends IQuickItemProvider<Object> {
        /**
         * Tells the providers apart in the row text, so an assertion shows which provider bound a
         * row.
         */
        final String prefix;

        TextProvider(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public QuickMultiViewHolder<Object> createViewHolder(ViewGroup parent) {
            return new QuickMultiViewHolder<Object>(new TextView(parent.getContext())) {
                @Override
                public void setValue(Object item, int position) {
                    // A Label gives its text, a String gives itself, and anything else gives an
                    // empty string, so a Footer row reads as the prefix followed by "@2".
                    String value = item instanceof Label ? ((Label) item).text : item instanceof String ? (String) item : "";
                    ((TextView) itemView).setText(prefix + value + "@" + position);
                }
            };
        }
    }

    /**
     * Returns the RecyclerView only after a full layout pass, because
     * findViewHolderForAdapterPosition only finds holders for rows that were laid out.
     */
    private RecyclerView show(QuickMultiAdapter adapter) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Runs the work that setContentView and setAdapter posted to the main looper before the
        // view is measured by hand.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at a fixed 480 x 800 makes the LinearLayoutManager create and
        // bind the rows; 800 px is enough for every row these tests add.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView;
    }

    private static String row(RecyclerView recyclerView, int position) {
        // Throws a NullPointerException if the position was not laid out, which fails the test
        // rather than returning text.
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void rowsAreBuiltByTheProviderRegisteredForTheirClass() {
        QuickMultiAdapter adapter = new QuickMultiAdapter();
        adapter.registerProvider(Label.class, new TextProvider("标签:"));
        adapter.registerProvider(Footer.class, new TextProvider("到底了"));
        adapter.refreshList(Arrays.asList(new Label("上榜好物"), new Label("热销")));
        // addAll appends after the list set by refreshList, so the Footer takes position 2 behind
        // the two labels.
        adapter.addAll(new Footer());

        RecyclerView recyclerView = show(adapter);

        assertEquals(3, recyclerView.getChildCount());
        assertEquals("标签:上榜好物@0", row(recyclerView, 0));
        assertEquals("标签:热销@1", row(recyclerView, 1));
        assertEquals("到底了@2", row(recyclerView, 2));
        // For class-registered items, the view type the adapter reports is the hash code of the
        // item's class.
        assertEquals(Label.class.hashCode(), adapter.getItemViewType(0));
    }

    @Test
    public void typedItemsUseTheProviderOfTheirType() {
        QuickMultiAdapter adapter = new QuickMultiAdapter();
        adapter.registerProvider(0, new TextProvider("搜索:"));
        adapter.registerProvider(1, new TextProvider("品牌:"));
        // The second argument of each QuickItemModel is the type registered above: 0 selects the
        // first provider and 1 the second.
        adapter.refreshListData(Arrays.asList(new QuickItemModel("连衣裙", 0), new QuickItemModel("耐克", 1)));

        RecyclerView recyclerView = show(adapter);

        assertEquals("搜索:连衣裙@0", row(recyclerView, 0));
        assertEquals("品牌:耐克@1", row(recyclerView, 1));
        assertEquals("耐克", adapter.getItem(1).getData());

        // clear removes the typed items, so the item count drops from 2 to 0.
        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }
}

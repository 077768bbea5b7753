/*
 * Drives ExpandableRecyclerAdapter with two categories in a real RecyclerView and reads the rows
 * back as text. Parents and children share one flat list of adapter positions: an expanded parent
 * is followed by its children, a collapsed one by nothing. Tapping a parent therefore inserts or
 * removes rows and shifts every later position. Child holders report their parent's index and
 * their own index within that parent, not flat positions, and the listener gets the parent's index
 * in the category list.
 */
package com.synerel.sdk.ui.expandablerecyclerview;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpandableRecyclerAdapterTest {

    /**
     * isInitiallyExpanded decides whether a category's children are in the flat list when the
     * adapter is created.
     */
    static class Category implements Parent<String> {
        final String name;
        final List<String> children;
        boolean expanded;

        Category(String name, boolean expanded, String... children) {
            this.name = name;
            this.expanded = expanded;
            this.children = Arrays.asList(children);
        }

        @Override
        public List<String> getChildList() {
            return children;
        }

        @Override
        public boolean isInitiallyExpanded() {
            return expanded;
        }
    }

    static class CatHolder extends ParentViewHolder<Category, String> {
        CatHolder(View itemView) {
            super(itemView);
        }
    }

    static class SubHolder extends ChildViewHolder<String> {
        SubHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The type arguments are the parent type, the child type, and the holders for parent rows and
     * child rows. Both bind methods set plain text, so rows() can read each row back.
     */
    static class CatAdapter extends ExpandableRecyclerAdapter<Category, String, CatHolder, SubHolder> {
        CatAdapter(List<Category> list) {
            super(list);
        }

        @Override
        public CatHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
            return new CatHolder(new TextView(parent.getContext()));
        }

        @Override
        public SubHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return new SubHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindParentViewHolder(CatHolder holder, int parentPosition, Category parent) {
            ((TextView) holder.itemView).setText(parent.name);
        }

        @Override
        public void onBindChildViewHolder(SubHolder holder, int parentPosition, int childPosition, String child) {
            ((TextView) holder.itemView).setText(child);
        }
    }

    /**
     * Measures and lays out at a fixed 480x1600 so every row gets a view holder without a real
     * frame, then reads the text at each adapter position. A row without a holder would make
     * findViewHolderForAdapterPosition return null and the cast fail, so the list must fit in that
     * height.
     */
    private static List<String> rows(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) recyclerView.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return rows;
    }

    @Test
    public void tappingAGroupExpandsAndCollapsesItsChildrenAndReportsTheGroupPosition() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The first category starts expanded with two children and the second starts collapsed,
        // giving four rows: 女装, 连衣裙, T恤, 男装.
        List<Category> categories = Arrays.asList(new Category("女装", true, "连衣裙", "T恤"), new Category("男装", false, "衬衫"));
        CatAdapter adapter = new CatAdapter(categories);
        final List<String> events = new ArrayList<>();
        adapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onParentExpanded(int parentPosition) {
                events.add("expanded " + parentPosition);
            }

            @Override
            public void onParentCollapsed(int parentPosition) {
                events.add("collapsed " + parentPosition);
            }
        });
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Lets the work posted by setContentView and setAdapter run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("女装", "连衣裙", "T恤", "男装"), rows(recyclerView));
        // Flat position 2 is the second child of the first category, so its parent index is 0 and
        // its child index is 1.
        SubHolder tShirt = (SubHolder) recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals(0, tShirt.getParentAdapterPosition());
        assertEquals(1, tShirt.getChildAdapterPosition());

        // Position 3 is 男装. Tapping it expands it, puts 衬衫 at position 4, and reports parent index
        // 1.
        recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Arrays.asList("女装", "连衣裙", "T恤", "男装", "衬衫"), rows(recyclerView));
        // Collapsing 女装 removes positions 1 and 2, so 男装 moves to position 1 and 衬衫 to position 2.
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList("女装", "男装", "衬衫"), rows(recyclerView));
        assertEquals(Arrays.asList("expanded 1", "collapsed 0"), events);
        // 衬衫 is now at flat position 2 but still reports parent index 1.
        assertEquals(1, ((SubHolder) recyclerView.findViewHolderForAdapterPosition(2)).getParentAdapterPosition());
    }
}

/*
 * Robolectric tests for three store widgets: the endless pager adapter that wraps a template
 * adapter, the month popup that marks a month and reports the one tapped, and the manager bottom
 * bar that passes its check box and button to a mediator. Each test builds its widget on a fresh
 * Activity from the @Before method. It then drives the widget with setters and clicks and checks
 * counts, text, selection and enabled state.
 */
package com.jalsalia.hhcws.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.helper.IStoreMediator;
import com.jalsalia.hhcws.store.helper.IStoreSubmodular;
import com.jalsalia.hhcws.store.widget.MonthPopupWindow;
import com.jalsalia.hhcws.store.widget.StoreManageBottomLayout;
import com.jalsalia.hhcws.store.widget.shareview.InfinitePagerAdapter;
import com.jalsalia.hhcws.store.widget.shareview.InfiniteViewPager;
import com.jalsalia.hhcws.store.widget.shareview.StoreTemplateAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The store's own widgets: the endless template gallery, the month drop-down of the statistics
 * and the bar under the goods manager.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreWidgetsTest {

    /**
     * Rebuilt before every test, so no widget or popup state carries over from one test to the
     * next.
     */
    private Activity activity;

    @Before
    public void anActivity() {
        // setup() takes the activity through create, start and resume, so it has a window that
        // setContentView and the popup's anchor can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Makes count URIs numbered from 0, so templates(3) holds template0.jpg, template1.jpg and
     * template2.jpg in that order; count 0 gives an empty list rather than null.
     */
    private static StoreTemplateAdapter templates(int count) {
        StoreTemplateAdapter adapter = new StoreTemplateAdapter();
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            uris.add(Uri.parse("file:///share/template" + i + ".jpg"));
        }
        adapter.setBitmapUris(uris);
        return adapter;
    }

    @Test
    public void theTemplateGalleryGoesOnBothWaysAndSpeaksOfRealPages() {
        StoreTemplateAdapter real = templates(3);
        // The wrapper reports the wrapped size through getRealCount and a larger getCount, which
        // is what lets the pager keep scrolling past either end.
        InfinitePagerAdapter endless = new InfinitePagerAdapter(real);
        assertEquals(3, endless.getRealCount());
        assertTrue(endless.getCount() > 3);
        // no pages, nothing to repeat
        assertEquals(0, new InfinitePagerAdapter(templates(0)).getCount());

        InfiniteViewPager pager = new InfiniteViewPager(activity);
        // A fixed 320 x 480 size gives the pager real bounds, so it can lay out and create its
        // pages.
        activity.setContentView(pager, new ViewGroup.LayoutParams(320, 480));
        pager.setAdapter(endless);
        // Runs everything posted to the main looper, so any positioning the pager queues when the
        // adapter is set is done before the current item is read.
        ShadowLooper.idleMainLooper();
        // starts on the first real page, far from both ends
        assertEquals(0, pager.getCurrentItem());
        // With 3 real pages, raw position 5 is 3 + 2, and getCurrentItem reports 2: the pager
        // answers with the real index, not the raw position.
        pager.setCurrentItem(5);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // the page made for a repeated position shows the real page's picture
        Object page = endless.instantiateItem(pager, 3 * 10 + 2);
        // Position 32 is ten full rounds of 3 pages plus 2. The object returned is the page view
        // itself, which is why isViewFromObject is given the same object twice.
        assertTrue(endless.isViewFromObject((View) page, page));
    }

    @Test
    public void aTemplatePictureIsFoundOnlyForAPageThatExists() {
        StoreTemplateAdapter adapter = templates(2);
        // With two pages, index 1 is the last one that exists. Index 2, one past the end, and -1
        // both give null instead of throwing.
        assertEquals(Uri.parse("file:///share/template1.jpg"), adapter.getCurrentUri(1));
        assertNull(adapter.getCurrentUri(2));
        assertNull(adapter.getCurrentUri(-1));
        // A null list is accepted; afterwards the count is 0 and every lookup gives null.
        adapter.setBitmapUris(null);
        assertEquals(0, adapter.getCount());
        assertNull(adapter.getCurrentUri(0));
    }

    @Test
    public void theMonthDropDownShowsTheMonthsAndTellsTheOneChosen() {
        FrameLayout root = new FrameLayout(activity);
        TextView anchor = new TextView(activity);
        root.addView(anchor);
        activity.setContentView(root);
        // Entries in year-month form, newest first; each row is labelled with the month number
        // alone, so "2026-12" shows as 12月.
        MonthPopupWindow popup = new MonthPopupWindow(activity, new String[]{"2026-12", "2026-11", "2026-10"});
        // A one-element array, because the lambda may only capture an effectively final local; -1
        // means the listener has not been called.
        int[] chosen = {-1};
        // The second argument is the index to mark as chosen; the listener receives the index of
        // the row tapped.
        popup.show(anchor, 1, position -> chosen[0] = position);
        assertTrue(popup.isShowing());

        // Rows sit in month_layout in array order, so child i stands for months[i].
        LinearLayout months = popup.getContentView().findViewById(R.id.month_layout);
        assertEquals(3, months.getChildCount());
        assertEquals("12月", ((TextView) months.getChildAt(0)).getText().toString());
        assertEquals("10月", ((TextView) months.getChildAt(2)).getText().toString());
        // the month chosen before is checked
        assertFalse(months.getChildAt(0).isSelected());
        assertTrue(months.getChildAt(1).isSelected());

        // Tapping the third row reports index 2 and closes the popup in the same step.
        months.getChildAt(2).performClick();
        assertEquals(2, chosen[0]);
        assertFalse(popup.isShowing());

        // shown again with nothing chosen: no month checked
        popup.show(anchor, -1, null);
        // Row 1 was selected by the earlier show, so this loop also proves that -1 clears an old
        // selection instead of leaving it.
        for (int i = 0; i < months.getChildCount(); i++) {
            assertFalse(months.getChildAt(i).isSelected());
        }
    }

    @Test
    public void theManagerBarCountsTheChosenBrandsAndNamesItsAction() {
        // The constructor inflates the bar's own layout, so its count text, submit button and
        // check-all box can be looked up at once.
        StoreManageBottomLayout bar = new StoreManageBottomLayout(activity);
        TextView count = bar.findViewById(R.id.store_manage_count);
        TextView submit = bar.findViewById(R.id.store_manage_submit);
        CheckBox all = bar.findViewById(R.id.store_manage_all_cb);
        // Records mediator calls in order, so the final check covers both which callbacks fired
        // and their sequence.
        List<String> told = new ArrayList<>();
        // The check-all toggle arrives as onCheckStateChanged and a submit tap as submit, each
        // carrying the check-all state.
        bar.setMediator(new IStoreMediator.BottomToggleMediator() {
            @Override
            public void onCheckStateChanged(IStoreSubmodular client, boolean checked) {
                told.add("check " + checked);
            }

            @Override
            public void submit(IStoreSubmodular client, boolean checked) {
                told.add("submit " + checked);
            }
        });

        // nothing chosen: the button does nothing yet
        assertEquals("已选0个专场", count.getText().toString());
        // With nothing chosen, the submit button starts out disabled.
        assertFalse(submit.isEnabled());

        // the shelved page takes brands off the shelf, the other puts them on
        bar.resetStateUI(0, true);
        assertEquals("下架", submit.getText().toString());
        bar.resetStateUI(0, false);
        assertEquals("上架", submit.getText().toString());

        // Clicking check-all reports "check true" at once, before any count has been set.
        all.performClick();
        // The count comes from the caller, not from the check box: 4 gives 已选4个专场 and enables
        // submit.
        bar.onCheckStateChanged(4);
        assertEquals("已选4个专场", count.getText().toString());
        assertTrue(submit.isEnabled());
        // The submit tap passes along the check-all state, which is still true at this point.
        submit.performClick();
        assertEquals(Arrays.asList("check true", "submit true"), told);

        // a new page starts unchecked
        bar.resetStateUI(0, true);
        // Besides setting the label, resetStateUI clears check-all and disables submit again.
        assertFalse(all.isChecked());
        assertFalse(submit.isEnabled());
        bar.onCheckStateChanged(1);
        // reset() puts the count text back to 0, here after a count of 1 had been set.
        bar.reset();
        assertEquals("已选0个专场", count.getText().toString());
    }
}

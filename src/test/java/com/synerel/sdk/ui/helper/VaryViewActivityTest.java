/*
 * Robolectric tests for VaryViewActivity's helper, which swaps a page's data view for loading,
 * empty and failure views and puts it back. Each nested activity builds its view tree in code,
 * puts the data view into it, calls setContentView and only then calls super.initView. initData
 * then calls showLoadingView, so a page that has just been set up starts on the loading view. The
 * tests read whatever sits at the data view's index in its parent. They check that the state views
 * reuse the data view's layout params and keep the child count. They also check that a
 * SwipeRefreshLayout still works with the restored data view, and that destruction puts the data
 * view back for good.
 */
package com.synerel.sdk.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.ui.R;
import com.synerel.sdk.ui.view.LoadEmptyView;
import com.synerel.sdk.ui.view.LoadFailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaryViewActivityTest {

    /** A list page in the app's form: the data view is made in initView, then super.initView wraps it. */
    public static class ListActivity extends VaryViewActivity {
        /**
         * Parent the tests inspect. Index 0 is a fixed TextView, and index 1 holds either the data
         * view or the state view shown in its place.
         */
        LinearLayout root;
        TextView dataView;
        /**
         * Counts load requests. initData during setup makes it 1, and the retry click in the
         * failure test makes it 2.
         */
        int requests;

        @Override
        protected int provideLayoutResId() {
            // Returns 0 while initView builds the tree in code and passes it to setContentView.
            return 0;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            root = new LinearLayout(this);
            root.addView(new TextView(this));
            dataView = new TextView(this);
            dataView.setText("列表");
            // A height of 0 with weight 1 lets the data view fill what the first child leaves. The
            // first test checks that the loading view takes over this same params object.
            root.addView(dataView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
            super.initView(savedInstanceState);
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            // Shows the loading view at once, so every test that uses setUp starts from the
            // loading state.
            varyViewHelper.showLoadingView(null);
            // The count goes up only after the loading view is shown.
            requests++;
        }

        @Override
        protected void initListener() {
        }

        @Override
        public View provideDataView() {
            return dataView;
        }
    }

    /** The order list's form: the data view is the only child of a SwipeRefreshLayout, loading shows before layout. */
    public static class RefreshListActivity extends VaryViewActivity {
        SwipeRefreshLayout refreshLayout;
        ScrollView dataView;

        @Override
        protected int provideLayoutResId() {
            return 0;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            refreshLayout = new SwipeRefreshLayout(this);
            dataView = new ScrollView(this);
            View tall = new View(this);
            // A 5000-pixel child makes the content taller than any screen, so the ScrollView can
            // really scroll in the refresh test.
            tall.setMinimumHeight(5000);
            dataView.addView(tall);
            refreshLayout.addView(dataView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(refreshLayout);
            super.initView(savedInstanceState);
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            // Like ListActivity, the page starts on the loading view, so the refresh test must
            // swap the data view back in before checking it.
            varyViewHelper.showLoadingView(null);
        }

        @Override
        protected void initListener() {
        }

        @Override
        public View provideDataView() {
            return dataView;
        }
    }

    private ListActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so initView and initData have both run and the
        // loading view is in place.
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
    }

    private View shown() {
        // Index 1 of root, where the data view or whichever state view replaced it sits.
        return activity.root.getChildAt(1);
    }

    @Test
    public void loadingThenEmptyThenDataTakeTheDataViewsPlace() {
        View loading = shown();
        assertEquals(activity.getString(R.string.vary_loading),
                ((TextView) loading.findViewById(R.id.vary_loading_text)).getText().toString());
        // The loading view takes the data view's own LayoutParams object, so it gets the same size
        // and weight. The child count staying at 2 shows the view was replaced, not added.
        assertSame(activity.dataView.getLayoutParams(), loading.getLayoutParams());
        assertEquals(2, activity.root.getChildCount());

        activity.varyViewHelper.showEmptyView("暂无数据", android.R.drawable.ic_menu_search);
        assertTrue(shown() instanceof LoadEmptyView);
        assertEquals("暂无数据", ((TextView) shown().findViewById(R.id.empty_text)).getText().toString());

        activity.varyViewHelper.showDataView();
        // The data view is back at index 1 and the empty view is gone.
        assertSame(activity.dataView, shown());
        assertEquals(2, activity.root.getChildCount());
    }

    @Test
    public void failedViewRetriesThroughItsRefreshButton() {
        // The retry action mirrors initData: it shows loading and counts a request.
        activity.varyViewHelper.showErrorView(() -> {
            activity.varyViewHelper.showLoadingView(null);
            activity.requests++;
        });
        assertTrue(shown() instanceof LoadFailView);
        View retry = shown().findViewById(R.id.fail_view_refresh_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();

        // One request comes from initData during setup and one from the retry click.
        assertEquals(2, activity.requests);
        assertEquals(activity.getString(R.string.vary_loading),
                ((TextView) shown().findViewById(R.id.vary_loading_text)).getText().toString());
    }

    @Test
    public void dataViewInARefreshLayoutIsLaidOutAgainAndStillDrivesPullToRefresh() {
        // visible() attaches the window so layout and isAttachedToWindow are real. Idling the main
        // looper runs any work posted during startup.
        RefreshListActivity page = Robolectric.buildActivity(RefreshListActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.varyViewHelper.showDataView();
        // Moving the data view back inside the SwipeRefreshLayout needs a fresh layout pass, so
        // requestLayout plus idle runs it before the checks.
        page.refreshLayout.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.dataView.isAttachedToWindow());
        assertTrue(page.dataView.getHeight() > 0);
        // At scroll 0 the child cannot scroll up, so a pull would refresh. After scrolling 100 px
        // it can, which shows the refresh layout still consults this ScrollView.
        assertFalse(page.refreshLayout.canChildScrollUp());
        page.dataView.scrollTo(0, 100);
        assertTrue(page.refreshLayout.canChildScrollUp());
    }

    @Test
    public void destroyPutsTheDataViewBackAndLateResultsChangeNothing() {
        // destroy() right after setup. The data view must be back at index 1 even though the
        // loading view was showing.
        ListActivity destroyed = Robolectric.buildActivity(ListActivity.class).setup().destroy().get();
        assertSame(destroyed.dataView, destroyed.root.getChildAt(1));

        // A result arriving after destruction must leave the views as they are.
        destroyed.varyViewHelper.showEmptyView("暂无数据");
        assertSame(destroyed.dataView, destroyed.root.getChildAt(1));
    }
}

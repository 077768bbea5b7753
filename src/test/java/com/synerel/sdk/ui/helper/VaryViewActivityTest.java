package com.synerel.sdk.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.ui.R;
import com.synerel.sdk.ui.view.LoadEmptyView;
import com.synerel.sdk.ui.view.LoadFailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class) // until WholesaleApplication compiles
public class VaryViewActivityTest {

    /** A list page in the app's form: the data view is made in initView, then super.initView wraps it. */
    public static class ListActivity extends VaryViewActivity {
        LinearLayout root;
        TextView dataView;
        int requests;

        @Override
        protected int provideLayoutResId() {
            return 0;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            root = new LinearLayout(this);
            root.addView(new TextView(this));
            dataView = new TextView(this);
            dataView.setText("列表");
            root.addView(dataView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
            super.initView(savedInstanceState);
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            varyViewHelper.showLoadingView(null);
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

    private ListActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
    }

    private View shown() {
        return activity.root.getChildAt(1);
    }

    @Test
    public void loadingThenEmptyThenDataTakeTheDataViewsPlace() {
        View loading = shown();
        assertEquals(activity.getString(R.string.vary_loading),
                ((TextView) loading.findViewById(R.id.vary_loading_text)).getText().toString());
        assertSame(activity.dataView.getLayoutParams(), loading.getLayoutParams());
        assertEquals(2, activity.root.getChildCount());

        activity.varyViewHelper.showEmptyView("暂无数据", android.R.drawable.ic_menu_search);
        assertTrue(shown() instanceof LoadEmptyView);
        assertEquals("暂无数据", ((TextView) shown().findViewById(R.id.empty_text)).getText().toString());

        activity.varyViewHelper.showDataView();
        assertSame(activity.dataView, shown());
        assertEquals(2, activity.root.getChildCount());
    }

    @Test
    public void failedViewRetriesThroughItsRefreshButton() {
        activity.varyViewHelper.showErrorView(() -> {
            activity.varyViewHelper.showLoadingView(null);
            activity.requests++;
        });
        assertTrue(shown() instanceof LoadFailView);
        View retry = shown().findViewById(R.id.fail_view_refresh_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();

        assertEquals(2, activity.requests);
        assertEquals(activity.getString(R.string.vary_loading),
                ((TextView) shown().findViewById(R.id.vary_loading_text)).getText().toString());
    }

    @Test
    public void destroyPutsTheDataViewBackAndLateResultsChangeNothing() {
        ListActivity destroyed = Robolectric.buildActivity(ListActivity.class).setup().destroy().get();
        assertSame(destroyed.dataView, destroyed.root.getChildAt(1));

        destroyed.varyViewHelper.showEmptyView("暂无数据");
        assertSame(destroyed.dataView, destroyed.root.getChildAt(1));
    }
}

/*
 * Connects EdlpActivity's toolbar, header navigation, app bar, goods list and three category
 * choose views to views found by id under a source view. It also attaches debounced click
 * listeners that call onClickCategoryAlpha and OnClickGotoTopView on the activity. The
 * one-argument constructor uses the window's decor view as the source, so the layout must already
 * be set. unbind clears every bound field and both listeners, and can be called only once.
 */
package com.jalsalia.hhcws.home.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.widget.EdlpCategoryChooseView;
import com.jalsalia.hhcws.home.widget.EdlpGoodsListView;
import com.jalsalia.hhcws.home.widget.EdlpNavigationView;

public class EdlpActivity_ViewBinding implements Unbinder {
    private EdlpActivity target;

    /**
     * Kept separately so unbind can still remove this listener after the target's categoryAlpha
     * field is nulled.
     */
    private View view7f090354;
    private View view7f0903e9;

    public EdlpActivity_ViewBinding(EdlpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EdlpActivity_ViewBinding(final EdlpActivity target, View source) {
        this.target = target;

        View view;
        // Throws an IllegalStateException naming the field if the id is not found or the view has
        // the wrong type, so a layout change fails here rather than later with a null.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.edlp_header_nav, "field 'navigationView'", EdlpNavigationView.class);
        // Looks up the same app bar id as the today-sale binding, so both layouts must define
        // R.id.todaysale_app_bar.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.todaysale_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.edlp_listview, "field 'listView'", EdlpGoodsListView.class);
        target.categoryChooseView_1 = Utils.findRequiredViewAsType(source, R.id.edlp_category_choose_1, "field 'categoryChooseView_1'", EdlpCategoryChooseView.class);
        target.categoryChooseView_2 = Utils.findRequiredViewAsType(source, R.id.edlp_category_choose_2, "field 'categoryChooseView_2'", EdlpCategoryChooseView.class);
        target.categoryChooseView_3 = Utils.findRequiredViewAsType(source, R.id.edlp_category_choose_3, "field 'categoryChooseView_3'", EdlpCategoryChooseView.class);
        view = Utils.findRequiredView(source, R.id.edlp_category_choose_3_alpha, "field 'categoryAlpha' and method 'onClickCategoryAlpha'");
        target.categoryAlpha = view;
        view7f090354 = view;
        // The debouncing listener drops extra clicks that arrive in the same frame, so a double
        // tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCategoryAlpha();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_top_view, "field 'gotoTopView' and method 'OnClickGotoTopView'");
        target.gotoTopView = view;
        view7f0903e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickGotoTopView();
            }
        });
    }

    @Override
    public void unbind() {
        EdlpActivity target = this.target;
        // Clearing target first makes a second call throw instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.navigationView = null;
        target.appBarLayout = null;
        target.listView = null;
        target.categoryChooseView_1 = null;
        target.categoryChooseView_2 = null;
        target.categoryChooseView_3 = null;
        target.categoryAlpha = null;
        target.gotoTopView = null;

        // Listeners are removed through the saved views because the target's own fields were just
        // nulled.
        view7f090354.setOnClickListener(null);
        view7f090354 = null;
        view7f0903e9.setOnClickListener(null);
        view7f0903e9 = null;
    }
}

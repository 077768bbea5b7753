/*
 * Connects TodaySaleActivity's toolbar, header navigation, app bar, goods list and three category
 * choose views to views found by id under a source view. Taps on the category alpha view and on
 * the go-top view are forwarded through debounced listeners to onClickCategoryAlpha and
 * OnClickGotoTopView. The one-argument constructor searches the window's decor view, so it must
 * run after the activity's content view is set. unbind nulls every bound field, detaches both
 * listeners and fails if called twice.
 */
package com.jalsalia.hhcws.home.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.widget.TodaySaleCategoryChooseView;
import com.jalsalia.hhcws.home.widget.TodaySaleGoodsListView;
import com.jalsalia.hhcws.home.widget.TodaySaleNavigationView;

public class TodaySaleActivity_ViewBinding implements Unbinder {
    private TodaySaleActivity target;

    /**
     * Held so unbind can detach the listener once target.categoryAlpha is already null.
     */
    private View view7f090a74;
    private View view7f0903e9;

    public TodaySaleActivity_ViewBinding(TodaySaleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TodaySaleActivity_ViewBinding(final TodaySaleActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // A missing id or a view of another type throws an IllegalStateException that names the
        // field, so a layout mismatch surfaces during binding.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.todaysale_header_nav, "field 'navigationView'", TodaySaleNavigationView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.todaysale_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.todaysale_listview, "field 'listView'", TodaySaleGoodsListView.class);
        target.categoryChooseView_1 = Utils.findRequiredViewAsType(source, R.id.todaysale_category_choose_1, "field 'categoryChooseView_1'", TodaySaleCategoryChooseView.class);
        target.categoryChooseView_2 = Utils.findRequiredViewAsType(source, R.id.todaysale_category_choose_2, "field 'categoryChooseView_2'", TodaySaleCategoryChooseView.class);
        target.categoryChooseView_3 = Utils.findRequiredViewAsType(source, R.id.todaysale_category_choose_3, "field 'categoryChooseView_3'", TodaySaleCategoryChooseView.class);
        view = Utils.findRequiredView(source, R.id.todaysale_category_choose_3_alpha, "field 'categoryAlpha' and method 'onClickCategoryAlpha'");
        target.categoryAlpha = view;
        view7f090a74 = view;
        // Repeated taps within one frame reach onClickCategoryAlpha only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCategoryAlpha();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_top_view, "field 'gotoTopView' and method 'OnClickGotoTopView'");
        target.gotoTopView = view;
        // go_top_view is also bound by the Edlp binding, so both screens rely on the same id for
        // this button.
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
        TodaySaleActivity target = this.target;
        // A second unbind throws here because target was already cleared.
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

        // Done after nulling the target's fields, using the views saved during binding.
        view7f090a74.setOnClickListener(null);
        view7f090a74 = null;
        view7f0903e9.setOnClickListener(null);
        view7f0903e9 = null;
    }
}

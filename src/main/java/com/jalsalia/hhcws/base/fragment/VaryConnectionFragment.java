/*
 * Wraps the subclass's data view in a VaryViewHelper, which is built in initView and released in
 * onDestroy after the task teardown.
 */
package com.jalsalia.hhcws.base.fragment;

import android.view.View;

import com.synerel.sdk.ui.helper.VaryViewHelper;

public abstract class VaryConnectionFragment extends ConnectionFragment {
    protected VaryViewHelper varyViewHelper;

    @Override
    public abstract View provideDataView();

    @Override
    protected void initView(View contentView) {
        varyViewHelper = new VaryViewHelper(provideDataView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null if initView never ran.
        if (varyViewHelper != null) {
            varyViewHelper.releaseVaryView();
        }
    }
}

/*
 * A static page: it only inflates its layout and binds no views, data or listeners;
 * H5StoreUnableFragment reuses it unchanged.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.BaseFragment;
import com.jalsalia.hhcws.R;

/**
 * 小店不可用：当前账号暂不能开通或使用小店时的提示页。
 */
public class StoreUnableFragment extends BaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_store_unable;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }
}

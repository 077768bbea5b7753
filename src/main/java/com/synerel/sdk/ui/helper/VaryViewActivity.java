/*
 * Gives an Activity a VaryViewHelper built around the view from provideDataView. The helper is
 * created in initView and released in onDestroy, so the state views and view references go away
 * with the page.
 */
package com.synerel.sdk.ui.helper;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.activity.BaseActivity;

/**
 * 带 VaryViewHelper 的 Activity：子类在 initView 中先准备好 provideDataView() 返回的 View，
 * 再调用 super.initView 创建 varyViewHelper。
 */
public abstract class VaryViewActivity extends BaseActivity {

    protected VaryViewHelper varyViewHelper;

    /**
     * 加载中、空数据、失败时被替换的数据 View。
     */
    public abstract View provideDataView();

    @Override
    protected void initView(Bundle savedInstanceState) {
        varyViewHelper = new VaryViewHelper(provideDataView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when a subclass's initView skipped the super call.
        if (varyViewHelper != null) {
            varyViewHelper.releaseVaryView();
        }
    }
}

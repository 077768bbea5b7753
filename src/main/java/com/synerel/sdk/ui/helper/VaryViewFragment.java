/*
 * Gives a Fragment a VaryViewHelper created in initView. It is released when the Fragment's view
 * hierarchy is destroyed, not when the Fragment itself is.
 */
package com.synerel.sdk.ui.helper;

import android.view.View;

import com.synerel.sdk.base.BaseFragment;

/**
 * 带 VaryViewHelper 的 Fragment：子类在 initView 中先准备好 provideDataView() 返回的 View，
 * 再调用 super.initView 创建 varyViewHelper。
 */
public abstract class VaryViewFragment extends BaseFragment {

    protected VaryViewHelper varyViewHelper;

    /**
     * 加载中、空数据、失败时被替换的数据 View；没有时为 null（varyViewHelper 的切换不起作用）。
     */
    public View provideDataView() {
        // With the default null, every show call on the helper returns at once.
        return null;
    }

    @Override
    protected void initView(View rootView) {
        varyViewHelper = new VaryViewHelper(provideDataView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (varyViewHelper != null) {
            varyViewHelper.releaseVaryView();
        }
    }
}

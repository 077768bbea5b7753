/*
 * Swaps a data view with loading, empty or error views by taking over the data view's slot in its
 * parent. The parent, index and layout params are captured on the first switch and reused for
 * every later swap, and mCurrentView tracks which view is in the slot. State views are created
 * lazily and kept for reuse until releaseVaryView drops every reference.
 */
package com.synerel.sdk.ui.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.ui.R;
import com.synerel.sdk.ui.view.LoadEmptyView;
import com.synerel.sdk.ui.view.LoadFailView;

/**
 * 在数据 View 的位置上切换显示：加载中、空数据、加载失败（带重试）或数据本身。
 * 切换时用状态 View 替换数据 View 在父布局中的位置，沿用数据 View 的布局参数。
 */
public class VaryViewHelper {

    private View mDataView;
    private ViewGroup mParent;
    /**
     * Captured once by showView. Every state view takes this slot index and these layout params.
     */
    private int mIndex;
    private ViewGroup.LayoutParams mLayoutParams;
    private View mCurrentView;

    private View mLoadingView;
    private LoadEmptyView mEmptyView;
    private LoadFailView mErrorView;

    public VaryViewHelper(View dataView) {
        mDataView = dataView;
        mCurrentView = dataView;
        wrapInRefreshLayout();
    }

    /**
     * SwipeRefreshLayout 只测量、布局它第一次找到的子 View，数据 View 被换出后就不会再显示；
     * 所以数据 View 在其中时先套一层 FrameLayout，状态 View 在这层里切换，下拉刷新仍以数据 View 能否上滑为准。
     */
    private void wrapInRefreshLayout() {
        // Runs from the constructor and again on the first switch. Once the data view is wrapped,
        // its parent is the FrameLayout, so a second call does nothing.
        if (mDataView == null || !(mDataView.getParent() instanceof SwipeRefreshLayout)) {
            return;
        }
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) mDataView.getParent();
        int index = refreshLayout.indexOfChild(mDataView);
        ViewGroup.LayoutParams params = mDataView.getLayoutParams();
        FrameLayout wrapper = new FrameLayout(mDataView.getContext());
        refreshLayout.removeViewAt(index);
        wrapper.addView(mDataView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.addView(wrapper, index, params);
        // While a state view is shown, the data view has no parent and this returns false. So
        // pull-to-refresh still works on the loading, empty and error screens.
        refreshLayout.setOnChildScrollUpCallback((parent, child) ->
                mDataView != null && mDataView.getParent() != null && mDataView.canScrollVertically(-1));
    }

    /**
     * 显示加载中，msg 为空时用默认文字。
     */
    public void showLoadingView(String msg) {
        if (mDataView == null) {
            return;
        }
        if (mLoadingView == null) {
            // Inflated with no root, so it gets its size from the saved layout params when it is
            // added.
            mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_vary_loading, null);
        }
        TextView textView = mLoadingView.findViewById(R.id.vary_loading_text);
        textView.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.vary_loading) : msg);
        showView(mLoadingView);
    }

    public void showEmptyView(String text) {
        showEmptyView(text, 0);
    }

    /**
     * 显示空数据提示，iconRes 为 0 时保留布局中的图标。
     */
    public void showEmptyView(String text, int iconRes) {
        if (mDataView == null) {
            return;
        }
        if (mEmptyView == null) {
            mEmptyView = new LoadEmptyView(getContext());
        }
        mEmptyView.setEmptyText(text);
        // The empty view is reused, so a custom icon from an earlier call stays when a later call
        // passes 0.
        if (iconRes != 0) {
            mEmptyView.setEmptyIcon(iconRes);
        }
        showView(mEmptyView);
    }

    /**
     * 显示加载失败和重试按钮，点击重试回调 listener。
     */
    public void showErrorView(LoadFailView.OnRefreshListener listener) {
        if (mDataView == null) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = new LoadFailView(getContext());
            mErrorView.setTvText(getContext().getString(R.string.vary_load_fail));
        }
        mErrorView.setOnRefreshListener(listener);
        mErrorView.showRrefreshBtn();
        showView(mErrorView);
    }

    public void showDataView() {
        if (mDataView != null) {
            showView(mDataView);
        }
    }

    /**
     * 恢复数据 View 并释放状态 View，页面销毁时调用。
     */
    public void releaseVaryView() {
        // Puts the data view back into its slot before the references are cleared, so the page
        // layout is left as it first was.
        showDataView();
        mLoadingView = null;
        mEmptyView = null;
        mErrorView = null;
        mDataView = null;
        mParent = null;
        mCurrentView = null;
    }

    private Context getContext() {
        return mDataView.getContext();
    }

    private void showView(View view) {
        if (mParent == null) {
            // 数据 View 可能在构造之后才加入父布局，所以在第一次切换时再记下它的位置
            if (!(mDataView.getParent() instanceof ViewGroup)) {
                return;
            }
            wrapInRefreshLayout();
            mParent = (ViewGroup) mDataView.getParent();
            mIndex = mParent.indexOfChild(mDataView);
            mLayoutParams = mDataView.getLayoutParams();
        }
        // Showing the view that is already in the slot does nothing, so repeated calls are cheap.
        if (mCurrentView == view) {
            return;
        }
        // A view can have only one parent, so a view still attached somewhere else is detached
        // before it is added here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Removes whichever view is in the slot now (mCurrentView) and puts the new one at the
        // same index, using the data view's layout params.
        mParent.removeViewAt(mIndex);
        mParent.addView(view, mIndex, mLayoutParams);
        mCurrentView = view;
    }
}

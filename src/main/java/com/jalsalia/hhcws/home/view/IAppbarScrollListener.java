package com.jalsalia.hhcws.home.view;

/**
 * Callbacks the home screen gets while its app bar scrolls.
 */
public interface IAppbarScrollListener {
    /**
     * 滑动时是否使用SwipeRefreshLayout刷新
     */
    void onRefreshEnable(boolean enable);

    /**
     * 滑动至一定程度是否隐藏首页Tab
     *
     * @param showIndexTab 显示首页Tab
     */
    void onShowIndexTab(boolean showIndexTab);

    /**
     * @param status 是否显示子Tab
     */
    void onChildTabChange(boolean status);
}

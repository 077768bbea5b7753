package com.jalsalia.hhcws.base.view;

/**
 * Every callback has an empty default, so implementers override only the events they care about.
 */
public interface IBaseView {
    /**
     * 页面开始加载
     */
    default void onProcessStart() {}

    /**
     * 页面结束
     */
    default void onProcessFinish() {}

    /**
     * 业务被取消时调用
     * @param asyncBiz_id
     * @param bizParams
     */
    default void onCancel(int asyncBiz_id, Object... bizParams) {}
    /**
     * 业务遇到异常时调
     * @param asyncBiz_id
     * @param exception
     * @param bizParams
     */
    default void onException(int asyncBiz_id, Exception exception, Object... bizParams) {}

    /**
     * 取消所有task
     */
    default void cancelAllTask() {
    }



}

package com.synerel.common.task;

/**
 * Callbacks for one task. onConnection runs off the UI thread, and exactly one of the other three
 * runs afterwards on the UI thread, chosen by how the task ended.
 */
public interface OnTaskHandlerListener {

    /**
     * 连接服务器(在子线程中执行,因此这里做一些耗时工作完全没问题)
     *
     * @param action 任务指令(用于区分不同任务)
     * @param args   参数数组
     * @return 任务执行的结果数据(这个数据将会传给onProcessData方法)
     */
    Object onConnection(int action, Object... args) throws Exception;

    /**
     * 根据onConnection方法返回的数据，处理相关的业务（restData）
     *
     * @param action
     * @param data   onConnection返回需要处理的数据
     * @param args   参数数组
     */
    void onProcessData(int action, Object data, Object... args) throws Exception;

    /**
     * 取消任务
     *
     * @param action 任务指令(用于区分不同任务)
     * @param args   参数数组
     */
    public void onCancel(int action, Object... args);

    /**
     * 出现异常
     *
     * @param action 任务指令(用于区分不同任务)
     * @param exception 异常对象
     * @param args   参数数组
     */
    public void onException(int action, Exception exception, Object... args);

}

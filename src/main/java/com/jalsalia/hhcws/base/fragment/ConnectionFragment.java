/*
 * Base fragment that runs numbered background tasks through a TaskHandler. It creates the handler
 * in onCreate with itself as the listener, so the handler's callbacks reach the no-op hooks below,
 * which subclasses override. Subclasses start work with async and may register a status listener.
 * onDestroy cancels all tasks before the superclass tears down.
 */
package com.jalsalia.hhcws.base.fragment;

import android.os.Bundle;

import bolts.Task;

import com.synerel.common.task.OnTaskHandlerListener;
import com.synerel.common.task.TaskHandler;
import com.synerel.sdk.ui.helper.VaryViewFragment;

public abstract class ConnectionFragment extends VaryViewFragment implements
        OnTaskHandlerListener {
    private TaskHandler mTaskHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that it already exists for anything the superclass runs
        // during creation.
        mTaskHandler = new TaskHandler(this);
        super.onCreate(savedInstanceState);
    }

    protected void setOnTaskStatusListener(TaskHandler.OnTaskStatusListener onTaskStatusListener) {
        mTaskHandler.setOnTaskStatusListener(onTaskStatusListener);
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int taskId, Object result, Object... params)
            throws Exception {
    }

    @Override
    public void onCancel(int taskId, Object... params) {
    }

    @Override
    public void onException(int taskId, Exception exception, Object... params) {
    }
    /***
     * 进行异步处理，一般是进行网络请求
     *
     * @param taskId 用于区分不同的请求
     * @param params 参数，可以不填写
     * @return TaskCompletionSource异步处理完成的标志
     */
    protected Task<Object>.TaskCompletionSource async(int taskId, Object... params){
        return mTaskHandler.asyncTask(taskId, params);
    }

    @Deprecated
    protected void sync(int taskId, Object... params){
        // Calls the same asyncTask as async and only drops the returned completion source.
        mTaskHandler.asyncTask(taskId, params);
    }

    protected void cancelTask() {
        // The handler is null before onCreate; this check and the one in hasTaskRunning make both
        // calls no-ops at that point.
        if (mTaskHandler != null) {
            mTaskHandler.cancelAllTask();
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling comes before super.onDestroy, so it still runs even if that call throws.
        cancelTask();
        try {
            super.onDestroy();
        } catch (Exception e) {
            // 忽略销毁时抛出的异常
        }
    }
    /**
     * 如果返回true表示正在运行<br>
     * 若返回false可能是<br>1.任务不存在<br>2.任务已经运行完毕
     *
     * @return true 表示有任务正在运行
     */
    public boolean hasTaskRunning(){
        return (mTaskHandler != null) && mTaskHandler.hasTaskRunning();
    }
}

/*
 * Runs work off the UI thread and reports its outcome on the UI thread through a
 * VCSPOnTaskHandlerListener. asyncTask calls onConnection on the background executor, then a
 * continuation on the UI thread executor dispatches to onCancel, onException or onProcessData.
 * Each pending completion source stays in taskList until its continuation or cancelTask removes
 * it, and OnTaskStatusListener hears when that list turns non-empty and when it empties again.
 */
package com.synerel.sdk.cordova3;

import bolts.Continuation;
import bolts.Task;

import com.synerel.sdk.base.utils.VSLog;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * UI线程异步处理， 处理过程可以不断进行中、异常处理
 */
public class VCSPTaskHandler {

    /**
     * Pending completion sources; the list is not synchronized and is touched both by the calling
     * thread and by continuations on the UI thread.
     */
    private ArrayList<Task<Object>.TaskCompletionSource> taskList = new ArrayList<Task<Object>.TaskCompletionSource>();
    private VCSPOnTaskHandlerListener mOnTaskHandlerListener;
    private OnTaskStatusListener mOnTaskStatusListener;

    public VCSPTaskHandler(VCSPOnTaskHandlerListener onTaskHandlerListener) {
        this.mOnTaskHandlerListener = onTaskHandlerListener;
    }

    public void setOnTaskStatusListener(OnTaskStatusListener listener) {
        this.mOnTaskStatusListener = listener;
    }

    public interface OnTaskStatusListener {
        void onProcessStart();

        void onProcessFinish();
    }

    public static <TResult> Task<TResult>.TaskCompletionSource callAndReturnTaskCompletionSource(
            final Callable<TResult> callable, final Executor executor) {
        // Returning the source rather than its task lets callers cancel it later through
        // trySetCancelled.
        final Task<TResult>.TaskCompletionSource tcs = Task.create();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TResult result = callable.call();
                    // If the source was already cancelled, setResult throws, the catch logs it,
                    // and trySetError leaves the cancellation in place.
                    tcs.setResult(result);
                } catch (Exception e) {
                    VSLog.error(VCSPTaskHandler.class, e);
                    tcs.trySetError(e);
                }
            }
        });
        return tcs;
    }


    /**
     * 调用UI线程异步处理
     *
     * @param action 任务标识
     * @param params 任务参数
     * @return Task.TaskCompletionSource
     */
    public Task<Object>.TaskCompletionSource asyncTask(final int action, final Object... params) {
        final Task<Object>.TaskCompletionSource taskCompletionSource = callAndReturnTaskCompletionSource(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (mOnTaskHandlerListener == null) {
                    throw new IllegalArgumentException(
                            "mOnTaskHandlerListener can not be null.");
                }
                return mOnTaskHandlerListener.onConnection(action, params);
            }
        }, Task.BACKGROUND_EXECUTOR);

        // Outcomes are checked in the order cancelled, faulted, success; listener exceptions are
        // logged and swallowed so the source is still removed afterwards.
        taskCompletionSource.getTask().continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (mOnTaskHandlerListener == null) {
                    removeTaskList(taskCompletionSource);
                    throw new IllegalArgumentException("mOnTaskHandlerListener can not be null.");
                }
                try {
                    if (task.isCancelled()) {
                        mOnTaskHandlerListener.onCancel(action, params);
                    } else if (task.isFaulted()) {
                        mOnTaskHandlerListener.onException(action, task.getError(), params);
                    } else {
                        mOnTaskHandlerListener.onProcessData(action, task.getResult(), params);
                    }
                } catch (Exception e) {
                    VSLog.error(VCSPTaskHandler.class, e);
                }
                removeTaskList(taskCompletionSource);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        // Registration happens after the continuation is attached; a source that has already
        // completed is not tracked.
        addTaskList(taskCompletionSource);
        return taskCompletionSource;
    }

    /**
     * 取消任务
     *
     * @param taskCompletionSource 任务
     * @return 是否取消成功
     */
    public boolean cancelTask(final Task<Object>.TaskCompletionSource taskCompletionSource) {
        // Removal comes before cancelling; trySetCancelled returns false if the task already
        // finished, and when it succeeds the continuation still calls onCancel.
        if (taskCompletionSource != null) {
            removeTaskList(taskCompletionSource);
            return taskCompletionSource.trySetCancelled();
        }
        return false;
    }

    public VCSPOnTaskHandlerListener getTaskHandlerListener() {
        return mOnTaskHandlerListener;
    }

    private void addTaskList(Task<Object>.TaskCompletionSource taskCompletionSource) {
        if (taskCompletionSource != null
                && !taskCompletionSource.getTask().isCompleted()) {
            // onProcessStart fires only on the change from no pending task to one.
            if (mOnTaskStatusListener != null && taskList.isEmpty()) {
                mOnTaskStatusListener.onProcessStart();
            }
            taskList.add(taskCompletionSource);
        }
    }

    private void removeTaskList(Task<Object>.TaskCompletionSource taskCompletionSource) {
        if (taskCompletionSource != null) {
            taskList.remove(taskCompletionSource);
            // onProcessFinish fires whenever a removal leaves the list empty, even when the source
            // was not in it.
            if (mOnTaskStatusListener != null && taskList.isEmpty()) {
                mOnTaskStatusListener.onProcessFinish();
            }
        }
    }

    /**
     * 清空所有的请求
     */
    public void cancelAllTask() {
        VSLog.info(VCSPTaskHandler.class, "cancelAllTask");
        if (taskList == null || taskList.isEmpty()) {
            return;
        }
        int size = taskList.size();
        VSLog.info(VCSPTaskHandler.class, "cancelTask size = " + size);
        // Each source is cancelled and the list is then cleared without calling onProcessFinish
        // here; the cancelled continuations later run removeTaskList on the UI thread, find the
        // list empty, and report onProcessFinish.
        for (Task<Object>.TaskCompletionSource taskCompletionSource : taskList) {
            if (taskCompletionSource != null) {
                taskCompletionSource.trySetCancelled();
            }
        }
        taskList.clear();
    }

    public boolean hasTaskRunning() {
        return !taskList.isEmpty();
    }
}

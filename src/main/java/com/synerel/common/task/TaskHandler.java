/*
 * Runs numbered background jobs through Bolts and reports their outcome to one
 * OnTaskHandlerListener on the UI thread. asyncTask calls onConnection on the background executor,
 * then onProcessData, onException or onCancel on the UI thread, and tracks each pending completion
 * source in a list. The list drives the status listener: onProcessStart fires when the first job
 * is added to an empty list, and onProcessFinish fires when a removal leaves it empty. Cancelling
 * completes a source early, which still triggers the same UI-thread continuation.
 */
package com.synerel.common.task;

import bolts.Continuation;
import bolts.Task;

import com.synerel.sdk.log.MyLog;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class TaskHandler {

    public interface OnTaskStatusListener {
        void onProcessFinish();

        void onProcessStart();
    }

    private OnTaskHandlerListener mOnTaskHandlerListener;
    private OnTaskStatusListener mOnTaskStatusListener;
    private ArrayList<Task<Object>.TaskCompletionSource> taskList = new ArrayList<Task<Object>.TaskCompletionSource>();

    public TaskHandler(OnTaskHandlerListener onTaskListener) {
        mOnTaskHandlerListener = onTaskListener;
    }

    public void setOnTaskStatusListener(OnTaskStatusListener onTaskStatusListener) {
        mOnTaskStatusListener = onTaskStatusListener;
    }

    /**
     * 在指定的executor中执行callable,并返回对应的TaskCompletionSource
     */
    public static <TResult> Task<TResult>.TaskCompletionSource callAndReturnTaskCompletionSource(
            final Callable<TResult> callable, Executor executor) {
        // The source starts pending; whichever of result, error or cancellation lands first wins.
        final Task<TResult>.TaskCompletionSource tcs = Task.<TResult>create();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the source was already cancelled, setResult throws, the catch's
                    // trySetError then has no effect, and the callable's result is dropped.
                    tcs.setResult(callable.call());
                } catch (Exception e) {
                    tcs.trySetError(e);
                }
            }
        });
        return tcs;
    }

    /**
     * 异步执行耗时任务
     *
     * @param action 任务指令(用于区分不同任务)
     * @param args   参数数组
     * @return 任务对象
     */
    public Task<Object>.TaskCompletionSource asyncTask(final int action, final Object... args) {
        final Task<Object>.TaskCompletionSource taskCompletionSource = TaskHandler.callAndReturnTaskCompletionSource(
                new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // Thrown inside the callable, this becomes the task's error rather than
                        // escaping the executor thread.
                        if (mOnTaskHandlerListener == null)
                            throw new IllegalArgumentException("mOnTaskHandlerListener can not be null.");
                        return mOnTaskHandlerListener.onConnection(action, args);
                    }
                }, Task.BACKGROUND_EXECUTOR
        );
        taskCompletionSource.getTask().continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (mOnTaskHandlerListener == null) {
                    removeTaskList(taskCompletionSource);
                    throw new IllegalArgumentException("mOnTaskHandlerListener can not be null.");
                }
                // Exceptions from the listener's own handlers are only logged, so the removal from
                // the list below still happens.
                try {
                    if (task.isCancelled())
                        mOnTaskHandlerListener.onCancel(action, args);
                    else if (task.isFaulted()) {
                        mOnTaskHandlerListener.onException(action, task.getError(), args);
                    } else {
                        mOnTaskHandlerListener.onProcessData(action, task.getResult(), args);
                    }

                } catch (Exception e) {
                    MyLog.error(TaskHandler.class, "error in TaskHandler", e);
                }
                removeTaskList(taskCompletionSource);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        // Added after the continuation is registered; a source that already finished is not added.
        addTaskList(taskCompletionSource);
        return taskCompletionSource;
    }

    /**
     * 取消任务,取消成功时回调onCancel
     *
     * @param taskCompletionSource
     * @return true 表明真正取消了任务
     */
    public boolean cancelTask(Task<Object>.TaskCompletionSource taskCompletionSource) {
        if (taskCompletionSource != null) {
            // Removal happens first so the status listener sees the list shrink even if the task
            // already finished; trySetCancelled returns false in that case.
            removeTaskList(taskCompletionSource);
            return taskCompletionSource.trySetCancelled();
        }
        return false;
    }

    public OnTaskHandlerListener getTaskHandlerListener() {
        return mOnTaskHandlerListener;
    }

    private void addTaskList(Task<Object>.TaskCompletionSource taskCompletionSource) {
        // Example: adding to an empty list fires onProcessStart once; adding a second source while
        // one is pending fires nothing.
        if (taskCompletionSource != null && !taskCompletionSource.getTask().isCompleted()) {
            if (mOnTaskStatusListener != null && taskList.isEmpty()) {
                mOnTaskStatusListener.onProcessStart();
            }
            taskList.add(taskCompletionSource);
        }
    }

    private void removeTaskList(Task<Object>.TaskCompletionSource taskCompletionSource) {
        if (taskCompletionSource != null) {
            taskList.remove(taskCompletionSource);
            // Fires on every removal that leaves the list empty, including the removal of a source
            // that was not in it.
            if (mOnTaskStatusListener != null && taskList.isEmpty()) {
                mOnTaskStatusListener.onProcessFinish();
            }
        }
    }

    public void cancelAllTask() {
        if (taskList != null && !taskList.isEmpty()) {
            for (Task<Object>.TaskCompletionSource taskCompletionSource : taskList) {
                if (taskCompletionSource != null)
                    taskCompletionSource.trySetCancelled();
            }
            // Clearing does not call onProcessFinish here; each cancelled source's continuation
            // later runs onCancel and its own removal on the UI thread.
            taskList.clear();
        }
    }

    public boolean hasTaskRunning() {
        return !taskList.isEmpty();
    }
}

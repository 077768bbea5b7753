/*
 * Runs a callback's work on a Bolts background thread and delivers its result or error back on the
 * UI thread. Each presenter owns one cancellation source. cancel requests it, after which pending
 * and later cancelable deliveries are skipped, since the source is never replaced. The background
 * work itself is not interrupted.
 */
package com.synerel.common.task;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;

public class BaseCancelablePresenter {
    protected CancellationToken mCancellationToken;
    protected CancellationTokenSource mCancellationTokenSource;

    public BaseCancelablePresenter() {
        mCancellationTokenSource = new CancellationTokenSource();
        mCancellationToken = mCancellationTokenSource.getToken();
    }

    public <TTaskResult> void executeTask(TaskCallback<TTaskResult> callback) {
        executeTask(callback, true);
    }

    public <TTaskResult> void executeTask(final TaskCallback<TTaskResult> callback, boolean cancelable) {
        Task.callInBackground(new Callable<TTaskResult>() {
            @Override
            public TTaskResult call() throws Exception {
                return callback.callInBackground();
            }
        }).continueWith(new Continuation<TTaskResult, Void>() {
            public Void then(Task<TTaskResult> task) throws Exception {
                // The background task gets no token, so in practice it either completes or faults;
                // an exception from callInBackground arrives in onFailed.
                if (isTaskCompleted(task)) {
                    callback.onSuccess(task.getResult());
                } else if (isTaskFailed(task)) {
                    callback.onFailed(task.getError());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, cancelable ? mCancellationToken : null);
    }

    public interface TaskCallback<TTaskResult> {
        TTaskResult callInBackground() throws Exception;

        void onSuccess(TTaskResult taskResult);

        void onFailed(Exception exception);
    }

    /**
     * No-op defaults; without an overridden callInBackground, onSuccess receives null.
     */
    public static class TaskCallbackAdapter<TTaskResult> implements TaskCallback<TTaskResult> {
        @Override
        public TTaskResult callInBackground() throws Exception {
            return null;
        }

        @Override
        public void onSuccess(TTaskResult taskResult) {
        }

        @Override
        public void onFailed(Exception exception) {
        }
    }

    /**
     * Any exception raised while cancelling is swallowed.
     */
    public void cancel() {
        try {
            if (mCancellationTokenSource != null) {
                mCancellationTokenSource.cancel();
            }
        } catch (Exception e) {
        }
    }

    public static boolean isTaskCompleted(Task task) {
        return !task.isCancelled() && !task.isFaulted();
    }

    public static boolean isTaskFailed(Task task) {
        return task.isFaulted();
    }

    public static boolean isTaskCanceled(Task task) {
        return task.isCancelled();
    }
}

/*
 * Base activity that owns a TaskHandler for running numbered background tasks, with this activity
 * as the OnTaskHandlerListener. The handler is created before super.onCreate so it already exists
 * for any code the base class runs during creation. async and the deprecated sync both start a
 * task with a code and parameters; async also returns the completion source. onDestroy cancels all
 * tasks before base teardown and swallows any exception that teardown throws.
 */
package com.jalsalia.hhcws.base.activity;

import android.os.Bundle;

import bolts.Task;

import com.synerel.common.task.OnTaskHandlerListener;
import com.synerel.common.task.TaskHandler;
import com.synerel.sdk.base.activity.BaseActivity;

public abstract class ConnectionActivity extends BaseActivity implements OnTaskHandlerListener {

    private TaskHandler mTaskHandler;
    private ConnectionActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mTaskHandler = new TaskHandler(this);
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    protected void setOnTaskStatusListener(TaskHandler.OnTaskStatusListener listener) {
        mTaskHandler.setOnTaskStatusListener(listener);
    }

    /**
     * Returns the task's completion source so the caller can chain on the result.
     */
    protected Task<Object>.TaskCompletionSource async(int taskCode, Object... params) {
        return mTaskHandler.asyncTask(taskCode, params);
    }

    /**
     * 已废弃，改用{@link #async}
     */
    @Deprecated
    protected void sync(int taskCode, Object... params) {
        mTaskHandler.asyncTask(taskCode, params);
    }

    protected void cancelTask() {
        // Guarded because onDestroy calls this, and the handler may not exist if creation failed.
        if (mTaskHandler != null) {
            mTaskHandler.cancelAllTask();
        }
    }

    @Override
    protected void onDestroy() {
        cancelTask();
        try {
            super.onDestroy();
        } catch (Exception ignore) {
        }
    }

    protected boolean hasTaskRunning() {
        return mTaskHandler != null && mTaskHandler.hasTaskRunning();
    }

    protected ConnectionActivity getmActivity() {
        return mActivity;
    }
}

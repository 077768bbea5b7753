/*
 * Base for presenters built on TaskHandler. It registers itself as both the work listener and the
 * start/finish status listener, so subclasses override onConnection for background work and the
 * other hooks for UI-thread results. Every hook is a no-op by default.
 */
package com.synerel.common.task;

import bolts.Task;

public abstract class BaseTaskPresenter  implements OnTaskHandlerListener,TaskHandler.OnTaskStatusListener {

    private TaskHandler taskHandler;

    public BaseTaskPresenter() {
        taskHandler = new TaskHandler(this);
        taskHandler.setOnTaskStatusListener(this);
    }

    /**
     * 异步执行耗时任务
     *
     * @param action 任务指令(用于区分不同任务)
     * @param args   参数数组
     * @return 任务对象
     */
    protected Task<Object>.TaskCompletionSource asyncTask(int action, Object... args) {
        return taskHandler.asyncTask(action, args);
    }

    /**
     * Returns true only when the task was still pending and is now cancelled.
     */
    public boolean cancelTask(Task<Object>.TaskCompletionSource taskCompletionSource) {
        return taskHandler.cancelTask(taskCompletionSource);
    }

    public void cancelAllTask() {
        if (taskHandler != null) {
            taskHandler.cancelAllTask();
        }
    }

    @Override
    public Object onConnection(int action, Object... args) throws Exception {
        // Returning null means onProcessData receives null unless a subclass overrides this.
        return null;
    }

    @Override
    public void onProcessData(int action, Object data, Object... args) throws Exception {

    }

    @Override
    public void onCancel(int action, Object... args) {

    }

    @Override
    public void onException(int action, Exception e, Object... args) {

    }

    @Override
    public void onProcessFinish() {

    }

    @Override
    public void onProcessStart() {

    }
}

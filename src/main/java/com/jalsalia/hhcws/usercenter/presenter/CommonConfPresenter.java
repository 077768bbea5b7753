/*
 * Fetches the shared configuration in the background and hands it to a view, with a progress
 * dialog shown while the request runs. getCommonConf stores the view, shows the dialog and queues
 * task type ACTION_COMMON_CONF. onConnection runs the ConfigService call for that type.
 * onProcessData closes the dialog and passes the result, cast to CommonConf, to the stored view.
 * onException and cancelAllTask also close the dialog.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.model.CommonConf;
import com.jalsalia.hhcws.usercenter.service.ConfigService;
import com.jalsalia.hhcws.usercenter.view.ICommonConfView;

/**
 * 公共配置Presenter
 */
public class CommonConfPresenter extends BaseTaskPresenter {
    private final Context mContext;
    /**
     * Task key shared by getCommonConf, onConnection and onProcessData; any int works as long as
     * all three use this same constant.
     */
    private static final int ACTION_COMMON_CONF = 1;
    private ICommonConfView mCommonConfView;

    public CommonConfPresenter(Context context) {
        this.mContext = context;
    }

    public void getCommonConf(ICommonConfView view) {
        SimpleProgressDialog.show(mContext);
        // Stored before the task is queued because onProcessData reads it on completion; a second
        // call replaces it, so only the latest view receives the result.
        this.mCommonConfView = view;
        asyncTask(ACTION_COMMON_CONF);
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int taskType, Object... params) {
        return super.asyncTask(taskType, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource tts) {
        return super.cancelTask(tts);
    }

    @Override
    public Object onConnection(int taskType, Object... params) throws Exception {
        switch (taskType) {
            case ACTION_COMMON_CONF:
                 // Whatever this returns is cast to CommonConf in onProcessData, so the service
                 // must return that type or the cast throws.
                 return ConfigService.getCommonConfig(mContext);
            default:
                return super.onConnection(taskType, params);
        }
    }

    @Override
    public void onCancel(int taskType, Object... params) {
        super.onCancel(taskType, params);
    }

    @Override
    public void onProcessData(int taskType, Object data, Object... params) throws Exception {
        // Dismissed before the view callback, so the dialog is already closed even if the cast or
        // the view throws.
        SimpleProgressDialog.dismiss();
        super.onProcessData(taskType, data, params);
        switch (taskType) {
            case ACTION_COMMON_CONF:
                mCommonConfView.getCommonConf((CommonConf)data);
                break;
            default:break;
        }
    }

    @Override
    public void onException(int taskType, Exception e, Object... params) {
        super.onException(taskType, e, params);
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }

    @Override
    public void cancelAllTask() {
        // Closing the dialog here covers cancelling every task, since onCancel in this class does
        // not dismiss it.
        SimpleProgressDialog.dismiss();
        super.cancelAllTask();
    }
}

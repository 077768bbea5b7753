/*
 * Loads the questions of one category. getQuestionInfoLists passes the category id to a background
 * task, and onConnection forwards it to AcsService.getQuestionInfoList. onProcessData hands the
 * list to the view, while onException reports failure. The service already turns an unsuccessful
 * server response into null, so a null list can reach getQuestionListSuccess.
 */
package com.jalsalia.hhcws.acs.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.acs.model.QuestionInfo;
import com.jalsalia.hhcws.acs.service.AcsService;
import com.jalsalia.hhcws.acs.view.IQuestionListInfoView;

import java.util.List;

/**
 * 获取指定分类下的问题
 */
public class QuestionListInfoPresenter extends BaseTaskPresenter {
    /**
     * Only needs to differ from other tasks started by this presenter; the other ACS presenters
     * use the same value.
     */
    private final int GET_QUESTION_LIST = 0x10010;
    private Context mContext;
    private IQuestionListInfoView mIQuestionListInfoView;

    public QuestionListInfoPresenter(Context context, IQuestionListInfoView iQuestionListInfoView) {
        mContext = context;
        mIQuestionListInfoView = iQuestionListInfoView;
    }

    public void getQuestionInfoLists(String cateId) {
        // The category id travels as params[0] and is read back with a String cast in
        // onConnection.
        asyncTask(GET_QUESTION_LIST, cateId);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        switch (taskId) {
            case GET_QUESTION_LIST:
                return AcsService.getQuestionInfoList(mContext, (String) params[0]);
            default:
                return super.onConnection(taskId, params);
        }
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... params) throws Exception {
        switch (taskId) {
            case GET_QUESTION_LIST:
                // Null here means the server answered without success or sent no data; it is
                // passed to the view unchanged.
                List<QuestionInfo> responses = (List<QuestionInfo>) data;
                if (mIQuestionListInfoView != null) {
                    mIQuestionListInfoView.getQuestionListSuccess(responses);
                }
                break;
            default:
                break;
        }

        super.onProcessData(taskId, data, params);
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
        switch (taskId) {
            case GET_QUESTION_LIST:
                if (mIQuestionListInfoView != null) {
                    mIQuestionListInfoView.getQuestionListFail();
                }
                break;
        }

        super.onException(taskId, e, params);
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }
}

/*
 * Loads the top-level question categories in a background task and reports to the view given at
 * construction. onConnection calls AcsService.getQuestionCategories, onProcessData unwraps the
 * ApiResponseObj, and onException tells the view that loading failed. The service result still
 * carries the server's success flag and message. A server-side rejection therefore reaches the
 * view as a message rather than as a failure.
 */
package com.jalsalia.hhcws.acs.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.acs.model.QuestionCateInfo;
import com.jalsalia.hhcws.acs.service.AcsService;
import com.jalsalia.hhcws.acs.view.IQuestionCateView;

import java.util.List;

/**
 * ACS 本地滤客获取问题
 */
public class QuestionCategoriesPresenter extends BaseTaskPresenter {
    private final int GET_QUESTION_CATEGORIES = 0x10010;
    private Context mContext;
    private IQuestionCateView mQuestionCateView;

    public QuestionCategoriesPresenter(Context context, IQuestionCateView view) {
        mContext = context;
        mQuestionCateView = view;

    }

    /**
     * 获取问题大类
     */
    public void getQuestionCate() {
        // No parameters are passed; the category request sends only the base parameter object.
        asyncTask(GET_QUESTION_CATEGORIES);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        switch (taskId) {
            case GET_QUESTION_CATEGORIES:
                return AcsService.getQuestionCategories(mContext);
            default:
                return super.onConnection(taskId, params);
        }

    }

    @Override
    public void onProcessData(int taskId, Object data, Object... params) throws Exception {
        switch (taskId) {
            case GET_QUESTION_CATEGORIES:
                // Unchecked cast that relies on getQuestionCategories returning the full
                // ApiResponseObj for this task id.
                processQuestionResponse((ApiResponseObj<List<QuestionCateInfo>>) data);
                break;
        }

        super.onProcessData(taskId, data, params);
    }
    @Override
    public void onException(int taskId, Exception e, Object... params) {
        switch (taskId) {
            case GET_QUESTION_CATEGORIES:
                if (mQuestionCateView != null) {
                    mQuestionCateView.getQuestionCateFail();
                }
                break;
        }

        super.onException(taskId, e, params);
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }

    /**
     * A null view drops the result silently. On success the data list goes to
     * getQuestionCateSuccess; otherwise the server's msg text goes to showQuestionMessage, so the
     * view has to handle both paths.
     */
    private void processQuestionResponse(ApiResponseObj<List<QuestionCateInfo>> response) {
        if (mQuestionCateView == null) {
            return;
        }

        if (response.isSuccess()) {
            mQuestionCateView.getQuestionCateSuccess(response.data);
        } else {
            mQuestionCateView.showQuestionMessage(response.msg);
        }
    }
}

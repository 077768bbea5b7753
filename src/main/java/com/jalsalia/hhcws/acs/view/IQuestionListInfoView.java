/*
 * Callbacks reporting a question list load, either as a failure or as the loaded list.
 */
package com.jalsalia.hhcws.acs.view;

import com.jalsalia.hhcws.acs.model.QuestionInfo;

import java.util.List;

public interface IQuestionListInfoView {
    void getQuestionListFail();

    void getQuestionListSuccess(List<QuestionInfo> list);
}

/*
 * Callbacks reporting a question category load: a failure, the loaded category list, or a message
 * string.
 */
package com.jalsalia.hhcws.acs.view;

import com.jalsalia.hhcws.acs.model.QuestionCateInfo;

import java.util.List;

public interface IQuestionCateView {
    void getQuestionCateFail();

    void getQuestionCateSuccess(List<QuestionCateInfo> list);

    void showQuestionMessage(String message);
}

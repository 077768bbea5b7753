package com.jalsalia.hhcws.acs.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 *  asc_question_list 接口的参数
 */
public class GetQuestionInfoParam extends NewApiParam {
    /**
     * 问题分类id
     */
    public String categoryId;
}

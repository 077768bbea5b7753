/*
 * Collects the ACS service addresses that AcsService passes to UrlFactory.setService, plus string
 * keys for a sub-category's id and content and a question's title and answer.
 */
package com.jalsalia.hhcws.acs.service;

/**
 * 在线客服相关的服务定义
 */
public class AcsSeviceConstants {
    /**
     * 获取问题分类
     */
    public static final String asc_question_categories = "https://wpc-api.synerel.com/wdg/acs/question/categories/v2";
    /**
     * 获取问题列表
     */
    public static final String asc_question_list = "https://wpc-api.synerel.com/wdg/acs/question/list/v2";
    /**
     * 获取转ASC页面的URL
     */
    public static final String ACS_MPURL = "https://wpc-api.synerel.com/wdg/acs/mp_acs_url/v2";

    /**
     * Writer and reader of each key must use the same constant, or the lookup finds nothing.
     */
    public static final String EXTRA_SUB_CATE_ID = "extra_sub_cate_id";
    public static final String EXTRA_SUB_CATE_CONTENT = "extra_sub_cate_content";

    public static final String EXTRA_QUESTION_TITLE = "extra_question_title";
    public static final String EXTRA_QUESTION_ANSWER = "extra_question_answer";
}

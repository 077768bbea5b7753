/*
 * Read-only adapter item holding a subcategory's id and display text; no code here assigns either
 * field, so both start null.
 */
package com.jalsalia.hhcws.acs.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * 问题小类：点击后按其id获取问题列表
 */
public class QuestionSubCateInfo extends BaseAdapterModel {
    private String id;//小类id
    private String content;//小类名称

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Read-only category for an adapter: no code here sets the fields, and getSubLevel hands out the
 * held list itself, so changes made through it alter this object.
 */
package com.jalsalia.hhcws.acs.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.List;

/**
 * 问题大类：名称及其下的问题小类
 */
public class QuestionCateInfo extends BaseAdapterModel {
    private String id;//大类id
    private String content;//大类名称
    private List<QuestionSubCateInfo> subLevel;//小类列表

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<QuestionSubCateInfo> getSubLevel() {
        return subLevel;
    }
}

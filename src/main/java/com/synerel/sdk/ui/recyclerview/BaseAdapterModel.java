/*
 * A base list item that tells the common adapter which row type to use and what data to show.
 */
package com.synerel.sdk.ui.recyclerview;

import java.io.Serializable;

/**
 * 列表数据模型：type 决定 CommonRecyclerViewAdapter 为该项创建哪种 RecyclerViewAdapterItem，
 * data 是该项要展示的数据。两者都不参与 JSON 解析（transient），子类自己的 type、data 字段照常由 Gson 读写。
 */
public class BaseAdapterModel<T> implements Serializable {

    /**
     * 列表项类型，作为 CommonRecyclerViewAdapter#getItemViewType 的返回值。
     */
    public transient int type;

    /**
     * Because both fields are transient, Java serialization skips them too, so a deserialized copy
     * has type 0 and null data.
     */
    private transient T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

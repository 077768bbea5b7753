/*
 * Pairs a list datum with the view type QuickMultiAdapter uses to pick a provider.
 */
package com.jalsalia.hhcws.widget.list;

/**
 * QuickMultiAdapter 中的一项：数据与它的类型，类型决定用哪个 IQuickItemProvider 建行。
 */
public class QuickItemModel {

    /**
     * 可放入 QuickMultiAdapter 列表的数据（标记接口）。
     */
    public interface ItemModel {
    }

    private final Object data;
    private final int type;

    /**
     * 类型取数据的类（与 QuickMultiAdapter#registerProvider(Class, ...) 对应）。
     */
    public QuickItemModel(Object data) {
        // The type is the hash of the data's exact class, matching registerProvider(Class, ...);
        // data must not be null here.
        this(data, data.getClass().hashCode());
    }

    public QuickItemModel(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}

package com.synerel.sdk.ui.tablayout;

/**
 * 由 ViewPager 的适配器实现，为 CustomTabLayout 的每个标签提供副标题和标记。
 */
public interface TabDecorator {

    /**
     * position 处标签的副标题，没有时为 null。
     */
    String getSubTitle(int position);

    /**
     * position 处标签的标记（Tab#getTag）。
     */
    Object getTag(int position);
}

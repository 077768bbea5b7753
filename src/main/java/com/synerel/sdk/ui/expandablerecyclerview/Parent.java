/*
 * Describes one expandable group: its child items and whether it starts expanded.
 */
package com.synerel.sdk.ui.expandablerecyclerview;

import java.util.List;

/**
 * ExpandableRecyclerAdapter 中可展开的一组：它自己占一行，展开时下面列出 getChildList() 的各项。
 */
public interface Parent<C> {

    List<C> getChildList();

    /**
     * 首次显示时是否展开。
     */
    boolean isInitiallyExpanded();
}

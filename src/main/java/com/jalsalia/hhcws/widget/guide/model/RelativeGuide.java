/*
 * Immutable description of an explanation view: a layout resource to inflate, the side of the
 * highlight it goes on, and its gap in dp.
 */
package com.jalsalia.hhcws.widget.guide.model;

/**
 * 高亮区域旁边显示的说明布局：gravity 为它在高亮区的哪一侧（Gravity.LEFT/TOP/RIGHT/BOTTOM），padding 为与高亮区的距离（dp）。
 */
public class RelativeGuide {

    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}

/*
 * One highlight area: a view's bounds expanded by per-side padding, computed in the overlay's
 * coordinates each time it is needed.
 */
package com.jalsalia.hhcws.widget.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * 引导页上的一个高亮区：某个 View 的区域（四边可再扩展 padding，负数为收缩），按 shape 挖空。
 */
public class HighLight {

    /**
     * Controller draws CIRCLE around the rect, OVAL inscribed in it, ROUND_RECTANGLE with radius
     * round, and RECTANGLE as the plain rect.
     */
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    public final View view;
    public final Shape shape;
    /**
     * Corner radius in pixels, used only for ROUND_RECTANGLE.
     */
    public final int round;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final HighlightOptions options;

    /**
     * Package-private: pages build highlights through GuidePage's add methods.
     */
    HighLight(View view, Shape shape, int round, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom,
              HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.options = options;
    }

    /**
     * 高亮区在 target（引导层）中的位置。
     */
    public RectF getRectF(View target) {
        // Both positions are read in window coordinates and subtracted, so the result is relative
        // to target's top-left whatever their parents are. Example: a view at (50, 300), target at
        // (0, 0), size 200×80 and all padding 10 give (40, 290, 260, 390).
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        float left = viewLocation[0] - targetLocation[0];
        float top = viewLocation[1] - targetLocation[1];
        return new RectF(left - paddingLeft, top - paddingTop,
                left + view.getWidth() + paddingRight, top + view.getHeight() + paddingBottom);
    }
}

/*
 * Vertical ticker built on ViewFlipper. Each child is a view from MarqueeFactory; the incoming
 * view slides in from below while the outgoing one slides out upward, and the current view's tag
 * gives the current data item. Callers set the factory and then call startFlipping, which does
 * nothing with fewer than two children.
 */
package com.jalsalia.hhcws.widget.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 竖直滚动的跑马灯：逐条显示 MarqueeFactory 生成的 View，由下往上切换（startFlipping / setFlipInterval 继承自 ViewFlipper）。
 */
public class MarqueeView<T extends View, E> extends ViewFlipper {

    /**
     * Milliseconds for each slide animation.
     */
    private static final long ANIM_DURATION = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Offsets are fractions of the view's own height: in from 1, one height below, to 0; out
        // from 0 to -1, one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 换成 factory 的各条 View（先停止滚动，调用方再 startFlipping）。
     */
    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        // Flipping is stopped before the children are replaced and stays stopped until
        // startFlipping is called again.
        stopFlipping();
        removeAllViews();
        for (T view : factory.getMarqueeViews()) {
            addView(view);
        }
    }

    /**
     * 当前显示的那条数据，没有时为 null。
     */
    @SuppressWarnings("unchecked")
    public E getCurrentItem() {
        View current = getCurrentView();
        // Returns the tag MarqueeFactory set; a view added any other way returns whatever tag it
        // carries.
        return current == null ? null : (E) current.getTag();
    }

    @Override
    public void startFlipping() {
        // 只有一条时不滚动
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}

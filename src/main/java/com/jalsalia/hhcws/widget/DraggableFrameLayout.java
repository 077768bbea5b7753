/*
 * Lets the user drag any child anywhere inside this frame using ViewDragHelper. On release the
 * child is kept inside the frame vertically and slides flush against the left or right screen
 * edge. Touches are intercepted and processed by the helper, and computeScroll drives the settle
 * animation until it ends. The drop position is kept in finalLeft and finalTop; once they are set,
 * the normal layout pass is skipped so a relayout does not pull the child back. Touches outside
 * every child are not consumed, so they reach views underneath.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.synerel.sdk.base.utils.AndroidUtils;

public class DraggableFrameLayout extends FrameLayout {

    private ViewDragHelper dragHelper;

    private int screenWidth;

    /**
     * Only 3 is used here, which snaps the child to whichever side its centre is nearer.
     */
    private int statusType = 3;//1:left，2：right,3不管
    /**
     * Share of the child's width left visible after snapping; 1.0 keeps it fully on screen.
     */
    private float showPercent = 1.0f;//显示区域的百分比

    /**
     * A value of -1 means the child has never been released; onLayout checks this pair.
     */
    private int finalLeft = -1;
    private int finalTop = -1;

    public DraggableFrameLayout(Context context) {
        this(context, null);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = AndroidUtils.getDisplayWidth();
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // 设置在那个控件上可以拖动
                // 可以按照pointerId设置拖动对象
                // 根据业务逻辑来使用
                return true;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                // 当拖动的控件被触摸的时候回调（可以记录触摸的key 通过pointerId和capturedChild）
            }

            // Returns the raw position so the child follows the finger freely, even past the
            // frame; limits are applied only on release.
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // 在拖放的过程中不断调用（修正水平方向的拖动）
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // 在拖放的过程中不断调用（修正垂直方向的拖动）
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // 返回拖动水平范围（某些情况下会决定拖动是否有效）
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // 返回拖动垂直范围
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                super.onViewReleased(child, xvel, yvel);
                // 当child被释放的时候回调
                // 在这个回调中使用ViewDragHelper.settleCapturedViewAt完成拖动后的平滑动画

                int width = child.getWidth();
                int height = child.getHeight();
                int left = child.getLeft();
                int top = child.getTop();

                // Clamps the drop into the frame: first not above or left of 0, then not past the
                // bottom or right edge. finalTop stays at 0 or more unless the child is taller
                // than the frame.
                finalTop = top < 0 ? 0 : top;
                finalLeft = left < 0 ? 0 : left;

                if (finalTop + height > getHeight()) {
                    finalTop = getHeight() - height;
                }

                if (finalLeft + width > getWidth()) {
                    finalLeft = getWidth() - width;
                }

                //处理吸附效果
                switch (statusType) {
                    // Cases 1 to 3 each overwrite the horizontal clamp above. Case 1 pushes (1 -
                    // showPercent) of the width past the left edge, and case 2 does the same at
                    // the right using the display width. For example, width 200, showPercent 0.5
                    // and display width 1080 give -100 on the left or 980 on the right.
                    case 1:
                        finalLeft = -(int) (width * (1.0f - showPercent));
                        break;
                    case 2:
                        finalLeft = screenWidth - (int) (width * showPercent);
                        break;
                    case 3:
                        finalLeft = -(int) (width * (1.0f - showPercent));
                        // Picks the right edge when the child's centre at release is past the
                        // screen middle: left 500 and width 200 give 600 > 540, so finalLeft =
                        // 1080 - 200 = 880 at showPercent 1.0.
                        if (left + width / 2 > screenWidth / 2) {
                            finalLeft = screenWidth - (int) (width * showPercent);
                        }
                        break;
                }
                // Starts the animated move, which computeScroll then advances frame by frame.
                dragHelper.settleCapturedViewAt(finalLeft, finalTop);
                invalidate();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the first release, children keep their dragged positions, because super.onLayout
        // would put them back according to their layout params.
        if (finalLeft == -1 && finalTop == -1) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 判断是否可以拦截事件（符合drag的条件）
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸事件交给drag
        dragHelper.processTouchEvent(event);
        // The event is consumed only when the touch lies on a child, so touches on empty areas are
        // passed on.
        return isTouchChildView(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // 早dragHelper.settleCapturedViewAt方法被调用后
        // 需要这个方法来完成动画
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * The hit test uses getX and getY, which include translation, against each child's current
     * bounds.
     */
    private boolean isTouchChildView(MotionEvent event) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            rect.set((int) childView.getX(), (int) childView.getY(), (int) childView.getX() + childView.getWidth(), (int) childView.getY() + childView.getHeight());
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Shows a guide as a full-window overlay view added to the activity's decor view, one page at a
 * time. show() defers creating the overlay with a post, so the highlighted views have been laid
 * out first. GuideLayout.setPage then places each page's explanation layouts, and onDraw darkens
 * the screen and clears holes for the highlights. Every tap on the overlay runs onGuideClick,
 * which calls the page's own listener, advances mCurrentPage and either shows the next page or
 * calls remove() after the last one. mGuideLayout being non-null marks the guide as showing.
 */
package com.jalsalia.hhcws.widget.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsalia.hhcws.widget.guide.model.GuidePage;
import com.jalsalia.hhcws.widget.guide.model.HighLight;
import com.jalsalia.hhcws.widget.guide.model.RelativeGuide;

/**
 * 显示和移除引导层。引导层加在 Activity 的 DecorView 上，逐页显示，点击进入下一页，最后一页后移除。
 */
public class Controller {

    /**
     * Color filled over the whole overlay on each draw, before the highlight holes are cleared.
     */
    private static final int BACKGROUND_COLOR = 0xB2000000;

    private final Builder mBuilder;
    /**
     * Set inside the posted task and cleared by remove(); non-null means this controller's overlay
     * is attached.
     */
    private GuideLayout mGuideLayout;
    /**
     * Index into mBuilder.guidePages of the page on screen; reset to 0 whenever a new overlay is
     * created.
     */
    private int mCurrentPage;

    Controller(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        // With no activity, no pages, or an overlay already created, there is nothing to show.
        if (mBuilder.activity == null || mBuilder.guidePages.isEmpty() || mGuideLayout != null) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) mBuilder.activity.getWindow().getDecorView();
        // With a label, any view in the decor tree tagged with it, such as another controller's
        // overlay with the same label, blocks this one. Without a label no check is done.
        if (mBuilder.label != null && decorView.findViewWithTag(mBuilder.label) != null) {
            return;
        }
        // 等页面布局完成后再取高亮控件的位置
        decorView.post(() -> {
            mCurrentPage = 0;
            mGuideLayout = new GuideLayout(mBuilder.activity);
            // This tag is what the label check above finds in later show() calls; a null label
            // leaves the tag null.
            mGuideLayout.setTag(mBuilder.label);
            decorView.addView(mGuideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // setPage also inflates and positions the first page's explanation views; onShowed
            // fires only after that.
            mGuideLayout.setPage(mBuilder.guidePages.get(0));
            if (mBuilder.onGuideChangedListener != null) {
                mBuilder.onGuideChangedListener.onShowed(this);
            }
        });
    }

    /**
     * Calling this a second time, or before the posted show task has run, returns without
     * notifying anyone.
     */
    public void remove() {
        if (mGuideLayout == null) {
            return;
        }
        // Detaches the overlay from whatever parent holds it, then clears the reference so show()
        // can run again on this same controller.
        if (mGuideLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mGuideLayout.getParent()).removeView(mGuideLayout);
        }
        mGuideLayout = null;
        // onRemoved fires both after the last page and for an explicit remove() call.
        if (mBuilder.onGuideChangedListener != null) {
            mBuilder.onGuideChangedListener.onRemoved(this);
        }
    }

    /**
     * Runs for every tap anywhere on the overlay.
     */
    private void onGuideClick(View v) {
        GuidePage page = mBuilder.guidePages.get(mCurrentPage);
        if (page.getOnGuideClickListener() != null) {
            // The page listener runs before the index advances, so it belongs to the page that was
            // tapped; it may call remove() itself.
            page.getOnGuideClickListener().onClick(v);
        }
        // If the listener removed the guide, stop here rather than advancing or calling remove() a
        // second time.
        if (mGuideLayout == null) {
            return;
        }
        // Example with 3 pages: taps move the index 0→1→2, and the third tap makes it 3, which is
        // not below size 3, so the overlay is removed.
        mCurrentPage++;
        if (mCurrentPage < mBuilder.guidePages.size()) {
            mGuideLayout.setPage(mBuilder.guidePages.get(mCurrentPage));
        } else {
            remove();
        }
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {

        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private GuidePage mPage;

        GuideLayout(Context context) {
            super(context);
            // ViewGroups skip onDraw by default; this flag makes onDraw run so the mask gets
            // painted.
            setWillNotDraw(false);
            // Draws into an offscreen software layer, so the CLEAR paint erases only this view's
            // mask pixels and the content beneath shows through the holes.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Any shape drawn with this paint sets its pixels to fully transparent, whatever its
            // color.
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mClearPaint.setColor(Color.TRANSPARENT);
            // Clickable so taps are consumed here and do not reach the page underneath; every tap
            // goes to onGuideClick.
            setClickable(true);
            setOnClickListener(Controller.this::onGuideClick);
        }

        /**
         * Replaces the previous page's explanation views and schedules a redraw of the mask for
         * the new page.
         */
        void setPage(GuidePage page) {
            mPage = page;
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            for (HighLight highLight : page.getHighLights()) {
                // Highlights without options, or without a RelativeGuide, get a hole but no
                // explanation view.
                RelativeGuide guide = highLight.options == null ? null : highLight.options.relativeGuide;
                if (guide == null) {
                    continue;
                }
                // Inflated with this view as parent but not attached, so the layout's root params
                // resolve; lp below then replaces them.
                View guideView = LayoutInflater.from(getContext()).inflate(guide.layout, this, false);
                RectF rect = highLight.getRectF(this);
                // Guide padding is in dp. For example, 8 dp at density 3 gives 24 px.
                int padding = Math.round(guide.padding * density);
                // Measured with an unspecified spec to get its natural size, which LEFT and TOP
                // placement subtract.
                guideView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                // Position is expressed as margins from the overlay's top-left corner.
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
                // Only exact LEFT, TOP and RIGHT values match; BOTTOM and any combined or other
                // gravity fall to the default, below the highlight. Example for TOP: highlight top
                // 400, measured height 100 and padding 24 give topMargin 276, with left edges
                // aligned.
                switch (guide.gravity) {
                    case Gravity.LEFT:
                        // The view's right edge ends padding px left of the highlight, and the
                        // tops are aligned.
                        lp.leftMargin = Math.round(rect.left - guideView.getMeasuredWidth() - padding);
                        lp.topMargin = Math.round(rect.top);
                        break;
                    case Gravity.TOP:
                        lp.leftMargin = Math.round(rect.left);
                        lp.topMargin = Math.round(rect.top - guideView.getMeasuredHeight() - padding);
                        break;
                    case Gravity.RIGHT:
                        lp.leftMargin = Math.round(rect.right + padding);
                        lp.topMargin = Math.round(rect.top);
                        break;
                    default:
                        lp.leftMargin = Math.round(rect.left);
                        lp.topMargin = Math.round(rect.bottom + padding);
                        break;
                }
                addView(guideView, lp);
            }
            // The mask is redrawn for the new page's highlights.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Children are drawn after onDraw, so the explanation views sit on top of the mask
            // painted here.
            super.onDraw(canvas);
            canvas.drawColor(BACKGROUND_COLOR);
            if (mPage == null) {
                return;
            }
            for (HighLight highLight : mPage.getHighLights()) {
                // The rect is recomputed on every draw from the highlighted view's current window
                // position.
                RectF rect = highLight.getRectF(this);
                switch (highLight.shape) {
                    case CIRCLE:
                        // The circle is centered on the rect, with a radius of half the longer
                        // side, so it covers the whole rect. For example, 100×60 gives radius 50.
                        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, mClearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, mClearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        // round is used directly in pixels for both corner radii.
                        canvas.drawRoundRect(rect, highLight.round, highLight.round, mClearPaint);
                        break;
                    default:
                        // RECTANGLE lands here.
                        canvas.drawRect(rect, mClearPaint);
                        break;
                }
            }
        }
    }
}

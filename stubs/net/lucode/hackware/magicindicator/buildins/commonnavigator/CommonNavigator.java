// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator, not served): a horizontally
// scrolling row of the adapter's title views with its indicator drawn over them. It follows the pager: titles are
// told when they are selected and how far they enter or leave, the indicator moves between titles, and the row
// scrolls so the current title stays at scrollPivotX of the width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no adjust mode, smooth scrolling, pivot-scroll switch or adapter observer, while the
 * library's CommonNavigator has setAdjustMode, setSmoothScroll and setEnablePivotScroll, and
 * rebuilds its titles when the adapter calls notifyDataSetChanged.
 */
public class CommonNavigator extends FrameLayout {
    private static final int SCROLL_STATE_IDLE = 0;

    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private final List<Rect> titleBounds = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int count;
    private float scrollPivotX = 0.5f;
    private int scrollState = SCROLL_STATE_IDLE;
    private int selected = -1;
    private int lastPosition;
    private float lastOffset;
    /** How far each title's page is shown (1 = current page), as last told to the title. */
    private float[] shown = new float[0];

    /**
     * Builds its scroll view and title row in the constructor, while the library's navigator
     * inflates its layout only when it is attached to a MagicIndicator.
     */
    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                collectTitleBounds();
            }
        });
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        if (indicator instanceof View) {
            content.removeView((View) indicator);
        }
        indicator = null;
        count = adapter == null ? 0 : adapter.getCount();
        shown = new float[count];
        selected = -1;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                // The indicator is added after the title row, so it draws over the titles; the
                // library draws it beneath them unless setIndicatorOnTop(true) is called.
                content.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (count > 0) {
            settle(Math.min(Math.max(lastPosition, 0), count - 1));
        }
    }

    public void setLeftPadding(int leftPadding) {
        titleContainer.setPadding(leftPadding, titleContainer.getPaddingTop(), titleContainer.getPaddingRight(), titleContainer.getPaddingBottom());
    }

    public void setRightPadding(int rightPadding) {
        titleContainer.setPadding(titleContainer.getPaddingLeft(), titleContainer.getPaddingTop(), rightPadding, titleContainer.getPaddingBottom());
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (count == 0) {
            return;
        }
        boolean leftToRight = position + positionOffset >= lastPosition + lastOffset;
        lastPosition = position;
        lastOffset = positionOffset;
        if (positionOffset == 0f && scrollState == SCROLL_STATE_IDLE) {
            settle(position);
            return;
        }
        for (int i = 0; i < count; i++) {
            float value = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
            if (value == shown[i]) {
                continue;
            }
            shown[i] = value;
            IPagerTitleView title = title(i);
            if (title == null) {
                continue;
            }
            if (i == position && positionOffset == 0f) {
                title.onEnter(i, count, 1f, leftToRight);
            } else if (i == position) {
                title.onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        if (positionOffset == 0f) {
            select(position);
        }
        follow(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= count) {
            return;
        }
        select(position);
        if (scrollState == SCROLL_STATE_IDLE) {
            settle(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    /** The pager rests on this page: it is selected and fully shown, every other title fully left. */
    private void settle(int position) {
        lastPosition = position;
        lastOffset = 0f;
        select(position);
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = title(i);
            shown[i] = i == position ? 1f : 0f;
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onEnter(i, count, 1f, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        follow(position, 0f, 0);
    }

    private void select(int position) {
        if (position == selected) {
            return;
        }
        int previous = selected;
        selected = position;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = title(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, count);
            } else if (previous < 0 || i == previous) {
                title.onDeselected(i, count);
            }
        }
    }

    /** Moves the indicator and scrolls the row towards the title the pager is at. */
    private void follow(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (titleBounds.size() != count || count == 0) {
            return;
        }
        Rect current = titleBounds.get(Math.min(position, count - 1));
        Rect next = titleBounds.get(Math.min(position + 1, count - 1));
        float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
    }

    private void collectTitleBounds() {
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(titleContainer.getLeft() + child.getLeft(), child.getTop(),
                    titleContainer.getLeft() + child.getRight(), child.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleBounds);
        }
        if (count > 0) {
            final int position = lastPosition;
            final float offset = lastOffset;
            post(new Runnable() {
                @Override
                public void run() {
                    follow(position, offset, 0);
                }
            });
        }
    }

    private IPagerTitleView title(int index) {
        View view = index >= 0 && index < titleContainer.getChildCount() ? titleContainer.getChildAt(index) : null;
        return view instanceof IPagerTitleView ? (IPagerTitleView) view : null;
    }
}

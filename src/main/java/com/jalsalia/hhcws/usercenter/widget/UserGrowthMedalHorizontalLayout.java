/*
 * Shows four level medals in a horizontally scrolling strip and keeps one marked as selected. Each
 * medal is sized from the display width. The end medals get wide outer margins, so that scrolling
 * by i medal widths brings medal i into the slot the first one starts in. setCurrentLevel marks
 * the user's current level and jumps there. A tap on a medal smooth-scrolls to it, changes only
 * the selection highlight, and reports the level to the LevelSelectListener.
 */
package com.jalsalia.hhcws.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UserGrowthMedalHorizontalLayout extends HorizontalScrollView implements View.OnClickListener{
    private UserMedalItemView mNormalView;
    private UserMedalItemView mVIP1View;
    private UserMedalItemView mVIP2View;
    private UserMedalItemView mVIP3View;
    /**
     * Holds the medals in level order (normal, VIP1, VIP2, VIP3), so a list index equals the
     * matching level constant; setLevelValues and recomputeX index into it by position.
     */
    private List<UserMedalItemView> mProxy = new ArrayList<>();
    /**
     * Filled by initScroller through reflection; it stays null if the lookup fails.
     */
    private OverScroller mOverScroller;

    private int mMedalWidth;
    private int mMedalHeight;
    private int mMargin;
    private boolean mIgnoreSlop;
    private LevelSelectListener mLevelSelectListener;


    public UserGrowthMedalHorizontalLayout(Context context) {
        super(context);
        init(context);
        initScroller();
    }

    public UserGrowthMedalHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initScroller();
    }

    public UserGrowthMedalHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initScroller();
    }

    /**
     * Reads the private mScroller field that HorizontalScrollView declares. If the field is
     * missing or inaccessible, the error is printed and construction carries on.
     */
    private void initScroller() {
        try {
            Field f = HorizontalScrollView.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            mOverScroller = (OverScroller) f.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Sizes use 750 units to the display width. On a 1080 px display the medal is 330*1080/750 =
     * 475 px wide and 334 px high, with a 302 px margin. Since 210 + 330 + 210 = 750, a view
     * spanning the display shows the first medal with equal gaps on both sides at scroll 0.
     */
    private void init(Context context) {
        float width = AndroidUtils.getDisplayWidth();

        mMedalWidth = (int) (330f *  width /750);
        mMedalHeight = (int) (232f * width /750);
        mMargin = (int) (210f *  width /750);




        LayoutInflater.from(context).inflate(R.layout.layout_user_medal, this);

        mNormalView =  (UserMedalItemView) findViewById(R.id.user_normal);
        mVIP1View =  (UserMedalItemView) findViewById(R.id.user_vip1);
        mVIP2View =  (UserMedalItemView) findViewById(R.id.user_vip2);
        mVIP3View =  (UserMedalItemView) findViewById(R.id.user_vip3);

        mProxy.add(mNormalView);
        mProxy.add(mVIP1View);
        mProxy.add(mVIP2View);
        mProxy.add(mVIP3View);

        // The sizes must be computed before this step, because measure copies them into each
        // medal's layout params.
        measure(mNormalView);
        measure(mVIP1View);
        measure(mVIP2View);
        measure(mVIP3View);

        mNormalView.setOnClickListener(this);
        mVIP1View.setOnClickListener(this);
        mVIP2View.setOnClickListener(this);
        mVIP3View.setOnClickListener(this);
    }

    /**
     * Unknown levels match no case, so nothing changes. Unlike a tap, this also moves the
     * "current" marker, and it jumps instead of animating.
     */
    public void setCurrentLevel(int level) {
        switch (level) {
            case NORMAL:
                setCurrent(mNormalView);
                scroll(0);
                break;
            case VIP1:
                setCurrent(mVIP1View);
                scroll(mMedalWidth * 1);
                break;
            case VIP2:
                setCurrent(mVIP2View);
                scroll(mMedalWidth * 2);
                break;
            case VIP3:
                setCurrent(mVIP3View);
                scroll(mMedalWidth * 3);
                break;
        }
    }

    /**
     * Each medal gets the current marker, selection and full opacity only when it is the given
     * view; every other medal is dimmed to 0.6.
     */
    private void setCurrent(UserMedalItemView userMedalItemView) {
        for(UserMedalItemView u : mProxy) {
            u.setCurrentLevel(u == userMedalItemView);
            u.setSelected(u == userMedalItemView);
            u.setAlpha(u == userMedalItemView ? 1.0f : 0.6f);
        }
    }

    /**
     * Arrays that are null or shorter than four leave the values unchanged. Entries past the
     * fourth are ignored.
     */
    public void setLevelValues(int[] values) {
        if (values != null && values.length >= 4) {
            int size = mProxy.size();
            for (int i=0; i<size; i++) {
                mProxy.get(i).setLevelValue(values[i]);
            }
        }
    }

    /**
     * Like setCurrent, but leaves the current-level marker alone, so browsing other levels does
     * not move it.
     */
    private void onSelected(final UserMedalItemView view) {
        for (UserMedalItemView u : mProxy) {
            u.setSelected(u == view);
            u.setAlpha(u == view ? 1.0f : 0.6f);
        }
    }

    /**
     * Posting defers the jump to a later message-loop turn, which gives layout a chance to size
     * the content first. HorizontalScrollView clamps scroll positions to the content width.
     */
    private void scroll(final int scrollX) {
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(scrollX, 0);

            }
        });
    }

    private void smoothScrollTo(final int scrollX) {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(scrollX, 0);
            }
        });
    }

    /**
     * The cast assumes the medals sit in a LinearLayout. Only the first medal gets a left margin
     * and only the last gets a right margin, so the outer two can scroll to the middle.
     */
    private void measure(UserMedalItemView proxy) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) proxy.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        params.width = mMedalWidth;
        params.height = mMedalHeight;
        if (proxy == mNormalView) {
            params.leftMargin = mMargin;
        } else if (proxy == mVIP3View) {
            params.rightMargin = mMargin;
        }
        proxy.setLayoutParams(params);
    }

    /**
     * Snaps to the nearest medal. A remainder more than half a medal rounds up. With 475 px
     * medals, a scroll of 700 gives 1 remainder 225 (VIP1, target 475), and 1200 gives 2 remainder
     * 250 (VIP3). The result is capped at 3 so it stays within mProxy.
     */
    private void recomputeX() {
        int scroll = getScrollX();
        int value = scroll / mMedalWidth;
        if (scroll % mMedalWidth > mMedalWidth/2) {
            value++;
        }
        value = Math.min(value, 3);
        int scrollTo = 0;
        int level = 0;
        switch (value) {
            case 0:
                scrollTo = 0;
                break;
            case 1:
                scrollTo = mMedalWidth;
                level = VIP1;
                break;
            case 2:
                scrollTo = mMedalWidth * 2;
                level = VIP2;
                break;
            case 3:
                scrollTo = mMedalWidth * 3;
                level = VIP3;
                break;
        }
        onSelected(mProxy.get(value));
        // Calls the two-argument HorizontalScrollView method directly, not the posted private
        // overload.
        smoothScrollTo(scrollTo, 0);

        if (mLevelSelectListener != null) {
            mLevelSelectListener.onSelect(level);
        }
    }

    public void setLevelSelectListener(LevelSelectListener levelSelectListener) {
        this.mLevelSelectListener = levelSelectListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * An id that matches no case keeps target 0 and level NORMAL. The cast assumes the clicked
     * view is a medal, which holds for the listeners set in init.
     */
    @Override
    public void onClick(View view) {
        int target = 0;
        int id = view.getId();
        int level = 0;
        switch (id) {
            case R.id.user_normal:
                level = NORMAL;
                break;
            case R.id.user_vip1:
                target = mMedalWidth;
                level = VIP1;
                break;
            case R.id.user_vip2:
                target = mMedalWidth * 2;
                level = VIP2;
                break;
            case R.id.user_vip3:
                target = mMedalWidth * 3;
                level = VIP3;
                break;
        }
        smoothScrollTo(target);
        onSelected((UserMedalItemView) view);
        if (mLevelSelectListener != null) {
            mLevelSelectListener.onSelect(level);
        }
    }

    /**
     * Receives one of NORMAL, VIP1, VIP2 or VIP3 after a tap or a snap.
     */
    public interface LevelSelectListener {
        void onSelect(int level);
    }

    public static final int NORMAL = 0;
    public static final int VIP1 = 1;
    public static final int VIP2 = 2;
    public static final int VIP3 = 3;
}

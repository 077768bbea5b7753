/*
 * Draws a horizontal row of dot views, one per page, and highlights one of them. initIndicator
 * rebuilds the dots for a page count with the first one selected, and setSelectedPage then moves
 * the highlight. Dot size and margins are held in pixels once the view is constructed.
 */
package com.jalsalia.vchat2.app.v3.widget.gridviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {

    private Context mContext = null;

    private int dotSize = 6;

    private int margins = 5;

    private List<View> indicatorViews = null;

    /**
     * Every constructor chains here, so init runs exactly once per instance.
     */
    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        // Converts the dp defaults to pixels in place, so from here on both fields hold pixel
        // values.
        dotSize = ActivityUtils.dip2px(context, dotSize);
        margins = ActivityUtils.dip2px(context, margins);
    }

    /**
     * @param count 指示页个数
     */
    public void initIndicator(int count) {
        // A repeated call removes the old dots from both the list and the layout before
        // rebuilding, so dots never pile up.
        if (indicatorViews == null) {
            indicatorViews = new ArrayList();
        } else {
            indicatorViews.clear();
            removeAllViews();
        }

        // One LayoutParams object is shared by all dots: each is a dotSize square with the same
        // margin on every side.
        LinearLayout.LayoutParams itemPara = new LinearLayout.LayoutParams(dotSize, dotSize);
        itemPara.setMargins(margins, margins, margins, margins);
        for (int i = 0; i < count; i++) {
            View imageView = new View(mContext);
            imageView.setBackgroundResource(R.drawable.chat2_input_panel_dot_normal);
            addView(imageView, itemPara);
            indicatorViews.add(imageView);
        }
        // A count of 0 leaves no dots and nothing selected.
        if (indicatorViews.size() > 0)
            indicatorViews.get(0).setBackgroundResource(R.drawable.chat2_input_panel_dot_selected);
    }

    /**
     * @param pos 选中页角标
     */
    public void setSelectedPage(int pos) {
        // Before initIndicator, indicatorViews is null and there are no dots, so this does nothing.
        // A pos outside the range leaves every dot normal.
        if (indicatorViews == null) {
            return;
        }
        // Every other dot is reset to normal, so at most one dot is highlighted.
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == pos) {
                indicatorViews.get(i).setBackgroundResource(R.drawable.chat2_input_panel_dot_selected);
            } else {
                indicatorViews.get(i).setBackgroundResource(R.drawable.chat2_input_panel_dot_normal);
            }
        }
    }
}

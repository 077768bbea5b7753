/*
 * Floating back-to-top control for a scrolling list. While the list scrolls it shows a "current /
 * total" counter, and when scrolling goes idle it switches to an icon. update decides visibility
 * from the first visible position, onScrollIdle swaps the counter for the icon, and a click calls
 * the listener and hides the view. It also records the deepest position reached, which
 * getBrowseDepth returns.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

public class GoTopView extends FrameLayout {
    private TextView mGoTopNumCur;
    private TextView mGoTopNumTotal;
    private View mGoTopNumLayout;
    private View mGoTopIconLayout;
    private OnGoTopClickListener mListener;
    /**
     * Deepest position shown so far, capped at the total. It only ever grows.
     */
    private int mBrowseDepth = 0;

    public GoTopView(Context context) {
        this(context, null);
    }

    public GoTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.go_top_view_layout, this, true);
        mGoTopNumCur = findViewById(R.id.go_top_num_cur);
        mGoTopNumTotal = findViewById(R.id.go_top_num_total);
        mGoTopNumLayout = findViewById(R.id.go_top_num_view);
        mGoTopIconLayout = findViewById(R.id.go_top_view);
        setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onGoTopClick();
                }
                // Hidden right after the click, so it stays gone until update shows it again.
                setVisibility(GONE);
            });
        setVisibility(GONE);
    }

    public void setOnGoTopClickListener(OnGoTopClickListener listener) {
        mListener = listener;
    }

    /**
     * A header row is not counted. With hasHeader, position 4 becomes 3, which is above 2, so the
     * view shows "3" of the total; position 3 becomes 2 and shows nothing.
     */
    public void update(int curPos, int totalCount, boolean canScrollUp, boolean hasHeader) {
        if (hasHeader) {
            curPos = curPos - 1;
            curPos = Math.max(0, curPos);
        }
        if (canScrollUp && curPos > 2) {
            setVisibility(VISIBLE);
            if (mGoTopNumCur != null) {
                // The shown position never exceeds the total; for example, 12 with a total of 10
                // shows 10.
                mGoTopNumCur.setText(String.valueOf(Math.min(curPos, totalCount)));
            }
            if (mGoTopNumTotal != null) {
                mGoTopNumTotal.setText(String.valueOf(totalCount));
            }
            if (mGoTopNumLayout != null) {
                mGoTopNumLayout.setVisibility(VISIBLE);
            }
            if (mGoTopIconLayout != null) {
                mGoTopIconLayout.setVisibility(GONE);
            }
            if (curPos > mBrowseDepth) {
                mBrowseDepth = Math.min(curPos, totalCount);
            }
        } else if (!canScrollUp && curPos <= 2) {
            setVisibility(GONE);
        }
    }

    /**
     * Acts only while the view is visible, so an idle scroll never reveals a hidden view.
     */
    public void onScrollIdle() {
        if (getVisibility() == VISIBLE) {
            if (mGoTopNumLayout != null) {
                mGoTopNumLayout.setVisibility(GONE);
            }
            if (mGoTopIconLayout != null) {
                mGoTopIconLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public int getBrowseDepth() {
        return mBrowseDepth;
    }

    public interface OnGoTopClickListener {
        void onGoTopClick();
    }
}

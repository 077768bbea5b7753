/*
 * Sort bar with four mutually exclusive options. Each click updates the selected tab, reports the
 * choice to an optional BrandFilterChooseListener and logs a sort-click statistics event. Options
 * 0 to 2 are plain sorts, while option 3 sorts by listing time and flips a direction flag on every
 * tap. setFilterDefault clears every selection and resets the time arrow before the new choice is
 * marked.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.widget.roundview.RoundLinearLayout;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

public class BrandFilterBar extends RoundLinearLayout {

    /**
     * Direction flag, 0 or 1, reported with every choice. Only the time option changes it, and it
     * keeps its value when another option is picked.
     */
    private int mDesc;

    /**
     * Current option, 0 to 3; it starts at 0, matching the first tab being pre-selected in
     * initView.
     */
    private int mSortType;
    private BrandFilterChooseListener mBrandFilterChooseListener;

    private TextView mFilterAllTV;
    private TextView mFilterSale;
    private TextView mFilterShare;
    private TextView mFilterTime;

    public BrandFilterBar(Context context) {
        this(context, null);
    }

    public BrandFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public void setBrandFilterChooseListener(BrandFilterChooseListener listener) {
        this.mBrandFilterChooseListener = listener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_brand_filter_bar, this);
        mFilterAllTV = (TextView) findViewById(R.id.home_brand_filter_all);

        mFilterAllTV.setSelected(true);
        mFilterSale = (TextView) findViewById(R.id.home_brand_filter_salecount);
        mFilterShare = (TextView) findViewById(R.id.home_brand_filter_sharecount);
        mFilterTime = (TextView) findViewById(R.id.home_brand_filter_time);
        mFilterAllTV.setOnClickListener(v -> {
            // Tapping the option that is already active returns early, so neither the listener nor
            // the statistics event fires. Because mSortType starts at 0, a first tap on this tab
            // does nothing.
            if (mSortType == 0) {
                return;
            }
            setFilterDefault();
            mFilterAllTV.setSelected(true);
            mSortType = 0;
            if (mBrandFilterChooseListener != null) {
                mBrandFilterChooseListener.onChoose(0, mDesc);
            }
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("click_type", "综合");
            CpEvent.trig(CpBaseDefine.EVENT_HOME_SORT_CLICK, dimensions);
        });
        mFilterSale.setOnClickListener(v -> {
            if (mSortType == 1) {
                return;
            }
            setFilterDefault();
            mFilterSale.setSelected(true);
            mSortType = 1;
            if (mBrandFilterChooseListener != null) {
                mBrandFilterChooseListener.onChoose(1, mDesc);
            }
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("click_type", "销量");
            CpEvent.trig(CpBaseDefine.EVENT_HOME_SORT_CLICK, dimensions);
        });
        mFilterShare.setOnClickListener(v -> {
            if (mSortType == 2) {
                return;
            }
            setFilterDefault();
            mFilterShare.setSelected(true);
            mSortType = 2;
            if (mBrandFilterChooseListener != null) {
                mBrandFilterChooseListener.onChoose(2, mDesc);
            }
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("click_type", "转发量");
            CpEvent.trig(CpBaseDefine.EVENT_HOME_SORT_CLICK, dimensions);
        });
        // The time option has no early return, so every tap flips mDesc and reports it. Starting
        // from mDesc 0, taps give onChoose(3, 1) with the up arrow, then onChoose(3, 0) with the
        // down arrow; a later tap on the sales option reports onChoose(1, 0).
        mFilterTime.setOnClickListener(v -> {
            setFilterDefault();
            mFilterTime.setSelected(true);
            mSortType = 3;
            if (mDesc == 0) {
                mFilterTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.price_up, 0);
                mDesc = 1;
                HashMap<String, String> dimensions = new HashMap<>();
                dimensions.put("click_type", "上新时间1");
                CpEvent.trig(CpBaseDefine.EVENT_HOME_SORT_CLICK, dimensions);
            } else {
                mFilterTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.price_down, 0);
                mDesc = 0;
                HashMap<String, String> dimensions = new HashMap<>();
                dimensions.put("click_type", "上新时间0");
                CpEvent.trig(CpBaseDefine.EVENT_HOME_SORT_CLICK, dimensions);
            }
            // The listener receives the flag after it has been flipped, and the statistics event
            // above is logged even when no listener is set.
            if (mBrandFilterChooseListener != null) {
                mBrandFilterChooseListener.onChoose(mSortType, mDesc);
            }
        });

    }

    private void setFilterDefault() {
        mFilterAllTV.setSelected(false);
        mFilterSale.setSelected(false);
        mFilterShare.setSelected(false);
        mFilterTime.setSelected(false);
        // Because of this reset, leaving the time option restores the neutral arrow, even though
        // mDesc keeps its last value.
        mFilterTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.price_normal, 0);
    }

    /**
     * Receives the chosen option (0 to 3) and the current direction flag.
     */
    public interface BrandFilterChooseListener {
        void onChoose(int sortType, int desc);
    }
}

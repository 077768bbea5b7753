/*
 * Inflates a row of three AdvertImagePriceView cells and fills them in order from the first three
 * entries of a list. Entries after the third are ignored.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;

import java.util.List;

/**
 * 爆品专区：话题九宫格广告的前三个，一行三格。
 */
public class HomeBaoPinZhuaQuAdvertView extends LinearLayout {

    private final AdvertImagePriceView[] mPriceViews = new AdvertImagePriceView[3];

    public HomeBaoPinZhuaQuAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_home_advert_baopin, this);
        mPriceViews[0] = findViewById(R.id.advert_baopin_layout1);
        mPriceViews[1] = findViewById(R.id.advert_baopin_layout2);
        mPriceViews[2] = findViewById(R.id.advert_baopin_layout3);
    }

    /**
     * The list holds at least three entries; each cell gets its 1-based position.
     */
    public void setData(List<HomeAdvertInfo> list) {
        for (int i = 0; i < mPriceViews.length; i++) {
            // A shorter list throws IndexOutOfBoundsException after the earlier cells are filled,
            // and a null list throws NullPointerException.
            mPriceViews[i].setData(list.get(i), i + 1);
        }
    }
}

/*
 * Fills a fixed four-cell advert grid: each inflated AdvertImagePriceView gets one record from the
 * list together with its 1-based position.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;

import java.util.List;

public class HomeFieldGridAdvertView extends RelativeLayout {

    private AdvertImagePriceView priceView1;
    private AdvertImagePriceView priceView2;
    private AdvertImagePriceView priceView3;
    private AdvertImagePriceView priceView4;

    public HomeFieldGridAdvertView(Context context) {
        this(context, null);
    }

    public HomeFieldGridAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFieldGridAdvertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_home_advert_fieldgrid, this);
        priceView1 = findViewById(R.id.advert_fieldgrid_layout1);
        priceView2 = findViewById(R.id.advert_fieldgrid_layout2);
        priceView3 = findViewById(R.id.advert_fieldgrid_layout3);
        priceView4 = findViewById(R.id.advert_fieldgrid_layout4);
    }

    /**
     * Reads only the first four entries, in order. The list must hold at least four, or get throws
     * IndexOutOfBoundsException, and any further entries are ignored. Positions 1 to 4 follow the
     * order of the four layout ids, so cell one gets entry 0.
     */
    public void setData(List<HomeAdvertInfo> list) {
        HomeAdvertInfo info1 = list.get(0);
        priceView1.setData(info1, 1);
        HomeAdvertInfo info2 = list.get(1);
        priceView2.setData(info2, 2);
        HomeAdvertInfo info3 = list.get(2);
        priceView3.setData(info3, 3);
        HomeAdvertInfo info4 = list.get(3);
        priceView4.setData(info4, 4);
    }
}

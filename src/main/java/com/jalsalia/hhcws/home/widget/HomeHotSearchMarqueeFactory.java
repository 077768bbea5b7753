/*
 * Turns each advert model into one marquee row: a TextView inflated from its own layout that shows
 * the model's description.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.widget.marqueen.MarqueeFactory;

public class HomeHotSearchMarqueeFactory<E extends AdvertModel> extends MarqueeFactory<TextView, E> {

    public HomeHotSearchMarqueeFactory(Context mContext) {
        super(mContext);
    }

    @Override
    protected TextView generateMarqueeItemView(E data) {
        // Inflated without a parent, so the marquee container that receives the row sets its
        // layout params.
        TextView marqueeView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_home_hotsearch_marquee, null);
        marqueeView.setText(data.adDesc);
        return marqueeView;
    }
}

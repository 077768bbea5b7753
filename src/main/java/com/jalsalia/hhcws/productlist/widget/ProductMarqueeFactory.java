/*
 * Builds one ProductMarqueeItemView for each atmosphere entry the marquee base class asks for,
 * filling the view with that entry's data as it is created.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;

import com.jalsalia.hhcws.productlist.model.AtmosphereInfo;
import com.jalsalia.hhcws.widget.marqueen.MarqueeFactory;

public class ProductMarqueeFactory<E extends AtmosphereInfo> extends MarqueeFactory<ProductMarqueeItemView, E> {

    public ProductMarqueeFactory(Context mContext) {
        super(mContext);
    }

    @Override
    protected ProductMarqueeItemView generateMarqueeItemView(E data) {
        ProductMarqueeItemView mMarqueeView = new ProductMarqueeItemView(mContext);
        mMarqueeView.setData(data);
        return mMarqueeView;
    }
}

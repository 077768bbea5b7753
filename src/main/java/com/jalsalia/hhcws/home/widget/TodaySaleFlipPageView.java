/*
 * A frame view that inflates a page layout holding three flip-animation item views, deals an
 * incoming list of wrappers out across those three slots, and forwards each slot's clicks to one
 * page-level listener. The constructor gives every slot an empty list; each setData call then
 * replaces the slot lists and re-registers the click forwarders.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.TodaySaleFlipDataWrapper;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class TodaySaleFlipPageView extends FrameLayout {
    /**
     * Three slots looked up from the inflated layout, so that layout must contain all three ids
     * with this view type.
     */
    TodaySaleFlipAnimationView item_1;
    TodaySaleFlipAnimationView item_2;
    TodaySaleFlipAnimationView item_3;

    public TodaySaleFlipPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's children its own, which the findViewById calls
        // below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.item_recy_todaysale_snapshot_page,
                this, true);
        item_1 = (TodaySaleFlipAnimationView) findViewById(R.id.item_recy_todaysale_snapshot_goods_1);
        item_2 = (TodaySaleFlipAnimationView) findViewById(R.id.item_recy_todaysale_snapshot_goods_2);
        item_3 = (TodaySaleFlipAnimationView) findViewById(R.id.item_recy_todaysale_snapshot_goods_3);

        // Each slot holds an empty list until setData supplies real data.
        item_1.setData(new ArrayList<TodaySaleFlipDataWrapper>());
        item_2.setData(new ArrayList<TodaySaleFlipDataWrapper>());
        item_3.setData(new ArrayList<TodaySaleFlipDataWrapper>());
    }

    public void setData(List<TodaySaleFlipDataWrapper> datas) {
        List<TodaySaleFlipDataWrapper> data1 = new ArrayList<TodaySaleFlipDataWrapper>();
        List<TodaySaleFlipDataWrapper> data2 = new ArrayList<TodaySaleFlipDataWrapper>();
        List<TodaySaleFlipDataWrapper> data3 = new ArrayList<TodaySaleFlipDataWrapper>();

        // Items are spread over the three slots, one per slot for each full group of three
        if (datas != null){
            // With five items, the slots get items 0, 1 and 2, and items 3 and 4 are dropped
            // because the second group needs all six; items past index 5 are never used. Null or
            // fewer than three items leaves all slots empty.
            if (datas.size() >= 3){
                data1.add(datas.get(0));
                data2.add(datas.get(1));
                data3.add(datas.get(2));
            }
            if (datas.size() >= 6){
                data1.add(datas.get(3));
                data2.add(datas.get(4));
                data3.add(datas.get(5));
            }
        }
        item_1.setData(data1);
        item_2.setData(data2);
        item_3.setData(data3);

        // The page listener is read when a click happens, so it may be set before or after
        // setData; while it is null, clicks are ignored.
        item_1.setOnItemClickListener(goods -> {
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(goods.goods, goods.position);
            }
        });
        item_2.setOnItemClickListener(goods -> {
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(goods.goods, goods.position);
            }
        });
        item_3.setOnItemClickListener(goods -> {
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(goods.goods, goods.position);
            }
        });
    }

    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the goods and position carried by the wrapper of whichever slot was clicked.
     */
    public interface OnItemClickListener{
        void onItemClick(GoodsBean goods, int position);
    }
}

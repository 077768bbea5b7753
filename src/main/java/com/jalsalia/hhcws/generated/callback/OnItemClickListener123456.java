/*
 * Routes TodaySaleGoodsListView item clicks to Listener with the GoodsBean, its position and the
 * owning RecommendCategoryModel, each call led by the sourceId fixed at construction, so one
 * receiver can distinguish several today-sale lists.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.home.widget.TodaySaleGoodsListView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public final class OnItemClickListener123456 implements TodaySaleGoodsListView.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener123456(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(GoodsBean goodsBean, int position, RecommendCategoryModel recommendCategoryModel){
        // The argument order matches the source interface exactly, with the sourceId added first.
        // A receiver implementing several Listener interfaces can therefore switch on sourceId to
        // decide which list a tap came from.
        mListener._internalCallbackOnItemClick123456(mSourceId, goodsBean, position, recommendCategoryModel);
    }

    public interface Listener {
        void _internalCallbackOnItemClick123456(int sourceId, GoodsBean goodsBean, int position, RecommendCategoryModel recommendCategoryModel);
    }
}

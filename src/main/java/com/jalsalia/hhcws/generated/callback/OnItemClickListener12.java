/*
 * Routes EdlpGoodsListView item clicks to Listener, forwarding the clicked GoodsBean, its position
 * and the RecommendCategoryModel it belongs to, all led by the sourceId stored at construction, so
 * one receiver can serve several goods lists.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.home.widget.EdlpGoodsListView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public final class OnItemClickListener12 implements EdlpGoodsListView.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener12(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(GoodsBean goodsBean, int position, RecommendCategoryModel recommendCategoryModel){
        // The three callback arguments keep their order and values, and only the sourceId is
        // inserted before them. The receiver therefore sees, for example, (sourceId, goods, 2,
        // category) for a tap on the item at position 2.
        mListener._internalCallbackOnItemClick12(mSourceId, goodsBean, position, recommendCategoryModel);
    }

    public interface Listener {
        void _internalCallbackOnItemClick12(int sourceId, GoodsBean goodsBean, int position, RecommendCategoryModel recommendCategoryModel);
    }
}

/*
 * Forwards RankingHomeListView item clicks to Listener with the clicked GoodsBean and the sourceId
 * given at construction, so a single receiver can tell the ranking home lists apart.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.ranking.view.RankingHomeListView;

public final class OnItemClickListener12345678 implements RankingHomeListView.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener12345678(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(GoodsBean goodsBean){
        // Unlike the other ranking list bridges, no position is passed, because this source
        // callback provides only the GoodsBean.
        mListener._internalCallbackOnItemClick12345678(mSourceId, goodsBean);
    }

    public interface Listener {
        void _internalCallbackOnItemClick12345678(int sourceId, GoodsBean goodsBean);
    }
}

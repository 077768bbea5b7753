/*
 * Forwards RankingListView item clicks to Listener with the clicked GoodsBean and its position,
 * each call led by the sourceId set at construction, so one receiver can serve several ranking
 * lists.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.ranking.view.RankingListView;

public final class OnItemClickListener implements RankingListView.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(GoodsBean goodsBean, int position){
        // The goods and position pass through unchanged, and the only thing added is the sourceId
        // in front.
        mListener._internalCallbackOnItemClick(mSourceId, goodsBean, position);
    }

    public interface Listener {
        void _internalCallbackOnItemClick(int sourceId, GoodsBean goodsBean, int position);
    }
}

/*
 * Passes RankingHomeRecommendListView item clicks, which deliver a TopInfo, on to Listener
 * together with the sourceId stored at construction, so one receiver can handle several
 * recommendation lists.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.view.RankingHomeRecommendListView;

public final class OnItemClickListener1234567 implements RankingHomeRecommendListView.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener1234567(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(TopInfo topInfo){
        // Only the TopInfo is forwarded, because the source interface supplies no position.
        mListener._internalCallbackOnItemClick1234567(mSourceId, topInfo);
    }

    public interface Listener {
        void _internalCallbackOnItemClick1234567(int sourceId, TopInfo topInfo);
    }
}

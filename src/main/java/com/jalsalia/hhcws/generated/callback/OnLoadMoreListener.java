/*
 * Turns the load-more signal of RankingHomeRecommendListView into a Listener call that carries
 * only the sourceId fixed at construction, so a receiver can tell which list needs its next page.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.ranking.view.RankingHomeRecommendListView;

public final class OnLoadMoreListener implements RankingHomeRecommendListView.OnLoadMoreListener {
    final Listener mListener;
    final int mSourceId;

    public OnLoadMoreListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onLoadMore(){
        // No data accompanies the call, so the sourceId is the receiver's only way to tell sources
        // apart.
        mListener._internalCallbackOnLoadMore(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnLoadMore(int sourceId);
    }
}

/*
 * Passes RankingSubListView item clicks, which deliver a TopInfo, on to Listener together with the
 * sourceId fixed at construction, letting one handler tell which sub-list was tapped.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.view.RankingSubListView;

public final class OnItemClickListener1 implements RankingSubListView.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener1(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(TopInfo topInfo){
        // No position is forwarded here, because the source interface supplies only the TopInfo.
        mListener._internalCallbackOnItemClick1(mSourceId, topInfo);
    }

    public interface Listener {
        void _internalCallbackOnItemClick1(int sourceId, TopInfo topInfo);
    }
}

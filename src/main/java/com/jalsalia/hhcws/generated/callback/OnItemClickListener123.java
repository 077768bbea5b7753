/*
 * Relays EdlpSnapshotView item clicks to Listener with the clicked GoodsBean and its position,
 * each prefixed by the sourceId given at construction, so snapshot views can share one receiver.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.widget.EdlpSnapshotView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public final class OnItemClickListener123 implements EdlpSnapshotView.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener123(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(GoodsBean goodsBean, int position){
        // The position is forwarded exactly as the view reports it, with no offset or range check
        // applied here.
        mListener._internalCallbackOnItemClick123(mSourceId, goodsBean, position);
    }

    public interface Listener {
        void _internalCallbackOnItemClick123(int sourceId, GoodsBean goodsBean, int position);
    }
}

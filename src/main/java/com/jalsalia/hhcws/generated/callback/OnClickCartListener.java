/*
 * Relays EdlpSnapshotView cart clicks to Listener as a single call carrying the clicked GoodsBean
 * and the sourceId captured at construction, so one handler can route clicks from many sources.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.widget.EdlpSnapshotView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public final class OnClickCartListener implements EdlpSnapshotView.OnClickCartListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickCartListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClickCart(GoodsBean model){
        // Both fields are final, so the target and the tag stay fixed for this instance's
        // lifetime.
        mListener._internalCallbackOnClickCart(mSourceId, model);
    }

    public interface Listener {
        void _internalCallbackOnClickCart(int sourceId, GoodsBean model);
    }
}

/*
 * Bridges TodaySaleGoodsListView cart clicks to Listener, tagging each forwarded GoodsBean with
 * the sourceId chosen at construction, so several views can share one receiver.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.widget.TodaySaleGoodsListView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public final class OnClickCarListener1 implements TodaySaleGoodsListView.OnClickCarListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickCarListener1(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(GoodsBean model){
        // The model passes through untouched, and only the stored sourceId is put in front of it.
        mListener._internalCallbackOnClick12(mSourceId, model);
    }

    public interface Listener {
        void _internalCallbackOnClick12(int sourceId, GoodsBean model);
    }
}

/*
 * Converts ReturnGoodsListView item clicks, which carry a ReturnGoods rather than a GoodsBean,
 * into Listener calls prefixed with the sourceId given at construction, so a single receiver can
 * tell the returned-goods lists apart.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.returnorder.model.ReturnGoods;
import com.jalsalia.hhcws.returnorder.widget.ReturnGoodsListView;

public final class OnClickGoodsListener implements ReturnGoodsListView.OnClickGoodsListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickGoodsListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(ReturnGoods model){
        // Forwarding is synchronous, and any exception thrown by the receiver propagates back into
        // the list view's click handling.
        mListener._internalCallbackOnItemClick123456789(mSourceId, model);
    }

    public interface Listener {
        void _internalCallbackOnItemClick123456789(int sourceId, ReturnGoods model);
    }
}

/*
 * Adapts the EdlpGoodsListView cart-click callback to Listener, passing the clicked GoodsBean
 * along with the sourceId fixed at construction, so one receiver can tell which registration
 * fired.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.widget.EdlpGoodsListView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public final class OnClickCarListener implements EdlpGoodsListView.OnClickCarListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickCarListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(GoodsBean model){
        // The listener is not checked for null, so a null one fails only when a click arrives.
        mListener._internalCallbackOnClick1(mSourceId, model);
    }

    public interface Listener {
        void _internalCallbackOnClick1(int sourceId, GoodsBean model);
    }
}

/*
 * Forwards TodaySaleFlipPageView item clicks to Listener, passing the clicked GoodsBean and its
 * position along with the sourceId set at construction, so one handler can serve several flip
 * pages.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.widget.TodaySaleFlipPageView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public final class OnItemClickListener12345 implements TodaySaleFlipPageView.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener12345(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(GoodsBean goodsBean, int position){
        // The arguments are passed straight through, with the stored sourceId prepended. Both
        // fields are final, so neither can change after construction.
        mListener._internalCallbackOnItemClick12345(mSourceId, goodsBean, position);
    }

    public interface Listener {
        void _internalCallbackOnItemClick12345(int sourceId, GoodsBean goodsBean, int position);
    }
}

/*
 * Hands SearchSuggestFrame item clicks to Listener, forwarding the chosen SuggestModel together
 * with the sourceId captured at construction, so one receiver can handle suggestions from several
 * frames.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.productlist.model.SuggestModel;
import com.jalsalia.hhcws.productlist.view.SearchSuggestFrame;

public final class OnItemClickListener1234 implements SearchSuggestFrame.OnItemClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemClickListener1234(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(SuggestModel model){
        // The SuggestModel is passed on as received, and the call runs on whatever thread the
        // frame fires its click on.
        mListener._internalCallbackOnItemClick1234(mSourceId, model);
    }

    public interface Listener {
        void _internalCallbackOnItemClick1234(int sourceId, SuggestModel model);
    }
}

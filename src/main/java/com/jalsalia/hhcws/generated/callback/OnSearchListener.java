/*
 * Converts EdlpNavigationView search taps into a Listener call that carries the sourceId set at
 * construction, so one receiver can serve several navigation bars.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.widget.EdlpNavigationView;

public final class OnSearchListener implements EdlpNavigationView.OnSearchListener {
    final Listener mListener;
    final int mSourceId;

    public OnSearchListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onSearch(){
        // The call carries no payload, since the source interface passes no arguments.
        mListener._internalCallbackOnSearch(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnSearch(int sourceId);
    }
}

/*
 * Relays EdlpNavigationView share taps to Listener as a call carrying only the sourceId captured
 * at construction, so a single handler can tell which bar fired.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.widget.EdlpNavigationView;

public final class OnShareListener implements EdlpNavigationView.OnShareListener {
    final Listener mListener;
    final int mSourceId;

    public OnShareListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onShare(){
        // Forwarding is synchronous, so the receiver runs inside the view's own share callback.
        mListener._internalCallbackOnShare(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnShare(int sourceId);
    }
}

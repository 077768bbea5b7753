/*
 * Bridges TodaySaleNavigationView share taps to Listener, passing only the sourceId given at
 * construction, so one receiver can tell these apart from other share sources.
 */
package com.jalsalia.hhcws.generated.callback;

import com.jalsalia.hhcws.home.widget.TodaySaleNavigationView;

public final class OnShareListener1 implements TodaySaleNavigationView.OnShareListener {
    final Listener mListener;
    final int mSourceId;

    public OnShareListener1(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onShare(){
        // The receiver method differs from the one OnShareListener calls, so one class can
        // implement both Listener interfaces side by side.
        mListener._internalCallbackOnShare1(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnShare1(int sourceId);
    }
}

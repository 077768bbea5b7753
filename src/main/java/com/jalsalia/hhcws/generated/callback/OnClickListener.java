/*
 * Turns a plain Android View click into a Listener call that carries the sourceId given at
 * construction, so one receiver can serve many views.
 */
package com.jalsalia.hhcws.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view){
        // The clicked View is handed on as received, with only the sourceId placed in front.
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg0);
    }
}

/*
 * Declares a render step that hands back a Bitmap through OnCompleteCallback, or a Throwable on
 * failure.
 */
package com.jalsalia.hhcws.ranking.view;

import android.graphics.Bitmap;

public interface IShareView {
    void render(OnCompleteCallback callback);
    interface OnCompleteCallback{
        void onComplete(Bitmap bitmap);
        void onError(Throwable e);
    }
}

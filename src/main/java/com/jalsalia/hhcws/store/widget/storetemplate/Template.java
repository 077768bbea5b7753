/*
 * Contract for share cards that render store details, then signal finishCallback, and supply a Uri
 * through createBitmapUri.
 */
package com.jalsalia.hhcws.store.widget.storetemplate;

import android.net.Uri;

import com.jalsalia.hhcws.store.model.result.StoreDetail;

import java.util.concurrent.Callable;

public interface Template {
    Uri createBitmapUri();
    void renderUi(final StoreDetail storeDetail, Callable finishCallback);
}

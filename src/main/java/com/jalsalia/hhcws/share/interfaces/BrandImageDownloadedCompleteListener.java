/*
 * Callback for a finished brand image download, with the source URL, target view and bitmap.
 */
package com.jalsalia.hhcws.share.interfaces;

import android.graphics.Bitmap;
import android.view.View;

public interface BrandImageDownloadedCompleteListener {
    public void downloadComplete(String url, View view, Bitmap bitmap);
}

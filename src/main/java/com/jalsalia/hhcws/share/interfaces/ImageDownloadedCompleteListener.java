/*
 * Callback for a finished image download, with the URL, target view and bitmap.
 */
package com.jalsalia.hhcws.share.interfaces;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageDownloadedCompleteListener {
  public void downloadComplete(String url, View view, Bitmap bitmap);
}

/*
 * Downloads every URL in a URL-to-view map through GlideUtils and either places each bitmap in its
 * view or hands it to a listener. It reports once, when the number of finished downloads reaches
 * the map size. Both success and failure count as finished, so a broken image does not hold back
 * the report.
 */
package com.jalsalia.hhcws.share.view.brand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.interfaces.BrandImageDownloadedCompleteListener;
import com.jalsalia.hhcws.share.interfaces.ShareImgLoadListener;
import com.jalsalia.hhcws.share.widget.BorderImageView;

import java.util.HashMap;
import java.util.Map;

public class BrandImageLoadManager {

    private HashMap<String, View> data;
    private ShareImgLoadListener loadListener;
    private int totalLoadImgNum = 0;
    private int curLoadImgNum = 0;
    private BrandImageDownloadedCompleteListener mImageDownloadedCompleteListener;
    private Context context;

    public BrandImageLoadManager(Context context, HashMap<String, View> data) {
        this.data = data;
        this.context = context;
        // A null or empty map leaves the total at 0. load then starts nothing and onLoadImgFinish
        // never fires, so callers must handle that case themselves, as downloadImages does.
        if (this.data != null && this.data.size() > 0) {
            this.totalLoadImgNum = this.data.size();
        }
    }

    public void load() {
        if (this.data != null && this.data.size() > 0) {
            for (final Map.Entry<String, View> entry : this.data.entrySet()) {
                String key = entry.getKey();
                // The background suffix only tags the target: the URL is downloaded without it,
                // while listeners still receive the tagged key.
                if (key.contains("background")) {
                    key = key.replace("background", "");
                }
                GlideUtils.getInstance().downloadImage(context, key, new GlideUtils.ImageDownloadCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        View imageview = entry.getValue();
                        // A completion listener replaces the default placement entirely.
                        // BorderImageView is checked before the general ImageView branch, and
                        // other view types get nothing.
                        if (mImageDownloadedCompleteListener != null) {
                            mImageDownloadedCompleteListener.downloadComplete(entry.getKey(), entry.getValue(), bitmap);
                        } else {
                            if (imageview instanceof BorderImageView) {
                                ((BorderImageView) imageview).setImage(bitmap);
                            } else if (imageview instanceof ImageView) {
                                GlideUtils.loadShareImage(context, bitmap, (ImageView) imageview);
                            }
                        }
                        nextProcess();
                    }

                    @Override
                    public void loadError(Drawable drawable) {
                        // Here the count is taken before the fallback or listener call, so
                        // completion can be reported while this callback still has work left.
                        nextProcess();
                        if (mImageDownloadedCompleteListener != null) {
                            mImageDownloadedCompleteListener.downloadComplete(entry.getKey(), entry.getValue(), null);
                        } else {
                            View imageView = entry.getValue();
                            if (imageView instanceof ImageView) {
                                GlideUtils.loadShareImage(context, R.mipmap.default_750, (ImageView) imageView);
                            }
                        }
                    }
                });
            }
        }
    }

    private void nextProcess() {
        // The counter is never reset and fires only on exact equality, so load must be called only
        // once per instance; a second call would push the count past the total with no further
        // report.
        curLoadImgNum++;
        if (curLoadImgNum == totalLoadImgNum) {
            if (loadListener != null) {
                loadListener.onLoadImgFinish();
            }
        }
    }

    public void setLoadListener(ShareImgLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setImageDownloadedCompleteListener(BrandImageDownloadedCompleteListener listener) {
        mImageDownloadedCompleteListener = listener;
    }
}

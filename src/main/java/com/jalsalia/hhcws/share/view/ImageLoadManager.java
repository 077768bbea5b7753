/*
 * Downloads the image behind every URL key of a URL-to-view map with GlideUtils. Each result
 * either goes to an ImageDownloadedCompleteListener or, when none is set, is put on the ImageView
 * itself. A single callback reports when all downloads have ended. The expected count is fixed
 * from the map size at construction, and each download, successful or failed, adds one to the
 * finished count in nextProcess. Listeners are read only when callbacks arrive, so set them before
 * load().
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.interfaces.ImageDownloadedCompleteListener;
import com.jalsalia.hhcws.share.interfaces.ShareImgLoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:下载分享图片并设置到对应的View，全部完成后回调
 */
public class ImageLoadManager {
    private HashMap<String, View> data;
    /**
     * Stays 0 for a null or empty map; load() then starts nothing and onLoadImgFinish never fires.
     */
    private int totalLoadImgNum = 0;
    private int curLoadImgNum = 0;
    private Context context;
    private ShareImgLoadListener loadListener;
    private ImageDownloadedCompleteListener mImageDownloadedCompleteListener;

    public ImageLoadManager(Context context, HashMap<String, View> data) {
        this.data = data;
        this.context = context;
        if (data != null && data.size() > 0) {
            totalLoadImgNum = data.size();
        }
    }

    public void load() {
        if (data != null && data.size() > 0) {
            for (Map.Entry<String, View> entry : this.data.entrySet()) {
                String imageUrl = entry.getKey();
                // Only the URL that is downloaded loses the suffix. The listener still receives
                // the original key, so background entries can be told apart.
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("background")) { //如果是背景，把后缀去掉再加载
                    imageUrl = imageUrl.replace("background", "");
                }

                GlideUtils.getInstance();
                GlideUtils.downloadImage(context, imageUrl, new GlideUtils.ImageDownloadCallback() {
                    @Override
                    public void finish(Bitmap resource) {
                        View view = entry.getValue();
                        if (mImageDownloadedCompleteListener != null) {
                            mImageDownloadedCompleteListener.downloadComplete(entry.getKey(), entry.getValue(), resource);
                        } else if (view instanceof ImageView) {
                            GlideUtils.loadShareImage(context, resource, (ImageView) view);
                        }
                        nextProcess();
                    }

                    @Override
                    public void loadError(Drawable errorDrawable) {
                        // The count is advanced before the fallback. On the last download,
                        // onLoadImgFinish therefore fires before this view gets its default image
                        // or the listener hears of the failure.
                        nextProcess();
                        if (mImageDownloadedCompleteListener != null) {
                            mImageDownloadedCompleteListener.downloadComplete(entry.getKey(), entry.getValue(), null);
                        } else {
                            View view = entry.getValue();
                            if (view instanceof ImageView) {
                                GlideUtils.loadShareImage(context, R.mipmap.default_750, (ImageView) view);
                            }
                        }
                    }
                });
            }
        }
    }

    private void nextProcess() {
        curLoadImgNum ++;
        // The equality test fires the callback once, when the count first reaches the total; with
        // 3 entries, that happens on the third callback.
        if (curLoadImgNum == totalLoadImgNum && loadListener != null) {
            loadListener.onLoadImgFinish();
        }
    }

    public void setLoadListener(ShareImgLoadListener listener) {
        this.loadListener = listener;
    }

    public void setImageDownloadedCompleteListener(ImageDownloadedCompleteListener imageDownloadedCompleteListener) {
        mImageDownloadedCompleteListener = imageDownloadedCompleteListener;
    }
}

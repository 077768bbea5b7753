/*
 * Holds the ImageInfo list behind a NineGridView and handles cell clicks by index. A video item
 * starts the player with its videoUrl; an image opens the photo viewer over every item's image
 * URL, starting at the clicked one.
 */
package com.jalsalia.hhcws.widget.ninegrid;

import android.content.Context;

import com.jalsalia.hhcws.find.service.VideoPlayerSupport;
import com.jalsalia.hhcws.material.model.ImageInfo;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * NineGridView 的数据：图片（或视频封面）列表。点击图片打开大图浏览（从点击的那张开始），点击视频开始播放。
 */
public class NineGridViewClickAdapter {

    private final Context mContext;
    private final List<ImageInfo> mImageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        mContext = context;
        // A null list becomes an empty one, so getImageInfo never returns null.
        mImageInfo = imageInfo != null ? imageInfo : new ArrayList<ImageInfo>();
    }

    public List<ImageInfo> getImageInfo() {
        return mImageInfo;
    }

    public void onImageItemClick(int index) {
        ImageInfo info = mImageInfo.get(index);
        if (info.isVideo) {
            VideoPlayerSupport.startPlay(mContext, info.videoUrl);
            return;
        }
        // One URL per item, videos included, keeps the viewer's positions equal to the grid
        // indexes.
        List<String> urls = new ArrayList<>();
        for (ImageInfo image : mImageInfo) {
            urls.add(image.imageUrl);
        }
        ShareViewUtils.viewPhoto(mContext, urls, index);
    }
}

/*
 * Carries the image URLs and an optional goods id for the large-image gallery as one Serializable
 * object.
 */
package com.synerel.sdk.ui.largeimagegallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览页的数据：图片地址列表和所属商品 id（可为空），经 Intent 以 Serializable 传递。
 */
public class CommentGalleryContainer implements Serializable {

    private final ArrayList<String> mImageList;
    private final String mGoodId;

    public CommentGalleryContainer(List<String> imageList, String goodId) {
        // Copies the list into an ArrayList, which is Serializable, and turns a null list into an
        // empty one, so getImageList never returns null.
        mImageList = imageList != null ? new ArrayList<>(imageList) : new ArrayList<String>();
        mGoodId = goodId;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getGoodId() {
        return mGoodId;
    }
}

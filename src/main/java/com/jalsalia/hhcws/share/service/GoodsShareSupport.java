/*
 * Process-wide single instance holding a lazily created map of selected share images for goods
 * sharing, separate from the map held by the brand share holder.
 */
package com.jalsalia.hhcws.share.service;

import com.jalsalia.hhcws.share.model.BrandShareImage;

import java.util.Map;
import java.util.TreeMap;

public class GoodsShareSupport {
    private static volatile GoodsShareSupport mInstance;
    private Map<Integer, BrandShareImage> mSelectedImage;

    public static GoodsShareSupport getInstance() {
        if (mInstance == null) {
            synchronized (GoodsShareSupport.class) {
                if (mInstance == null) {
                    mInstance = new GoodsShareSupport();
                }
            }
        }
        return mInstance;
    }

    /**
     * The map is built on the first call and reused after that. Entries iterate by ascending
     * Integer key, so keys 5 and 2 come out as 2, then 5.
     */
    public Map<Integer, BrandShareImage> getSelectedImage() {
        if (mSelectedImage == null) {
            mSelectedImage = new TreeMap<>(Integer::compareTo);
        }
        return mSelectedImage;
    }
}

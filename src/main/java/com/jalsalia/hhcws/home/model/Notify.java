/*
 * Adapter model for one notice: title, content and creation time, plus either an image list or
 * video info, with isImageType and isVideoType reading the type code.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.material.model.ImageInfo;
import com.jalsalia.hhcws.material.model.VideoInfo;

import java.util.ArrayList;

public class Notify extends BaseAdapterModel {
    public String title;
    public String content;

    // 1-图片信息；2-视频信息
    public int type;
    public ArrayList<ImageInfo> imgList;

    public VideoInfo videoInfo;

    public String createTime;

    /**
     * A type other than 1 or 2 makes both checks false.
     */
    public boolean isVideoType() {
        return type == 2;
    }

    public boolean isImageType() {
        return type == 1;
    }
}

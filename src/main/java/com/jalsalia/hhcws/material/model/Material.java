/*
 * List-adapter item for one material: title, text, creation time, and images or a video. Type 1
 * means images and type 2 means video, as the two helpers check.
 */
package com.jalsalia.hhcws.material.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.ArrayList;

public class Material extends BaseAdapterModel {

    public String content;
    public int type;
    public String title;
    public String createTime;
    public ArrayList<ImageInfo> imgList;
    public VideoInfo videoInfo;

    public boolean isVideoType() {
        return type == 2;
    }

    public boolean isImageType() {
        return type == 1;
    }
}

/*
 * Holds one brand material entry for a list adapter: its text, creation time, images or video, and
 * the brand's logo, name and brandSn.
 */
package com.jalsalia.hhcws.material.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.ArrayList;

public class BrandMaterial extends BaseAdapterModel {

    public String title;
    public int type;
    public String content;
    public String createTime;
    public ArrayList<ImageInfo> imgList;
    public VideoInfo videoInfo;
    public String brandLogo;
    public String brandName;
    public String brandSn;

    /**
     * The type code 2 marks a video entry and 1 marks an image entry, so any other value is
     * neither.
     */
    public boolean isVideoType() {
        return type == 2;
    }

    public boolean isImageType() {
        return type == 1;
    }

}

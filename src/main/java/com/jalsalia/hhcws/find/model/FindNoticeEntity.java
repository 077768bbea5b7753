/*
 * Notice data; FindNoticeListAdapter shows title and createTime, and NineGridListAdapter shows
 * imgList.
 */
package com.jalsalia.hhcws.find.model;

import com.jalsalia.hhcws.material.model.ImageInfo;

import java.util.List;

public class FindNoticeEntity {
    public String content;
    public String title;
    public String createTime;
    public int type;
    public VideoInfoEntity videoInfo;
    public List<ImageInfo> imgList;

}

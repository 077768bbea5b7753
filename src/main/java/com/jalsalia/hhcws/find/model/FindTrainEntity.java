/*
 * Training item data; FindTrainListAdapter shows title, createTime and img's imageUrl, allowing
 * img to be null.
 */
package com.jalsalia.hhcws.find.model;

import com.jalsalia.hhcws.material.model.ImageInfo;

public class FindTrainEntity {
    public ImageInfo img;
    public String title;
    public String createTime;
    public String link;
}

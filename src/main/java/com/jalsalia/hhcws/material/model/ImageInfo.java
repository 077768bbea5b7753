/*
 * Image entry with its pixel size; isVideo and videoUrl let the entry also point to a video.
 */
package com.jalsalia.hhcws.material.model;

public class ImageInfo {

    public String imageUrl;
    public int width;
    public int height;
    public boolean isVideo;
    public String videoUrl;

}

/*
 * Video cover and video URLs, with the cover's width and height.
 */
package com.jalsalia.hhcws.find.model;

public class VideoInfoEntity {
    public String coverUrl;
    public String videoUrl;
    public int coverWidth;
    public int coverHeight;
}

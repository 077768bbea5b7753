/*
 * Video address, plus its cover image URL and cover dimensions.
 */
package com.jalsalia.hhcws.material.model;

public class VideoInfo {

    public int coverWidth;
    public int coverHeight;
    public String coverUrl;
    public String videoUrl;
}

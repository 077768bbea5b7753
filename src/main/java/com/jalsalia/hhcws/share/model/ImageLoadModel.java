/*
 * Pairs an ImageView with the URL of the image to load into it.
 */
package com.jalsalia.hhcws.share.model;

import android.widget.ImageView;

public class ImageLoadModel {
    public ImageView imageView;
    public String imgUrl;
}

/*
 * Thin wrapper on Glide: display loads any source Glide accepts into a view, bound to the view's
 * context, and freeMemory clears Glide's memory cache.
 */
package com.jalsalia.vchat2.photopicker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the picker's and the gallery's pictures.
 */
public class GlideImageLoader {

    public static void display(ImageView imageView, Object source) {
        Glide.with(imageView.getContext()).load(source).into(imageView);
    }

    public static void freeMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}

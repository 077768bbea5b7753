/*
 * Immutable pair of file path and content URI for one gallery picture; it is compared by identity,
 * since equals isn't overridden.
 */
package com.jalsalia.vchat2.photopicker.bean;

import android.net.Uri;

/**
 * One picture of the phone's gallery.
 */
public class ImageBean {

    private final String path;
    private final Uri uri;

    public ImageBean(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}

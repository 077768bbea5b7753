/*
 * Result of building a share view: image uri or uris, bitmap, template id and share text.
 */
package com.jalsalia.hhcws.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class RenderModel {

    public Uri uri;

    public Bitmap bitmap;

    public int templateId;

    public String shareContent;
    public ArrayList<Uri> uris;
}

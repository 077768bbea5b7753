/*
 * Upload request on BaseParam carrying the image file as a string.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.BaseParam;

public class UploadImageParam extends BaseParam {
    public String imageFile;
}

/*
 * Upload response holding the stored image's URL.
 */
package com.jalsalia.hhcws.usercenter.model;

public class UploadImageResult {
    public String imgUrl;
}

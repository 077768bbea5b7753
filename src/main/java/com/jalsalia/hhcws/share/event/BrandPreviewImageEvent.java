/*
 * A plain event object whose single public field is set by the constructor.
 */
package com.jalsalia.hhcws.share.event;

/**
 * 携带预览图高度的事件
 */
public class BrandPreviewImageEvent {

    public int imageHeight;
    public BrandPreviewImageEvent(int previewImageHeight) {
        this.imageHeight = previewImageHeight;
    }
}

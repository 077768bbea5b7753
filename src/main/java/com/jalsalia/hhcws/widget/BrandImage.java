/*
 * Nested ImageSize is a plain mutable width and height pair.
 */
package com.jalsalia.hhcws.widget;

/**
 * 品牌图片的尺寸信息（横幅按它调整大小）。
 */
public class BrandImage {

    public static class ImageSize {
        public int width;
        public int height;
    }
}

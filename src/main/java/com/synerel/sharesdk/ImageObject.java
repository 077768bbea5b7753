/*
 * Plain holder filled either through its public fields or through the Builder, whose build returns
 * the same instance it has been filling.
 */
package com.synerel.sharesdk;

/**
 * A picture share: the local picture (a path or a content uri WeChat may read) and its thumbnail.
 */
public class ImageObject {
    public String picPath;
    public byte[] thumbData;

    public static class Builder {
        private final ImageObject object = new ImageObject();

        public Builder setPicPath(String picPath) {
            object.picPath = picPath;
            return this;
        }

        public Builder setThumbData(byte[] thumbData) {
            object.thumbData = thumbData;
            return this;
        }

        /**
         * Every call returns that one instance, so values set after build change the object
         * already returned.
         */
        public ImageObject build() {
            return object;
        }
    }
}

/*
 * Holds a link share's fields. They can be set directly, or through the nested Builder, whose
 * setters each write one field of a single instance and return the builder so calls can be
 * chained.
 */
package com.synerel.sharesdk;

/**
 * A link share: title, description, the page to open and the url of its picture; errorImg is the
 * drawable used as thumbnail when that picture cannot be loaded.
 */
public class WebObject {
    public String title;
    public String content;
    public String jumpUrl;
    public String imgUrl;
    public int errorImg;

    public static class Builder {
        private final WebObject object = new WebObject();

        public Builder setTitle(String title) {
            object.title = title;
            return this;
        }

        public Builder setContent(String content) {
            object.content = content;
            return this;
        }

        public Builder setJumpUrl(String jumpUrl) {
            object.jumpUrl = jumpUrl;
            return this;
        }

        public Builder setImgUrl(String imgUrl) {
            object.imgUrl = imgUrl;
            return this;
        }

        public Builder setErrorImg(int errorImg) {
            object.errorImg = errorImg;
            return this;
        }

        /**
         * Returns the very instance the setters wrote, not a copy, so a setter called after build
         * still changes the object already handed out; fields never set stay null, and errorImg
         * stays 0.
         */
        public WebObject build() {
            return object;
        }
    }
}

/*
 * Optional settings for a highlight, holding only the RelativeGuide explanation layout. Each
 * Builder fills one instance, and build() returns that same instance.
 */
package com.jalsalia.hhcws.widget.guide.model;

/**
 * 高亮区的附加设置：旁边的说明布局。
 */
public class HighlightOptions {

    public RelativeGuide relativeGuide;

    public static class Builder {
        /**
         * Each Builder owns one options object, so setters called after build() also change the
         * object already returned.
         */
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}

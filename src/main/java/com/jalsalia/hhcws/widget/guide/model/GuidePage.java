/*
 * One guide page: an ordered list of highlights plus an optional click listener. Controller both
 * clears the highlights as holes and uses them to place explanation views. Both add methods build
 * HighLight objects and return this for chaining.
 */
package com.jalsalia.hhcws.widget.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页引导：若干高亮区与点击回调。
 */
public class GuidePage {

    /**
     * getHighLights returns this list itself, so callers can change the page's highlights through
     * it.
     */
    private final List<HighLight> highLights = new ArrayList<>();
    private View.OnClickListener onGuideClickListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * 高亮整个 view（矩形），带附加设置。
     */
    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        // A rectangle with no padding and zero corner radius. options may be null, which gives a
        // hole with no explanation view.
        highLights.add(new HighLight(view, HighLight.Shape.RECTANGLE, 0, 0, 0, 0, 0, options));
        return this;
    }

    /**
     * 高亮 view，四边各扩展 padding（像素，负数为收缩），relativeGuide 为旁边的说明布局（可为 null）。
     */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int paddingLeft, int paddingTop,
                                  int paddingRight, int paddingBottom, RelativeGuide relativeGuide) {
        // Options always exist here, but their relativeGuide may be null.
        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(relativeGuide).build();
        highLights.add(new HighLight(view, shape, round, paddingLeft, paddingTop, paddingRight, paddingBottom, options));
        return this;
    }

    /**
     * 点击引导层时的回调（之后引导层移除）。
     */
    public GuidePage setOnGuideClickListener(View.OnClickListener listener) {
        // Controller calls it on every tap of this page, passing the overlay view, before moving
        // to the next page.
        onGuideClickListener = listener;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public View.OnClickListener getOnGuideClickListener() {
        return onGuideClickListener;
    }
}

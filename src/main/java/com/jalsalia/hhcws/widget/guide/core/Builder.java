/*
 * Collects a guide's label, listener and ordered pages, then build() hands the whole builder to a
 * Controller. The Controller reads these package-private fields directly and shows pages in the
 * order they were added.
 */
package com.jalsalia.hhcws.widget.guide.core;

import android.app.Activity;

import com.jalsalia.hhcws.widget.guide.listener.OnGuideChangedListener;
import com.jalsalia.hhcws.widget.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装一个引导：标签、回调和各页。
 */
public class Builder {

    final Activity activity;
    String label;
    OnGuideChangedListener onGuideChangedListener;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 引导的标识，同一时间同一标识只显示一个。
     */
    public Builder setLabel(String label) {
        // Controller.show() uses the label as the overlay's view tag and skips showing while a
        // view with the same tag is already in the decor view.
        this.label = label;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Controller build() {
        // Each call makes a new Controller that shares this builder's page list, so pages added
        // later are seen by controllers already built.
        return new Controller(this);
    }
}

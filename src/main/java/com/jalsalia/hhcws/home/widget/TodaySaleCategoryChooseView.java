/*
 * A category picker that adds nothing of its own: its only constructor passes the context and
 * attributes straight through to EdlpCategoryChooseView.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Category picker of the today's-sale page: the same picker as the EDLP page's.
 */
public class TodaySaleCategoryChooseView extends EdlpCategoryChooseView {

    public TodaySaleCategoryChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

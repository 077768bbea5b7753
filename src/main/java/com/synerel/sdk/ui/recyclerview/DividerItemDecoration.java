/*
 * Uses the AndroidX divider decoration unchanged, under a name in this package, to draw the
 * theme's list divider.
 */
package com.synerel.sdk.ui.recyclerview;

import android.content.Context;

/**
 * 列表项之间画一条系统分割线（android:listDivider），orientation 为 0 水平、1 竖直。
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

/*
 * A tab made of a single label inflated into a frame, with its text taken from the rtv_text
 * attribute or from setTabName. The selected flag is kept in a field for isTabSelected and is also
 * copied onto the label's selected state; the frame itself is never marked selected. Every
 * constructor funnels into init, so the label exists before any setter can be called.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsalia.hhcws.R;

public class RoundTabView extends FrameLayout {

    private TextView tabNameTv;
    private boolean tabSelected;

    public RoundTabView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RoundTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, @Nullable AttributeSet attrs) {
        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById on the next line can find the label.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_round_tab, this, true);
        tabNameTv = findViewById(R.id.tab_name);
        // The one-argument constructor passes null attrs, which skips attribute reading and keeps
        // the layout's text.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTabView);
            // An empty or missing value leaves the layout's default text.
            String text = typedArray.getString(R.styleable.RoundTabView_rtv_text);
            if (!TextUtils.isEmpty(text)) {
                tabNameTv.setText(text);
            }
            typedArray.recycle();
        }
    }

    public void setTabName(String tabName) {
        tabNameTv.setText(tabName);
    }

    /**
     * The field and the label's selected flag always change together, since both branches pass the
     * value straight to the label.
     */
    public void setTabSelected(boolean selected) {
        this.tabSelected = selected;
        if (selected) {
            tabNameTv.setSelected(true);
        }
        else {
            tabNameTv.setSelected(false);
        }
    }

    public boolean isTabSelected() {
        return tabSelected;
    }
}

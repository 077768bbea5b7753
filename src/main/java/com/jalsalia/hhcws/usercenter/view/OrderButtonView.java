/*
 * Button-like composite with an icon, a label and a text badge, inflated directly into this
 * RelativeLayout. The two-argument constructor fills the icon and label from the order_btn_view
 * styled attributes. setPoint then either shows the badge with the given text or hides it.
 */
package com.jalsalia.hhcws.usercenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

public class OrderButtonView extends RelativeLayout {
    private ImageView icon;
    private TextView name;
    private TextView point;

    public OrderButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OrderButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the parent attaches the inflated children directly, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.order_button_view_layout, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.order_btn_view);
        icon = (ImageView) findViewById(R.id.btn_icon);
        name = (TextView) findViewById(R.id.btn_text);
        point = (TextView) findViewById(R.id.btn_point);
        String text = ta.getString(R.styleable.order_btn_view_obv_text);
        Drawable iconDrawable = ta.getDrawable(R.styleable.order_btn_view_obv_icon);
        icon.setImageDrawable(iconDrawable);
        name.setText(text);
    }

    public void setPoint(String data) {
        // Null or empty data hides the badge with GONE, which also frees its space; any other text
        // shows the badge, so "3" displays 3.
        if (!TextUtils.isEmpty(data)) {
            point.setVisibility(View.VISIBLE);
            point.setText(data);
        } else {
            point.setVisibility(View.GONE);
        }
    }
}

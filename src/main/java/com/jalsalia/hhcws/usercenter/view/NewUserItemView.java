/*
 * Composite item showing an icon, a label and a badge, built by inflating a layout into this
 * RelativeLayout. Every constructor runs init, which looks up the three child views. When XML
 * attributes are given, init also fills the icon and label from the order_btn_view styleable.
 * Afterwards the setNewIcon overloads control the badge's visibility and look, while setItemName
 * and setIcon replace the label and the icon.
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
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

public class NewUserItemView extends RelativeLayout {

    private ImageView icon;
    private TextView name;
    private RoundTextView point;

    public NewUserItemView(Context context) {
        super(context);
        init(context, null);
    }

    public NewUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Inflating with a null parent drops the layout root's own layout parameters, so the
        // inflated view is added with explicit MATCH_PARENT params that fill this item.
        View rootView = LayoutInflater.from(context).inflate(R.layout.new_user_item_view_layout, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView,layoutParams);

        icon = (ImageView) findViewById(R.id.btn_icon);
        name = (TextView) findViewById(R.id.btn_text);
        point = (RoundTextView) findViewById(R.id.btn_point);

        // The code-only constructor passes null attributes, so the text and icon stay as the
        // inflated layout defines them until they are set later.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.order_btn_view);
            String text = ta.getString(R.styleable.order_btn_view_obv_text);
            Drawable iconDrawable = ta.getDrawable(R.styleable.order_btn_view_obv_icon);
            // Both values are read before recycling, because the TypedArray must not be used after
            // it is recycled.
            ta.recycle();
            icon.setImageDrawable(iconDrawable);
            name.setText(text);
        }
    }

    /**
     * 显示角标
     */
    public void setNewIcon(boolean show) {
        if (show) {
            point.setVisibility(VISIBLE);
        } else {
            point.setVisibility(GONE);
        }
    }

    /**
     * The text, color and background resource are applied even when the badge is hidden, so they
     * are already in place if it is shown later.
     */
    public void setNewIcon(boolean show ,String text ,int color,int bg){
        if (show) {
            point.setVisibility(VISIBLE);
        } else {
            point.setVisibility(GONE);
        }
        point.setText(text);
        point.setTextColor(color);
        point.setBackgroundResource(bg);
    }

    public void setNewIcon(boolean show, String text, int color, int solid, int corner) {
        if (show) {
            point.setVisibility(VISIBLE);
        } else {
            point.setVisibility(GONE);
        }
        point.setText(text);
        point.setTextColor(color);
        // Here the badge background is a solid color with a corner radius, set through the
        // RoundTextView delegate, instead of a drawable resource.
        point.getDelegate().setBackgroundColor(solid);
        point.getDelegate().setCornerRadius(corner);
    }

    /**
     * 子view名称
     */
    public void setItemName(String itemName) {
        // A null or empty name is ignored, which leaves the previous label in place.
        if(!TextUtils.isEmpty(itemName)){
            this.name.setText(itemName);
        }
    }

    public void setIcon(int iconRes) {
        Drawable drawable = getContext().getResources().getDrawable(iconRes);
        icon.setImageDrawable(drawable);
    }
}

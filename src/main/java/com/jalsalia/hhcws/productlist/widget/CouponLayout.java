/*
 * Builds a horizontal strip of promotion tags from two lists: each coupon becomes a fixed-height
 * chip made of a title label, a thin vertical separator and the amount text, and each VIP activity
 * then becomes a rounded text tag placed after every coupon chip. setPmsInfo is the entry point;
 * it clears the strip and rebuilds all children, then setAcviveList appends the activity tags in
 * the style chosen by isNew. The textSize and height fields are read only while children are
 * built, so setTextSize and setHeight must be called before setPmsInfo to take effect.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.List;

public class CouponLayout extends LinearLayout {
    /**
     * Text size in scaled pixels, since TextView.setTextSize(float) uses SP; it is also used as
     * the separator height in dp, so the default 12 gives a 12dp-tall line.
     */
    private int textSize = 12;
    /**
     * Height in dp of each coupon chip; activity tags ignore it and fill this layout's own height
     * instead.
     */
    private int height = 17;

    public CouponLayout(Context context) {
        super(context);
        init();
    }

    public CouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

    }

    /**
     * Only stores the value; views already built keep their old size until the next setPmsInfo
     * call.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Rebuilds from scratch on every call, so binding again never duplicates tags; a null or empty
     * coupon list adds no chips, and if both lists are null or empty the strip is left with no
     * children.
     */
    public void setPmsInfo(List<CouponInfo> couponInfo, List<VipActiveInfo> vipActiveInfo, boolean isNew) {
        removeAllViews();
        if (couponInfo != null && !couponInfo.isEmpty()) {
            for (CouponInfo info : couponInfo) {
                LinearLayout layout = new LinearLayout(getContext());
                // The chip wraps its content in width, is exactly height dp tall, and keeps a 5dp
                // gap to the next tag.
                LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtils.dip2px(getContext(), height));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = AndroidUtils.dip2px(getContext(), 5);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackgroundResource(R.drawable.shape_gradient_coupon_bind);
                TextView title = new TextView(getContext());
                LinearLayout.LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.gravity = Gravity.CENTER_VERTICAL;
                titleParams.leftMargin = AndroidUtils.dip2px(getContext(), 3);
                title.setTextColor(Color.WHITE);
                title.setTextSize(textSize);
                title.setText("券");
                title.setIncludeFontPadding(false);
                layout.addView(title, titleParams);
                TextView line = new TextView(getContext());
                line.setBackgroundResource(R.drawable.line_vertical_white_stroke);
                // The separator is 1dp wide and textSize dp tall, so it grows and shrinks with the
                // text size.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(AndroidUtils.dip2px(getContext(), 1),
                        AndroidUtils.dip2px(getContext(), textSize));
                lineParams.leftMargin = AndroidUtils.dip2px(getContext(), 2);
                lineParams.gravity = Gravity.CENTER_VERTICAL;
                line.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());

                layout.addView(line, lineParams);
                TextView price = new TextView(getContext());
                LinearLayout.LayoutParams priceParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                priceParams.leftMargin = AndroidUtils.dip2px(getContext(), 3);
                priceParams.rightMargin = AndroidUtils.dip2px(getContext(), 3);
                priceParams.gravity = Gravity.CENTER_VERTICAL;
                price.setTextColor(Color.WHITE);
                price.setTextSize(textSize);
                price.setIncludeFontPadding(false);

                // The amount is the fav field followed by a literal suffix character, so a fav of
                // 5 shows as 5 followed by that character.
                price.setText(info.fav + "元");
                layout.addView(price, priceParams);
                this.addView(layout, layoutParams);

            }
        }
        // Activity tags are appended after the coupon loop, so they always sit to the right of
        // every coupon chip.
        setAcviveList(isNew, vipActiveInfo);
    }

    /**
     * Callers that pass no flag get the outlined (non-isNew) activity style.
     */
    public void setPmsInfo(List<CouponInfo> couponInfo, List<VipActiveInfo> vipActiveInfo) {
        setPmsInfo(couponInfo, vipActiveInfo, false);
    }

    /**
     * A null or empty list adds nothing; otherwise each entry becomes one RoundTextView showing
     * its shortMsg.
     */
    private void setAcviveList(boolean isNew, List<VipActiveInfo> datalist) {
        if (datalist != null && !datalist.isEmpty()) {
            for (VipActiveInfo model : datalist) {
                RoundTextView tv = new RoundTextView(getContext());
                // isNew style: 3dp side padding and red text on a filled pale background, with no
                // stroke.
                if (isNew) {
                    tv.setPadding(AndroidUtils.dip2px(getContext(), 3), 0, AndroidUtils.dip2px(getContext(), 3), 0);
                    tv.setTextColor(getContext().getResources().getColor(R.color.red));
                    tv.setTextSize(textSize);
                    // MATCH_PARENT height stretches the tag to this layout's height rather than to
                    // the coupon chip height.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.rightMargin = AndroidUtils.dip2px(getContext(), 5);
                    tv.setText(model.shortMsg);
                    tv.getDelegate().setCornerRadius(5);
                    tv.getDelegate().setBackgroundColor(Color.parseColor("#FFE4DB"));
                    addView(tv, layoutParams);
                } else {
                    // Default style: 4dp side padding and orange text inside a 1-unit orange
                    // outline, with no fill set.
                    tv.setPadding(AndroidUtils.dip2px(getContext(), 4), 0, AndroidUtils.dip2px(getContext(), 4), 0);
                    tv.setTextColor(getContext().getResources().getColor(R.color.orange));
                    tv.setTextSize(textSize);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.rightMargin = AndroidUtils.dip2px(getContext(), 5);
                    tv.setText(model.shortMsg);
                    tv.getDelegate().setStrokeWidth(1);
                    tv.getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.orange));
                    tv.getDelegate().setCornerRadius(5);
                    addView(tv, layoutParams);
                }
            }
        }
    }
}

/*
 * Rebuilds its whole row of children whenever either setter runs. refresh removes every child,
 * then adds an optional filled tag, one ImageView per non-empty atmosphere image URL, and one
 * outlined text label per coupon. Each setter calls refresh, so state set by the other setter is
 * kept and redrawn together with the new values. The layout hides itself with GONE when nothing
 * was added and shows itself again otherwise.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.productlist.model.CouponInfo;

import java.util.List;

/**
 * 品牌/店铺的活动标签行：先是“海淘”标签（setIsHaitao），然后是氛围标签图片，最后是各优惠券的名称标签。
 * 没有任何标签时隐藏自己。
 */
public class ActiveLableLayout extends LinearLayout {

    private static final int LABEL_COLOR = 0xFFFF452D;

    private boolean mIsHaitao;
    private List<CouponInfo> mCouponList;
    private List<String> mAtmosLabelImages;

    public ActiveLableLayout(Context context) {
        this(context, null);
    }

    public ActiveLableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setIsHaitao(boolean isHaitao) {
        mIsHaitao = isHaitao;
        refresh();
    }

    /**
     * @param couponList       优惠券，显示券名（没有时用 fav）
     * @param atmosLabelImages 氛围标签图片地址，可为 null
     */
    public void setPmsInfo(List<CouponInfo> couponList, List<String> atmosLabelImages) {
        mCouponList = couponList;
        mAtmosLabelImages = atmosLabelImages;
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (mIsHaitao) {
            addView(createLabel("海淘", true));
        }
        if (mAtmosLabelImages != null) {
            // Image height is fixed at 16dp while width is wrap_content. adjustViewBounds lets the
            // loaded image keep its aspect ratio within that height.
            int height = AndroidUtils.dip2px(getContext(), 16);
            for (String url : mAtmosLabelImages) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setAdjustViewBounds(true);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
                lp.rightMargin = AndroidUtils.dip2px(getContext(), 4);
                addView(imageView, lp);
                GlideUtils.loadImage(getContext(), url, 0, imageView);
            }
        }
        if (mCouponList != null) {
            for (CouponInfo coupon : mCouponList) {
                // The coupon name wins. fav is used only when the name is empty, and a coupon with
                // neither is skipped.
                String text = !TextUtils.isEmpty(coupon.couponName) ? coupon.couponName : coupon.fav;
                if (!TextUtils.isEmpty(text)) {
                    addView(createLabel(text, false));
                }
            }
        }
        // GONE rather than INVISIBLE, so an empty row takes no space in its parent.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Filled labels get a solid background with white text. Outlined labels get a transparent fill
     * with text in the label color. All labels share a 2dp corner radius, 10sp single-line text,
     * 3dp side padding and a 4dp right margin.
     */
    private TextView createLabel(String text, boolean filled) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setSingleLine(true);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = AndroidUtils.dip2px(getContext(), 3);
        label.setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.dip2px(getContext(), 2));
        // The stroke is at least one pixel, so the outline stays visible even if half a dp
        // converts to 0 on low-density screens.
        background.setStroke(Math.max(1, AndroidUtils.dip2px(getContext(), 0.5f)), LABEL_COLOR);
        background.setColor(filled ? LABEL_COLOR : 0);
        label.setBackground(background);
        label.setTextColor(filled ? 0xFFFFFFFF : LABEL_COLOR);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = AndroidUtils.dip2px(getContext(), 4);
        label.setLayoutParams(lp);
        return label;
    }
}

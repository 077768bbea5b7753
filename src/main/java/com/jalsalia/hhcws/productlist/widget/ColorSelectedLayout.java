/*
 * Flow layout that places children left to right and wraps them onto new rows, with horizontal and
 * vertical gaps read from the AutoNewLineLayout attributes. onMeasure adds up row widths and
 * heights to size itself when it is not given an exact size. onLayout repeats the same row
 * breaking to position each child, and both honor child margins. setData fills the layout with one
 * color item per GoodsBean and highlights the item whose id matches currentId. When none match, it
 * falls back to the first item. Taps are reported through ColorSelectedListener.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.widget.roundview.RoundLinearLayout;
import com.jalsalia.statistics.CpEvent;

import java.util.List;

public class ColorSelectedLayout extends ViewGroup {
    /**
     * Gap in pixels between items in a row; fractional values are truncated when added to the int
     * widths.
     */
    protected float horizontalSpace;
    /**
     * Gap in pixels between rows, also truncated when added to int heights.
     */
    protected float vertivalSpace;

    public ColorSelectedLayout(Context context) {
        this(context, null);
    }

    public ColorSelectedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read by index, so their order in the AutoNewLineLayout styleable
        // decides which is horizontal (0) and which is vertical (1); both default to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoNewLineLayout);
        horizontalSpace = a.getDimension(0, 0f);
        vertivalSpace = a.getDimension(1, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets provisional dimensions that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();

        int lineHeight = 0;
        int totalHeight = 0;
        int finalWidth = 0;
        int finalHeight;
        int lineWidth = 0;
        int childInRowCt = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                if (i == childCount - 1) { // 若是最后一个了但GONE了，判断一下最后一高度和最宽
                    totalHeight += lineHeight;
                    finalWidth = Math.max(finalWidth, lineWidth);
                }
                continue;
            }
            // Children are measured against the parent's full specs with nothing marked as used,
            // so a child may take up to the whole layout width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            // The gap is counted only before a child that is not first in its row; e.g. with 300px
            // of room, a 10px gap and children 120, 120 and 100 wide and 40 tall: 120 fits,
            // 120+120+10=250 fits, 250+100+10=360 does not, so the third child starts a new row,
            // giving width 250 and height 40+10+40=90 before padding.
            if (lineWidth + childWidth + (childInRowCt > 0 ? horizontalSpace : 0)/*考虑父布局给我们的宽*/
                    > widthSize - getPaddingLeft() - getPaddingRight()) { // 换行
                finalWidth = Math.max(finalWidth, lineWidth);
                totalHeight += lineHeight + vertivalSpace;
                lineWidth = childWidth; // 从当前项开始，而非0
                lineHeight = childHeight;
                // The counter is reset to 0 and then incremented below, so the wrapped child
                // counts as the first in its new row.
                childInRowCt = 0;
            } else {
                // 若不是第一项，需要加上这个item左边的margin值或右边的margin值和条目间左右的margin值;否则只用加上自身的宽
                lineWidth += childInRowCt > 0 ? horizontalSpace + childWidth : childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            if (i == childCount - 1) { // 最后一个条目
                finalWidth = Math.max(lineWidth, finalWidth);
                totalHeight += lineHeight; // 从最后一项开始，最后更要加上父布局的paddingTop和paddingBottom
            }
            childInRowCt++;
        }
        // An exact width from the parent wins; otherwise the widest row plus horizontal padding is
        // used.
        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = widthSize;
        } else {
            finalWidth += getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = heightSize;
        } else {
            // Unless the height is exact, it is the summed rows and row gaps plus vertical
            // padding, even under AT_MOST, so it is not capped at heightSize.
            finalHeight = totalHeight += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Available width comes from the layout's own bounds; padding is handled in the wrap test
        // below.
        int myWidth = r - l;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int left = paddingLeft;
        int top = paddingTop;
        int lineHeight = 0;
        int childInRowCt = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = marginLayoutParams.leftMargin + child.getMeasuredWidth() + marginLayoutParams.rightMargin;
            // The wrap test counts the child's margins and the right padding, and left already
            // includes the gap added after the previous child, which matches the gap counted in
            // onMeasure.
            if (left + childWidth + getPaddingRight() > myWidth) { // 换行
                left = paddingLeft;
                top += lineHeight + vertivalSpace;
                lineHeight = 0;
                childInRowCt = 0;
            }
            // The child is placed inside its left and top margins; its right and bottom margins
            // affect spacing only through childWidth and childHeight.
            child.layout(marginLayoutParams.leftMargin + left,
                    top + marginLayoutParams.topMargin,
                    left + marginLayoutParams.leftMargin + child.getMeasuredWidth(),
                    top + marginLayoutParams.topMargin + child.getMeasuredHeight()
            );
            left += childWidth;
            int childHeight = marginLayoutParams.topMargin + child.getMeasuredHeight() + marginLayoutParams.bottomMargin;
            if (childInRowCt != childCount - 1) { // 若不是最后一个条目，需要加一个边距
                left += horizontalSpace;
            }
            // Row height is the tallest child including vertical margins; it sets how far the next
            // wrap steps down.
            lineHeight = Math.max(lineHeight, childHeight);
            childInRowCt++;
        }
    }

    /**
     * onMeasure and onLayout cast every child's params to MarginLayoutParams, so all three
     * factories return that type.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used when a view is added without params, as setData does, giving wrap-content size and
        // zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * onItemSelected receives the tapped item's goods id; initColorFinish receives the goods
     * matching currentId while setData builds the items.
     */
    public interface ColorSelectedListener {
        void onItemSelected(String productId);
        void initColorFinish(GoodsBean goodsBeans);
    }

    public void setData(final List<GoodsBean> goodsBeans, String currentId, ColorSelectedListener selectedListener) {
        try {
            // Every call rebuilds all items, discarding the previous views and their listeners.
            removeAllViews();
            // Minimum item width is the display width less 44dp, split into thirds; e.g. on a
            // 1080px display where 44dp is 132px, each item is at least 316px wide.
            int space = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 44)) / 3;
            int imageWidth = AndroidUtils.dip2px(getContext(), 26);
            int imageHeight = AndroidUtils.dip2px(getContext(), 17);
            boolean hasCurrentId = false;
            for (final GoodsBean goods : goodsBeans) {
                // Inflated without a parent, so the item's root layout attributes are dropped and
                // addView gives it the default MarginLayoutParams.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.view_product_detail_color_layout, null);
                final RoundLinearLayout itemLayout = item.findViewById(R.id.detail_color_item_layout);
                final TextView tvItem = item.findViewById(R.id.detail_color_item_value_tv);
                tvItem.getPaint().setFakeBoldText(true);
                if(!TextUtils.isEmpty(goods.getColor())) {
                    // The label is the color with ProductDetailActivity.mColorPrefix removed; an
                    // empty color leaves the inflated text as is.
                    tvItem.setText(goods.getColor().replace(ProductDetailActivity.mColorPrefix, ""));
                }
                ImageView ivImage = item.findViewById(R.id.detail_color_item_image_iv);
                // The thumbnail is shown only when present and when mpFlag is not 1, requested at
                // 26x17dp; gravity changes so the text sits beside the image, or is centered when
                // alone.
                if(!TextUtils.isEmpty(goods.getThumbnailImage()) && goods.getMpFlag() != 1) {
                    ivImage.setVisibility(View.VISIBLE);
                    itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                    String url = GlideUtils.getImageUrl(goods.getThumbnailImage(), imageWidth, imageHeight);
                    GlideUtils.loadImageNoneScaleType(getContext(), url, 0, ivImage, null);
                } else {
                    ivImage.setVisibility(View.GONE);
                    itemLayout.setGravity(Gravity.CENTER);
                }
                // Every item starts in the unselected style; setColorSelected overrides it only
                // for the item with the matching id.
                tvItem.setEnabled(true);
                itemLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.window_background));
                itemLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.window_background));
                itemLayout.setMinimumWidth(space);
                addView(item);
                // initColorFinish is called before the highlight is applied, once for each item
                // whose id matches.
                if (!TextUtils.isEmpty(currentId) && currentId.equals(goods.getGoodId())) {
                    if (selectedListener != null) {
                        selectedListener.initColorFinish(goods);
                    }
                    setColorSelected(goods, itemLayout, tvItem);
                    hasCurrentId = true;
                }
                // A tap reports the id and fires a statistics event but does not change the
                // highlight, which changes only on a later setData call.
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goodId = goods.getGoodId();
                        if (selectedListener != null) {
                            selectedListener.onItemSelected(goodId);
                        }
                        CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_COLOR);
                    }
                });
            }
            // 防止回传的不存在
            if (!hasCurrentId && goodsBeans.get(0) != null && !TextUtils.isEmpty(goodsBeans.get(0).getGoodId())) {
                // If currentId is empty or matches no goods, the items are rebuilt with the first
                // goods' id, which matches on that second pass and ends the recursion; an empty or
                // null list throws inside the try and is only logged, leaving the layout empty.
                setData(goodsBeans, goodsBeans.get(0).getGoodId(), selectedListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setColorSelected(GoodsBean goodsBean, RoundLinearLayout itemLayout, TextView tvItem) {
        // Haitao goods get the haitao text, background and stroke colors; all other goods get red
        // text, the commission_price_bg background and an orange stroke.
        if(goodsBean.isHaitao) {
            tvItem.setTextColor(getResources().getColor(R.color.haitao_color));
            itemLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.haitao_color_bg));
            itemLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.haitao_color));

        } else {
            tvItem.setTextColor(getResources().getColor(R.color.red));
            itemLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.commission_price_bg));
            itemLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.orange));
        }
    }

}

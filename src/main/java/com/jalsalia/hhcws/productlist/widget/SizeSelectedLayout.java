/*
 * Arranges child views left to right and wraps onto a new row when the next child would not fit.
 * It also fills itself with tappable size chips built from a product's size list. onMeasure and
 * onLayout apply the same wrap rule, with horizontalSpace between children in a row and
 * vertivalSpace between rows. Both read child margins, so every child must carry
 * MarginLayoutParams, which the generateLayoutParams overrides supply. setData rebuilds every chip
 * on each call and marks one size as selected; it reports the first choice and later taps through
 * SizeSelectedListener, and a tap simply calls setData again with the tapped size.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.List;

public class SizeSelectedLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbouring children of one row, read from the first attribute of the
     * AutoNewLineLayout styleable; 0 when unset.
     */
    protected float horizontalSpace;
    /**
     * Gap in pixels between rows, read from the second attribute of the same styleable.
     */
    protected float vertivalSpace;

    public SizeSelectedLayout (Context context) {
        this(context, null);
    }

    public SizeSelectedLayout (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeSelectedLayout (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The XML must use the AutoNewLineLayout attribute names; the array is recycled as soon as
        // the two dimensions are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoNewLineLayout);
        horizontalSpace = ta.getDimension(0, 0);
        vertivalSpace = ta.getDimension(1, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // width and height track the row being filled, selfWidth holds the widest finished row,
        // and selfHeight holds the summed height of finished rows plus their gaps.
        int selfWidth = 0;
        int selfHeight = 0;
        int width = 0;
        int height = 0;
        int countLineChildren = 0;

        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                // A child joins the current row only if the row width, the child and (for any
                // child after the first) one horizontalSpace fit inside the width minus padding.
                // Example: with 300 px free, 100 px children and a 10 px gap, the second child
                // gives 100+100+10=210 and fits, while the third gives 210+100+10=320 and starts a
                // new row.
                float newLineWidth = width + childWidth;
                float horizontalSpace = countLineChildren > 0 ? this.horizontalSpace : 0;
                if (newLineWidth + horizontalSpace > widthSize - getPaddingLeft() - getPaddingRight()) {
                    selfWidth = Math.max(selfWidth, width);

                    // Closing a row adds its tallest child plus one vertical gap; the new row
                    // starts with only this child.
                    selfHeight += height + vertivalSpace;

                    width = childWidth;
                    height = childHeight;
                    countLineChildren = 0;
                } else {
                    width += countLineChildren > 0 ? childWidth + horizontalSpace : childWidth;
                    height = Math.max(height, childHeight);
                }
                // The final child also closes the last row, adding that row's height without a
                // trailing gap.
                if (i == childCount - 1) {
                    selfWidth = Math.max(width, selfWidth);
                    selfHeight += height;
                }
                countLineChildren++;
            } else {
                // When the last child is GONE the branch above is never reached for it, so the
                // open row is closed here instead.
                if (i == childCount - 1) {
                    selfHeight += height;
                    selfWidth = Math.max(selfWidth, width);
                }
            }
        }

        // With EXACTLY the spec size wins; in other modes the content size plus padding is
        // reported unchanged.
        selfWidth = selfWidthMode == MeasureSpec.EXACTLY ? widthSize : selfWidth + getPaddingLeft() + getPaddingRight();
        selfHeight = selfHeightMode == MeasureSpec.EXACTLY ? heightSize : selfHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        // Rows wrap against the layout's own width; x and y mark the top-left corner of the next
        // child's margin box.
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();

        int countLineChildren = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;

                // This is the same fit test as in onMeasure, but on the running x, which already
                // includes the gap added after the previous child.
                if (x + childWidth + getPaddingRight() > maxWidth) {
                    x = getPaddingLeft();
                    y = (int) (y + lineHeight + vertivalSpace);
                    lineHeight = 0;
                    countLineChildren = 0;
                }

                // The child is placed inside its margins at its measured size.
                child.layout(lp.leftMargin + x, lp.topMargin + y, lp.leftMargin + x + child.getMeasuredWidth(), lp.topMargin + y + child.getMeasuredHeight());

                x += childWidth;
                lineHeight = Math.max(lineHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
                // countLineChildren counts only the children in the current row, so the trailing
                // gap is skipped only when one row holds every child and this is the last one.
                // Otherwise the gap is added and only shifts the next child.
                if (countLineChildren != childCount - 1) {
                    x += horizontalSpace;
                }
                countLineChildren++;
            }
        }
    }

    /**
     * All three factories return MarginLayoutParams because onMeasure and onLayout cast every
     * child's params to that type.
     */
    @Override
    public LayoutParams generateLayoutParams (AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams () {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams (LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Callbacks from setData: initSizeFinish reports the size chosen while building, which may be
     * null; onItemSelected follows a user tap; showSizeBubble does nothing by default.
     */
    public interface SizeSelectedListener {

        default void showSizeBubble(View anchorValueView, GoodsBean.SizesBean currentSelectedBean){};

        void initSizeFinish(GoodsBean.SizesBean bean);

        void onItemSelected();
    }

    public void setData(GoodsBean goodsBean, List<GoodsBean.SizesBean> data, GoodsBean.SizesBean inputSizeBean, SizeSelectedListener listener) {
        // Every call starts from an empty layout, so the re-entrant calls below discard any chips
        // added so far.
        removeAllViews();
        // Each chip is at least a third of the display width minus 44 dp; for example, a 1080 px
        // display at density 3 gives (1080 - 132) / 3 = 316 px.
        int width = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(),44))/3;
        for (GoodsBean.SizesBean model : data) {
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_product_detail_size_layout, null);
            RoundTextView valueTv = convertView.findViewById(R.id.detail_size_item_value_tv);
            TextView stockValueTv = convertView.findViewById(R.id.detail_size_item_stock_tv);
            valueTv.setText(model.getSizeName());
            stockValueTv.getPaint().setFakeBoldText(true);
            valueTv.setEnabled(true);
            valueTv.getDelegate().setBackgroundColor(getResources().getColor(R.color.window_background));
            valueTv.getDelegate().setStrokeColor(getResources().getColor(R.color.window_background));
            valueTv.setMinWidth(width);

            addView(convertView);
            // Without an input size no chip is selected. A size with stock state 2 is never
            // selected, and its chip is disabled below.
            if (inputSizeBean != null) {
                // 根据sizeId选中
                if (inputSizeBean.getSizeId().equals(model.getSizeId())) {
                    // The matched chip is styled from inputSizeBean rather than model, so the
                    // stock hint uses the caller's object.
                    if (model.getStockState() != 2) {
                        sizeSelected(goodsBean, valueTv, stockValueTv, inputSizeBean);
                        if (listener != null) {
                            listener.initSizeFinish(inputSizeBean);
                        }
                    }
                } else if (inputSizeBean.getSizeName().equals(model.getSizeName())) {
                    // 根据sizeId没选中，根据尺码名称选中
                    if (model.getStockState() != 2) {
                        if (listener != null) {
                            listener.initSizeFinish(model);
                        }
                        sizeSelected(goodsBean, valueTv, stockValueTv, model);
                    } else {
                        // 尺码名称选中但改尺码无货 走默认逻辑
                        GoodsBean.SizesBean stockSizeBean = getFirstStockSize(data);
                        // The listener hears the fallback size before the rebuild, or null when
                        // every size has stock state 2; in that case the loop carries on with
                        // nothing selected.
                        if (listener != null) {
                            listener.initSizeFinish(stockSizeBean);
                        }
                        if (stockSizeBean != null) {
                            // Restarting with the fallback size, which is in data and matches
                            // itself by sizeId, rebuilds the whole layout; returning stops this
                            // pass from adding more chips.
                            setData(goodsBean, data, stockSizeBean, listener);
                            return;
                        }
                    }
                } else if (!checkStockSizeExist(data, inputSizeBean)) {
                    // 根据sizeId没选中，根据尺码名称没选中，默认逻辑
                    GoodsBean.SizesBean stockSizeBean = getFirstStockSize(data);
                    // This branch runs on the first chip whose id and name both differ, and only
                    // when no entry shares the input's name.
                    if (listener != null) {
                        listener.initSizeFinish(stockSizeBean);
                    }
                    if (stockSizeBean != null) {
                        setData(goodsBean, data, stockSizeBean, listener);
                        return;
                    }
                }
            }
            // Stock state 2 disables the chip; it still gets the click listener, but a disabled
            // view does not perform clicks.
            if (model.getStockState() == 2) {
                valueTv.setEnabled(false);
            }

            // A tap rebuilds the whole layout with the tapped size as input, so initSizeFinish
            // fires for that size before onItemSelected.
            valueTv.setOnClickListener(view -> {
                if (model.canShowSizeTable() && listener != null){
                    listener.showSizeBubble(valueTv, model);
                }
                setData(goodsBean, data, model, listener);
                if (listener != null) {
                    listener.onItemSelected();
                }
            });
        }
    }

    /**
     * Applies the selected colours, chosen by goodsBean.isHaitao. When stock is between 1 and 9
     * and no size table applies, it also shows the stock count: stock 5 shows it, while stock 0 or
     * 10 leaves the hint as inflated.
     */
    private void sizeSelected(GoodsBean goodsBean,RoundTextView valueTv, TextView stockValueTv, GoodsBean.SizesBean bean){
        if (goodsBean.isHaitao) {
            valueTv.setTextColor(getResources().getColor(R.color.haitao_color));
            valueTv.getDelegate().setBackgroundColor(getResources().getColor(R.color.haitao_color_bg));
            valueTv.getDelegate().setStrokeColor(getResources().getColor(R.color.haitao_color));
        } else {
            valueTv.setTextColor(getResources().getColor(R.color.red));
            valueTv.getDelegate().setBackgroundColor(getResources().getColor(R.color.commission_price_bg));
            valueTv.getDelegate().setStrokeColor(getResources().getColor(R.color.orange));
        }
        boolean isShowStock = bean.getStock() < 10 && bean.getStock() > 0;
        if (isShowStock && !bean.canShowSizeTable()) {
            stockValueTv.setText(String.format(getContext().getString(R.string.detail_size_stock), bean.getStock()));
            stockValueTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when any entry has the same size name as selectedSize; stock state is not
     * checked here.
     */
    private boolean checkStockSizeExist(List<GoodsBean.SizesBean> data, GoodsBean.SizesBean selectedSize) {
        for (GoodsBean.SizesBean model : data) {
            if (model.getSizeName().equals(selectedSize.getSizeName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose stock state is not 2, or null for an empty list or when every
     * entry is 2.
     */
    private GoodsBean.SizesBean getFirstStockSize(List<GoodsBean.SizesBean> data) {
        for (GoodsBean.SizesBean model : data) {
            if (model.getStockState() != 2) {
                return model;
            }
        }
        return null;
    }
}

/*
 * Lays out brand filter entries as a three-column grid of inflated text cells, each tagged with
 * its FilterBrand and showing that model's selected state. setGridLayoutList rebuilds every cell
 * from the list. All cells share one click listener, which forwards the clicked view to the
 * registered IGridItemClickListener, so the receiver gets the brand back from the view's tag.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.FilterBrand;

import java.util.List;

public class BrandGridLayout extends GridLayout {
    private IGridItemClickListener mGridItemClickListener;

    /**
     * Shared by every cell. A click that happens before any listener is registered is dropped.
     */
    private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mGridItemClickListener != null) {
                mGridItemClickListener.onClick(view);
            }
        }
    };

    public BrandGridLayout(Context context) {
        super(context);
        init();
    }

    public BrandGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fixes the grid at three columns, matching the divisor used for cell width in
     * setGridLayoutList.
     */
    private void init() {
        setColumnCount(3);
    }

    public void setGridItemClickListener(IGridItemClickListener listener) {
        this.mGridItemClickListener = listener;
    }

    public void setGridLayoutList(List<FilterBrand> modelList) {
        // Previous cells are cleared first, so a null list leaves the grid empty.
        removeAllViews();
        if (modelList != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int horizontalSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin);
            // Splits the measured width into three cells after subtracting four margins, one to
            // the left of each cell and one at the end. With a 1080 px width and a 30 px margin,
            // each cell is (1080 - 120) / 3 = 320 px. The result depends on the grid having been
            // measured before this call.
            int width = (getMeasuredWidth() - horizontalSpace * (3 + 1)) / 3;
            int childBottomMargin = AndroidUtils.dip2px(getContext(), 15);
            FilterBrand model;
            TextView childView;
            GridLayout.LayoutParams childLayoutParams;
            int size = modelList.size();
            for (int i =0;i< size;i++) {
                model = modelList.get(i);
                childView = (TextView) inflater.inflate(R.layout.layout_cat_grid_item, null);
                childView.setText(model.name);
                childView.setSelected(model.isSelected);
                childLayoutParams = (LayoutParams) childView.getLayoutParams();
                // Inflating with no parent leaves the cell without layout params, so fresh
                // GridLayout params are created here.
                if (childLayoutParams == null) {
                    childLayoutParams = new LayoutParams();
                }
                childLayoutParams.width = width;
                childLayoutParams.leftMargin = horizontalSpace;
                childLayoutParams.bottomMargin = childBottomMargin;
                childView.setTag(model);
                childView.setOnClickListener(mItemClickListener);
                childView.setLayoutParams(childLayoutParams);
                addView(childView, childLayoutParams);
            }
        }
        requestLayout();
    }

    public interface IGridItemClickListener {
        void onClick(View view);
    }
}

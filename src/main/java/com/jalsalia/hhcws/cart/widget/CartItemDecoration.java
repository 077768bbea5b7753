/*
 * Spaces the cart list rows by view type, using the type constants from CartListAdapter. It adds a
 * gap above store headers and some activity rows, a 1dp divider below products, and a gap after
 * the last bottom row.
 */
package com.jalsalia.hhcws.cart.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.cart.adapter.CartListAdapter;

/**
 * 购物车独立item间距设置
 */

public class CartItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mDivider;

    public CartItemDecoration(Context context, int space) {
        // space is given in dp and converted once here; the divider is fixed at 1dp.
        mSpace = AndroidUtils.dip2px(context, space);
        mDivider = AndroidUtils.dip2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() != null) {
            // 根据当前及相邻 item 的类型决定间距
            int itemType = parent.getAdapter().getItemViewType(position);
            // A store name gets the gap above it. A product gets the divider unless the next row
            // is a bottom row, so the two meet directly. A bottom row gets the gap only when it is
            // the last item. An activity row gets the top gap unless the row before it is a top
            // row.
            if (itemType == CartListAdapter.CART_STORENAME) {
                outRect.top = mSpace;
            } else if (itemType == CartListAdapter.CART_PRODUCT_TYPE) {
                if (parent.getAdapter().getItemViewType(position + 1) != CartListAdapter.CART_BOTTOM) {
                    outRect.bottom = mDivider;
                }
            } else if (itemType == CartListAdapter.CART_BOTTOM && position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = mSpace;
            } else if (itemType == CartListAdapter.CART_ACTIVE) {
                if (parent.getAdapter().getItemViewType(position - 1) != CartListAdapter.CART_TOP) {
                    outRect.top = mSpace;
                }
            }
        }
    }
}

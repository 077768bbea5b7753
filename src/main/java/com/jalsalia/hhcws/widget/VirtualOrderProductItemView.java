/*
 * Shows one product of a virtual order as a row inflated from layout_virtual_order_product_item.
 * init inflates the row into this FrameLayout and caches the child views. updateUi then fills in
 * the name, the converted product id, the image, the face value and the price from a
 * VirtualOrder.VirtualProductInfo. The isBackGroundGrey flag decides whether tapping the name or
 * id opens VirtualOrderDetailActivity for the given order id, and whether the face value is shown.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.order.model.VirtualOrder;
import com.jalsalia.hhcws.order.ui.VirtualOrderDetailActivity;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;

public class VirtualOrderProductItemView extends FrameLayout {

    private LayoutInflater mInflater;
    private HhcImageView mProductIV;
    private TextView mProductNameTV;
    private TextView mProductIdTV;
    private TextView mFacevalueTv;
    private TextView mSizeMoneyTv;

    public VirtualOrderProductItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VirtualOrderProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualOrderProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_virtual_order_product_item, this);

        mProductIV = (HhcImageView) findViewById(R.id.product_img);
        mProductNameTV = (TextView) findViewById(R.id.product_name);
        mProductIdTV = (TextView) findViewById(R.id.product_id);
        mFacevalueTv = findViewById(R.id.product_facevalue);
        mSizeMoneyTv = findViewById(R.id.product_size_money);
    }

    public void updateUi(String orderSortId, VirtualOrder.VirtualProductInfo bean, boolean isBackGroundGrey) {
        // When the row is grey, no click listener is set or removed here, so any listener from an
        // earlier call stays attached.
        if (!isBackGroundGrey) {
            OnClickListener goodsDetailOnClickListener = view -> VirtualOrderDetailActivity.startMe(getContext(), orderSortId);
            mProductNameTV.setOnClickListener(goodsDetailOnClickListener);
            mProductIdTV.setOnClickListener(goodsDetailOnClickListener);
        }
        mProductNameTV.setText(bean.goodsName);
        AppListenerUnifiedHandler.longClickForCopying(mProductNameTV, "商品名称", bean.goodsName);
        // The raw goodsId goes through Utils.getProductId, and the same converted value is both
        // displayed and passed for copying, so the two always match.
        String goodsId = Utils.getProductId(bean.goodsId);
        mProductIdTV.setText(new StringBuffer("商品id:").append(goodsId).toString());
        AppListenerUnifiedHandler.longClickForCopying(mProductIdTV, "商品id", goodsId);

        mProductIV.loadImage(bean.goodsImage);
        // A grey row hides the face value; otherwise the value is formatted into string resource
        // virtual_order_facevalue and shown.
        if (isBackGroundGrey) {
            mFacevalueTv.setVisibility(View.GONE);
        } else {
            mFacevalueTv.setVisibility(View.VISIBLE);
            mFacevalueTv.setText(getResources().getString(R.string.virtual_order_facevalue, bean.faceValue));
        }

        mSizeMoneyTv.setText("¥" + bean.salePrice);
    }
}

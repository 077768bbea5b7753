/*
 * Binds one SizeInfo to a size row showing name, price and count, with plus and minus buttons.
 * Each click changes data.num in place and refreshes the count text and button states. It then
 * notifies SizeUpdateListener and SizeEditListener when they are set. updateButton keeps the
 * buttons in step with the count limits and is also called by the cart subclass.
 */
package com.jalsalia.hhcws.cart.adapter.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.adapter.SizeListAdapter;
import com.jalsalia.hhcws.cart.model.SizeInfo;

public class SizeItemHolder extends RecyclerViewAdapterItem<SizeInfo> {
    /**
     * These views are protected so CartSizeItemHolder can rebind their listeners and enable or
     * disable them.
     */
    protected TextView mSizeView;
    protected TextView mNumView;
    protected TextView mPriceView;
    protected ImageButton mMinusButton;
    protected ImageButton mAddButton;
    protected Context context;
    protected SizeListAdapter.SizeUpdateListener mSizeUpdateListener;
    protected SizeListAdapter.SizeEditListener mSizeEditListener;
    protected boolean mIsFromWindow; //是否是popupwindow
    public void setSizeUpdateListener(SizeListAdapter.SizeUpdateListener sizeUpdateListener){
        mSizeUpdateListener = sizeUpdateListener;
    }

    public void setSizeEditListener(SizeListAdapter.SizeEditListener sizeEditListener){
        mSizeEditListener = sizeEditListener;
    }

    public void setFromWindow(boolean isFromWindow){
        mIsFromWindow = isFromWindow;
    }

    public SizeItemHolder(Context context, ViewGroup parent, int layout) {
        super(context, parent, layout);
        this.context = context;
        mSizeView = (TextView) getView(R.id.product_size);
        mSizeView.getPaint().setFakeBoldText(true);
        mPriceView = (TextView) getView(R.id.product_price);
        mNumView = (TextView) getView(R.id.product_sizecount);
        mMinusButton = (ImageButton) getView(R.id.size_minus_button);
        mAddButton = (ImageButton) getView(R.id.size_add_button);
    }

    @Override
    public void setData(final SizeInfo data,int position) {
        mSizeView.setText(data.sizeName);
        mPriceView.setText(String.format(context.getString(R.string.cart_total_amount), data.jalsaliaPrice));
        mNumView.setText(String.valueOf(data.num));
        updateButton(data);
        // The old count chooses addCart or updateCart; from zero the count jumps to buyMinNum, so
        // with minimum 2, a count of 0 becomes 2 and sends addCart, while 2 becomes 3 with
        // updateCart.
        mAddButton.setOnClickListener(v -> {
            int oldNum = data.num;
            if (data.num == 0) {
                data.num += data.buyMinNum;
            }else{
                data.num ++;
            }
            mNumView.setText(String.valueOf(data.num));
            updateButton(data);
            // SizeUpdateListener hears every change, including a drop to zero, before the edit
            // listener is told.
            if(mSizeUpdateListener != null){
                mSizeUpdateListener.sizeUpdate(data);
            }
            if(mSizeEditListener != null){
                if(oldNum == 0){
                    mSizeEditListener.addCart(data);
                }else{
                    mSizeEditListener.updateCart(data);
                }
            }
        });

        mMinusButton.setOnClickListener(v -> {
            // Counts between zero and buyMinNum are never produced: with minimum 2, a count of 3
            // becomes 2, but 2 becomes 0 and triggers deleteCart.
            if (data.num > data.buyMinNum) {
                data.num --;
            } else {
                data.num = 0;
            }
            mNumView.setText(String.valueOf(data.num));
            updateButton(data);
            if(mSizeUpdateListener != null){
                mSizeUpdateListener.sizeUpdate(data);
            }
            if(mSizeEditListener != null){
                if(data.num == 0){
                    mSizeEditListener.deleteCart(data);
                }else{
                    mSizeEditListener.updateCart(data);
                }
            }
        });
    }

    /**
     * Add is disabled with the grey icon once num reaches buyMaxNum. Minus is disabled at zero or
     * below the minimum, so a count equal to buyMinNum can still be lowered to zero.
     */
    protected void updateButton(SizeInfo data) {
        if (data.num >= data.buyMaxNum) { //达到库存数量，加不可用
            mAddButton.setEnabled(false);
            mAddButton.setImageResource(R.mipmap.icon_cart_add_disable);
        } else {
            mAddButton.setEnabled(true);
            mAddButton.setImageResource(R.mipmap.icon_cart_add);
        }
        if (data.num < data.buyMinNum || data.num == 0) {//删除
            mMinusButton.setEnabled(false);
            mMinusButton.setImageResource(R.mipmap.icon_minus_disable);
        } else {
            mMinusButton.setEnabled(true);
            mMinusButton.setImageResource(R.mipmap.icon_minus);
        }
    }
}

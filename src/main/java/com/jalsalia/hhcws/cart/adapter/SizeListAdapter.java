/*
 * Adapter for a RecyclerView of SizeInfo rows that picks one of two holder types and passes each
 * new holder the settings stored through its setters. Values are copied into a holder only in
 * initAdapterItem, so the setters must run before holders are created for a change to reach them.
 * Cart mode (cart size on, not from the cart popup) builds CartSizeItemHolder, which reports edits
 * through SizeEditListener. Every other case builds SizeItemHolder, which reports through
 * SizeUpdateListener and, only in the cart popup, also through SizeEditListener.
 */
package com.jalsalia.hhcws.cart.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.cart.adapter.viewholder.CartSizeItemHolder;
import com.jalsalia.hhcws.cart.adapter.viewholder.SizeItemHolder;
import com.jalsalia.hhcws.cart.model.SizeInfo;

public class SizeListAdapter extends CommonRecyclerViewAdapter<SizeInfo> {
	/**
	 * Layout resource id passed unchanged to every holder this adapter creates.
	 */
	private int mSizeLaytout;
	private Context mContext;
	private SizeUpdateListener mSizeUpdateListener;
	private SizeEditListener mSizeEditListener;
	private boolean mIsFromWindow;
	private boolean mIsCartSize = false;
	private boolean mIsFromCartPopup = false;
	
	public void setSizeUpdateListener(SizeUpdateListener sizeUpdateListener){
		mSizeUpdateListener = sizeUpdateListener;
	}

	public void setSizeEditListener(SizeEditListener sizeEditListener){
		mSizeEditListener = sizeEditListener;
	}

	private String mGoodsId;
	public void setGoodsId(String goodsId){
		mGoodsId = goodsId;
	}
	private String mGoodsName;
	public void setGoodsName(String goodsName){
		mGoodsName = goodsName;
	}
	
	public void setFromWindow(boolean isFromWindow){
		mIsFromWindow = isFromWindow;
	}
	
	public void setCartSize(boolean isCartSort){
		mIsCartSize = isCartSort;
	}

	public void setFromCartPopup(boolean isFromCartPopup){
		mIsFromCartPopup = isFromCartPopup;
	}
	
	public SizeListAdapter(Context context, int itemLayout) {
		super(context);
		mContext = context;
		mSizeLaytout = itemLayout;
	}

	private boolean mIsRemarkEditMode;
	public void setRemarkEditMode(boolean isRemarkEditMode){
		this.mIsRemarkEditMode = isRemarkEditMode;
	}

	@Override
	public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent,int type) {
		if(mIsCartSize && !mIsFromCartPopup){
			CartSizeItemHolder holder = new CartSizeItemHolder(mContext,parent,mSizeLaytout);
			holder.setGoodsId(mGoodsId);
			holder.setGoodsName(mGoodsName);
			holder.setSizeEditListener(mSizeEditListener);
			holder.setFromWindow(mIsFromWindow);
			holder.setRemarkEditMode(mIsRemarkEditMode);
			// The item count is read once, when the holder is made, so the holder's last-row check
			// uses the count from that moment.
			holder.setAdaterItemCount(getAdapterItemCount());
			return holder;
		}
		SizeItemHolder holder = new SizeItemHolder(mContext,parent,mSizeLaytout);
		holder.setSizeUpdateListener(mSizeUpdateListener);
		holder.setFromWindow(mIsFromWindow);
		if(mIsFromCartPopup){ //保证大小码弹出层不影响选中状态，只能在购物车弹出层才能添加删除
			if(mSizeEditListener != null){
				holder.setSizeEditListener(mSizeEditListener);
			}
		}

		return holder;
	}

	/**
	 * Called by SizeItemHolder after every plus or minus click, with the SizeInfo whose num was
	 * just changed.
	 */
	public interface SizeUpdateListener{
		void sizeUpdate(SizeInfo sizeInfo);
	}

	public interface SizeEditListener{
		void addCart(SizeInfo sizeInfo);
		void updateCart(SizeInfo sizeInfo);
		void deleteCart(SizeInfo sizeInfo);
	}
}

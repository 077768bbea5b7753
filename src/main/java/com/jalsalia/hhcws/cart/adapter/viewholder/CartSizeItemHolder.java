/*
 * Cart-page row for one size of one goods item. It adds part-buy selection, a remark editor,
 * coupon and reward labels, an availability marker and typed quantity entry to the plain size row.
 * setData replaces the parent's plus and minus handlers with ones that report only through
 * SizeEditListener: add when the count leaves zero, update on other changes, delete when it
 * returns to zero. A typed count is committed when the field loses focus. Goods id, goods name,
 * remark mode, item count and edit listener must be set before setData reads them.
 */
package com.jalsalia.hhcws.cart.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.adapter.SizeListAdapter;
import com.jalsalia.hhcws.cart.event.CartSelectedEvent;
import com.jalsalia.hhcws.cart.model.CartInfo;
import com.jalsalia.hhcws.cart.model.SizeInfo;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.widget.remark.RemarkEntryView;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CartSizeItemHolder extends SizeItemHolder{
    private CheckBox selectedCB;
    private View selectedView;
	private RemarkEntryView rvRemartView;
	private TextView couponTV;
	private TextView rewordMoneyTV;
	private View dividerView;
	private String mGoodsId;
	private String mGoodsName;
	private boolean mIsRemarkEditMode;
    /**
     * Shadows the parent field of the same name; the overridden setter writes only this one, so
     * the parent's copy stays null in this holder.
     */
    private SizeListAdapter.SizeEditListener mSizeEditListener;
	/**
	 * True while commitNumChange runs, so a focus loss raised during a commit does not start a
	 * second one.
	 */
	private boolean mIsCommitting = false;
	private Context mContext;
	private ImageView ivAvailable;
	private int mAdaterItemCount;
    public CartSizeItemHolder(Context context, ViewGroup parent, int layout) {
        super(context, parent, layout);
		mContext = context;
        selectedCB = (CheckBox) getView(R.id.size_selected_cb);
		ivAvailable = (ImageView) getView(R.id.cart_size_avaliable);
        selectedView = getView(R.id.size_selected_layout);
		if(selectedCB != null){
			// The checkbox keeps its space but is hidden unless part-buy is on; the selection
			// handler in setData is attached only in that case too.
			if(!StartupConfiguration.cartPartBuy()){
				selectedCB.setVisibility(View.INVISIBLE);
			}else{
				selectedCB.setVisibility(View.VISIBLE);
			}
		}
		rvRemartView = (RemarkEntryView) getView(R.id.cart_size_remark_view);
		couponTV = (TextView)getView(R.id.cart_size_coupon);
		if(couponTV != null){
		    couponTV.getPaint().setFakeBoldText(true);
        }
		rewordMoneyTV = (TextView) getView(R.id.cart_size_reward);
		dividerView = getView(R.id.size_divider);
    }
	
	public void setAdaterItemCount(int adaterItemCount){
		mAdaterItemCount = adaterItemCount;
	}

	public void setRemarkEditMode(boolean isRemarkEditMode){
		this.mIsRemarkEditMode = isRemarkEditMode;
	}

    @Override
    public void setSizeEditListener(SizeListAdapter.SizeEditListener sizeEditListener){
        mSizeEditListener = sizeEditListener;
    }
	
	public void setGoodsId(String goodsId){
		mGoodsId = goodsId;
	}

	public void setGoodsName(String goodsName){
		mGoodsName = goodsName;
	}

    @Override
    public void setData(final SizeInfo data,int position) {
        super.setData(data,position);
        mNumView.setOnFocusChangeListener(null);
        mNumView.setOnEditorActionListener(null);
        // Unlike the parent, this never calls SizeUpdateListener and notifies before refreshing
        // the view; with minimum 3, a count of 0 becomes 3 and sends addCart.
        mAddButton.setOnClickListener(v -> {
            if (data.num == 0) {
                data.num += data.buyMinNum;
                if(mSizeEditListener != null){
                    mSizeEditListener.addCart(data);
                }
            }else{
                data.num ++;
                if(mSizeEditListener != null){
                    mSizeEditListener.updateCart(data);
                }
            }
            mNumView.setText(String.valueOf(data.num));
            updateButton(data);
        });

        // At or below buyMinNum the count drops straight to 0 and the row is deleted; with minimum
        // 3, 3 goes to 0 and 4 goes to 3.
        mMinusButton.setOnClickListener(v -> {
            if (data.num > data.buyMinNum) {
                data.num --;
                if(mSizeEditListener != null){
                    mSizeEditListener.updateCart(data);
                }
            } else {
                data.num = 0;
                if(mSizeEditListener != null){
                    mSizeEditListener.deleteCart(data);
                }
            }
            mNumView.setText(String.valueOf(data.num));
            updateButton(data);
        });

        // Returning false leaves the key to default handling; clearing focus on Done is what fires
        // the focus listener below and so the commit.
        mNumView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mNumView.clearFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mNumView.getWindowToken(), 0);
                }
            }
            return false;
        });
		mNumView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
            } else {
                if(!mIsCommitting){
                    commitNumChange(data);
                }
            }
        });
        //选中
        if (selectedCB != null && selectedView != null && StartupConfiguration.cartPartBuy()) {
            final CartInfo cartInfo = CartSupport.getInstance().getCartInfo();
            if(data.available) {
                selectedCB.setChecked(data.isSelected());
            }
            selectedView.setOnClickListener(v -> {
				CartSupport.getInstance().clearCouponSn(); //选中操作优惠券失效 ，需要清空
                if(!data.available){
					selectedCB.setChecked(false);
                    ToastUtils.showToast(mContext.getString(R.string.cart_size_avaliable_tips));
                    return;
                }
				selectedCB.setChecked(!selectedCB.isChecked());
                if (selectedCB.isChecked()) { //选中
                    cartInfo.addRequestSizeId(data.sizeId);
                } else { //取消
                    cartInfo.deleteRequestSizeId(data.sizeId);
                }
                // While at least one size is ticked, the cart is fetched again behind a progress
                // dialog; once none is left, no request is made and only a CartSelectedEvent is
                // posted.
                if (!cartInfo.requestSizeIds.isEmpty()) {
                    SimpleProgressDialog.show(mContext);
                    CartPresenter cartPresenter = new CartPresenter(mContext);
                    cartPresenter.getCart();

                } else {
                    EventBus.getDefault().post(new CartSelectedEvent());
                }
            });
        }

        // Everything below, including the availability, coupon, reward and divider handling, runs
        // only when the layout contains a remark view.
        if(rvRemartView != null){
			// A saved remark is always shown, in status 2 in edit mode and 1 otherwise; without
			// one, the view shows empty in edit mode and is hidden otherwise.
			if(!TextUtils.isEmpty(data.remark)){
				rvRemartView.setVisibility(View.VISIBLE);
				rvRemartView.setRemarkValue(data.remark);
				if(mIsRemarkEditMode){
					rvRemartView.setStatus(2);
				}else{
					rvRemartView.setStatus(1);
				}
			}else {
				if(mIsRemarkEditMode){
					rvRemartView.setVisibility(View.VISIBLE);
					rvRemartView.setRemarkValue("");
				}else{
					rvRemartView.setVisibility(View.GONE);
				}
			}
			// The key is the goods id followed directly by the size id, so each size of each goods
			// item gets its own key.
			rvRemartView.setRemarkKey(mGoodsId+ data.sizeId);
			rvRemartView.addRemarkListener(new RemarkEntryView.RemarkListener() {
				@Override
				public void clearRemark() {
					CartPresenter cartPresenter = new CartPresenter(mContext);
					// Clearing sends an empty remark; the local copy and the view are reset only
					// in the callback, which also hides the view unless in edit mode.
					cartPresenter.addRemarkCart(mGoodsId, data.sizeId, "", (result) ->{
						data.remark = "";
						rvRemartView.setRemarkValue("");
						if(!mIsRemarkEditMode){
							rvRemartView.setVisibility(View.GONE);
						}
					});
				}

				@Override
				public void addRemark(String remark) {
					CartPresenter cartPresenter = new CartPresenter(mContext);
					// The value returned in the callback is what gets stored and shown; the
					// statistics event afterwards carries the typed remark.
					cartPresenter.addRemarkCart(mGoodsId, data.sizeId, remark, (String remarkData) -> {
						data.remark = remarkData;
						rvRemartView.setRemarkValue(remarkData);
						if(mIsRemarkEditMode){
							rvRemartView.setStatus(2);
						}else{
							rvRemartView.setStatus(1);
						}
						HashMap<String,String> params = new HashMap<>();
						params.put("goodName", mGoodsName);
						params.put("goodsId",mGoodsId);
						params.put("sizeId",data.sizeId);
						params.put("remark", remark);
						CpEvent.trig(CpBaseDefine.EVENT_CART_ADD_REMARK,params);
					});
				}
			});
			if(ivAvailable != null){
				// An unavailable size disables all quantity controls and hides the remark; an
				// available one re-enables them and then lets updateButton apply the count limits.
				if (!data.available) { //无效商品
					ivAvailable.setVisibility(View.VISIBLE);
					mMinusButton.setEnabled(false);
					mAddButton.setEnabled(false);
					mNumView.setEnabled(false);
					if(rvRemartView != null){
						rvRemartView.setVisibility(View.GONE);
					}
				} else {
					ivAvailable.setVisibility(View.GONE);
					mMinusButton.setEnabled(true);
					mAddButton.setEnabled(true);
					mNumView.setEnabled(true);
					updateButton(data);
				}
			}
			if(couponTV != null){
				// The discounted price shows only when it parses above zero and this row's
				// checkbox is ticked.
				if(!TextUtils.isEmpty(data.favAfterPrice) && NumberUtils.getDouble(data.favAfterPrice) > 0){
					if(selectedCB != null && selectedCB.isChecked()){
						couponTV.setVisibility(View.VISIBLE);
						couponTV.setText(String.format(mContext.getString(R.string.cart_size_coupon),data.favAfterPrice));
					}else{
						couponTV.setVisibility(View.GONE);
					}

				}else{
					couponTV.setVisibility(View.GONE);
				}
			}
			if(!TextUtils.isEmpty(data.rewardMoney) && NumberUtils.getDouble(data.rewardMoney) > 0){
				rewordMoneyTV.setVisibility(View.VISIBLE);
				// One of two prefix characters, switched to the second when rewardType is 1, is
				// joined to the formatted reward amount.
				String amount = "奖";
				if(data.rewardType == 1){
					amount = "赚";
				}
				amount += String.format(mContext.getString(R.string.money_format),data.rewardMoney);
				rewordMoneyTV.setText(amount);
			}else{
				rewordMoneyTV.setVisibility(View.GONE);
			}
			// Hides the divider on the last row, judged against the count stored when the holder
			// was created.
			if(position == mAdaterItemCount - 1){
				dividerView.setVisibility(View.GONE);
			}else{
				dividerView.setVisibility(View.VISIBLE);
			}
        }
    }

	/**
	 * Empty or unparsable text puts the old count back, and an unchanged value does nothing. Any
	 * other value is clamped to the limits before the listener is told.
	 */
	private void commitNumChange(SizeInfo data){
		mIsCommitting = true;
		String sizeCount = mNumView.getText().toString().trim();
		if (TextUtils.isEmpty(sizeCount)) {
			mNumView.setText(String.valueOf(data.num));
			updateButton(data);
			mIsCommitting = false;
			return;
		}
		int sizeCountValue;
		try{
			sizeCountValue = Integer.parseInt(sizeCount);
		}catch(NumberFormatException e){
			mNumView.setText(String.valueOf(data.num));
			updateButton(data);
			mIsCommitting = false;
			return;
		}
		// Shows the parsed form, so an input of 007 is rewritten as 7.
		if (!sizeCount.equals(String.valueOf(sizeCountValue))) {
			mNumView.setText(String.valueOf(sizeCountValue));
		}
		if(sizeCountValue == data.num){
			mIsCommitting = false;
			return;
		}
		// A buyMaxNum of zero or less skips this check; with maximum 5 and input 9, the field
		// shows 5, and updateCart is sent only if num was not already 5.
		if (data.buyMaxNum > 0 && sizeCountValue > data.buyMaxNum) {
			ToastUtils.showToast(mContext.getString(R.string.cart_buy_max_tips, data.buyMaxNum));
			mNumView.setText(String.valueOf(data.buyMaxNum));
			if(data.num != data.buyMaxNum){
				data.num = data.buyMaxNum;
				updateButton(data);
				if(mSizeEditListener != null){
					mSizeEditListener.updateCart(data);
				}
			}
			mIsCommitting = false;
			return;
		}
		// Input below the minimum is raised to it, e.g. minimum 3 and input 1 gives 3; typing 0
		// lands here whenever buyMinNum is above zero.
		if (sizeCountValue < data.buyMinNum) {
			ToastUtils.showToast(mContext.getString(R.string.cart_buy_min_tips, data.buyMinNum));
			mNumView.setText(String.valueOf(data.buyMinNum));
			if(data.num != data.buyMinNum){
				data.num = data.buyMinNum;
				updateButton(data);
				if(mSizeEditListener != null){
					mSizeEditListener.updateCart(data);
				}
			}
			mIsCommitting = false;
			return;
		}
		// Reached only when buyMinNum is zero or below, since smaller inputs were raised above;
		// the size is then removed from the cart.
		if (sizeCountValue <= 0) {
			data.num = 0;
			mNumView.setText("0");
			updateButton(data);
			mIsCommitting = false;
			if(mSizeEditListener != null){
				mSizeEditListener.deleteCart(data);
			}
			return;
		}
		
		// The old count decides the call: from 0 the size is added, otherwise it is updated; the
		// progress dialog is shown first.
		int oldNum = data.num;
		data.num = sizeCountValue;
		updateButton(data);
		mIsCommitting = false;
		SimpleProgressDialog.show(mContext);
		if(oldNum == 0){
			if(mSizeEditListener != null){
				mSizeEditListener.addCart(data);
			}
		}else{
			if(mSizeEditListener != null){
				mSizeEditListener.updateCart(data);
			}
		}
	}
}

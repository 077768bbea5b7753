/*
 * Shows coupon cards sized so two fit across the screen, each with the amount (currency sign
 * top-aligned), a description and a status button. Status 1 or 2 gives a grey disabled button, and
 * any other status gives a red button to claim the coupon. A tap on the button runs the login flow
 * first. If the user is logged in, it claims the coupon through CouponPresenter, copies the
 * returned status and usage times into the bound CouponInfo, redraws the list and shows a toast.
 * Each finished login flow also records a click with the ad id given by setAdId.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.widget.TopAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.List;

public class NewFlowBrandCouponListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {
    /**
     * Read only when the login flow finishes, so setAdId still takes effect after cards are bound;
     * it stays null if never set.
     */
    private String mAdId;

    public NewFlowBrandCouponListAdapter(Context context, List<BaseAdapterModel> dataSource) {
        super(context, dataSource);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item uses this coupon card.
        return new CouponItemCenterViewHolder(mContext, parent, R.layout.item_newflowbrand_coupon);
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public class CouponItemCenterViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        TextView amountTV;
        TextView descTV;
        RoundTextView bindStatusTV;
        public CouponItemCenterViewHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
            amountTV = getView(R.id.item_newflowbrand_coupon_fav_text);
            amountTV.getPaint().setFakeBoldText(true);
            descTV = getView(R.id.item_newflowbrand_coupon_desc_text);
            bindStatusTV = getView(R.id.item_newflowbrand_coupon_bind_text);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Two cards share what is left after 143dp; e.g. a 1080px screen at density 3 gives
            // 143dp = 429px, so (1080 - 429) / 2 = 325px, with integer division dropping the half
            // pixel.
            params.width = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext,143))/2;
            itemView.setLayoutParams(params);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // Every model in this adapter must wrap a CouponInfo, or this cast throws.
            CouponInfo info = (CouponInfo) model.getData();
            String amountStr = "¥"+info.fav;
            //金额前面的货币符号top对齐
            SpannableString mSpannableString= new SpannableString(amountStr);
            TopAlignTextSpan topAlignTextSpan = new TopAlignTextSpan(AndroidUtils.dip2px(mContext,16));
            // The span covers only index 0, the "¥", so in "¥20" just the sign is drawn
            // top-aligned at 16dp and the digits keep the view's size.
            mSpannableString.setSpan(topAlignTextSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountTV.setText(mSpannableString);
            descTV.setText(info.couponDesc);
            // Only 1 and 2 disable the button; 0 or any other value falls to the red branch.
            if(info.status == 1 || info.status == 2){//1：已领取 2：已抢光
                if(info.status == 1){
                    bindStatusTV.setText("已领取");
                }else {
                    bindStatusTV.setText("已抢光");
                }
                bindStatusTV.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.c_cccccc));
                bindStatusTV.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.c_cccccc));
                bindStatusTV.setTextColor(mContext.getResources().getColor(R.color.white));
                // A disabled view does not deliver taps, so the listener set below fires only for
                // the claimable state.
                bindStatusTV.setEnabled(false);
            }else {//可领取/立即领取
                bindStatusTV.setText("立即领取");
                bindStatusTV.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.red));
                bindStatusTV.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.red));
                bindStatusTV.setTextColor(mContext.getResources().getColor(R.color.white));
                bindStatusTV.setEnabled(true);
            }
            // Replaced on every bind, so a recycled holder's listener always acts on the
            // CouponInfo of its current item.
            bindStatusTV.setOnClickListener(v -> {
                Session.startLogin(mContext, new Session.SessionListener() {
                    @Override
                    public void onFinish(boolean loginIn, UserEntity userEntity) {
                        if (loginIn) {
                            CouponPresenter presenter = new CouponPresenter(mContext);
                            // shareType 0 is passed as 0 and any other value as 1.
                            presenter.couponGet(info.couponNo, info.shareType == 0 ? 0 : 1, (result, resultSrc) -> {
                                if (result.isSuccess()) {
                                    List<CouponInfo> couponList = result.data.list;
                                    // If the list is null or empty, the card keeps its state and
                                    // no toast is shown.
                                    if (couponList != null && !couponList.isEmpty()) {
                                        CouponInfo couponInfo = couponList.get(0);
                                        //更改优惠券对应的item状态，更新UI
                                        info.status = couponInfo.status;
                                        info.useBeginTime = couponInfo.useBeginTime;
                                        info.useEndTime = couponInfo.useEndTime;
                                        info.useSurplusSecond = couponInfo.useSurplusSecond;
                                        // Redraws every item so this card can show the copied
                                        // status, e.g. status 1 turns its button grey and
                                        // disabled.
                                        NewFlowBrandCouponListAdapter.this.notifyDataSetChanged();
                                        //1：绑定领取优惠券成功；否则直接显示bindMsg的文案
                                        if (couponInfo.bindStatus == 1) {
                                            ToastUtils.showToast(mContext.getString(R.string.coupon_bind_success));
                                        } else {
                                            ToastUtils.showToast(couponInfo.bindMsg);
                                        }
                                    }
                                } else {
                                    ToastUtils.showToast(result.msg);
                                }
                            });
                        }
                        // Runs once the login flow finishes, whether or not the user logged in,
                        // and before the claim result comes back; 1 marks the coupon button.
                        BuryPointUtils.newBrandFlowClick(mAdId,1);
                    }
                });
            });
        }
    }
}

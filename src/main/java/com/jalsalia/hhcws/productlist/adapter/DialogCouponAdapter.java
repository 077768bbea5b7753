/*
 * Fills the rows of a coupon dialog list from CouponInfo records and reports a tap on a claimable
 * coupon through DialogCouponCallListener. The adapter only creates one ViewHolder per row from a
 * single layout. Each ViewHolder caches its text views and fills them in setData. The coupon's
 * status field decides several things together: which date range is shown, whether the
 * remaining-time label is visible, which seconds count it uses, the claim button's text and state,
 * and whether a row tap reaches the listener. The listener is held by the adapter and read only
 * when a row is clicked, so it can be set after rows are bound.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.interfaces.DialogCouponCallListener;
import com.jalsalia.hhcws.productlist.model.CouponInfo;

import java.util.List;

public class DialogCouponAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel<CouponInfo>> {

    /**
     * Read at click time rather than at bind time. While it is null, taps on claimable rows do
     * nothing.
     */
    private DialogCouponCallListener mDialogCouponCallListener;

    public DialogCouponAdapter(Context context, List<BaseAdapterModel<CouponInfo>> beans) {
        super(context, beans);
    }

    public void setDialogCouponCallListener(DialogCouponCallListener listener){
        mDialogCouponCallListener = listener;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, parent, R.layout.item_dialog_coupon);
    }

    public class ViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<CouponInfo>> {

        TextView nameTV;
        TextView amountTV;
        TextView descTV;
        TextView timeTV;
        TextView remainTV;
        TextView getTV;

        public ViewHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
            amountTV = (TextView) getView(R.id.coupon_amount_text);
            nameTV = (TextView) getView(R.id.coupon_name_text);
            descTV = (TextView) getView(R.id.coupon_desc_text);
            timeTV = (TextView) getView(R.id.coupon_time_text);
            remainTV = (TextView) getView(R.id.coupon_remain_time);
            getTV = (TextView) getView(R.id.coupon_get_text);
        }

        @Override
        public void setData(BaseAdapterModel<CouponInfo> model, int position) {
            final CouponInfo item = model.getData();
            String amountStr = String.format(mContext.getString(R.string.money_format), item.fav);
            SpannableString spannableString = new SpannableString(amountStr);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 18));
            // Only the first character of the formatted amount is enlarged, to 18dp. The rest of
            // the text keeps the size set in the layout.
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountTV.setText(spannableString);
            nameTV.setText(item.couponDesc);
            descTV.setText(item.couponName);
            String time = "";
            // Status 1 shows the use window and the remaining-time label. Any other status shows
            // the activation window and hides the label.
            if (item.status == 1){
                time = item.useBeginTime+"-"+item.useEndTime;
                remainTV.setVisibility(View.VISIBLE);
            }else {
                time = item.activateBeginTime+"-"+item.activateEndTime;
                remainTV.setVisibility(View.GONE);
            }
            timeTV.setText(time);
            // 剩余时间
            long second = (item.status == 1) ? item.useSurplusSecond : item.surplusSecond;
            // Integer division gives whole days. For example, 90000 s / 86400 gives 1 and uses the
            // day-count string, while 86399 s gives 0 and uses dialog_coupon_remain_day2.
            int day = (int) second / (24 * 3600);
            if (day < 1){
                remainTV.setText(mContext.getString(R.string.dialog_coupon_remain_day2));
            }else {
                remainTV.setText(String.format(mContext.getString(R.string.dialog_coupon_remain_day), day));
            }
            // 领取按钮
            if (item.status == 0){
                getTV.setText(mContext.getString(R.string.dialog_coupon_get));
                getTV.setEnabled(true);
                getTV.setBackgroundResource(R.drawable.shape_gradient_coupon_bind_15dp);
            }else {
                getTV.setText(item.status == 1 ? mContext.getString(R.string.dialog_coupon_geted) : mContext.getString(R.string.dialog_coupon_getout));
                getTV.setEnabled(false);
                getTV.setBackgroundResource(R.drawable.bg_ccc_25dp);
            }
            // 领取优惠券
            itemView.setOnClickListener(view -> {
                // The whole row is clickable, not just getTV, so the claimable check has to be
                // repeated here. Disabling the button alone would not stop the tap.
                if (item.status !=0) {
                    return;
                }
                if (mDialogCouponCallListener !=null){
                    mDialogCouponCallListener.onCall(item.couponNo, item.goodsId);
                }
            });
        }
    }
}

/*
 * Builds the rows of a virtual-order list. Each row shows the channel, order number, status, date,
 * amount paid and one virtual-product view, and can show pay and cancel actions. The holder's
 * setData does all the binding and tags several views with the VirtualOrder, so the shared click
 * listeners can read the order back from whichever view was tapped. An unpaid order with time left
 * shows a pay button and a countdown; when the countdown finishes it clears payBtn and rebinds the
 * list. A cancellable order shows a cancel button that confirms, calls the cancel service on a
 * background thread and posts OrderRefreshEvent on the UI thread.
 */
package com.jalsalia.hhcws.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.timeticker.TimeTickerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.activity.PayRetryActivity;
import com.jalsalia.hhcws.order.event.OrderRefreshEvent;
import com.jalsalia.hhcws.order.model.CancelVirtualOrderParam;
import com.jalsalia.hhcws.order.model.Order;
import com.jalsalia.hhcws.order.model.VirtualOrder;
import com.jalsalia.hhcws.order.model.VirtualOrderListAdapterModel;
import com.jalsalia.hhcws.order.service.VirtualOrderService;
import com.jalsalia.hhcws.order.ui.LogisticsActivity;
import com.jalsalia.hhcws.order.ui.VirtualOrderDetailActivity;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.widget.VirtualOrderProductItemView;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class VirtualOrderListAdapter extends CommonRecyclerViewAdapter<VirtualOrderListAdapterModel> {
    private Drawable mArrowDown;/*箭头图片*/
    private Drawable mArrowUp;
    private String mMoreProductFormat;
    private String mCommissionFormat;

    /**
     * Both constructors load the same two arrow drawables and two format strings, so a resource
     * added to one must be added to the other.
     */
    public VirtualOrderListAdapter(Context context) {
        super(context);
        mArrowDown = context.getResources().getDrawable(R.mipmap.ic_arrow_down);
        mArrowUp = context.getResources().getDrawable(R.mipmap.ic_arrow_up);
        mMoreProductFormat = mContext.getResources().getString(R.string.order_list_show_more);
        mCommissionFormat = context.getResources().getString(R.string.order_list_commission);
    }

    public VirtualOrderListAdapter(Context context, List<VirtualOrderListAdapterModel> items) {
        super(context, items);
        mArrowDown = context.getResources().getDrawable(R.mipmap.ic_arrow_down);
        mArrowUp = context.getResources().getDrawable(R.mipmap.ic_arrow_up);
        mMoreProductFormat = mContext.getResources().getString(R.string.order_list_show_more);
        mCommissionFormat = context.getResources().getString(R.string.order_list_commission);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same layout and uses the same holder
        // type.
        return new OrderListHolder(mContext, parent, R.layout.adapter_virtual_order_list_item);
    }

    /**
     * Holders are recycled, so setData must set both outcomes (visible or gone, each colour) on
     * every bind; a branch that set only one would leave the state of the last order shown in the
     * reused row.
     */
    private class OrderListHolder extends RecyclerViewAdapterItem<VirtualOrderListAdapterModel> {
        private TextView mChannelNameTv;     /* 频道 */
        private TextView mOrderSnTV;        /* 订单号*/
        private TextView mOrderDateTV;      /* 订单时间*/
        private TextView mOrderStatusNameTV;   /*订单状态名称*/
        private TextView mProductNumsTV;       /*商品数*/
        private TextView mAmountsTV;           /*实付 */
        private View mActionLayout;

        private TextView mCancelBtn;          /* 取消订单按钮*/
        private View mUnPayBtn;             /* 付款按钮*/
        private ImageView mGroupLabelIcon;    /* 团购标识*/
        private LinearLayout mProductsLayout; /* 商品信息*/
        private TextView mMoreProductTV;        /*查看更多*/
        private TimeTickerView mLeavingTTV;     /*订单分钟倒计时*/
        private View statusNameDividerView;   /* 订单状态下面分割view*/

        public OrderListHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            mChannelNameTv = (TextView) itemView.findViewById(R.id.channel_title);
            mMoreProductTV = (TextView) itemView.findViewById(R.id.product_more);
            mOrderSnTV = (TextView) itemView.findViewById(R.id.order_sn);
            mOrderStatusNameTV = (TextView) itemView.findViewById(R.id.order_status_name);
            mProductsLayout = (LinearLayout) itemView.findViewById(R.id.product_layout);
            mProductNumsTV = (TextView) itemView.findViewById(R.id.product_nums);
            mAmountsTV = (TextView) itemView.findViewById(R.id.amount);
            mCancelBtn = (TextView) itemView.findViewById(R.id.cancel_button);
            mUnPayBtn = itemView.findViewById(R.id.unpay_button);
            mLeavingTTV = (TimeTickerView) itemView.findViewById(R.id.unpay_leaving_time);
            // The ticker is configured once per holder, so setData only has to start it with a new
            // remaining time.
            mLeavingTTV.setMillisInFiveMinute(false);
            mLeavingTTV.setTickFormat(1);
            mActionLayout = itemView.findViewById(R.id.action_layout);

            mOrderDateTV = (TextView) itemView.findViewById(R.id.order_time_tv);
            mGroupLabelIcon = (ImageView) itemView.findViewById(R.id.groupbuy_label_iv);
            statusNameDividerView = itemView.findViewById(R.id.status_name_divider);
        }

        @Override
        public void setData(VirtualOrderListAdapterModel model, int position) {
            VirtualOrder order = model.getData();
            // The tag carries the order to itemClickListener, which reads it back with v.getTag()
            // to open the detail screen for its orderSn.
            itemView.setTag(order);
            itemView.setOnClickListener(itemClickListener);
            // TextUtils.isEmpty is true for null as well as "", so the channel line is hidden in
            // both cases.
            if (!TextUtils.isEmpty(order.channelName)){
                mChannelNameTv.setVisibility(View.VISIBLE);
                mChannelNameTv.setText(order.channelName);
            } else {
                mChannelNameTv.setVisibility(View.GONE);
            }
            // StringBuffer.append writes the text "null" when orderSn is null, so the prefix is
            // always shown.
            mOrderSnTV.setText(new StringBuffer("订单号:").append(order.orderSn).toString());
            // The order-number view gets the same tag and click listener as the row, so a tap on
            // it also opens the detail screen while a long press copies the number.
            AppListenerUnifiedHandler.longClickForCopying(mOrderSnTV, "订单号", order.orderSn);
            mOrderSnTV.setTag(order);
            mOrderSnTV.setOnClickListener(itemClickListener);
            mOrderStatusNameTV.setText(order.statusName);
            // Only statusColor 1 uses the main colour, for both the status text and the divider
            // under it; any other value, including 0, uses c_333333 for both.
            if(order.statusColor == 1){
                mOrderStatusNameTV.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                statusNameDividerView.setBackgroundResource(R.color.app_main_color);
            }else{
                mOrderStatusNameTV.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                statusNameDividerView.setBackgroundResource(R.color.c_333333);
            }
            mOrderDateTV.setText(order.orderCreateTime);
            mGroupLabelIcon.setVisibility(order.isGroupBuy() ? View.VISIBLE : View.GONE);

            mAmountsTV.setVisibility(View.VISIBLE);
            // Needs order.amounts to be non-null. realPayTotal is a string and is shown as sent,
            // after the "实付¥" prefix.
            mAmountsTV.setText("实付¥" + order.amounts.realPayTotal);

            // model.getData() is the same object as order, so this is the virtual product of the
            // order being bound.
            VirtualOrder.VirtualProductInfo vlifeInfo = model.getData().vlifeInfo;
            updateProductsUi(order, mProductsLayout, vlifeInfo);

            // Set when either button is shown; the whole action bar is hidden only when neither
            // the pay button nor the cancel button is shown.
            boolean isActionVisible = false;
            if (unPayOrder(order)) {/* 处理未支付订单*/
                isActionVisible = true;
                mUnPayBtn.setVisibility(View.VISIBLE);
                // leavingTime returns whole seconds left, computed fresh on each bind, so a
                // rebound row restarts the ticker from the corrected remaining time.
                mLeavingTTV.start(leavingTime(order), 1000);/* 剩余时间*/
                mLeavingTTV.setTag(order);
                mLeavingTTV.setTimerListener(new TimeTickerView.TimerListener() {
                    @Override
                    public void onTick(View view, long timeRemaining) {

                    }

                    @Override
                    public void onFinish(View view) {
                        // Setting payBtn to 0 makes unPayOrder false for this order on the next
                        // bind, and notifyDataSetChanged rebinds every row, so the pay button and
                        // action bar disappear.
                        order.payBtn = 0;
                        notifyDataSetChanged();
                    }
                });
                mUnPayBtn.setTag(order);
                mUnPayBtn.setOnClickListener(unPayClickListener);
            } else {
                mUnPayBtn.setVisibility(View.GONE);
            }

            // Only the value 1 shows the cancel button; any other value hides it.
            if (order.cancelBtn == 1) {/* 处理可「取消订单」的情形*/
                isActionVisible = true;
                mCancelBtn.setVisibility(View.VISIBLE);
                mCancelBtn.setTag(order);
                mCancelBtn.setOnClickListener(cancelClickListener);
            } else {
                mCancelBtn.setVisibility(View.GONE);
            }
            mActionLayout.setVisibility(isActionVisible ? View.VISIBLE : View.GONE);
        }

        /**
         * Old children are removed first because the layout belongs to a recycled holder. With a
         * null vlifeInfo the layout is left empty. Otherwise a new full-width
         * VirtualOrderProductItemView is built for each bind.
         */
        private void updateProductsUi(Order order, LinearLayout productsLayout, VirtualOrder.VirtualProductInfo vlifeInfo){
            productsLayout.removeAllViews();
            if(vlifeInfo == null)
                return;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            VirtualOrderProductItemView orderProductItemView = new VirtualOrderProductItemView(mContext);
            orderProductItemView.updateUi(order.orderSn, vlifeInfo, false);
            productsLayout.addView(orderProductItemView, lp);
        }



        /**
         * Example: payBtn 1, hourglass 900, loaded 60 s ago gives 840 > 0, so the order counts as
         * unpaid. Once the time is 0 or less, or payBtn is not 1, it does not.
         */
        private boolean unPayOrder(Order order) {
            return order.payBtn == 1 && leavingTime(order) > 0;
        }

        /**
         * hourglass is in seconds and loadedTime is a millisecond timestamp. Example: hourglass
         * 600, loaded 125 400 ms ago, gives 125 400 / 1000 = 125 by integer division, so 600 - 125
         * = 475 seconds. The result can go negative once the time has passed.
         */
        private long leavingTime(Order order) {
            return order.hourglass - (System.currentTimeMillis() - order.loadedTime) / 1000;
        }

        /**
         * The order is read from the tag when the button is clicked and captured as final for the
         * background call. The left button only closes the dialog. The right button sends the
         * cancel request off the UI thread, and the continuation runs on Task.UI_THREAD_EXECUTOR
         * so it can show toasts.
         */
        private View.OnClickListener cancelClickListener = v -> {
            final Order order = (Order) v.getTag();
            if (order != null) {
                new AppCompatDialogBuilder(mContext)
                        .message("订单取消后不能恢复，确定要取消此订单吗？")
                        .leftBtn("取消", null)
                        .rightBtn("确定", (dialog, which) -> Task.callInBackground(new Callable<ApiResponseObj>() {
                            @Override
                            public ApiResponseObj call() throws Exception {
                                CancelVirtualOrderParam param = new CancelVirtualOrderParam();
                                param.orderSn= order.orderSn;
                                return VirtualOrderService.cancelVirtualOrder(mContext, param);
                            }
                        }).continueWith(task -> {
                            ApiResponseObj result = task.getResult();
                            // A null result shows no toast and posts no event. Any non-null result
                            // shows either the success text or the server's msg, then posts
                            // OrderRefreshEvent in both cases.
                            if(result != null){
                                if(result.isSuccess()){
                                    ToastUtils.showToast("取消订单成功");
                                }else{
                                    ToastUtils.showToast(result.msg);
                                }
                                EventBus.getDefault().post(new OrderRefreshEvent());
                            }
                            return null;
                        }, Task.UI_THREAD_EXECUTOR))
                        .builder()
                        .show();
            }
        };

        /**
         * Reads the order from the view's tag and opens the logistics screen for its orderSn; does
         * nothing when there is no tag.
         */
        private View.OnClickListener logisticsClickListener = v -> {
            Order tag = (Order) v.getTag();
            if(tag != null){
                LogisticsActivity.startMe(mContext, tag.orderSn);
            }
        };

        /**
         * Shared by the whole row and the order-number view; both carry the order as their tag.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order tag = (Order) v.getTag();
                if(tag != null){
                    VirtualOrderDetailActivity.startMe(mContext, tag.orderSn);
                }
            }
        };

        /**
         * Store orders (isStoreOrder == 1) first ask the user to confirm the consignee details.
         * Both paths open PayRetryActivity with the same orderSn, orderId, null and "2", so a
         * change to those arguments must be made in both places.
         */
        private View.OnClickListener unPayClickListener = v -> {
            Order tag = (Order) v.getTag();
            if (tag != null && tag.isStoreOrder == 1) {
                new AppCompatDialogBuilder(mContext)
                        .message("此订单来源于小店，请核对收货人信息是否正确，再进行支付!")
                        .leftBtn("取消", null)
                        .rightBtn("确定", (dialog, which) -> {
                            String orderSn = tag.orderSn;
                            String orderId = tag.orderId;
                            PayRetryActivity.startMe(mContext, orderSn, orderId, null, "2");
                        })
                        .builder()
                        .show();
            } else if (tag != null) {
                String orderSn = tag.orderSn;
                String orderId = tag.orderId;
                PayRetryActivity.startMe(mContext, orderSn, orderId, null, "2");
            }
        };
    }
}

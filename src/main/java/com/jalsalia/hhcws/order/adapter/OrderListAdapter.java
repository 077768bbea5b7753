/*
 * Binds a list of orders to RecyclerView rows and handles the actions each row offers.
 * initAdapterItem picks between a single entry row that opens the virtual order list and a regular
 * order row, and OrderListHolder.setData fills that row from the Order inside the
 * OrderListAdapterModel. An optional OrderSwitchWrapper carries two flags that hide profit and
 * customer details or prices; calling toggleSwitch after changing them rebinds every row. Row
 * buttons store their Order as the view tag, so shared click listeners can read it back to open
 * detail, logistics or payment screens, or to cancel the order. A cancel posts an
 * OrderRefreshEvent, and an expired payment countdown rebinds the list.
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
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.timeticker.TimeTickerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.activity.PayRetryActivity;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.event.OrderRefreshEvent;
import com.jalsalia.hhcws.order.model.CancelOrderParam;
import com.jalsalia.hhcws.order.model.Order;
import com.jalsalia.hhcws.order.model.OrderListAdapterModel;
import com.jalsalia.hhcws.order.service.OrderService;
import com.jalsalia.hhcws.order.ui.LogisticsActivity;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.order.ui.VirtualOrderListActivity;
import com.jalsalia.hhcws.returnorder.activity.LogisticsSubmitActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.widget.DrawableTextView;
import com.jalsalia.hhcws.usercenter.widget.SimpleGBPopupWindow;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.widget.OrderProductItemView;
import com.jalsalia.statistics.CpEvent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class OrderListAdapter extends CommonRecyclerViewAdapter<OrderListAdapterModel> {
    /**
     * Format for the collapsed "show more" label; the toggle click fills it with the number of
     * hidden products.
     */
    private String mMoreProductFormat;
    private String mCommissionFormat;
    /**
     * Both arrow drawables are loaded once per adapter and reused as the end drawable of the
     * expand/collapse label.
     */
    private Drawable mArrowDown;
    private Drawable mArrowUp;
    /**
     * May stay null; a null wrapper is read as "show profit and price". It is also passed on to
     * each product item view and to the detail screen.
     */
    private OrderSwitchWrapper mOrderSwitchWrapper;

    /**
     * Both constructors load the same drawables and strings, so a resource added to one must be
     * added to the other.
     */
    public OrderListAdapter(Context context) {
        super(context);
        mArrowDown = context.getResources().getDrawable(R.mipmap.ic_arrow_down);
        mArrowUp = context.getResources().getDrawable(R.mipmap.ic_arrow_up);
        mMoreProductFormat = mContext.getResources().getString(R.string.order_list_show_more);
        mCommissionFormat = context.getResources().getString(R.string.order_list_commission);
    }

    public OrderListAdapter(Context context, List<OrderListAdapterModel> items) {
        super(context, items);
        mArrowDown = context.getResources().getDrawable(R.mipmap.ic_arrow_down);
        mArrowUp = context.getResources().getDrawable(R.mipmap.ic_arrow_up);
        mMoreProductFormat = mContext.getResources().getString(R.string.order_list_show_more);
        mCommissionFormat = context.getResources().getString(R.string.order_list_commission);
    }

    /**
     * Defers to the base class; for the entry row to be built, the type it returns must equal
     * OrderListAdapterModel.TYPE_VIRTUAL_ENTRY.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        RecyclerViewAdapterItem item;
        // TYPE_VIRTUAL_ENTRY is the entry row for the virtual order list. Every other type is a
        // regular order row.
        if (viewType == OrderListAdapterModel.TYPE_VIRTUAL_ENTRY) {
            item = new VirtualEntryHolder(mContext, parent, R.layout.adapter_order_list_virtual_entry);
        } else {
            item = new OrderListHolder(mContext, parent, R.layout.adapter_order_list_item);
        }

        return item;
    }

    /**
     * Only stores the wrapper; bound rows keep their old look until toggleSwitch or another
     * refresh rebinds them.
     */
    public void setOrderSwitchWrapper(OrderSwitchWrapper orderSwitchWrapper) {
        this.mOrderSwitchWrapper = orderSwitchWrapper;
    }

    /**
     * Rebinds every row, so changed hide-profit and hide-price flags in the wrapper show up on
     * screen.
     */
    public void toggleSwitch() {
        notifyDataSetChanged();
    }

    /**
     * Holder for one order row. Views are looked up once here and then reused across recycled
     * positions.
     */
    private class OrderListHolder extends RecyclerViewAdapterItem<OrderListAdapterModel> {
        private TextView channelNameTv;
        private TextView moreProductTV;
        private TextView orderSnTV;
        private TextView orderStatusNameTV;

        private LinearLayout productsLayout;
        private TextView productNumsTV;
        private TextView amountsTV;

        private TextView commissionTV;
        private TextView proxyTv;
        private TextView cancelBtn;
        private TextView logisticsBtn;
        private View unPayBtn;

        private TimeTickerView leavingTTV;

        private TextView mSubmitLogisticsBtn;
        private TextView orderDateTV;
        private TextView mShopFeeTv;
        private ImageView groupLabelIcon;
        private View statusNameDividerView;
        private View actionLayout;

        private ImageView customerAvatorIv;
        private TextView customerUserNameTv;
        private TextView copyCUserNameTv;

        private TextView groupAmountsTV;
        private DrawableTextView groupRealPayTV;
        private TextView groupCommissionTv;

        public OrderListHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            channelNameTv = itemView.findViewById(R.id.channel_title);
            moreProductTV = itemView.findViewById(R.id.product_more);
            orderSnTV = itemView.findViewById(R.id.order_sn);
            orderStatusNameTV = itemView.findViewById(R.id.order_status_name);

            productsLayout = itemView.findViewById(R.id.product_layout);

            productNumsTV = itemView.findViewById(R.id.product_nums);
            amountsTV = itemView.findViewById(R.id.amount);

            commissionTV = itemView.findViewById(R.id.commission);
            proxyTv = itemView.findViewById(R.id.proxy_tv);

            cancelBtn = itemView.findViewById(R.id.cancel_button);
            logisticsBtn = itemView.findViewById(R.id.logistics_button);
            unPayBtn = itemView.findViewById(R.id.unpay_button);
            leavingTTV = itemView.findViewById(R.id.unpay_leaving_time);
            leavingTTV.setMillisInFiveMinute(false);

            mSubmitLogisticsBtn = itemView.findViewById(R.id.submit_logistics_button);
            orderDateTV = itemView.findViewById(R.id.order_time_tv);

            mShopFeeTv = itemView.findViewById(R.id.product_shopfee);
            groupLabelIcon = itemView.findViewById(R.id.groupbuy_label_iv);
            statusNameDividerView = itemView.findViewById(R.id.status_name_divider);

            actionLayout = itemView.findViewById(R.id.action_layout);

            customerAvatorIv = itemView.findViewById(R.id.customer_avator);
            customerUserNameTv = itemView.findViewById(R.id.customer_user_name);
            copyCUserNameTv = itemView.findViewById(R.id.copy_username);

            groupAmountsTV = itemView.findViewById(R.id.groupbuy_amount);
            groupRealPayTV = itemView.findViewById(R.id.groupbuy_real_pay);
            groupCommissionTv = itemView.findViewById(R.id.groupbuy_commission);
        }

        @Override
        public void setData(final OrderListAdapterModel model, int position) {
            final Order order = model.getData();
            // The tag lets the shared itemClickListener find this row's order without keeping a
            // per-row reference.
            itemView.setTag(order);
            itemView.setOnClickListener(itemClickListener);

            // The channel label gets a duty tag icon only for orders marked isHaitaoOrder, and is
            // removed when there is no channel name.
            if (!TextUtils.isEmpty(order.channelName)) {
                channelNameTv.setVisibility(View.VISIBLE);
                channelNameTv.setText(order.channelName);
                if (order.isHaitaoOrder) {
                    channelNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_haitao_duty_tag, 0, 0, 0);
                } else {
                    channelNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                channelNameTv.setVisibility(View.GONE);
            }

            // Shows a fixed prefix before the order number. A long press copies the bare number,
            // and a tap opens the detail screen like the rest of the row.
            orderSnTV.setText(new StringBuffer("订单号:").append(order.orderSn).toString());
            AppListenerUnifiedHandler.longClickForCopying(orderSnTV, "订单号", order.orderSn);
            orderSnTV.setTag(order);
            orderSnTV.setOnClickListener(itemClickListener);
            orderStatusNameTV.setText(order.statusName);
            // statusColor 1 selects the app's main color for the status text and its divider;
            // every other value falls back to dark grey.
            if (order.statusColor == 1) {
                orderStatusNameTV.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                statusNameDividerView.setBackgroundResource(R.color.app_main_color);
            } else {
                orderStatusNameTV.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                statusNameDividerView.setBackgroundResource(R.color.c_333333);
            }

            orderDateTV.setText(order.orderCreateTime);

            groupLabelIcon.setVisibility(order.isGroupBuy() ? View.VISIBLE : View.GONE);

            // Profit is shown when there is no wrapper or when mHideProfit is false.
            boolean showCommision = !(mOrderSwitchWrapper != null && mOrderSwitchWrapper.mHideProfit);
            if (showCommision) {
                // 收益和顾客信息
                if (order.isGroupBuy()) {
                    commissionTV.setVisibility(View.GONE);
                    proxyTv.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(order.totalProxyPrice)) {
                        groupCommissionTv.setVisibility(View.VISIBLE);
                        groupCommissionTv.setText("(赚" + "¥" + order.totalProxyPrice + ")");
                    } else {
                        groupCommissionTv.setVisibility(View.GONE);
                    }

                    groupRealPayTV.setVisibility(View.VISIBLE);
                    // order.amounts is read without a null check, so both this branch and the
                    // price branch require it to be set.
                    groupRealPayTV.setText("实付¥" + order.amounts.realPayTotal);
                    groupRealPayTV.setOnClickListener(v -> SimpleGBPopupWindow.show(mContext, groupRealPayTV, SimpleGBPopupWindow.GBType.SizeType));

                } else {
                    groupCommissionTv.setVisibility(View.GONE);
                    groupRealPayTV.setVisibility(View.GONE);
                    // Regular orders show commission only if the text is non-empty and parses
                    // above zero, so for example "0.00" hides it.
                    if (!TextUtils.isEmpty(order.totalCommission) && NumberUtils.getFloat(order.totalCommission) > 0) {
                        commissionTV.setVisibility(View.VISIBLE);
                        commissionTV.setText(String.format(mCommissionFormat, order.totalCommission));
                    } else {
                        commissionTV.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(order.totalProxyPrice) && NumberUtils.getFloat(order.totalProxyPrice) > 0) {
                        proxyTv.setVisibility(View.VISIBLE);
                        proxyTv.setText(String.format(mContext.getResources().getString(R.string.order_detail_total_proxy), order.totalProxyPrice));
                    } else {
                        proxyTv.setVisibility(View.GONE);
                    }
                }

                // Customer avatar, name and copy button appear together only when cuserInfo
                // exists. The copy button puts the nickname on the clipboard and shows a toast.
                if (order.cuserInfo != null) {
                    customerAvatorIv.setVisibility(View.VISIBLE);
                    customerUserNameTv.setVisibility(View.VISIBLE);
                    copyCUserNameTv.setVisibility(View.VISIBLE);

                    GlideUtils.loadRoundedCornersImage(mContext, order.cuserInfo.cuserAvatar,
                            R.mipmap.ic_shop_avatar, customerAvatorIv,
                            AndroidUtils.dip2px(mContext, 12));
                    customerUserNameTv.setText(order.cuserInfo.cuserNickName);
                    copyCUserNameTv.setOnClickListener((v)->{
                        AndroidUtils.copy2Clipboard(mContext, "顾客名称", order.cuserInfo.cuserNickName);
                        ToastUtils.showToast("已复制顾客名称");
                    });
                } else {
                    customerAvatorIv.setVisibility(View.GONE);
                    customerUserNameTv.setVisibility(View.GONE);
                    copyCUserNameTv.setVisibility(View.GONE);
                }

            } else {
                // With profit hidden, all seven profit and customer views are hidden, including
                // the group-buy ones.
                commissionTV.setVisibility(View.GONE);
                proxyTv.setVisibility(View.GONE);
                groupCommissionTv.setVisibility(View.GONE);
                groupRealPayTV.setVisibility(View.GONE);
                customerAvatorIv.setVisibility(View.GONE);
                customerUserNameTv.setVisibility(View.GONE);
                copyCUserNameTv.setVisibility(View.GONE);
            }

            // Prices are shown when there is no wrapper or when mHidePrice is false. Group-buy
            // orders show the group price instead of the real-pay total.
            boolean showPrice = !(mOrderSwitchWrapper != null && mOrderSwitchWrapper.mHidePrice);
            if (showPrice) {
                // 价格
                if (order.isGroupBuy()) {
                    groupAmountsTV.setVisibility(View.VISIBLE);
                    groupAmountsTV.setText("团购价¥" + order.totalGroupBuyPrice);

                    amountsTV.setVisibility(View.GONE);
                } else {
                    amountsTV.setVisibility(View.VISIBLE);
                    amountsTV.setText("实付¥" + order.amounts.realPayTotal);

                    groupAmountsTV.setVisibility(View.GONE);
                }

                // 运费
                if (NumberUtils.getFloat(order.amounts.shippingFee) > 0) {
                    mShopFeeTv.setVisibility(View.VISIBLE);
                    mShopFeeTv.setText("运费￥" + order.amounts.shippingFee);
                } else {
                    mShopFeeTv.setVisibility(View.GONE);
                }
            } else {
                amountsTV.setVisibility(View.GONE);
                groupAmountsTV.setVisibility(View.GONE);
                mShopFeeTv.setVisibility(View.GONE);
            }

            // The size always comes from the full product list, whether the row is collapsed or
            // expanded.
            int productSize = model.getData().productList.size();
            List<Order.OrderProduct> productList;
            // Only orders with more than three products get the expand/collapse label. For 5
            // products the collapsed label is filled with 5 - 3 = 2.
            if (productSize > 3) {
                // 多于3个产品
                moreProductTV.setVisibility(View.VISIBLE);

                // The expanded state is kept on the model, not the holder, so a row scrolled away
                // and rebound keeps its state. Collapsed rows use the model's originalList.
                if (model.hasExpandMoreProduct) {
                    productList = model.getData().productList;
                    moreProductTV.setText("收起商品");
                    moreProductTV.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowUp, null);
                } else {
                    productList = model.originalList;
                    moreProductTV.setText(mContext.getResources().getString(R.string.order_list_show_more,
                            String.valueOf(productSize - 3)));
                    moreProductTV.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDown, null);
                }

                moreProductTV.setTag(model);
                // The click flips the model flag and rebuilds only this row's product views and
                // label, without notifying the adapter.
                moreProductTV.setOnClickListener((v) -> {
                    if (model != null) {
                        model.hasExpandMoreProduct = !model.hasExpandMoreProduct;
                        List<Order.OrderProduct> newList = model.hasExpandMoreProduct ?
                                model.getData().productList : model.originalList;
                        updateProductsUi(order, productsLayout, newList);
                        if (model.hasExpandMoreProduct) {
                            moreProductTV.setText("收起商品");
                            moreProductTV.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowUp, null);
                        } else {
                            moreProductTV.setText(String.format(mMoreProductFormat, String.valueOf(model.getData().productList.size() - 3)));
                            moreProductTV.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDown, null);
                        }
                    }
                });

            } else {
                moreProductTV.setVisibility(View.GONE);
                moreProductTV.setTag(model);
                moreProductTV.setOnClickListener(null);
                productList = model.getData().productList;
            }

            // Product views are rebuilt on every bind because a recycled layout may still hold
            // another order's products.
            updateProductsUi(order, productsLayout, productList);

            // The count shows every product in the order, even when fewer are displayed.
            productNumsTV.setText(mContext.getResources().getString(R.string.order_list_product_num, String.valueOf(productSize)));

            // Set to true by any visible button; the action bar is hidden only when none of the
            // four buttons is shown.
            boolean actionVisible = false;
            // The pay button shows only while payBtn is 1 and the countdown still has seconds
            // left.
            if (unPayOrder(order)) {
                unPayBtn.setVisibility(View.VISIBLE);
                // Restarts the ticker on each bind from the remaining time recomputed against the
                // current clock.
                leavingTTV.start(leavingTime(order), 1000);
                leavingTTV.setTag(order);
                leavingTTV.setTimerListener(new TimeTickerView.TimerListener() {
                    @Override
                    public void onTick(View view, long restTime) {
                    }

                    @Override
                    public void onFinish(View view) {
                        // Clearing payBtn makes unPayOrder return false, so the full rebind that
                        // follows hides the pay button for this order.
                        order.payBtn = 0;
                        notifyDataSetChanged();
                    }
                });

                unPayBtn.setTag(order);
                unPayBtn.setOnClickListener(unPayClickListener);
                actionVisible = true;
            } else {
                unPayBtn.setVisibility(View.GONE);
            }

            // Cancel and logistics buttons follow server flags; only the value 1 shows them.
            if (order.cancelBtn == 1) {

                cancelBtn.setVisibility(View.VISIBLE);
                cancelBtn.setTag(order);
                cancelBtn.setOnClickListener(cancelClickListener);
                actionVisible = true;
            } else {
                cancelBtn.setVisibility(View.GONE);
            }

            if (order.deliveryBtn == 1) {
                logisticsBtn.setVisibility(View.VISIBLE);
                logisticsBtn.setTag(order);
                logisticsBtn.setOnClickListener(logisticsClickListener);
                actionVisible = true;
            } else {
                logisticsBtn.setVisibility(View.GONE);
            }

            // The submit-logistics button needs both the upload flag and a non-empty return id,
            // which it passes to LogisticsSubmitActivity.
            if (order.hasOXOUploadNo && !TextUtils.isEmpty(order.returnId)) {
                mSubmitLogisticsBtn.setVisibility(View.VISIBLE);
                mSubmitLogisticsBtn.setOnClickListener((v) -> {
                    LogisticsSubmitActivity.Extra extra = new LogisticsSubmitActivity.Extra();
                    extra.applyId = order.returnId;
                    extra.hasOXO = order.hasOXOUploadNo;
                    LogisticsSubmitActivity.startMe(mContext, extra);
                });
                actionVisible = true;
            } else {
                mSubmitLogisticsBtn.setVisibility(View.GONE);
            }

            actionLayout.setVisibility(actionVisible ? View.VISIBLE : View.GONE);
        }

        /**
         * Clears the layout, then adds one new full-width OrderProductItemView per product, marked
         * as group buy or not from the order. A null list leaves the layout empty.
         */
        private void updateProductsUi(Order order, LinearLayout productLayout, List<Order.OrderProduct> products) {

            productLayout.removeAllViews();
            if (products != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (Order.OrderProduct product : products) {
                    OrderProductItemView productItemView = new OrderProductItemView(mContext);
                    productItemView.setGroupBuy(order.isGroupBuy());
                    productItemView.updateUi(order.orderSn, product, false, mOrderSwitchWrapper);
                    productLayout.addView(productItemView, layoutParams);
                }
            }
        }

        /**
         * Asks for confirmation first; only the right button cancels, and the left button just
         * closes the dialog.
         */
        private View.OnClickListener cancelClickListener = (v) -> {
            final Order order = (Order) v.getTag();
            if (order != null) {
                new AppCompatDialogBuilder(mContext)
                        .message("订单取消后不能恢复，确定要取消此订单吗？")
                        .leftBtn("取消", null)
                        .rightBtn("确定", (dialog, which) -> {

                            // The cancel request runs on a background thread so the network call
                            // does not block the UI.
                            Task.callInBackground(new Callable<ApiResponseObj>() {
                                @Override
                                public ApiResponseObj call() throws Exception {
                                    CancelOrderParam param = new CancelOrderParam();
                                    param.ordersn = order.orderSn;
                                    return OrderService.cancelOrder(mContext, param);
                                }
                            }).continueWith(task -> {
                                ApiResponseObj response = task.getResult();
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        ToastUtils.showToast("取消订单成功");
                                    } else {
                                        ToastUtils.showToast(response.msg);
                                    }
                                    // The refresh event is posted after both success and failure,
                                    // so listeners reload the list either way.
                                    EventBus.getDefault().post(new OrderRefreshEvent());
                                }

                                return null;
                            }, Task.UI_THREAD_EXECUTOR);

                        }).builder().show();
            }
        };
        private View.OnClickListener logisticsClickListener = v -> {
            Order order = (Order) v.getTag();
            if (order != null) {
                LogisticsActivity.startMe(mContext, order.orderSn);
            }
        };

        /**
         * Used for both the whole row and the order number. Opens the detail screen with the same
         * switch wrapper so hidden fields stay hidden there.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Order order = (Order) view.getTag();
                if (order != null) {
                    OrderDetailActivity.startMe(mContext, order.orderSn, mOrderSwitchWrapper);
                }
            }
        };

        /**
         * Both conditions are needed: payBtn stays 1 until the timer clears it, so the time check
         * also covers rows bound after the deadline has passed.
         */
        private boolean unPayOrder(Order order) {
            return order.payBtn == 1 && leavingTime(order) > 0;
        }

        /**
         * Remaining seconds is hourglass minus the whole seconds since loadedTime. For example,
         * hourglass 1800 loaded 65.9 s ago gives 1800 - 65 = 1735. The result may be zero or
         * negative.
         */
        private long leavingTime(Order order) {
            return order.hourglass - (System.currentTimeMillis() - order.loadedTime) / 1000;
        }

        /**
         * Store orders with an address must pass a confirmation dialog before paying. Other orders
         * with an address go straight to payment, and orders without an address do nothing.
         */
        private View.OnClickListener unPayClickListener = (v) -> {
            final Order order = (Order) v.getTag();
            if (order != null && order.userAddress != null && order.isStoreOrder == 1) {
                new AppCompatDialogBuilder(mContext)
                        .message("此订单来源于小店，请核对收货人信息是否正确，再进行支付!")
                        .leftBtn("取消", null)
                        .rightBtn("确定", (dialog, which) -> {
                            String osn = order.orderSn;
                            String orderId = order.orderId;
                            String addrId = order.userAddress.addressId;
                            // The last argument is "3" for new-person gift orders and "1"
                            // otherwise.
                            PayRetryActivity.startMe(mContext, osn, orderId, addrId, order.isNewPersonGift == 1 ? "3":"1");

                            Map<String, String> cpMap = new TreeMap<>();
                            // The statistics event records "1" for group-buy orders and "2" for
                            // the rest.
                            cpMap.put("orgin",  order.isGroupBuy() ? "1" :"2");
                            CpEvent.trig(CpBaseDefine.EVENT_SENCOND_PAYMENT, cpMap);
                        }).builder().show();
            } else if (null != order && null != order.userAddress) {
                String osn = order.orderSn;
                String orderId = order.orderId;
                String addrId = order.userAddress.addressId;
                PayRetryActivity.startMe(mContext, osn, orderId, addrId, order.isNewPersonGift == 1 ? "3":"1");

                Map<String, String> cpMap = new TreeMap<>();
                cpMap.put("orgin",  order.isGroupBuy() ? "1" :"2");
                CpEvent.trig(CpBaseDefine.EVENT_SENCOND_PAYMENT, cpMap);
            }
        };
    }

    /**
     * Holder for the single entry row that opens the virtual order list.
     */
    private class VirtualEntryHolder extends RecyclerViewAdapterItem<OrderListAdapterModel> {

        private View mEntryView;

        public VirtualEntryHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }

        /**
         * initAdapterItem builds entry rows with this constructor, which is the only one here that
         * looks up mEntryView.
         */
        public VirtualEntryHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            mEntryView = getView(R.id.virtual_entry_tv);
        }

        public VirtualEntryHolder(View itemView) {
            super(itemView);
        }

        /**
         * Ignores the model and position; it only sets the click that opens the virtual order
         * list.
         */
        @Override
        public void setData(OrderListAdapterModel model, int position) {
            mEntryView.setOnClickListener(v -> VirtualOrderListActivity.startMe(mContext));
        }
    }
}

/*
 * Renders one product of an order as a card with one row per size, for either an order list or an
 * order detail page. Callers set the group-buy flag and the remark edit state, then call one of
 * the updateUi overloads. updateUi fills the header texts, rebuilds the size rows and wires the
 * click handlers. Two flags, hide price and hide profit, decide which money figures, remark
 * entries, return counts and the rebuy button appear. Remark changes are sent to OrderService on a
 * background task, and the reply is applied to the size model and its row on the UI thread.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.model.Order;
import com.jalsalia.hhcws.order.model.RemarkOrderParam;
import com.jalsalia.hhcws.order.service.OrderService;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.widget.DrawableTextView;
import com.jalsalia.hhcws.usercenter.widget.SimpleGBPopupWindow;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.widget.remark.RemarkEntryView;
import com.jalsalia.statistics.CpEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class OrderProductItemView extends FrameLayout {

    private HhcImageView mProductIV;

    private TextView mProductNameTV;
    private TextView mProductColorTV;

    private LayoutInflater mInflater;

    private LinearLayout mSizeLayout;

    private TextView mProductIdTV;

    private TextView mProductSnTV;

    /**
     * Return-support badge, shown only on the detail page when the product's isSupportReturn is 1.
     */
    private View m7DaysTv;

    /**
     * This flag is read when the size rows are built and again when a remark request completes.
     * Changing it later therefore also affects callbacks that are still pending.
     */
    private boolean mRemarkEditState;

    private TextView mRebuyTV;

    /**
     * Switches the size rows between the regular price and commission display and the group-buy
     * price, real pay and earnings display. It is also read at click time for the rebuy event
     * origin.
     */
    private boolean mIsGroupBuy;

    public OrderProductItemView(Context context) {
        super(context);
        init(context);
    }

    public OrderProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Every constructor runs this, so the fields are set before any updateUi call. It inflates the
     * item layout directly into this FrameLayout and keeps the inflater for the size rows.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_order_product_item, this);
        mProductIV = (HhcImageView) findViewById(R.id.product_img);
        mProductNameTV = findViewById(R.id.product_name);
        mProductColorTV = findViewById(R.id.product_color);
        mSizeLayout = findViewById(R.id.product_size_layout);
        mProductIdTV = findViewById(R.id.product_id);
        mProductSnTV = findViewById(R.id.product_sn);
        mRebuyTV = findViewById(R.id.order_rebuy_button);
        m7DaysTv = findViewById(R.id.ic_7day);
    }

    public void setRemarkEditState(boolean isEdit) {
        this.mRemarkEditState = isEdit;
    }

    public void setGroupBuy(boolean isGroupBuy) {
        mIsGroupBuy = isGroupBuy;
    }

    /**
     * hidePrice controls prices, remarks, return counts, the coupon price and rebuy. hideProfit
     * controls the commission and the group-buy figures.
     */
    public void updateUi(final String orderSn, final Order.OrderProduct product, final boolean isOrderDetailPage, final boolean hidePrice, final boolean hideProfit) {
        // In list mode, tapping the name, id or serial number opens the order detail screen. The
        // same hide flags are passed along, so the detail page masks the same figures.
        if (!isOrderDetailPage) {
            //订单列表点击订单详情
            OnClickListener listener = v -> {
                OrderSwitchWrapper wrapper = new OrderSwitchWrapper();
                wrapper.mHideProfit = hideProfit;
                wrapper.mHidePrice = hidePrice;
                OrderDetailActivity.startMe(getContext(), orderSn, wrapper);
            };

            mProductNameTV.setOnClickListener(listener);
            mProductIdTV.setOnClickListener(listener);
            mProductSnTV.setOnClickListener(listener);
        }

        // The Chinese brand name wins when present, otherwise the English one is used, with two
        // spaces before the product name. For example, brand "ACME" and name "Tee" give "ACME
        // Tee".
        if (!TextUtils.isEmpty(product.brandNameCn)) {
            mProductNameTV.setText(new StringBuffer().append(product.brandNameCn).append("  ").append(product.name).toString());
        } else {
            mProductNameTV.setText(new StringBuffer().append(product.brandNameEn).append("  ").append(product.name).toString());
        }

        // A long press copies only the product name, without the brand prefix shown in the text.
        AppListenerUnifiedHandler.longClickForCopying(mProductNameTV,"商品名称",product.name);

        // The id shown and copied is the form returned by Utils.getProductId, not product.id as
        // stored.
        String productId = Utils.getProductId(product.id);
        mProductIdTV.setText(new StringBuffer("商品id:").append(productId).toString());
        AppListenerUnifiedHandler.longClickForCopying(mProductIdTV,"商品id",productId);

        // A missing serial number hides its line entirely instead of showing an empty label.
        if (!TextUtils.isEmpty(product.sn)) {
            mProductSnTV.setVisibility(View.VISIBLE);
            mProductSnTV.setText(new StringBuffer("货号:").append(product.sn).toString());
            AppListenerUnifiedHandler.longClickForCopying(mProductSnTV,"货号",product.sn);
        } else {
            mProductSnTV.setVisibility(View.GONE);
        }

        m7DaysTv.setVisibility((isOrderDetailPage && product.isSupportReturn == 1) ? View.VISIBLE : View.GONE);

        mProductIV.loadImage(product.image);

        if (product != null && !TextUtils.isEmpty(product.color)) {
            mProductColorTV.setVisibility(View.VISIBLE);
            mProductColorTV.setText(product.color);
        } else {
            mProductColorTV.setVisibility(View.GONE);
        }

        // Clearing first keeps a rebind from stacking new size rows under the old ones.
        mSizeLayout.removeAllViews();
        boolean mShowPrice = !hidePrice;
        boolean mShowProfit = !hideProfit;

        // A null size list leaves the cleared layout empty, just as an empty list does.
        if (product.sizes != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (final Order.Size size : product.sizes) {
                // Each row is inflated without a parent and is added later with full-width,
                // wrap-content params.
                View childView = mInflater.inflate(R.layout.layout_order_size_item, null);

                TextView sizeNameTv = childView.findViewById(R.id.size_name);
                TextView sizeNumsTv = childView.findViewById(R.id.size_nums);
                TextView sizePriceTv = childView.findViewById(R.id.size_price);
                TextView returnNumTv = childView.findViewById(R.id.return_num);
                TextView sizeCommissionTv = childView.findViewById(R.id.size_commisssion);
                TextView couponPriceTv = childView.findViewById(R.id.coupon_price);
                DrawableTextView groupBuyRealPayTv = childView.findViewById(R.id.groupbuy_real_pay);
                TextView groupburyCommission = childView.findViewById(R.id.groupbuy_commission);

                RemarkEntryView remarkEntryView = childView.findViewById(R.id.remark_view);

                sizeNameTv.setText(size.name);
                sizeNumsTv.setText(new StringBuffer("x").append(size.num).toString());

                // 备注仅在订单详情页且显示价格时可用
                if (mShowPrice && isOrderDetailPage) {
                    // The key joins the order number and the size id with no separator, so "SO12"
                    // and "3" give "SO123". Outside this branch, the remark view keeps the
                    // visibility it has in the size-row layout.
                    remarkEntryView.setRemarkKey(orderSn + size.sizeId);
                    // Each size row gets its own listener, which captures that row's product, size
                    // and remark view. Both callbacks send the request off the UI thread and
                    // handle the reply through UI_THREAD_EXECUTOR.
                    RemarkEntryView.RemarkListener listener = new RemarkEntryView.RemarkListener() {
                        @Override
                        public void clearRemark() {
                            Task.callInBackground(() -> {
                                RemarkOrderParam param = new RemarkOrderParam();
                                param.goodsId = product.id;
                                param.orderSn = orderSn;
                                param.sizeId = size.sizeId;
                                // Clearing is sent as an ordinary remark update whose text is
                                // empty.
                                param.remark = "";
                                return OrderService.remark(getContext(), param);
                            }).continueWith(task -> {
                                // A faulted task or a null response ends silently. Only a response
                                // that reports failure shows its message.
                                if (task != null && task.getResult() != null) {
                                    ApiResponseObj result = task.getResult();
                                    if (result.isSuccess()) {
                                        size.remark = "";
                                        // In edit state the empty entry stays available for new
                                        // input. Otherwise a row without a remark hides its entry,
                                        // matching the initial binding rule below.
                                        if (mRemarkEditState) {
                                            remarkEntryView.setRemarkValue(size.remark);
                                        } else {
                                            remarkEntryView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ToastUtils.showToast(result.msg);
                                    }
                                }
                                return null;
                            }, Task.UI_THREAD_EXECUTOR);
                        }

                        @Override
                        public void addRemark(String remark) {
                            Task.callInBackground(() -> {
                                RemarkOrderParam param = new RemarkOrderParam();
                                param.goodsId = product.id;
                                param.orderSn = orderSn;
                                param.sizeId = size.sizeId;
                                param.remark = remark;
                                return OrderService.remark(getContext(), param);
                            }).continueWith(task -> {
                                if (task != null && task.getResult() != null) {
                                    ApiResponseObj result = task.getResult();
                                    if (result.isSuccess()) {
                                        // The size model changes only after the server accepts, so
                                        // a failed save keeps the previous remark for later
                                        // rebinds.
                                        size.remark = remark;
                                        remarkEntryView.setRemarkValue(size.remark);
                                        // Status 2 is used in edit state and 1 otherwise, the same
                                        // values the initial binding uses.
                                        remarkEntryView.setStatus(mRemarkEditState ? 2 : 1);
                                        // LinkedHashMap keeps the event parameters in insertion
                                        // order.
                                        Map<String, String> stringStringMap = new LinkedHashMap<>();
                                        stringStringMap.put("goodName", product.name);
                                        stringStringMap.put("goodsId", product.id);
                                        stringStringMap.put("orderSn", orderSn);
                                        stringStringMap.put("sizeId", size.sizeId);
                                        stringStringMap.put("remark", size.remark);
                                        CpEvent.trig(CpBaseDefine.EVENT_ORDER_ADD_REMARK, stringStringMap);
                                    } else {
                                        ToastUtils.showToast(result.msg);
                                    }
                                }
                                return null;
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    };
                    // An existing remark is shown in either state. With no remark, edit state
                    // shows an empty entry with status 0, and otherwise the entry hides. The
                    // listener is attached only when the entry is visible.
                    if (!TextUtils.isEmpty(size.remark)) {
                        remarkEntryView.setVisibility(View.VISIBLE);
                        remarkEntryView.setRemarkValue(size.remark);
                        remarkEntryView.setStatus(mRemarkEditState ? 2 : 1);
                        remarkEntryView.addRemarkListener(listener);
                    } else {
                        if (mRemarkEditState) {
                            remarkEntryView.setVisibility(View.VISIBLE);
                            remarkEntryView.setStatus(0);
                            remarkEntryView.addRemarkListener(listener);
                        } else {
                            remarkEntryView.setVisibility(View.GONE);
                        }
                    }
                }

                // The returned quantity shows only when prices are visible and the count is above
                // zero.
                if (mShowPrice && size.returnNum > 0) {
                    returnNumTv.setVisibility(View.VISIBLE);
                    returnNumTv.setText(getResources().getString(R.string.order_return_num, size.returnNum));
                } else {
                    returnNumTv.setVisibility(View.GONE);
                }

                // A regular order with profit shown gets one commission line chosen by size
                // status. A group buy with profit shown gets the real pay and earnings. Hidden
                // profit hides all three views.
                if (!mIsGroupBuy && mShowProfit) {
                    groupBuyRealPayTv.setVisibility(View.GONE);
                    groupburyCommission.setVisibility(View.GONE);

                    // Status 0 shows the commission and status 1 shows the proxy price. Any other
                    // status, or an empty value for the chosen status, hides the line. For
                    // example, status 1 with proxyPrice "5.00" fills order_detail_proxy with
                    // "5.00".
                    if (mShowProfit && size.status == 0 && !TextUtils.isEmpty(size.commission)) {
                        sizeCommissionTv.setVisibility(View.VISIBLE);
                        sizeCommissionTv.setText(getResources().getString(R.string.order_detail_commission, size.commission));
                    } else if (mShowProfit && size.status == 1 && !TextUtils.isEmpty(size.proxyPrice)) {
                        sizeCommissionTv.setVisibility(View.VISIBLE);
                        sizeCommissionTv.setText(getResources().getString(R.string.order_detail_proxy, size.proxyPrice));
                    } else {
                        sizeCommissionTv.setVisibility(View.GONE);
                    }
                } else if (mIsGroupBuy && mShowProfit) {
                    sizeCommissionTv.setVisibility(View.GONE);

                    groupBuyRealPayTv.setVisibility(View.VISIBLE);
                    groupburyCommission.setVisibility(View.VISIBLE);

                    groupBuyRealPayTv.setVisibility(View.VISIBLE);
                    groupburyCommission.setVisibility(View.VISIBLE);
                    groupBuyRealPayTv.setText("¥" + size.sizePrice);
                    // An empty proxy price blanks the earnings text but keeps the view visible.
                    if (!TextUtils.isEmpty(size.proxyPrice)) {
                        groupburyCommission.setText("(赚¥" + size.proxyPrice + ")");
                    } else {
                        groupburyCommission.setText("");
                    }

                    // Tapping the real pay figure opens a SimpleGBPopupWindow of OrderType
                    // anchored to that view.
                    groupBuyRealPayTv.setOnClickListener(view -> {
                        SimpleGBPopupWindow.show(getContext(), groupBuyRealPayTv, SimpleGBPopupWindow.GBType.OrderType);
                    });
                } else {
                    groupBuyRealPayTv.setVisibility(View.GONE);
                    groupburyCommission.setVisibility(View.GONE);
                    sizeCommissionTv.setVisibility(View.GONE);
                }

                // Regular orders format price through money_format. A group buy shows
                // groupBuyPrice prefixed with "团¥".
                if (!mIsGroupBuy && mShowPrice) {
                    sizePriceTv.setVisibility(View.VISIBLE);
                    sizePriceTv.setText(getContext().getResources().getString(R.string.money_format, size.price));
                } else if (mIsGroupBuy && mShowPrice) {
                    sizePriceTv.setVisibility(View.VISIBLE);
                    sizePriceTv.setText("团¥" + size.groupBuyPrice);
                } else {
                    sizePriceTv.setVisibility(View.GONE);
                }

                // The coupon price needs a non-empty afterFavPrice that NumberUtils reads as above
                // zero, with prices shown. For example, "0" hides it and "12.5" shows it.
                if (!TextUtils.isEmpty(size.afterFavPrice) && NumberUtils.getDouble(size.afterFavPrice) > 0 && mShowPrice) {
                    couponPriceTv.setVisibility(View.VISIBLE);
                    couponPriceTv.setText(String.format(getContext().getResources().getString(R.string.order_coupon_price), size.afterFavPrice));
                } else {
                    couponPriceTv.setVisibility(View.GONE);
                }

                mSizeLayout.addView(childView, params);
            }
        }


        // Rebuy depends on hidePrice rather than profit, and needs againAdd to be 1. The click
        // handler below is attached in every case.
        if (!hidePrice && product.againAdd == 1) {
            mRebuyTV.setVisibility(View.VISIBLE);
        } else {
            mRebuyTV.setVisibility(View.GONE);
        }

        // Starts the re-add-to-cart flow for this product id with a fixed source tag. It then
        // records event origin "1" for a group buy and "2" otherwise.
        mRebuyTV.setOnClickListener(v -> {
            new ProductDetailPresenter(getContext()).getProductDetailReAdd(product.id, "wdg_add_cart_order_again");
            Map<String, String> event_param = new TreeMap<String, String>();
            event_param.put("orgin", mIsGroupBuy ? "1" : "2");
            CpEvent.trig(CpBaseDefine.EVENT_READDCART, event_param);
        });

        // Opens the photo viewer for this product id at index 0.
        mProductIV.setOnClickListener(view -> {
            ShareViewUtils.viewPhoto(getContext(),product.id,0);
        });
    }

    /**
     * A null wrapper shows everything, since both hide flags default to false.
     */
    public void updateUi(final String orderSn, final Order.OrderProduct product, final boolean isOrderDetailPage,OrderSwitchWrapper wrapper) {
        boolean hidePrice = false;
        boolean hideProfit = false;
        if(wrapper != null){
         hidePrice = wrapper.mHidePrice;
         hideProfit = wrapper.mHideProfit;
        }
        updateUi(orderSn,product,isOrderDetailPage,hidePrice,hideProfit);
    }
}

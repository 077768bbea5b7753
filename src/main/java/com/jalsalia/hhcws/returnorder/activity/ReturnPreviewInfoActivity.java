/*
 * Confirms a return before it is submitted. initData reads the order number, the back way and the
 * chosen goods from the intent, and asks ReturnPresenter for a refund preview built from the
 * selected sizes. For pickup it also loads the address list to preselect the first address. The
 * pickup address and time live in mAddressInfo, mVisitTime and mHourTime. Changing the address
 * clears the time, and submit refuses to send a pickup return until all three are set. On success
 * it posts CreateReturnGoodsEvent, opens the detail or schedule page and closes.
 */
package com.jalsalia.hhcws.returnorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.activity.AddressManagerActivity;
import com.jalsalia.hhcws.address.event.AddressSelectedEvent;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.address.presenter.AddressPresenter;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.returnorder.event.CreateReturnGoodsEvent;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;
import com.jalsalia.hhcws.returnorder.model.ReturnGoodsSubmitData;
import com.jalsalia.hhcws.returnorder.model.ReturnPreview;
import com.jalsalia.hhcws.returnorder.model.ReturnPreviewData;
import com.jalsalia.hhcws.returnorder.model.ReturnVisitTime;
import com.jalsalia.hhcws.returnorder.model.params.ReturnCreateParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnGetVisitTimeParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnPreviewParam;
import com.jalsalia.hhcws.returnorder.presenter.ReturnPresenter;
import com.jalsalia.hhcws.returnorder.widget.ReturnAddressView;
import com.jalsalia.hhcws.returnorder.widget.ReturnGoodsListView;
import com.jalsalia.hhcws.returnorder.widget.ReturnMoneyView;
import com.jalsalia.hhcws.returnorder.widget.ReturnPickupDateSelectFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 退货确认：退款金额、寄回地址或上门取件的地址与时间，提交退货申请
 */
public class ReturnPreviewInfoActivity extends BaseActivity {
    private static final String EXTRA_ORDER_SN = "extra_ordersn";
    private static final String EXTRA_BACK_WAY = "extra_goodsbackway";
    private static final String EXTRA_GOODS = "extra_goods";

    ImageView mHelperPopImg;
    TextView mTipsText;
    ReturnGoodsListView mGoodsListLayout;
    ReturnAddressView mAddressView;
    ReturnMoneyView returnMoneyView;

    private ReturnPresenter mPresenter;
    private String mOrderSn;
    private int mGoodsBackWay;
    private List<ReturnGoods> mGoods;
    /**
     * mAddressInfo comes from the address list or from AddressSelectedEvent, and mVisitTime and
     * mHourTime come from the date picker. All three are only ever set when mGoodsBackWay is 2.
     */
    private AddressInfo mAddressInfo;
    private ReturnVisitTime mVisitTime;
    private ReturnVisitTime.HourOptionList mHourTime;

    /**
     * goodsBackWay：1 寄回，2 上门取件
     */
    public static void startMe(Context context, String orderSn, int goodsBackWay, ArrayList<ReturnGoods> goods) {
        Intent intent = new Intent(context, ReturnPreviewInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        intent.putExtra(EXTRA_BACK_WAY, goodsBackWay);
        // The goods must be an ArrayList so they can travel as a Serializable extra; initData
        // casts them back to a List.
        intent.putExtra(EXTRA_GOODS, goods);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_return_preview_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new ReturnPreviewInfoActivity_ViewBinding(this);
        // Pairs with the unregister in onDestroy. While registered, an AddressSelectedEvent
        // reaches onAddressSelected on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        // Each tap on the help icon flips the tip text between shown and gone.
        mHelperPopImg.setOnClickListener(v -> mTipsText.setVisibility(mTipsText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        mGoodsListLayout.setOnClickGoodsListener(goods -> ProductDetailActivity.startMe(this, goods.goodsId));
        // Passes the current address id to the address manager, or null when none is chosen yet. A
        // chosen address arriving as AddressSelectedEvent is handled by onAddressSelected.
        mAddressView.setOnClickAddressListener(v -> AddressManagerActivity.startMe(this, mAddressInfo != null ? mAddressInfo.addressId : null));
        mAddressView.setOnClickDateListener(v -> loadVisitTime());
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new ReturnPresenter(this);
        mOrderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
        // Defaults to 1 when the extra is missing, so only an explicit 2 turns on pickup.
        mGoodsBackWay = getIntent().getIntExtra(EXTRA_BACK_WAY, 1);
        mGoods = (List<ReturnGoods>) getIntent().getSerializableExtra(EXTRA_GOODS);
        mGoodsListLayout.setPreview(true);
        mGoodsListLayout.setGoodsList(mGoods);
        // The address and visit time can only be edited for pickup. When goods are sent back, the
        // address field shows the return address from the preview instead.
        boolean pickup = mGoodsBackWay == 2;
        mAddressView.setCanUpdateAddr(pickup);
        mAddressView.setCanUpdateTime(pickup);
        findViewById(R.id.return_date_edit_layout).setVisibility(pickup ? View.VISIBLE : View.GONE);

        // Only sizes marked selected go into the preview, each as its size id and chosen count,
        // serialized to JSON. For example, two goods with one selected size each give a
        // two-element array.
        List<ReturnPreviewData> sizes = new ArrayList<>();
        for (ReturnGoods goods : mGoods) {
            for (ReturnGoods.ReturnSize size : goods.sizes) {
                if (size.selected) {
                    sizes.add(new ReturnPreviewData(size.sizeId, size.selectCount));
                }
            }
        }
        ReturnPreviewParam param = new ReturnPreviewParam();
        param.orderSn = mOrderSn;
        param.goodsBackWay = mGoodsBackWay;
        param.sizeInfo = JsonUtils.parseObj2Json(sizes);
        // The preview arrives later, in showPreview.
        mPresenter.getReturnPreview(param, this::showPreview);
        if (pickup) {
            // 上门取件默认取第一个收货地址
            AddressPresenter addressPresenter = new AddressPresenter(this);
            addressPresenter.setAddressListView(result -> {
                // The mAddressInfo == null check stops a list that arrives late from overwriting
                // an address the user already picked. An empty or null list leaves the address
                // unset.
                if (result != null && result.list != null && !result.list.isEmpty() && mAddressInfo == null) {
                    setAddressInfo(result.list.get(0));
                }
            });
            addressPresenter.requestAddressList(1, null);
        }
    }

    private void showPreview(ReturnPreview preview) {
        returnMoneyView.setReturnOrderPreview(preview);
        // The fee message replaces the tip text only when it is non-empty; otherwise the text from
        // the layout stays.
        if (!TextUtils.isEmpty(preview.returnFeeMsg)) {
            mTipsText.setText(preview.returnFeeMsg);
        }
        // 寄回时显示退货地址
        if (mGoodsBackWay != 2 && preview.returnAddressInfo != null) {
            mAddressView.setAddressInfo(preview.returnAddressInfo.transfer());
        }
    }

    /**
     * Used both for the default first address and for an address the user picks, so either one
     * resets the visit time.
     */
    private void setAddressInfo(AddressInfo addressInfo) {
        mAddressInfo = addressInfo;
        mAddressView.setAddressInfo(addressInfo);
        // 上门时间随地址而定，换地址后重新选择
        mVisitTime = null;
        mHourTime = null;
        mAddressView.setSelectVisitTime(null);
        mAddressView.setSelectHour(null);
    }

    private void loadVisitTime() {
        // Visit times are asked for per address id, so without an address the picker cannot open.
        if (mAddressInfo == null) {
            ToastUtils.showToast("请选择取件地址");
            return;
        }
        ReturnGetVisitTimeParam param = new ReturnGetVisitTimeParam();
        param.orderSn = mOrderSn;
        param.addressId = mAddressInfo.addressId;
        // The picker opens with the earlier choice preselected by its date and hour strings, or
        // with nothing when no time was chosen yet.
        mPresenter.getVisitTime(param, visitTimes -> ReturnPickupDateSelectFragment
                .getInstance(visitTimes, mVisitTime != null ? mVisitTime.dateStr : null, mHourTime != null ? mHourTime.timeStr : null)
                .setOnSelectCallback((visitTime, hourOption) -> {
                    mVisitTime = visitTime;
                    mHourTime = hourOption;
                    mAddressView.setSelectVisitTime(visitTime);
                    mAddressView.setSelectHour(hourOption);
                }).show(getSupportFragmentManager(), ""));
    }

    /**
     * For pickup, the address, date and hour must all be set, or submit stops with a toast.
     * Sending back needs none of them, so those fields stay unset in the param.
     */
    private void submit() {
        ReturnCreateParam param = new ReturnCreateParam();
        param.orderSn = mOrderSn;
        param.goodsBackWay = mGoodsBackWay;
        if (mGoodsBackWay == 2) {
            if (mAddressInfo == null) {
                ToastUtils.showToast("请选择取件地址");
                return;
            }
            if (mVisitTime == null || mHourTime == null) {
                ToastUtils.showToast("请选择上门时间");
                return;
            }
            param.addressId = mAddressInfo.addressId;
            param.returnsVisitTime = mVisitTime.dateStr;
            param.returnsVisitHour = mHourTime.timeStr;
        }
        // Built like the preview list, but each size also carries its reason id, which is null
        // when no reason was chosen.
        List<ReturnGoodsSubmitData> sizes = new ArrayList<>();
        for (ReturnGoods goods : mGoods) {
            for (ReturnGoods.ReturnSize size : goods.sizes) {
                if (size.selected) {
                    sizes.add(new ReturnGoodsSubmitData(size.sizeId, size.selectCount,
                            size.selectedReason != null ? size.selectedReason.reasonId : null));
                }
            }
        }
        param.sizeInfo = JsonUtils.parseObj2Json(sizes);
        // The returned id decides the next page: pickup opens ReturnPickupDetailActivity with the
        // order number too, and every other way opens ReturnSechduleInfoActivity. The event is
        // posted before finish, so subscribers hear of the new return.
        mPresenter.submitReturnOrder(param, returnId -> {
            ToastUtils.showToast("退货申请已提交");
            EventBus.getDefault().post(new CreateReturnGoodsEvent());
            if (mGoodsBackWay == 2) {
                ReturnPickupDetailActivity.startMe(this, returnId, mOrderSn);
            } else {
                ReturnSechduleInfoActivity.startMe(this, returnId);
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSelected(AddressSelectedEvent event) {
        // Address events are ignored when sending back, because then the address shown is the
        // preview's return address.
        if (event.addressInfo != null && mGoodsBackWay == 2) {
            setAddressInfo(event.addressInfo);
        }
    }
}

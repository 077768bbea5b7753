/*
 * Drives the return pickup detail screen through data binding. It loads the return's details via
 * ReturnPresenter and maps them into bindable address, amount, goods, visit date and hour fields.
 * It also lets the user cancel the return or reschedule the pickup. Rescheduling runs as a chain:
 * an address pick or the edit-date action fetches visit slots for that address, the picker
 * fragment returns a date and hour, updateReturn submits them with the address, and success
 * reloads the details. returnId and orderSn must be set through their setters before the cancel,
 * process or edit actions run, because those actions read the fields. Each setter notifies its BR
 * id so bound views refresh.
 */
package com.jalsalia.hhcws.returnorder.viewmodel;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.BR;
import com.jalsalia.hhcws.address.activity.AddressManagerActivity;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnPickupDetailActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnPickupProcessActivity;
import com.jalsalia.hhcws.returnorder.event.ReturnCancelEvent;
import com.jalsalia.hhcws.returnorder.model.ReturnDetails;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;
import com.jalsalia.hhcws.returnorder.model.ReturnPreview;
import com.jalsalia.hhcws.returnorder.model.ReturnVisitTime;
import com.jalsalia.hhcws.returnorder.model.params.ReturnCancelParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnGetVisitTimeParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnUpdateParam;
import com.jalsalia.hhcws.returnorder.presenter.ReturnPresenter;
import com.jalsalia.hhcws.returnorder.widget.ReturnPickupDateSelectFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReturnPickupDetailViewModel extends BaseObservable {
    ReturnPickupDetailActivity activity;
    ReturnPresenter presenter;
    private String returnId;
    private String orderSn;
    ReturnDetails returnInfo;
    ReturnPreview returnOrderPreview;
    List<ReturnGoods> goodsList = new ArrayList<>();
    /**
     * visitTime and hourTime are rebuilt from each details response and also give the date picker
     * the currently chosen date and hour.
     */
    ReturnVisitTime visitTime;
    ReturnVisitTime.HourOptionList hourTime;

    /**
     * Built from returnAddressInfo without an addressId, so the edit actions send a null address
     * id for it.
     */
    AddressInfo addressInfo;

    public ReturnPickupDetailViewModel(ReturnPickupDetailActivity activity) {
        this.activity = activity;
        presenter = new ReturnPresenter(activity);
    }

    /**
     * Shows a progress dialog and requests details for the given id, and parseResponse fills the
     * fields when they arrive. The argument is not stored, so setReturnId is still needed for
     * later actions.
     */
    public void loadData(String returnId) {
        SimpleProgressDialog.show(activity);
        // 获取退货详情
        presenter.getReturnDetail(returnId, this::parseResponse);
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSn() {
        return orderSn;
    }

    /**
     * Confirmation comes first because the message warns that a cancelled return cannot be
     * restored. Only the right-hand confirm button calls postCancelReturn, and the left-hand
     * handler is empty.
     */
    public void onClickCancel() {
        AlertDialog.Builder builder = new AppCompatDialogBuilder(activity)
                .title("温馨提示")
                .message("取消退货后不能恢复，是否取消?")
                .leftBtn("取消", (dialog, which) -> {
                })
                .rightBtn("确定", (dialog, which) -> {
                    postCancelReturn();
                }).builder();
        // With cancelable set, the back key can also dismiss the dialog without cancelling the
        // return.
        builder.setCancelable(true);
        builder.create().show();
    }

    // 取消退货
    void postCancelReturn() {
        // Only orderSn is sent; returnId is not part of the cancel request.
        ReturnCancelParam cancelParam = new ReturnCancelParam();
        cancelParam.orderSn = orderSn;
        presenter.cancelReturn(cancelParam, () -> {
            ToastUtils.showToast("取消退货成功");
            // Posts ReturnCancelEvent on the default EventBus so any subscribers can react, then
            // finishes this activity.
            EventBus.getDefault().post(new ReturnCancelEvent());
            activity.finish();
        });
    }

    public void onClickProcess() {
        // Opens the progress screen using the stored returnId, not the id last passed to loadData.
        ReturnPickupProcessActivity.startMe(activity, returnId);
    }

    public void setReturnInfo(ReturnDetails returnInfo) {
        this.returnInfo = returnInfo;
        notifyPropertyChanged(BR.returnInfo);
    }

    @Bindable
    public ReturnDetails getReturnInfo() {
        return returnInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
        notifyPropertyChanged(BR.addressInfo);
    }

    public void setVisitTime(ReturnVisitTime visitTime) {
        this.visitTime = visitTime;
        notifyPropertyChanged(BR.visitTime);
    }

    public void setHourTime(ReturnVisitTime.HourOptionList hourTime) {
        this.hourTime = hourTime;
        notifyPropertyChanged(BR.hourTime);
    }

    @Bindable
    public ReturnVisitTime.HourOptionList getHourTime() {
        return hourTime;
    }

    @Bindable
    public ReturnVisitTime getVisitTime() {
        return visitTime;
    }

    @Bindable
    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /**
     * details must be non-null because its fields are read directly.
     */
    private void parseResponse(ReturnDetails details) {
        setReturnInfo(details);
        // 赋值 退货信息
        if (details.returnAddressInfo != null) {
            // Only name, address and phone carry over, as consignee, address and mobile. When
            // returnAddressInfo is null, the previous addressInfo stays bound.
            AddressInfo info = new AddressInfo();
            info.consignee = details.returnAddressInfo.name;
            info.address = details.returnAddressInfo.address;
            info.mobile = details.returnAddressInfo.phone;
            setAddressInfo(info);
        }


        ReturnPreview preview = new ReturnPreview();
        // Blank amounts fall back to "0". A returnAmount of "" or null gives payAmount "0", while
        // "25.00" passes through unchanged.
        preview.payAmount = TextUtils.isEmpty(details.returnAmount) ? "0" : details.returnAmount;
        preview.returnMoney = TextUtils.isEmpty(details.returnTotalMoney) ? "0" : details.returnTotalMoney;
        setReturnOrderPreview(preview);


        setGoodsList(details.goodsList);

        // Date and hour are set only when all three strings are non-empty. If any is empty, for
        // example a blank returnsVisitHour, the earlier visitTime and hourTime are left as they
        // were.
        if (!TextUtils.isEmpty(details.returnsVisitTime) && !TextUtils.isEmpty(details.returnsVisitTimeName) && !TextUtils.isEmpty(details.returnsVisitHour)) {
            ReturnVisitTime visitTime = new ReturnVisitTime();
            visitTime.dateName = details.returnsVisitTimeName;
            visitTime.dateStr = details.returnsVisitTime;
            setVisitTime(visitTime);

            ReturnVisitTime.HourOptionList hourOptionList = new ReturnVisitTime.HourOptionList();
            hourOptionList.timeStr = details.returnsVisitHour;
            setHourTime(hourOptionList);
        }
    }

    public void setReturnOrderPreview(ReturnPreview returnOrderPreview) {
        this.returnOrderPreview = returnOrderPreview;
        notifyPropertyChanged(BR.returnOrderPreview);
    }

    @Bindable
    public ReturnPreview getReturnOrderPreview() {
        return returnOrderPreview;
    }

    public void setGoodsList(List<ReturnGoods> goodsList) {
        this.goodsList = goodsList;
        notifyPropertyChanged(BR.goodsList);
    }

    @Bindable
    public List<ReturnGoods> getGoodsList() {
        return goodsList;
    }

    public void onEditAddress() {
        // Passes the current address id, which is null when no address is bound or when the
        // address came from parseResponse.
        AddressManagerActivity.startMe(activity, addressInfo != null ? addressInfo.addressId : null);
    }

    public void onEditDate() {
        // Fetches slots for the currently bound address, which then opens the picker.
        loadVisitTime(addressInfo);
    }

    /**
     * 获取上门时间
     */
    private void loadVisitTime(AddressInfo addressInfo) {
        ReturnGetVisitTimeParam param = new ReturnGetVisitTimeParam();
        param.orderSn = orderSn;
        param.returnId = returnId;
        // A null addressId is sent when no address is known.
        param.addressId = addressInfo != null ? addressInfo.addressId : null;
        // On success the slot list goes straight to the picker together with this addressInfo, so
        // the eventual update uses the address these slots were fetched for.
        presenter.getVisitTime(param, (visitTimes) -> showDateSelectModal(addressInfo, visitTimes));
    }

    /**
     * 提交上门时间、地址更新
     */
    private void updateReturn(AddressInfo addressInfo, ReturnVisitTime visitTime, ReturnVisitTime.HourOptionList hourOption) {
        ReturnUpdateParam param = new ReturnUpdateParam();
        param.returnId = returnId;
        param.orderSn = orderSn;
        // visitTime and hourOption are dereferenced, so the picker callback must supply both.
        param.returnsVisitTime = visitTime.dateStr;
        param.returnsVisitHour = hourOption.timeStr;
        param.addressId = addressInfo != null ? addressInfo.addressId : null;
        // goodsBackWay is always sent as 2 on this path.
        param.goodsBackWay = 2;
        SimpleProgressDialog.show(activity);
        // A progress dialog is shown, and on success loadData reloads details with the stored
        // returnId so the bound fields reflect the new visit.
        presenter.updateReturn(param, () -> loadData(returnId));
    }

    public void onClickGoodsItem(ReturnGoods goods) {
        // goods must be non-null, and its goodsId selects the product page.
        ProductDetailActivity.startMe(activity, goods.goodsId);
    }

    public void onAddressSelected(AddressInfo addressInfo) {
        // A null address is ignored. Otherwise the address is not bound here: it travels through
        // the slot fetch and the picker into updateReturn, so it reaches the server only once a
        // date and hour are picked.
        if (addressInfo == null) {
            return;
        }
        // 获取上门时间
        loadVisitTime(addressInfo);
    }

    public void showDateSelectModal(AddressInfo addressInfo, List<ReturnVisitTime> list) {
        // The current selection, or null when none is set, is handed to the picker; with no visit
        // loaded both strings are null.
        String dateStr = visitTime != null ? visitTime.dateStr : null;
        String hourStr = hourTime != null ? hourTime.timeStr : null;
        ReturnPickupDateSelectFragment.getInstance(list,
                dateStr, hourStr)
                .setOnSelectCallback((visitTime, hourOption) -> {
                    // The lambda's visitTime parameter shadows the field. The picked values go to
                    // updateReturn rather than to the fields, which refresh after the reload.
                    updateReturn(addressInfo, visitTime, hourOption);
                }).show(activity.getSupportFragmentManager(), "");
    }
}

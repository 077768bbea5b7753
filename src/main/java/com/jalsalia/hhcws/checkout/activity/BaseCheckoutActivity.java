/*
 * Base checkout screen that finds the shared views, registers itself on the default EventBus in
 * initView and unregisters in onDestroy, and leaves order creation and payment-result handling to
 * subclasses through abstract hooks. Address data goes from requestAddressInfo through
 * AddressPresenter into mCurrentAdderssInfo, and every address refresh runs initAddressInfoUI,
 * which also asks PayTypeView for pay types. For cross-border goods (mHasHaitaoGoods), a protocol
 * checkbox and a chosen payer are stored in the "wholesale_preference" preferences, and both must
 * be present before the order button creates an order. Payment, cart-timer and address events
 * arrive on the main thread; each payment result calls its hook and then closes the activity.
 */
package com.jalsalia.hhcws.checkout.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.timeticker.TimeTickerView;
import com.synerel.sdk.ui.widget.MyImageSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.activity.AddAddressActivity;
import com.jalsalia.hhcws.address.activity.AddressManagerActivity;
import com.jalsalia.hhcws.address.event.AddressAddEvent;
import com.jalsalia.hhcws.address.event.AddressDeleteEvent;
import com.jalsalia.hhcws.address.event.AddressSelectedEvent;
import com.jalsalia.hhcws.address.event.AddressUpdateEvent;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.address.presenter.AddressPresenter;
import com.jalsalia.hhcws.cart.event.CartTimeFinishEvent;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.checkout.event.CheckPayPassEvent;
import com.jalsalia.hhcws.checkout.event.PayCancelEvent;
import com.jalsalia.hhcws.checkout.event.PayFailureEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;
import com.jalsalia.hhcws.checkout.model.GetPayTypeResponse;
import com.jalsalia.hhcws.checkout.model.PayerInfo;
import com.jalsalia.hhcws.checkout.model.param.PayRequest;
import com.jalsalia.hhcws.checkout.presenter.CheckoutPresenter;
import com.jalsalia.hhcws.checkout.presenter.PayPresenter;
import com.jalsalia.hhcws.checkout.presenter.PayerPresenter;
import com.jalsalia.hhcws.checkout.service.PayTypeConsants;
import com.jalsalia.hhcws.checkout.view.IPayTypeView;
import com.jalsalia.hhcws.checkout.widget.PayTypeView;
import com.jalsalia.hhcws.checkout.widget.PayerChooseDialog;
import com.jalsalia.hhcws.checkout.widget.PayerTipsDialog;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.api.PageResponse;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.warehouse.model.WarehouseSavedInfo;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;
import com.jalsalia.statistics.config.CpConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更新地址，地域选择，下单
 */
public abstract class BaseCheckoutActivity extends BaseActivity {
    protected static final String EXTRA_GOODIDS = "extra_goodids";
    protected static final String EXTRA_ADIDS = "extra_adids";
    /**
     * Presenters are created in initData, so these fields are null until it has run.
     */
    protected AddressPresenter mAddressPresenter;
    protected CheckoutPresenter mCheckoutPresenter;
    protected PayPresenter mPaytypePresenter;
    protected TimeTickerView mTimeTikerView;
    protected TextView mTVAddAddress;
    protected View mAddressContent;
    protected PayTypeView mPaytypeView;
    protected Button mCreateOrderBtn;
    protected List<CreateOrderInfo> mOrderSns;
    protected View mAddressAllLayout;
    /**
     * Address the order ships to. It is null until requestAddressInfo finds one or an address
     * event supplies one, and most handlers return early while it is null.
     */
    protected AddressInfo mCurrentAdderssInfo;
    /**
     * Set by checkPayPass from the event token just before createOrder is run again.
     */
    protected String mPassToken;//支付密码口令
    /**
     * Nothing in this class sets it. While it is false, requestPayerList and updateHaitaoPayerInfo
     * return at once and the order button skips the protocol and payer checks.
     */
    protected boolean mHasHaitaoGoods;//是否包含海淘商品
    /**
     * Filled only by a successful requestPayerList. Used to check that the stored payer still
     * exists and to build the chooser's selection state.
     */
    protected List<PayerInfo> mPayerList;//支付人列表
    /**
     * Parsed from the JSON kept under "pref_payer". Reset to null when no payer is stored.
     */
    protected PayerInfo mPayerInfo;


    @Override
    protected void initView(Bundle savedInstanceState) {
        mTimeTikerView = (TimeTickerView) findViewById(R.id.checkout_timeticker);
        mTimeTikerView.setTickFormat(1);

        mTVAddAddress = (TextView) findViewById(R.id.add_address_text);

        mAddressContent = findViewById(R.id.address_content_layout);
        mPaytypeView = (PayTypeView) findViewById(R.id.checkout_payview);

        mCreateOrderBtn = (Button) findViewById(R.id.checkout_order_button);
        mAddressAllLayout = findViewById(R.id.address_all_layout);

        // EventBus throws if the same subscriber is registered twice; the catch keeps initView
        // from failing in that case.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subclass hook, called only after all shared views are found and the activity is
        // subscribed.
        updateUI();
    }

    protected abstract void updateUI();

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_checkout;
    }

    @Override
    protected void initListener() {
        mTVAddAddress.setOnClickListener(v -> {
            // A null address opens the add screen for a new address rather than an edit.
            AddAddressActivity.startMe(this, true, null);
        });

        mAddressContent.setOnClickListener(v -> {
            if (mCurrentAdderssInfo == null) {
                return;
            }
            AddressManagerActivity.startMe(this, mCurrentAdderssInfo.addressId);
        });

        // For cross-border goods, an unchecked protocol shows a toast and a missing stored payer
        // opens the chooser; both abort. Otherwise createOrderTrig runs before createOrder.
        mCreateOrderBtn.setOnClickListener(v -> {
            if (mHasHaitaoGoods) {
                if (!isHaitaoProtocolSelected()) {
                    ToastUtils.showToast("请先同意相关协议！");
                    return;
                }
                if (TextUtils.isEmpty(getDefaultPayer())) {
                    showPayerDialog();
                    return;
                }
            }
            createOrderTrig();
            createOrder();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAddressPresenter = new AddressPresenter(this);
        mCheckoutPresenter = new CheckoutPresenter(this);
        mPaytypePresenter = new PayPresenter(this);
        CpPage.enter(CpBaseDefine.PAGE_CHECKOUT);
    }


    protected void requestAddressInfo() {
        // The listener is installed before the request below is issued, so the response reaches
        // this callback.
        mAddressAllLayout.setVisibility(View.VISIBLE);
        mAddressPresenter.setAddressListView(result -> {
            if (result != null && result.list != null && !result.list.isEmpty()) {
                mTVAddAddress.setVisibility(View.GONE);
                AddressInfo temp = CartSupport.getInstance().getTempAddressInfo();
                // A cached temporary address whose id equals the current one is cleared. The
                // current address then becomes whatever cache remains, falling back to the first
                // list entry. Example: current "A", cache "A" → cache cleared → first listed
                // address used if the cache now reads null.
                if (temp != null && mCurrentAdderssInfo != null && temp.addressId.equals(mCurrentAdderssInfo.addressId)) {
                    CartSupport.getInstance().clearTempAddressInfo();
                }
                mCurrentAdderssInfo = CartSupport.getInstance().getTempAddressInfo();
                if (mCurrentAdderssInfo == null) {
                    mCurrentAdderssInfo = result.list.get(0);
                }
                mAddressContent.setVisibility(View.VISIBLE);
            } else {
                // An empty or failed list hides the address block and shows the add-address prompt
                // but keeps mCurrentAdderssInfo unchanged; initAddressInfoUI still runs.
                mAddressContent.setVisibility(View.GONE);
                mTVAddAddress.setVisibility(View.VISIBLE);
            }
            initAddressInfoUI();
        });
        mAddressPresenter.requestAddressList(1, null);
    }


    /***------------------------------------选择地址------------------------------------***/

    protected void initAddressInfoUI() {
        // Pay types are refreshed on every address refresh, even with no address; requestPayType
        // then sends an empty id.
        requestPayType();
        if (mCurrentAdderssInfo != null) {
            ((TextView) findViewById(R.id.username)).setText(mCurrentAdderssInfo.consignee);
            ((TextView) findViewById(R.id.address)).setText(mCurrentAdderssInfo.getFullAddressName());
            ((TextView) findViewById(R.id.mobile)).setText(mCurrentAdderssInfo.mobile);
            TextView defaultAddressT = (TextView) findViewById(R.id.address_default);
            // The default tag is shown only for the user's default address.
            if (mCurrentAdderssInfo.isDefault) {
                defaultAddressT.setVisibility(View.VISIBLE);
            } else {
                defaultAddressT.setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.receive_time)).setText(mCurrentAdderssInfo.getTransportDayHintText());
        }
    }

    /***------------------------------------选择海淘的商品支付人------------------------------------***/

    /**
     * 获取支付人列表
     */
    protected void requestPayerList() {
        if (!mHasHaitaoGoods) {
            return;
        }
        PayerPresenter presenter = new PayerPresenter(this);
        presenter.getPayerList((apiResponseObj, webcode) -> {
            // Only a successful response replaces the list and redraws the payer UI. The data is
            // cast to PageResponse, and its list may be empty.
            if (apiResponseObj.isSuccess()) {
                mPayerList = ((PageResponse) apiResponseObj.data).list;
                updateHaitaoPayerInfo();
            }
        });
    }

    /**
     * 更新海淘支付人UI
     */
    protected void updateHaitaoPayerInfo() {
        if (!mHasHaitaoGoods) {
            return;
        }
        // Any exception while building the protocol or payer views is printed and swallowed, which
        // can leave the views partly updated.
        try {
            findViewById(R.id.checkout_haitao_protocol_layout).setVisibility(View.VISIBLE);
            TextView protocolTextView = (TextView) findViewById(R.id.checkout_protocol_text);
            CheckBox rbox = (CheckBox) findViewById(R.id.checkout_protocol_radio_button);
            // The checkbox starts from the stored agreement flag, which defaults to false.
            rbox.setChecked(PreferenceUtils.getValue(this, "wholesale_preference", "pref_agree_haitao_protocol", false));
            SpannableString ss = new SpannableString(getString(R.string.checkout_haitao_protocol));
            // Colors characters 7 through 12 of the protocol string resource, so that text must
            // keep this layout.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            protocolTextView.setText(ss);
            protocolTextView.setOnClickListener(v -> {
                CommonWebActivity.startCommonWebActivity(BaseCheckoutActivity.this, "https://wpc.shop.example/h5/wpc-public/static/wdg_haitao_notice.html", "用户须知");
            });
            findViewById(R.id.checkout_protocol_radio_layout).setOnClickListener(v -> {
                rbox.setChecked(!rbox.isChecked());
                // Only a checked state is saved; unchecking writes nothing, so the stored
                // agreement stays true.
                if (rbox.isChecked()) {
                    PreferenceUtils.saveValue(BaseCheckoutActivity.this, "wholesale_preference", "pref_agree_haitao_protocol", true);
                }
            });
            View actionLayout = findViewById(R.id.checkout_payerinfo_layout);
            String payer = getDefaultPayer();
            // With no stored payer, the payer row is hidden and mPayerInfo cleared. The order
            // button will then open the chooser.
            if (TextUtils.isEmpty(payer)) {
                mPayerInfo = null;
                actionLayout.setVisibility(View.GONE);
                return;
            }
            mPayerInfo = JsonUtils.parseJson2Obj(payer, PayerInfo.class);
            // The stored payer is kept only if its payerNo appears in the fetched list. An empty
            // or missing list counts as not found.
            boolean contained = false;
            if (!ListUtils.emptyList(mPayerList)) {
                for (PayerInfo model : mPayerList) {
                    if (model.payerNo.equals(mPayerInfo.payerNo)) {
                        contained = true;
                        break;
                    }
                }
            }
            if (!contained) {
                actionLayout.setVisibility(View.GONE);
                // Clearing the preference to an empty string makes getDefaultPayer report no
                // payer, so the next order attempt opens the chooser.
                PreferenceUtils.saveValue(BaseCheckoutActivity.this, "wholesale_preference", "pref_payer", "");
                return;
            }
            actionLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.checkout_payerinfo_name_text)).setText(mPayerInfo.payerName + "  " + mPayerInfo.payerIdCard);
            TextView tipsTextView = (TextView) findViewById(R.id.checkout_payerinfo_tips_text);
            // The text ends in two spaces; the final space carries the image and clickable spans
            // set below.
            String text = "海关规定购买跨境商品，须验证支付人身份证，请确认使用" + mPayerInfo.payerName + "名下的支付方式付款  ";
            // The colored span covers ten characters starting where the payer name first occurs in
            // the text.
            int index = text.indexOf(mPayerInfo.payerName);
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5700")), index, index + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new MyImageSpan(BaseCheckoutActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.jiage_wenhao)), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable span on the last character needs the LinkMovementMethod set below to
            // receive taps.
            sp.setSpan(new MyClickableSpan(), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Taps elsewhere on the text view also open the tips dialog.
            tipsTextView.setOnClickListener(v -> {
                showPayerTipsDialog();
            });
            tipsTextView.setText(sp);
            tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) findViewById(R.id.checkout_payerinfo_change_text)).setOnClickListener(v -> {
                showPayerDialog();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the tips icon free of an underline and opens the payer tips dialog when tapped.
     */
    class MyClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            showPayerTipsDialog();
        }
    }

    /**
     * 展示支付人选择列表
     */
    private void showPayerDialog() {
        // Clears every selection flag, then marks the entry whose payerNo matches the current
        // payer, so the dialog shows at most that one as selected.
        if (!ListUtils.emptyList(mPayerList)) {
            for (PayerInfo model : mPayerList) {
                model.isSelected = false;
            }
        }
        if (!ListUtils.emptyList(mPayerList) && mPayerInfo != null) {
            for (PayerInfo model : mPayerList) {
                if (model.payerNo.equals(mPayerInfo.payerNo)) {
                    model.isSelected = true;
                    break;
                }
            }
        }
        PayerChooseDialog dialog = new PayerChooseDialog(BaseCheckoutActivity.this);
        // A non-null choice is saved as the default payer. The list is then fetched again in every
        // case, which redraws the payer row through updateHaitaoPayerInfo.
        dialog.setDialogSelectedListener(infoModel -> {
            if (infoModel != null) {
                saveDefualtPayer(infoModel);
            }
            requestPayerList();
        });
        dialog.show(mPayerList);
    }


    private boolean isHaitaoProtocolSelected() {
        // Reads the checkbox view directly, so the protocol layout must be in the current content
        // view.
        CheckBox rbox = (CheckBox) findViewById(R.id.checkout_protocol_radio_button);
        return rbox.isChecked();
    }

    private String getDefaultPayer() {
        // Returns null when nothing was ever saved, or an empty string after a stale payer was
        // cleared; callers treat both as no payer.
        return PreferenceUtils.getValue(this, "wholesale_preference", "pref_payer", null);
    }

    private void saveDefualtPayer(PayerInfo infoModel) {
        // Stored as JSON and parsed back into PayerInfo by updateHaitaoPayerInfo.
        PreferenceUtils.saveValue(this, "wholesale_preference", "pref_payer", JsonUtils.parseObj2Json(infoModel));
    }

    private void showPayerTipsDialog() {
        PayerTipsDialog dialog = new PayerTipsDialog(BaseCheckoutActivity.this);
        dialog.show();
    }


    /******************订阅*********************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try for the same reason as the registration in initView.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressAdd(AddressAddEvent event) {
        // A new address is only picked up when none is selected yet; otherwise the current choice
        // stays.
        if (mCurrentAdderssInfo == null) {
            requestAddressInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressDelete(AddressDeleteEvent event) {
        if (mCurrentAdderssInfo == null) {
            return;
        }
        // Reloads only when the deleted address is the one in use, which lets requestAddressInfo
        // pick a replacement.
        if (mCurrentAdderssInfo.addressId.equals(event.addressId)) {
            requestAddressInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressUpdate(AddressUpdateEvent event) {
        if (mCurrentAdderssInfo == null) {
            return;
        }
        // A matching update replaces the current address, redraws it (and so refreshes pay types),
        // and caches it as the temporary address.
        if (event != null && event.addressInfo != null && mCurrentAdderssInfo.addressId.equals(event.addressInfo.addressId)) {
            mCurrentAdderssInfo = event.addressInfo;
            initAddressInfoUI();
            CartSupport.getInstance().setTempAddressInfo(mCurrentAdderssInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSelected(AddressSelectedEvent event) {
        AddressInfo addressInfo = event.addressInfo;
        if (addressInfo == null) {
            return;
        }
        // Selecting the address already in use does nothing. A different one is cached so that
        // requestAddressInfo prefers it on the next reload.
        if (mCurrentAdderssInfo == null || !mCurrentAdderssInfo.addressId.equals(addressInfo.addressId)) {
            mCurrentAdderssInfo = addressInfo;
            //缓存
            CartSupport.getInstance().setTempAddressInfo(mCurrentAdderssInfo);
            initAddressInfoUI();
        }
    }


    /**
     * 切换仓库
     *
     * @param addressInfo
     */
    private void switchWarehouse(AddressInfo addressInfo, String warehouse) {
        // Clears the cart coupon, copies the address's region ids and names into a saved warehouse
        // record, and sets the warehouse on three global configs. It then persists the record and
        // broadcasts WAREHOUSE_CHANGED_CODE.
        CartSupport.getInstance().clearCouponSn();
        WarehouseSavedInfo wareHouseInfo = new WarehouseSavedInfo();
        wareHouseInfo.provinceId = addressInfo.provinceNo;
        wareHouseInfo.provinceName = addressInfo.provinceName;
        wareHouseInfo.cityId = addressInfo.cityNo;
        wareHouseInfo.cityName = addressInfo.cityName;
        wareHouseInfo.districtId = addressInfo.countyNo;
        wareHouseInfo.districtName = addressInfo.countyName;
        wareHouseInfo.streetId = addressInfo.streetNo;
        wareHouseInfo.streetName = addressInfo.streetName;
        wareHouseInfo.develiryAreaId = addressInfo.areaId;
        wareHouseInfo.wareHouse = warehouse;
        CpConfig.warehouse = warehouse;
        BaseConfig.WAREHOUSE = warehouse;
        BaseConfig.AREAID = addressInfo.areaId;
        WareHouse.updateWareHouse(BaseCheckoutActivity.this, wareHouseInfo);
        EventBus.getDefault().post(new WarehouseEvent(WarehouseEvent.WAREHOUSE_CHANGED_CODE));
    }


    /***------------------------------------支付方式和支付------------------------------------***/
    protected void requestPayType() {
        String addressId = "";
        if (mCurrentAdderssInfo != null) {
            addressId = mCurrentAdderssInfo.addressId;
        }

        // Missing ids become empty strings; the second argument is always empty here.
        String sizeIds = CartSupport.getInstance().getRequestSizeIds();
        if (TextUtils.isEmpty(sizeIds)) {
            sizeIds = "";
        }
        mPaytypeView.requestPayType(addressId == null ? "" : addressId, "", sizeIds);
    }

    protected void showAddressConfirmDialog() {
        // The left button looks up the warehouse for the current address's area, switches to it
        // and closes checkout. The right button opens the address manager on the current address.
        new AppCompatDialogBuilder(this).
                message(getString(R.string.checkout_user_address_error_tips))
                .leftBtn(getString(R.string.checkout_user_address_error_no), (dialog, which) -> {
                    //根据地区获取仓库
                    mAddressPresenter.requestAreaInfo(mCurrentAdderssInfo.areaId, response -> {
                        switchWarehouse(mCurrentAdderssInfo, response.info.warehouse);
                        finish();
                    });
                })
                .rightBtn(getString(R.string.checkout_user_address_error_yes), (dialog, which) -> AddressManagerActivity.startMe(BaseCheckoutActivity.this, mCurrentAdderssInfo.addressId))
                .builder()
                .show();
    }

    protected void showAddressInvalidateDialog(String message) {
        // The dialog cannot be dismissed by back or outside taps. "修改地址" opens the add screen with
        // the current address passed in.
        AlertDialog.Builder builder = new AppCompatDialogBuilder(this).
                message(message)
                .leftBtn("取消", null)
                .rightBtn("修改地址", (dialog, which) -> AddAddressActivity.startMe(BaseCheckoutActivity.this, true, mCurrentAdderssInfo))
                .builder();
        builder.setCancelable(false);
        builder.show();
    }


    abstract public String getVipOrderType();

    abstract public void createOrder();

    abstract public void createOrderTrig();


    /**
     * The pay type comes from PayTypeView, and the pay code picks the presenter call: "zfb" calls
     * alipay and "wxzf" calls weixinPay. Any other code starts no payment.
     */
    protected void gotoPay(String orderSn) {
        PayRequest request = new PayRequest();
        request.orders = orderSn;
        request.payType = mPaytypeView.getPayType();
        if ("zfb".equals(mPaytypeView.getPayCode())) {
            mPaytypePresenter.alipay(request);
        } else if ("wxzf".equals(mPaytypeView.getPayCode())) {
            mPaytypePresenter.weixinPay(request);
        }
    }

    abstract public void paySuccess();

    abstract public void payCancel();

    abstract public void payFailure();


    protected void gotoCheckPass() {
        // The result comes back as a CheckPayPassEvent, handled by checkPayPass.
        CommonWebActivity.startCommonWebActivity(this, PayTypeConsants.getCheckPayPassUrl(), getString(R.string.app_name));
        CpEvent.trig(CpBaseDefine.EVENT_CHECK_PAYPASS);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // Each payment result runs its subclass hook first and then closes checkout.
        paySuccess();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCancel(PayCancelEvent event) {
        payCancel();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFailure(PayFailureEvent event) {
        payFailure();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkPayPass(CheckPayPassEvent event) {
        // The token is stored before createOrder runs so the subclass can send it with the order.
        mPassToken = event.token;
        createOrder();
        CpEvent.trig(CpBaseDefine.EVENT_CHECK_PAYPASS_SUCCESS);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartTimeFinish(CartTimeFinishEvent event) {
        // When the cart countdown ends, checkout closes.
        finish();
    }


    /**
     * 获取第三方支付方式并用第一种发起支付
     *
     * @param orderSN
     */
    protected void requestThirdPayType(String orderSN) {
        // Uses the first payment type the server returns, with its payType and payId. An empty
        // list only shows a toast, while a request error posts PayFailureEvent, which runs
        // payFailure and closes checkout.
        mPaytypePresenter.requestThirdPayType(orderSN, getVipOrderType(), new IPayTypeView() {
            @Override
            public void getPayType(List<GetPayTypeResponse.Payment> payTypes, boolean needThirdPay) {
                if (payTypes == null || payTypes.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.pay_type_error));
                    return;
                }
                GetPayTypeResponse.Payment payment = payTypes.get(0);
                mPaytypePresenter.thirdPay(orderSN, getVipOrderType(), payment.payType, payment.payId);
            }

            @Override
            public void getPayTypeError() {
                EventBus.getDefault().post(new PayFailureEvent(getString(R.string.pay_type_error)));
            }
        });
    }


}

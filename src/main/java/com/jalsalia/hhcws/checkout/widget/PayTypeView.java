/*
 * Shows a checkout area with the amount due, the freight fee and a choice of payment methods, and
 * remembers which method the user picked. Callers pass an AmountInfo to setCheckoutInfoUI (after
 * setPayRetry, if used), then call requestPayType or requestThirdPayType. Their PayPresenter
 * callbacks reveal the returned methods and auto-select one through payTypeSelected. The selection
 * lives in mPayCode (the chosen third-party code), in mPayType (set only when the balance alone
 * pays) and in the balance checkbox; getPayCode, getPayType, getPayId and isUseMoneyPay read it
 * back.
 */
package com.jalsalia.hhcws.checkout.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.model.AmountInfo;
import com.jalsalia.hhcws.checkout.model.GetPayTypeResponse.Payment;
import com.jalsalia.hhcws.checkout.presenter.PayPresenter;
import com.jalsalia.hhcws.checkout.view.IPayTypeView;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.List;

public class PayTypeView extends LinearLayout {
    /**
     * Preference key counting how often the balance hint popup has been shown;
     * toggleVirtualMoneyPopupWindow reads it and raises it.
     */
    static final String KEY_POP_COUNT = "pop_count";

    private Context mContext;
    private View mWeixinView;
    private View mAlipayView;
    private View mMoneyView;
    private View mLoadingView;
    private View mPayTotalView;
    private AppCompatCheckBox mMoneyCheck;
    private TextView mTVNeedPay;
    private TextView mTVPayAmount;
    private TextView mTVPostage;
    private TextView mVirtualMoneyText;

    /**
     * Latest amounts from setCheckoutInfoUI. While it is null, canUseVirtualMoney and
     * isNeedPayMoney return false and the need-pay text is never updated.
     */
    private AmountInfo mAmountInfo;
    /**
     * Methods from the last requestPayType callback; only that callback assigns it, and getPayType
     * and getPayId search it by code.
     */
    private List<Payment> mPayments;
    /**
     * Set only to PAY_TYPE_MONEY, when the balance is picked as the sole method; choosing a
     * third-party code clears it. getPayType returns it ahead of any list lookup.
     */
    private String mPayType;
    /**
     * Code of the chosen third-party method; requestPayType resets it to null until a selection is
     * made.
     */
    private String mPayCode;
    /**
     * Becomes true when requestPayType reports needThirdPay; nothing in this class resets it to
     * false.
     */
    private boolean mIsThirdPay;
    /**
     * When true, canUseVirtualMoney is false and the balance row is disabled; it must be set
     * before setCheckoutInfoUI to affect that layout.
     */
    private boolean mIsPayRetry;

    public PayTypeView(Context context) {
        this(context, null);
    }

    public PayTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setPayRetry(boolean isPayRetry) {
        mIsPayRetry = isPayRetry;
    }

    public boolean isThirdPay() {
        return mIsThirdPay;
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout as children, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.widget_paytype, this);
        mWeixinView = findViewById(R.id.paytype_weixin_layout);
        mAlipayView = findViewById(R.id.paytype_alipay_layout);
        mMoneyView = findViewById(R.id.paytype_money_layout);
        mLoadingView = findViewById(R.id.paytype_loading_layout);
        mPayTotalView = findViewById(R.id.paytotal_layout);
        // The totals row stays hidden until setCheckoutInfoUI or setPayAmount fills it.
        mPayTotalView.setVisibility(View.GONE);

        mMoneyCheck = (AppCompatCheckBox) findViewById(R.id.paytype_money_check);
        mTVNeedPay = (TextView) findViewById(R.id.paytype_money_needpay);
        mTVPayAmount = (TextView) findViewById(R.id.pay_amount);
        mTVPostage = (TextView) findViewById(R.id.postage);
        mVirtualMoneyText = (TextView) findViewById(R.id.paytype_money_amount);

        mWeixinView.setOnClickListener(v -> {
            payTypeSelected(PayConstants.PAY_CODE_WEIXIN);
        });
        mAlipayView.setOnClickListener(v -> {
            payTypeSelected(PayConstants.PAY_CODE_ALIPAY);
        });
        // The balance row has two modes, chosen by isNeedPayMoney. When realPayTotal is missing or
        // not above zero, a tap selects the balance like a radio button and unticks the
        // third-party checkboxes. Otherwise the checkbox toggles alongside the chosen third-party
        // method, and the need-pay text switches between realPayTotal (checked) and payTotal
        // (unchecked).
        mMoneyView.setOnClickListener(v -> {
            if (!isNeedPayMoney()) {
                payTypeSelected(PayConstants.PAY_TYPE_MONEY);
            } else {
                mMoneyCheck.setChecked(!mMoneyCheck.isChecked());
                if (mMoneyCheck.isChecked()) {
                    setNeedPayReal();
                } else {
                    setNeedPayTotal();
                }
            }
        });

        // Fires on every check, including programmatic ones from payTypeSelected. The hint may
        // therefore be requested whenever the box becomes checked while needPsw is true;
        // KEY_POP_COUNT caps how often it actually shows.
        mMoneyCheck.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                if (mAmountInfo != null && mAmountInfo.needPsw()) {
                    toggleVirtualMoneyPopupWindow(mVirtualMoneyText);
                }
            }
        });
    }

    /**
     * Shows the full payTotal as the amount due; used when the balance is not applied.
     */
    private void setNeedPayTotal() {
        if (mAmountInfo != null) {
            mTVNeedPay.setText(String.format(mContext.getString(R.string.money_format), mAmountInfo.payTotal));
        }
    }

    /**
     * Shows realPayTotal as the amount due; used when the balance is applied.
     */
    private void setNeedPayReal() {
        if (mAmountInfo != null) {
            mTVNeedPay.setText(String.format(mContext.getString(R.string.money_format), mAmountInfo.realPayTotal));
        }
    }

    public void setCheckoutInfoUI(AmountInfo amountInfo) {
        // A null amountInfo is ignored, leaving the previous amounts and views untouched.
        if (amountInfo == null) {
            return;
        }
        mAmountInfo = amountInfo;

        mPayTotalView.setVisibility(View.VISIBLE);

        String payTotal = amountInfo.payTotal;
        mTVPayAmount.setText(String.format(mContext.getString(R.string.pay_total_amount), payTotal));

        mTVPostage.setVisibility(View.VISIBLE);
        // An empty fee, or one that parses to 0 such as "0.00", shows the checkout_free string;
        // otherwise the raw fee text is formatted into checkout_freightFee.
        if (TextUtils.isEmpty(amountInfo.freightFee) || NumberUtils.getDouble(amountInfo.freightFee) == 0) {
            mTVPostage.setText(mContext.getString(R.string.checkout_free));
        } else {
            mTVPostage.setText(String.format(mContext.getString(R.string.checkout_freightFee),
                    amountInfo.freightFee));
        }

        // With a positive balance and no retry, the balance row is active. Its button drawable is
        // a checkbox when realPayTotal > 0, where the balance combines with another method, and a
        // radio button otherwise. The due amount starts at payTotal.
        if (canUseVirtualMoney()) {
            mTVNeedPay.setVisibility(View.VISIBLE);
            mVirtualMoneyText.setText(String.format(mContext.getString(R.string.money_format), amountInfo.virtualMoney));
            if (isNeedPayMoney()) {
                mMoneyCheck.setButtonDrawable(R.drawable.checkbox_cb);
            } else {
                mMoneyCheck.setButtonDrawable(R.drawable.radiobutton_cb);
            }
            setNeedPayTotal();
            TextView payTypeTitle = (TextView) findViewById(R.id.paytype_title);
            payTypeTitle.setText(mContext.getString(R.string.payt_type_title));
        } else {
            mVirtualMoneyText.setText(String.format(mContext.getString(R.string.money_format), amountInfo.virtualMoney));
            mMoneyView.setEnabled(false);
            findViewById(R.id.paytype_money_avaliable).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a total without touching mAmountInfo, freight or the balance views.
     */
    public void setPayAmount(String payAmount) {
        mPayTotalView.setVisibility(View.VISIBLE);
        mTVPayAmount.setText(String.format(mContext.getString(R.string.pay_total_amount), payAmount));
    }

    /**
     * Shows and selects the weixin option without any request. mPayments keeps whatever it held,
     * so getPayType and getPayId find no match unless an earlier requestPayType filled it.
     */
    public void useWeixinPay() {
        mWeixinView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        payTypeSelected(PayConstants.PAY_CODE_WEIXIN);
    }

    /**
     * Example: virtualMoney "5.00" with mIsPayRetry false gives true; "0" or an empty string gives
     * false.
     */
    private boolean canUseVirtualMoney() {
        return mAmountInfo != null && !mIsPayRetry
                && !TextUtils.isEmpty(mAmountInfo.virtualMoney)
                && NumberUtils.getDouble(mAmountInfo.virtualMoney) > 0;
    }

    /**
     * True when realPayTotal is a positive number; this turns the balance row from a standalone
     * choice into an add-on checkbox.
     */
    private boolean isNeedPayMoney() {
        return mAmountInfo != null && !TextUtils.isEmpty(mAmountInfo.realPayTotal)
                && NumberUtils.getDouble(mAmountInfo.realPayTotal) > 0;
    }

    /**
     * The single place that updates the selection. In standalone-balance mode it first unticks the
     * balance, so a third-party pick replaces it; in add-on mode the balance tick is kept. Both
     * third-party checkboxes are then cleared and only the matching one is ticked. An unknown code
     * returns with both third-party boxes cleared.
     */
    private void payTypeSelected(String payCode) {
        if (mAmountInfo != null && canUseVirtualMoney() && !isNeedPayMoney()) {
            mMoneyCheck.setChecked(false);
        }
        AppCompatCheckBox alipayCheck = (AppCompatCheckBox) mAlipayView.findViewById(R.id.paytype_alipay_check);
        alipayCheck.setChecked(false);
        AppCompatCheckBox weixinCheck = (AppCompatCheckBox) mWeixinView.findViewById(R.id.paytype_weixin_check);
        weixinCheck.setChecked(false);
        if (PayConstants.PAY_CODE_ALIPAY.equals(payCode)) {
            alipayCheck.setChecked(true);

            mPayCode = payCode;
            mPayType = null;

            // In standalone-balance mode the balance was just unticked, so the due amount goes
            // back to payTotal.
            if (!isNeedPayMoney()) {
                setNeedPayTotal();
            }
            return;
        }

        if (PayConstants.PAY_CODE_WEIXIN.equals(payCode)) {
            weixinCheck.setChecked(true);

            mPayCode = payCode;
            mPayType = null;

            if (!isNeedPayMoney()) {
                setNeedPayTotal();
            }
            return;
        }

        // mPayCode is left as it was, so getPayId still reports the previous third-party method.
        // In standalone mode the balance was unticked above, so this setChecked(true) fires the
        // change listener again.
        if (PayConstants.PAY_TYPE_MONEY.equals(payCode)) {
            mMoneyCheck.setChecked(true);

            if (!isNeedPayMoney()) {
                mPayType = payCode;
                setNeedPayReal();
            }
            return;
        }
    }

    /**
     * Reads the checkbox directly, so it covers both standalone and add-on use of the balance.
     */
    public boolean isUseMoneyPay() {
        return mMoneyCheck.isChecked();
    }

    /**
     * Puts the method area into a loading state and clears mPayCode before asking PayPresenter;
     * the callback decides which options reappear.
     */
    public void requestPayType(String groupCode, String amount, String source) {
        mLoadingView.setVisibility(View.VISIBLE);
        mAlipayView.setVisibility(View.GONE);
        mWeixinView.setVisibility(View.GONE);
        mPayCode = null;

        PayPresenter payPresenter = new PayPresenter(mContext);
        payPresenter.requestPayType(groupCode, amount, source, new IPayTypeView() {
            @Override
            public void getPayType(List<Payment> data, boolean needThirdPay) {
                mPayments = data;
                // needThirdPay forces the weixin option. It is shown before the loop whether or
                // not data lists it; the loop only copies the first weixin entry's payName, and
                // alipay stays hidden.
                if (needThirdPay) {
                    mIsThirdPay = true;
                    mWeixinView.setVisibility(VISIBLE);
                    mLoadingView.setVisibility(GONE);
                    for (Payment payment : data) {
                        if (!PayConstants.PAY_CODE_WEIXIN.equals(payment.code)) {
                            continue;
                        }
                        mWeixinView.setVisibility(VISIBLE);
                        if (!TextUtils.isEmpty(payment.payName)) {
                            TextView weixinText = (TextView) mWeixinView.findViewById(R.id.paytype_weixin_text);
                            weixinText.setText(payment.payName);
                        }
                        break;
                    }
                    payTypeSelected(PayConstants.PAY_CODE_WEIXIN);
                } else {
                    setPayTypeUI(data);
                }
            }

            @Override
            public void getPayTypeError() {
                // On failure the loading panel stays up with its spinner hidden and the
                // pay_type_error text shown, and no method appears.
                mLoadingView.findViewById(R.id.progressbar).setVisibility(GONE);
                TextView loadingText = (TextView) mLoadingView.findViewById(R.id.paytype_loading);
                loadingText.setText(mContext.getString(R.string.pay_type_error));
            }
        });
    }

    public String getPayCode() {
        return mPayCode;
    }

    /**
     * Resolves in this order: mPayType if set (standalone balance), otherwise the payType of the
     * first mPayments entry whose code equals mPayCode. Entries with empty codes are skipped; with
     * no list, no code or no match, it returns null.
     */
    public String getPayType() {
        if (!TextUtils.isEmpty(mPayType)) {
            return mPayType;
        }

        if (ListUtils.emptyList(mPayments)) {
            return null;
        }
        if (TextUtils.isEmpty(mPayCode)) {
            return null;
        }
        for (Payment payment: mPayments) {
            if (TextUtils.isEmpty(payment.code)) {
                continue;
            }
            if (payment.code.equals(mPayCode)) {
                return payment.payType;
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as getPayType but ignores mPayType. With the standalone balance
     * selected, it still returns the payId for whatever third-party code mPayCode holds, or null.
     */
    public String getPayId() {
        if (ListUtils.emptyList(mPayments)) {
            return null;
        }
        if (TextUtils.isEmpty(mPayCode)) {
            return null;
        }
        for (Payment payment: mPayments) {
            if (TextUtils.isEmpty(payment.code)) {
                continue;
            }
            if (payment.code.equals(mPayCode)) {
                return payment.payId;
            }
        }
        return null;
    }

    private void toggleVirtualMoneyPopupWindow(View anchor) {
        // The hint is shown at most twice
        int usedPopCount = SharePreferencesUtil.getInt(KEY_POP_COUNT, 0);
        if (usedPopCount >= 2) {
            return;
        }

        View popView = LayoutInflater.from(getContext()).inflate(R.layout.layout_virtualmoney_popupwindow, null);
        TextView tvText = (TextView)popView.findViewById(R.id.text);
        String text = getContext().getResources().getString(R.string.checkout_virtualmoney_popupwindow);
        // The last 15 characters of the hint string are drawn in c_999999 through
        // TextViewUtils.getSpannableString.
        int leftStart = text.length() - 15;
        int leftEnd = text.length();
        tvText.setText(TextViewUtils.getSpannableString(getContext(), text,
                getContext().getResources().getColor(R.color.c_999999), leftStart, leftEnd, 0));
        int width = AndroidUtils.dip2px(getContext(), 180);
        PopupWindow popupWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(null);
        // The window is built focusable, then made non-focusable and not outside-touchable; it is
        // closed by a tap on its own view or by the delayed dismiss below.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popView.setOnClickListener(v -> popupWindow.dismiss());
        // The x offset places the popup relative to the anchor's centre. Example: width 360 px
        // (180 dp at density 2) and an anchor 200 px wide give -360 + 90 + 100 = -170. The popup
        // then starts 170 px left of the anchor, and its right edge lands 90 px past the anchor's
        // centre.
        popupWindow.showAsDropDown(anchor, -width + 90 + anchor.getWidth() / 2, 0);
        // Dismisses the popup automatically after 6000 ms.
        popView.postDelayed(popupWindow::dismiss, 6000);
        // The counter only advances when a popup has actually been shown.
        usedPopCount++;
        SharePreferencesUtil.saveInt(KEY_POP_COUNT, usedPopCount);
    }

    /**
     * Unlike requestPayType, it does not show the loading panel, hide current options, clear
     * mPayCode or store the list in mPayments. It also passes null as the second argument and
     * ignores needThirdPay.
     */
    public void requestThirdPayType(String orderId) {
        PayPresenter payPresenter = new PayPresenter(mContext);
        payPresenter.requestThirdPayType(orderId, null, new IPayTypeView() {
            @Override
            public void getPayType(List<Payment> data, boolean needThirdPay) {
                setPayTypeUI(data);
            }

            @Override
            public void getPayTypeError() {
                mLoadingView.findViewById(R.id.progressbar).setVisibility(GONE);
                TextView loadingText = (TextView) mLoadingView.findViewById(R.id.paytype_loading);
                loadingText.setText(mContext.getString(R.string.pay_type_error));
            }
        });
    }

    /**
     * Null or empty data leaves the loading panel showing the error text. Otherwise each alipay
     * entry is shown, and each weixin entry is shown and selected at once, so weixin wins when
     * both are present. Alipay is selected after the loop only if mPayCode is still empty.
     * Example: [alipay] right after requestPayType selects alipay, while [alipay, weixin] selects
     * weixin.
     */
    private void setPayTypeUI(List<Payment> data) {
        if (data == null || data.isEmpty()) {
            mLoadingView.findViewById(R.id.progressbar).setVisibility(GONE);
            TextView loadingText = (TextView) mLoadingView.findViewById(R.id.paytype_loading);
            loadingText.setText(mContext.getString(R.string.pay_type_error));
            return;
        }
        mLoadingView.setVisibility(GONE);
        for (Payment payment: data) {
            if (PayConstants.PAY_CODE_ALIPAY.equals(payment.code)) {
                mAlipayView.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(payment.payName)) {
                    TextView alipayText = (TextView) mAlipayView.findViewById(R.id.paytype_alipay_text);
                    alipayText.setText(payment.payName);
                }
                continue;
            }
            if (PayConstants.PAY_CODE_WEIXIN.equals(payment.code)) {
                mWeixinView.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(payment.payName)) {
                    TextView weixinText = (TextView) mWeixinView.findViewById(R.id.paytype_weixin_text);
                    weixinText.setText(payment.payName);
                }
                payTypeSelected(PayConstants.PAY_CODE_WEIXIN);
            }
        }
        if (TextUtils.isEmpty(mPayCode) && mAlipayView.getVisibility() == VISIBLE) {
            payTypeSelected(PayConstants.PAY_CODE_ALIPAY);
        }
    }

    /**
     * Codes compared against Payment.code; PAY_TYPE_MONEY is also stored directly in mPayType and
     * returned by getPayType.
     */
    private static class PayConstants {
        static final String PAY_CODE_ALIPAY = "zfb";
        static final String PAY_CODE_WEIXIN = "wxzf";
        static final String PAY_TYPE_MONEY = "136";
    }
}

/*
 * Lets the user withdraw virtual coin to a bound bank card. initData reads a token from the intent
 * and asks CoinWithdrawPresenter for the bank list and limits. The response picks a card, fills in
 * hints and tips, and calls updateUI, which checks the typed amount against balance, minimum and
 * monthly cap before enabling submit. Submitting sends the token, amount and card. The result
 * either finishes into GongmallExchangeResultActivity, asks for an ID photo, or starts a password
 * check whose CheckPayPassEvent supplies a new token and resubmits. EventBus events from other
 * screens also change the selected card or reload the list after binding.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.event.BindBankCardEvent;
import com.jalsalia.hhcws.checkout.event.CheckPayPassEvent;
import com.jalsalia.hhcws.checkout.presenter.WithdrawPresenter;
import com.jalsalia.hhcws.checkout.view.IWithdrawView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.activity.UserCardsActivity;
import com.jalsalia.hhcws.usercenter.event.UserCardEvent;
import com.jalsalia.hhcws.usercenter.event.WithdrawEvent;
import com.jalsalia.hhcws.usercenter.exception.WithdrawException;
import com.jalsalia.hhcws.usercenter.model.Bank;
import com.jalsalia.hhcws.usercenter.model.BankListResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.model.SubmitWithdrawParam;
import com.jalsalia.hhcws.usercenter.model.UserBindPhoneResult;
import com.jalsalia.hhcws.usercenter.presenter.CoinWithdrawPresenter;
import com.jalsalia.hhcws.usercenter.view.CoinWithdrawView;
import com.jalsalia.permission.PermissionModel;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinWithdrawActivity extends BaseActivity implements View.OnClickListener, CoinWithdrawView {

    /**
     * Intent key for the token passed by startMe. initData closes the screen when it is missing or
     * empty.
     */
    static final String EXTRA_DATA = "extra_data";

    /**
     * Last successful bank-list response, holding the cards, the limits as strings and the
     * available balance. It is null until the first success, and until then the limit check and
     * withdraw-all do nothing.
     */
    private BankListResult mBankListResult;
    /**
     * Card used for submission. It is set from the list response or from a UserCardEvent, and
     * submit is enabled only while it is non-null.
     */
    private Bank mSelectedBank;
    /**
     * Sent as the password field of the request. It starts as the intent value, is cleared when
     * the server asks for a password check, and is replaced by the token in CheckPayPassEvent.
     */
    private String mWithdrawToken;

    private TextView mBankTV;
    private EditText mInputMoneyET;
    private TextView mInputErrorTV;
    private TextView mSubmitTV;
    private TextView mWithdrawTip1TV;
    private TextView mWithdrawTip2TV;

    private CoinWithdrawPresenter mPresenter;
    private WithdrawPresenter mWithdrawPresenter;

    public static void startMe(Context context, String withdrawToken) {
        Intent intent = new Intent(context, CoinWithdrawActivity.class);
        intent.putExtra(EXTRA_DATA, withdrawToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registration is needed for the card-selection, card-binding and password-check
            // events. onDestroy undoes it.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CpEvent.trig(CpBaseDefine.PAGE_SPECIAL_CHANGE_WITHDRAWAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBankTV = findViewById(R.id.bank);
        mInputMoneyET = findViewById(R.id.withdraw_money);
        mInputErrorTV = findViewById(R.id.input_error);
        mWithdrawTip1TV = findViewById(R.id.withdraw_tip1);
        mWithdrawTip2TV = findViewById(R.id.withdraw_tip2);
        mSubmitTV = findViewById(R.id.submit);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.bank_layout).setOnClickListener(this);
        findViewById(R.id.withdraw_all).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        mInputMoneyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is checked again, including text set by the withdraw-all button.
                updateUI();
            }
        });

    }

    /**
     * Recomputes the error text and submit state from scratch. Each path starts with submit
     * disabled, and only the fully valid path can enable it again.
     */
    private void updateUI() {
        String inputMoney = mInputMoneyET.getText().toString();
        // reset button state to "disable"
        mSubmitTV.setEnabled(false);

        // Empty input hides the error but leaves submit disabled. Text that
        // NumberUtils.isMoneyNumber rejects shows the format error.
        if (TextUtils.isEmpty(inputMoney)) {
            mInputErrorTV.setVisibility(View.INVISIBLE);
            return;
        } else if (!NumberUtils.isMoneyNumber(inputMoney)) {
            mInputErrorTV.setText(getResources().getString(R.string.withdraw_input_error4));
            mInputErrorTV.setVisibility(View.VISIBLE);
            return;
        }

        // Without a bank-list response no limit check runs, so submit stays disabled and the error
        // view keeps its previous state.
        if (mBankListResult != null) {
            float money = NumberUtils.getFloat(inputMoney, 0);
            float min = NumberUtils.getFloat(mBankListResult.min);
            float max = NumberUtils.getFloat(mBankListResult.max);
            float monthTotal = NumberUtils.getFloat(mBankListResult.monthTotal);
            float available = NumberUtils.getFloat(mBankListResult.availableVirtual);

            // The checks run in order and only the first failure is shown: balance, then minimum,
            // then monthly cap. With available 100, min 10, max 500 and monthTotal 450, an input
            // of 60 passes the first two checks. But 60 + 450 = 510 is over 500, so the
            // monthly-cap error appears.
            if (Float.compare(money, available) > 0) { // 超出账户余额
                mInputErrorTV.setText(getResources().getString(R.string.withdraw_input_error2));
                mInputErrorTV.setVisibility(View.VISIBLE);
            } else if (Float.compare(money, min) < 0) { // 不得低于最小金额
                mInputErrorTV.setText(getResources().getString(R.string.withdraw_input_error1, mBankListResult.min));
                mInputErrorTV.setVisibility(View.VISIBLE);
            } else if (Float.compare(money + monthTotal, max) > 0) { // 超出大于单月最高额度
                mInputErrorTV.setText(getResources().getString(R.string.withdraw_input_error3, mBankListResult.max));
                mInputErrorTV.setVisibility(View.VISIBLE);
            } else {
                mInputErrorTV.setVisibility(View.INVISIBLE);
                // A valid amount still leaves submit disabled until a card is selected.
                mSubmitTV.setEnabled(mSelectedBank != null);
            }
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        mWithdrawToken = getIntent().getStringExtra(EXTRA_DATA);
        // Without a token the screen cannot submit, so it closes before making any request.
        if (TextUtils.isEmpty(mWithdrawToken)) {
            finish();
            return;
        }
        mPresenter = new CoinWithdrawPresenter(this, this);
        mWithdrawPresenter = new WithdrawPresenter(this);
        getBankList();
    }

    private void getBankList() {
        mPresenter.getBankList();
    }

    private void submitWithdraw(SubmitWithdrawParam param) {
        mPresenter.submitWithdraw(param);
    }

    @Override
    public void getBankList(ApiResponseObj<BankListResult> response) {
        // A failed response changes nothing, so the previous result and UI stay in place.
        if (response.isSuccess()) {
            mBankListResult = response.data;
            if (mBankListResult.cardList != null && !mBankListResult.cardList.isEmpty()) {
                // Preselects the card from the last successful withdrawal, or the first card if
                // that one is not found.
                mSelectedBank = getDiskCacheBank(mBankListResult.cardList);
                mBankTV.setText(mSelectedBank.cardInfo);
                mBankTV.setTextColor(getResources().getColor(R.color.c_333333));
            } else {
                // With no cards, the label keeps its current text but turns grey, and
                // mSelectedBank is left as it was.
                mBankTV.setTextColor(getResources().getColor(R.color.c_999999));
            }
            mInputMoneyET.setHint(getResources().getString(R.string.withdraw_coin_usable,
                    mBankListResult.availableVirtual));
            mWithdrawTip1TV.setText(getResources().getString(R.string.withdraw_tip,
                    mBankListResult.min, mBankListResult.monthTotal));
            mWithdrawTip2TV.setText(getResources().getString(R.string.withdraw_tip2,
                    mBankListResult.max));
            // Checks again any amount typed before the limits arrived.
            updateUI();
        }
    }

    @Override
    public void submitWithdraw(ApiResponseObj<Object> response) {
        // Collects the outcome for the statistics event that is sent after every branch.
        Map<String, String> params = new LinkedHashMap<>();
        if (response.isSuccess()) {
            // Stores the card so getDiskCacheBank can preselect it on the next visit.
            SharePreferencesUtil.saveString(PREF_LAST_SELECTED_BANK, mSelectedBank.cardSignNo);
            EventBus.getDefault().post(new WithdrawEvent());
            GongmallExchangeResultActivity.startMe(this, true, null);
            finish();
            params.put("result", "1");
            params.put("msg", "正常");
        } else if ("1900009".equals(response.code)) {
            new AppCompatDialogBuilder(this)
                    .message(getString(R.string.withdraw_photo_dialog))
                    .rightBtn(getString(R.string.withdraw_photo_dialog_left),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WithdrawPresenter presenter = new WithdrawPresenter(CoinWithdrawActivity.this);
                                    PermissionModel.CAMERA.requestPermission(CoinWithdrawActivity.this, granted -> {
                                        if (granted) {
                                            presenter.statOcr(new IWithdrawView() {
                                                @Override
                                                public void idCardAuthResult(boolean success, String msg) {
                                                    if (success) {
                                                        ToastUtils.showToast("上传身份证成功");
                                                    } else {
                                                        ToastUtils.showToast(msg);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            })
                    .leftBtn(getString(R.string.cancel), null)
                    .builder().show();
            params.put("result", "0");
            params.put("msg", "未上传身份证照片");
        } else if ("1900007".equals(response.code)) {
            // For this code the old token is dropped and a password check starts. Submit then does
            // nothing until checkPasswordSuccess stores a new token and resubmits.
            mWithdrawToken = null;
            mWithdrawPresenter.gotoCheckPass();
            params.put("result", "2");
            params.put("msg", "其他");
        } else {
            // Any other failure shows the server message and closes the screen, opening the
            // failure result page.
            ToastUtils.showToast(response.msg);
            GongmallExchangeResultActivity.startMe(this, false, response.msg);
            finish();
            params.put("result", "2");
            params.put("msg", "其他");
        }

        CpEvent.trig(CpBaseDefine.EVENT_CHANGE_WITHDRAWAL_CASH_WITHDRAWAL, params);
    }

    @Override
    public void onExcetion(Exception exception) {
        // Only a WithdrawException opens the failure page; any other exception leaves the screen
        // as it is.
        if (exception instanceof WithdrawException) {
            GongmallExchangeResultActivity.startMe(this, false,
                    exception.getMessage());
        }
    }

    /**
     * Preference key that holds the cardSignNo of the card from the last successful withdrawal.
     */
    private static final String PREF_LAST_SELECTED_BANK = "pref_last_selected_bank";

    /**
     * Expects a non-empty list, which getBankList checks before calling. If no cardSignNo is
     * stored, or the stored one has no match, the first card is returned.
     */
    private Bank getDiskCacheBank(ArrayList<Bank> bankList) {
        String cardSignNo = SharePreferencesUtil.getString(PREF_LAST_SELECTED_BANK, "");
        if (!TextUtils.isEmpty(cardSignNo)) {
            for (Bank bank : bankList) {
                if (cardSignNo.equals(bank.cardSignNo)) {
                    return bank;
                }
            }
        }
        return bankList.get(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkPasswordSuccess(CheckPayPassEvent event) {
        // The event's token replaces the cleared one, and the same amount and card are resubmitted
        // without another tap.
        if (event != null) {
            mWithdrawToken = event.token;
            withdrawWithoutCheckingPsw();
        }
    }

    private void withdrawWithoutCheckingPsw() {
        // Returning without a token covers both the state after a password-check request and a
        // token that has not arrived yet.
        if (TextUtils.isEmpty(mWithdrawToken)) {
            return;
        }
        SubmitWithdrawParam param = new SubmitWithdrawParam();
        // The token goes in the password field. The amount is sent as the raw text of the input
        // field.
        param.password = mWithdrawToken;
        param.amount = mInputMoneyET.getText().toString();
        // Relies on mSelectedBank being set, which is required for submit to be enabled.
        param.cardSignNo = mSelectedBank.cardSignNo;
        submitWithdraw(param);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindBankSuccess(BindBankCardEvent event) {
        // Reloads the limits and cards after a new card is bound, which also runs card
        // preselection again.
        getBankList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedBankSuccess(UserCardEvent event) {
        Bank bank = event == null ? null : event.bank;
        if (bank == null) {
            return;
        }
        // The incoming Bank is matched by cardSignNo against this screen's own list, so the
        // selection uses the list's Bank object. With no match, the previous selection stays.
        if (mBankListResult != null && mBankListResult.cardList != null) {
            for (Bank bank1 : mBankListResult.cardList) {
                if (bank.cardSignNo.equals(bank1.cardSignNo)) {
                    mSelectedBank = bank1;
                    break;
                }
            }
            // Checks the amount again, since a selected card can now enable submit.
            if (mSelectedBank != null) {
                mBankTV.setText(mSelectedBank.cardInfo);
                updateUI();
            }
        }
    }

    @Override
    public void getBindPhone(ApiResponseObj<UserBindPhoneResult> response) {

    }

    @Override
    public void getGongmallBankList(ApiResponseObj<GongmallBindBankResult> response) {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coin_withdraw;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_layout:
                // With no list or no cards, tapping the card row starts binding instead of opening
                // the card picker. The choose-card event is logged either way.
                if (mBankListResult == null
                        || mBankListResult.cardList == null
                        || mBankListResult.cardList.isEmpty()) {
                    mWithdrawPresenter.bindBankCard();
                } else {
                    UserCardsActivity.startMe(this);
                }
                CpEvent.trig(CpBaseDefine.EVENT_CHANGE_WITHDRAWAL_CHOOSE_BANK_CARD);
                break;
            case R.id.withdraw_all:
                if (mBankListResult != null) {
                    // Setting the text fires the TextWatcher, so the full balance is checked like
                    // typed input.
                    mInputMoneyET.setText(mBankListResult.availableVirtual);
                }
                break;
            case R.id.submit:
                // Submit uses the current token directly. A password check happens only when the
                // server replies with 1900007.
                withdrawWithoutCheckingPsw();
                break;
        }
    }
}

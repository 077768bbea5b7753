/*
 * Lets the user withdraw a balance to a bound bank card: it loads the card list and limits through
 * CoinWithdrawPresenter, checks the typed amount against those limits, and submits the amount with
 * the selected card's id. The presenter answers through the CoinWithdrawView callbacks, which
 * store mBankListResult and mSelectedBank and redraw through updateUI. When
 * WithdrawManager.showTax is set, a valid edit restarts a 200 ms CountDownTimer that queries a tax
 * estimate on a new thread and shows it on the main thread. EventBus events from the card screens
 * reload the list or replace the selected card, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.event.GongmallAddBankEvent;
import com.jalsalia.hhcws.usercenter.event.GongmallSelectBankEvent;
import com.jalsalia.hhcws.usercenter.event.WithdrawEvent;
import com.jalsalia.hhcws.usercenter.exception.WithdrawException;
import com.jalsalia.hhcws.usercenter.manger.WithdrawManager;
import com.jalsalia.hhcws.usercenter.model.BankListResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankInfo;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.model.GongmallWithdrawlParam;
import com.jalsalia.hhcws.usercenter.model.UserBindPhoneResult;
import com.jalsalia.hhcws.usercenter.model.YzhTaxCalculatorResult;
import com.jalsalia.hhcws.usercenter.presenter.CoinWithdrawPresenter;
import com.jalsalia.hhcws.usercenter.service.GongmallWithdrawService;
import com.jalsalia.hhcws.usercenter.view.CoinWithdrawView;
import com.jalsalia.hhcws.webview.NovaCordovaWebViewActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GongmallCoinWithdrawActivity extends BaseActivity implements CoinWithdrawView {
    EditText mInputMoneyET;
    TextView mInputErrorTV;
    TextView mInputTips1;
    TextView mInputTips2;
    TextView mSubmitTV;
    TextView mWithdrawTip1TV;
    TextView mWithdrawTip2TV;
    TextView mWithdrawTip4TV;
    View taxLayout;

    TextView mBankTV;
    /**
     * Card used for submission; set from a list entry with isSelect and status 0, or from
     * GongmallSelectBankEvent, and while null the submit button stays disabled.
     */
    private GongmallBindBankInfo mSelectedBank;
    /**
     * Debounce timer for the tax query; startTimer replaces it and onDestroy cancels it.
     */
    CountDownTimer timer;
    private CoinWithdrawPresenter mPresenter;
    /**
     * Last successful list response, holding min, max, monthTotal and the available balance; null
     * until the first load, and while null updateUI skips every limit check.
     */
    private GongmallBindBankResult mBankListResult;

    /**
     * Carries no extras; all data is fetched in initData.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, GongmallCoinWithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coin_withdraw_gongmall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A registration failure is only logged, so the screen still opens but then receives no
        // card events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Disposes any pending tax request so a late response does not write into this finished
        // screen.
        cancelSuggestTask();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }



    }

    @Override
    protected void initView(Bundle bundle) {
        findView();

        // The tax section and the clickable agreement text both depend on WithdrawManager.showTax
        // as read here.
        taxLayout.setVisibility(WithdrawManager.showTax ? View.VISIBLE : View.GONE);

        if (WithdrawManager.showTax) {
            String wholeString = getString(R.string.withdraw_agreement2);
            String spanString =getString(R.string.withdraw_agreement_cs);

            SpannableString ss = new SpannableString(wholeString);
            // The span covers the first occurrence of withdraw_agreement_cs inside
            // withdraw_agreement2, so that text must appear in the whole string for the range to
            // be valid.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //跳转云账户客服页面
                    gotoYzhCsPage();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drawn in the app's main colour without underline; on M and later the
                    // theme-aware getColor overload is used.
                    ds.setUnderlineText(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ds.setColor(getResources().getColor(R.color.app_main_color, null));
                    } else {
                        ds.setColor(getResources().getColor(R.color.app_main_color));
                    }
                }
            }, wholeString.indexOf(spanString), wholeString.indexOf(spanString) + spanString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            mWithdrawTip4TV.setMovementMethod(LinkMovementMethod.getInstance());
            mWithdrawTip4TV.setText(ss);
        }else {
            mWithdrawTip4TV.setText(getResources().getString(R.string.withdraw_agreement));
        }



    }

    @Override
    protected void initListener() {
        // Rebuilds the text as it would read after the edit (content_full) and rejects the edit by
        // returning "", or accepts it unchanged by returning null. Example: "12.3" plus "4" gives
        // "12.34" and is kept; another "5" would give three decimals and is dropped; "1.2" plus
        // "." gives a second dot and is dropped.
        mInputMoneyET.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                String content_new = charSequence.toString();
                String content_old = spanned.toString();
                StringBuilder builder = new StringBuilder(content_old);
                builder.replace(dstart, dend, content_new);
                String content_full = builder.toString();
                // Deletions insert nothing and are always allowed, so the field can be cleared.
                if (content_new.isEmpty()) {
                    return null;
                }
                if (content_full.indexOf('.') != content_full.lastIndexOf('.')) {
                    return "";
                }
                if (content_full.contains(".")) {
                    int index = content_full.indexOf(".");
                    if ((content_full.length() - index - 1) > 2) {
                        return "";
                    }
                }
                // The range start..end is not honoured here; the whole inserted text is scanned
                // from index 0.
                for (int i = 0; i < content_new.length(); i++) {
                    char c = charSequence.charAt(i);
                    if (!Character.isDigit(c) && c != '.') {
                        return "";
                    }
                }
                return null;
            }
        }});
        mInputMoneyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Error text and submit state refresh on every change; the tax estimate needs
                // showTax and loaded limits.
                updateUI();
                if (WithdrawManager.showTax && mBankListResult != null) {
                    String input = s.toString();
                    float inputMoney = NumberUtils.getFloat(input,0);
                    float mininuMoival = NumberUtils.getFloat(mBankListResult.min);
                    float maxivum = NumberUtils.getFloat(mBankListResult.max);
                    float monthTotal = NumberUtils.getFloat(mBankListResult.monthTotal);
                    float avaliable = NumberUtils.getFloat(getAvailableMoney());

                    // Same three limits as updateUI; empty input passes and goes to startTimer,
                    // where taxCalculator shows dashes. Example: balance 100, min 10, max 500,
                    // monthTotal 450: input 60 fails since 60 + 450 = 510 exceeds 500, so the
                    // estimate shows dashes.
                    boolean checkPreConditionFail = !TextUtils.isEmpty(input) && (Float.compare(inputMoney, avaliable) > 0 ||
                            Float.compare(inputMoney, mininuMoival) < 0 ||
                            Float.compare(inputMoney + monthTotal, maxivum) > 0);

                    if (checkPreConditionFail) {
                        cancelSuggestTask();
                        mInputTips1.setText("预估税费金额:-");
                        mInputTips2.setText("预估到账金额:-");
                    }else {
                        startTimer();
                    }
                }

            }
        });
    }

    /**
     * Debounces queries: each call cancels the previous timer, so typing "1" then "2" within 200
     * ms queries only once, 200 ms after the "2".
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //过200ms后，触发查询
                taxCalculator();
            }
        };
        timer.start();
    }

    /**
     * Recomputes the error line, hint, tip texts, submit state and card label from the current
     * input, mBankListResult and mSelectedBank; called after edits, list loads and card selection.
     */
    private void updateUI() {
        String sss = mInputMoneyET.getText().toString();
        if (TextUtils.isEmpty(sss)) {
            mInputErrorTV.setVisibility(View.INVISIBLE);
        }
        if (!NumberUtils.isMoneyNumber(sss)) {
            mInputErrorTV.setText(getResources().getString(R.string.withdraw_input_error4));
            mInputErrorTV.setVisibility(View.VISIBLE);
        }

        if (mBankListResult != null) {
            float input = NumberUtils.getFloat(sss,0);
            float mininuMoival = NumberUtils.getFloat(mBankListResult.min);
            float maxivum = NumberUtils.getFloat(mBankListResult.max);
            float monthTotal = NumberUtils.getFloat(mBankListResult.monthTotal);
            float avaliable = NumberUtils.getFloat(getAvailableMoney());

            // Checks run in order and the first failure wins: over balance, below min, then
            // monthTotal plus input over max. Example: balance 50, min 10, input 60 shows the
            // over-balance message.
            if (TextUtils.isEmpty(sss)) {
                mInputErrorTV.setVisibility(View.INVISIBLE);
            } else if (Float.compare(input, avaliable) > 0) {
                mInputErrorTV.setText(getResources().getString(R.string.withdraw_input_error2));
                mInputErrorTV.setVisibility(View.VISIBLE);
            } else if (Float.compare(input, mininuMoival) < 0) {
                mInputErrorTV.setText(getResources().getString(R.string.withdraw_input_error1, mBankListResult.min));
                mInputErrorTV.setVisibility(View.VISIBLE);
            } else if (Float.compare(input + monthTotal, maxivum) > 0) {
                mInputErrorTV.setText(getResources().getString(R.string.withdraw_input_error3, mBankListResult.max));
                mInputErrorTV.setVisibility(View.VISIBLE);
            } else {
                mInputErrorTV.setVisibility(View.INVISIBLE);
            }


            // The hint shows the available balance from getAvailableMoney.
            mInputMoneyET.setHint(getResources().getString(R.string.withdraw_coin_usable, getAvailableMoney()));

            mWithdrawTip1TV.setText(getResources().getString(R.string.withdraw_tip, mBankListResult.min, mBankListResult.monthTotal));
            mWithdrawTip2TV.setText(getResources().getString(R.string.withdraw_tip2, mBankListResult.max));
        }
        // Submission needs a selected card and a non-empty money-formatted amount; the balance and
        // limit checks above do not affect it.
        mSubmitTV.setEnabled(mSelectedBank != null && !TextUtils.isEmpty(sss) && NumberUtils.isMoneyNumber(sss));

        // Without a selected card the label keeps its layout text, drawn in grey.
        if (mSelectedBank != null) {
            mBankTV.setText(mSelectedBank.bankShowName);
            mBankTV.setTextColor(getResources().getColor(R.color.c_333333));
        } else {
            mBankTV.setTextColor(getResources().getColor(R.color.c_999999));
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // The activity serves as both context and view; the list arrives later in
        // getGongmallBankList.
        mPresenter = new CoinWithdrawPresenter(this, this);
        getBankList();
    }

    private void getBankList() {
        mPresenter.getGongmallBankList();
    }

    private void submitWithdraw(GongmallWithdrawlParam withdrawParams) {
        mPresenter.submitWithdrawGongmall(withdrawParams);
    }

    /**
     * Opens the card list with the current selection; the outcome returns through
     * GongmallSelectBankEvent or GongmallAddBankEvent.
     */
    void onClickBack() {
        GongmallBankListActivity.startMe(this,mSelectedBank);
    }

    /**
     * Does nothing until the list has loaded; setText passes through the same input filter and
     * text watcher as typing, and the cursor is placed at the end.
     */
    void onClickAll() {
        if (mBankListResult != null) {
            mInputMoneyET.setText(getAvailableMoney());
            if (!TextUtils.isEmpty(getAvailableMoney())) {
                mInputMoneyET.requestFocus();
                mInputMoneyET.setSelection(getAvailableMoney() == null ? 0 : getAvailableMoney().length());
            }
        }
    }

    void onClickSubmit() {
        withdrawWithoutCheckingPsw();
    }

    /**
     * Callback of the shared view interface that this screen leaves empty.
     */
    @Override
    public void getBankList(ApiResponseObj<BankListResult> apiResponseObj) {

    }

    /**
     * Failed responses are ignored. On success the limits are replaced and the last entry with
     * isSelect and status 0 becomes the selection; if none match, the previous mSelectedBank is
     * kept.
     */
    @Override
    public void getGongmallBankList(ApiResponseObj<GongmallBindBankResult> apiResponseObj) {
        if (apiResponseObj.isSuccess()) {
            mBankListResult = apiResponseObj.data;
            if (mBankListResult != null && mBankListResult.bankList != null) {
                for (GongmallBindBankInfo bindBankInfo : mBankListResult.bankList) {
                    if (bindBankInfo.isSelect && bindBankInfo.status == 0) {
                        mSelectedBank = bindBankInfo;
                    }
                }
            }
            updateUI();
        }
    }

    @Override
    public void submitWithdraw(ApiResponseObj<Object> apiResponseObj) {
        // Success posts WithdrawEvent, opens the success result screen and closes this one.
        if (apiResponseObj.isSuccess()) {
            EventBus.getDefault().post(new WithdrawEvent());
            GongmallExchangeResultActivity.startMe(this, true,null);
            finish();
        } else {
            // Codes 1900013 and the fallback branch open GongmallResultActivity with different
            // icons; 1900015 and 1900019 instead show a dialog whose OK button opens
            // GongmallAgreementActivity and closes this screen.
            if ("1900013".equals(apiResponseObj.code)) {
                GongmallResultActivity.startMe(this, "零钱提现", "提现失败", apiResponseObj.msg, apiResponseObj.code, R.mipmap.icon_gongmall_add_bank_fail);
            } else if ("1900015".equals(apiResponseObj.code) || "1900019".equals(apiResponseObj.code)) {
                new AppCompatDialogBuilder(GongmallCoinWithdrawActivity.this).
                        message(apiResponseObj.msg).
                        rightBtn(getString(R.string.ok), (dialog, which) -> {
                            GongmallAgreementActivity.startMe(GongmallCoinWithdrawActivity.this);
                            finish();
                        }).
                        leftBtn(getString(R.string.cancel), null).
                        builder().show();

            } else {
                GongmallResultActivity.startMe(this, "零钱提现", "提现失败", apiResponseObj.msg, apiResponseObj.code, R.mipmap.icon_gongmall_add_bank_config);
            }




        }
    }

    @Override
    public void getBindPhone(ApiResponseObj<UserBindPhoneResult> apiResponseObj) {

    }

    /**
     * Only a WithdrawException opens the failure result screen with its message; other exceptions
     * are ignored here.
     */
    @Override
    public void onExcetion(Exception e) {
        if (e instanceof WithdrawException) {
            GongmallExchangeResultActivity.startMe(GongmallCoinWithdrawActivity.this,false,e.getMessage());
        }

    }

    /**
     * Sends the raw field text; mSelectedBank is non-null here because updateUI enables submit
     * only when a card is selected.
     */
    private void withdrawWithoutCheckingPsw() {
        GongmallWithdrawlParam params = new GongmallWithdrawlParam();
        params.amount = mInputMoneyET.getText().toString();
        params.bankCardId = mSelectedBank.id;
        submitWithdraw(params);
    }


    /**
     * A card added elsewhere triggers a full reload, which can change the selection and limits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindBankSuccess(GongmallAddBankEvent event){
        getBankList();
    }


    /**
     * Runs on the main thread, so updateUI can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedBankSuccess(GongmallSelectBankEvent event){
        mSelectedBank = event.bankInfo;
        updateUI();
    }




    /**
     * The support URL is fetched asynchronously through the presenter, then opened in the web view
     * screen.
     */
    public void gotoYzhCsPage() {
        mPresenter.getYzhCsUrl(new CoinWithdrawPresenter.YzhGetCsUrlListener() {
            @Override
            public void result(String url) {
                NovaCordovaWebViewActivity.startMe(GongmallCoinWithdrawActivity.this, url, false,null);
            }
        });
    }

    /**
     * Current tax request; replaced on every query and disposed by cancelSuggestTask.
     */
    DisposableObserver<ApiResponseObj<YzhTaxCalculatorResult>> disposable;
    /**
     * Reads the field when the timer fires, not when the edit happened, so the estimate matches
     * the latest text.
     */
    public void taxCalculator(){
        cancelSuggestTask();
        String input = mInputMoneyET.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            disposable = new DisposableObserver<ApiResponseObj<YzhTaxCalculatorResult>>() {
                @Override
                public void onNext(ApiResponseObj<YzhTaxCalculatorResult> value) {
                    // Resets to dashes first, so a field missing from the response shows a dash
                    // instead of a stale value; only code "200" with data fills the lines.
                    showTaxDefault();
                    if ("200".equals(value.code) && value.data != null) {
                        if(!TextUtils.isEmpty(value.data.tax)){
                            mInputTips1.setText("预估税费金额:￥" + value.data.tax);
                        }
                        if(!TextUtils.isEmpty(value.data.afterTaxAmount)){
                            mInputTips2.setText("预估到账金额:￥" + value.data.afterTaxAmount);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showTaxDefault();
                }

                @Override
                public void onComplete() {

                }
            };

            // The blocking service call runs on a fresh thread; an exception becomes a response
            // with only msg set, so onNext, not onError, handles it and shows dashes.
            Observable.create((ObservableEmitter<ApiResponseObj<YzhTaxCalculatorResult>> emitter) -> {
                try{
                    ApiResponseObj<YzhTaxCalculatorResult> response = GongmallWithdrawService.taxCalculator(this, input);
                    emitter.onNext(response);
                }catch (Exception e){
                    ApiResponseObj<YzhTaxCalculatorResult> response = new ApiResponseObj<>();
                    response.msg = e.getMessage();
                    emitter.onNext(response);
                }

                emitter.onComplete();
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposable);

        } else {
            showTaxDefault();
        }
    }

    private void showTaxDefault() {
        mInputTips1.setText("预估税费金额: -");
        mInputTips2.setText("预估到账金额: -");
    }

    /**
     * Does nothing when no request exists or it has already been disposed.
     */
    public void cancelSuggestTask() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Null until the list has loaded; the balance string comes from getAppAvailableVirtual.
     */
    public String getAvailableMoney() {
        if (mBankListResult != null) {
            return mBankListResult.getAppAvailableVirtual();
        }
        return null;
    }


    /**
     * Must run before any view field is used, which is why initView calls it first; it also wires
     * the card row, the all button and the submit button.
     */
    private void findView() {
        mBankTV = (TextView) findViewById(R.id.bank);
        mInputMoneyET = (EditText) findViewById(R.id.withdraw_money);
        mInputErrorTV = (TextView) findViewById(R.id.input_error);
        mInputTips1 = (TextView) findViewById(R.id.withdraw_money_tips_1);
        mInputTips2 = (TextView) findViewById(R.id.withdraw_money_tips_2);
        taxLayout = findViewById(R.id.withdraw_tax_layout);
        mWithdrawTip1TV = (TextView) findViewById(R.id.withdraw_tip1);
        mWithdrawTip2TV = (TextView) findViewById(R.id.withdraw_tip2);
        mWithdrawTip4TV = (TextView) findViewById(R.id.withdraw_tip4);
        mSubmitTV = (TextView) findViewById(R.id.submit);

        findViewById(R.id.bank_layout).setOnClickListener(v -> onClickBack());
        findViewById(R.id.withdraw_all).setOnClickListener(v -> onClickAll());
        findViewById(R.id.submit).setOnClickListener(v -> onClickSubmit());

    }
}

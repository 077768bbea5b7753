/*
 * Links a phone number to a pending third-party login held by OtherSessionController, and closes
 * at once if there is none. The user types a mobile number and taps the countdown view to request
 * an SMS code through BindPhonePresenter. getSmsCallback stores the result, whose pid is required
 * for binding, and starts a 60-second resend lockout. The login button is enabled only while both
 * fields are filled and a pid is held. A bind response is accepted only after LoginUtils verifies
 * its signature. The SMS result survives activity recreation, and its countdown resumes from the
 * uptime stamp it carries.
 */
package com.jalsalia.hhcws.session.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.RSAUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.session.OtherSessionController;
import com.jalsalia.hhcws.session.model.BindPhoneParam;
import com.jalsalia.hhcws.session.model.GetSmsParam;
import com.jalsalia.hhcws.session.model.GetSmsResult;
import com.jalsalia.hhcws.session.model.LoginResult;
import com.jalsalia.hhcws.session.model.WXLoginResult;
import com.jalsalia.hhcws.session.presenter.BindPhonePresenter;
import com.jalsalia.hhcws.session.util.LoginUtils;
import com.jalsalia.hhcws.session.view.IBindPhoneView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.nio.charset.StandardCharsets;

public class WXBindPhoneActivity extends BaseActivity implements View.OnClickListener, IBindPhoneView {

    /**
     * One minute in milliseconds: the length of the resend lockout, and the window in which a
     * restored SMS result still resumes its countdown.
     */
    private final static long MINUTE = 60000;

    private ImageView mAvatorIV;
    private ImageButton mCloseButton;
    private EditText mMobileET;
    private EditText mSmsCodeET;
    private TextView mCountdownTimeSmsTV;
    private TextView mLoginButton;

    /**
     * Set only by a successful SMS callback or by restored state, and cleared on each new request,
     * so a null value keeps login disabled.
     */
    private GetSmsResult mGetSmsResult;

    /**
     * Read from the controller in initData; if it is null the screen finishes without building the
     * presenter.
     */
    private WXLoginResult mWXLogionResult;
    private BindPhonePresenter mPresenter;

    /**
     * At most one countdown runs, because every start cancels the previous timer first.
     */
    protected MyCountDownTimer mTimer;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, WXBindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the value written by onSaveInstanceState so initData can resume the countdown
        // instead of re-enabling resend early.
        if (savedInstanceState != null) {
            mGetSmsResult = (GetSmsResult) savedInstanceState.getSerializable("sms_result");
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE stops screenshots and display on non-secure screens while numbers and codes
        // are being typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key is written only when a result exists, so on restore a missing key simply leaves
        // the field null.
        if (mGetSmsResult != null) {
            outState.putSerializable("sms_result", mGetSmsResult);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAvatorIV = (ImageView) findViewById(R.id.ic_avator);
        mCloseButton = (ImageButton) findViewById(R.id.close);
        mMobileET = (EditText) findViewById(R.id.et_mobile);
        mSmsCodeET = (EditText) findViewById(R.id.et_sms_code);
        mCountdownTimeSmsTV = (TextView) findViewById(R.id.tv_sms_countdown);
        mLoginButton = (TextView) findViewById(R.id.login);
        // Starts disabled; only the text watcher, the countdown-view click and the SMS callback
        // re-evaluate it.
        mLoginButton.setEnabled(false);
    }

    @Override
    protected void initListener() {
        //设置动态事件监听
        mCloseButton.setOnClickListener(this);
        mCountdownTimeSmsTV.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of either field, so clearing one of them disables the
                // button again.
                mLoginButton.setEnabled(checkLoginEnable());
            }
        };
        mSmsCodeET.addTextChangedListener(textWatcher);
        mMobileET.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mWXLogionResult = OtherSessionController.getIntence().getWXLoginResult();
        // The early return keeps the code below from dereferencing the missing result.
        if (mWXLogionResult == null) {
            finish();
            return;
        }

        if (mGetSmsResult != null) {
            // Example: a code sent 20,000 ms of uptime before the restore leaves 40,000 ms, so the
            // timer resumes at 40 seconds. Once a full minute has passed, nothing starts and the
            // view stays clickable.
            if (SystemClock.uptimeMillis() - mGetSmsResult.uptimeMillis < MINUTE) {
                long time = MINUTE - (SystemClock.uptimeMillis() - mGetSmsResult.uptimeMillis);
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mCountdownTimeSmsTV.setEnabled(false);
                mTimer = new MyCountDownTimer(time, 1000);
                mTimer.start();
                mSmsCodeET.requestFocus();
            }
        }

        mPresenter = new BindPhonePresenter(this, this);

        GlideUtils.loadCircleImage(this, mWXLogionResult.userInfo.avatar, R.mipmap.ic_logo_default, mAvatorIV);

        CpPage.enter(CpBaseDefine.PAGE_BIND_PHONE_NUMBER);
    }

    /**
     * Validates the number, then sends it RSA-encrypted as UTF-8 bytes with the public key from
     * NativeSign. The reply arrives later in getSmsCallback.
     */
    private void getSmsCode() {
        String mobile = mMobileET.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (!StringHelper.isPhone(mobile)) {
            ToastUtils.showToast("请输入正确格式手机号码");
            return;
        }
        GetSmsParam param = new GetSmsParam();
        try {
            param.mobileCipher = RSAUtils.encryptByPublicKey(mobile.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the earlier pid so login stays disabled until this request's callback supplies a
        // new one.
        mGetSmsResult = null;
        mPresenter.getSmsCode(param);
    }


    /**
     * Checks the same mobile rules as getSmsCode and also requires a code. The pid comes from
     * mGetSmsResult, which the button's enable rule requires to be present.
     */
    private void login() {

        String mobile = mMobileET.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (!StringHelper.isPhone(mobile)) {
            ToastUtils.showToast("请输入正确格式手机号码");
            return;
        }
        String smsCode = mSmsCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        BindPhoneParam param = new BindPhoneParam();
        param.mobile = mobile;
        param.pid = mGetSmsResult.pid;
        param.smsCode = smsCode;
        param.bindToken = mWXLogionResult.bindToken;
        param.thirdPid = mWXLogionResult.thirdPid;
        mPresenter.bind(param);
    }

    /**
     * True only when both trimmed fields are non-empty and a pid is held; a mobile of only spaces
     * counts as empty.
     */
    private boolean checkLoginEnable() {
        String mobile = mMobileET.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        String smsCode = mSmsCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            return false;
        }
        return checkSmsCode();
    }

    private boolean checkSmsCode() {
        if (mGetSmsResult != null && !TextUtils.isEmpty(mGetSmsResult.pid)) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.tv_sms_countdown:
                getSmsCode();
                // getSmsCode clears mGetSmsResult synchronously, so this disables login
                // immediately while the request is pending.
                mLoginButton.setEnabled(checkLoginEnable());
                break;
            case R.id.login:
                login();
                // The event is recorded on every tap, even when login returned early on a
                // validation message.
                CpEvent.trig(CpBaseDefine.EVENT_LOGIN_REBIND_NEXT);
                break;
            default:
                break;
        }
    }

    @Override
    public void getSmsCallback(ApiResponseObj<GetSmsResult> data) {
        // Success keeps the result and restarts the full one-minute lockout.
        if (data.isSuccess()) {
            mGetSmsResult = data.data;
            if (mTimer != null) {
                mTimer.cancel();
            }
            mCountdownTimeSmsTV.setEnabled(false);
            mTimer = new MyCountDownTimer(MINUTE, 1000);
            mTimer.start();
        } else {
            // For this code the server message is shown in a dialog, and the return skips the
            // button refresh and the toast below.
            if ("10081".equals(data.code)) {
                new AppCompatDialogBuilder(this).message(data.msg).title(getString(R.string.login_dialog_title)).rightBtn(getString(R.string.button_confirm), null).builder().show();
                return;
            }
        }
        // Reached on success and on other failures. A failure leaves mGetSmsResult null, so the
        // button stays disabled.
        mLoginButton.setEnabled(checkLoginEnable());
        if (!data.isSuccess()) {
            ToastUtils.showToast(data.msg);
        }
    }

    @Override
    public void bind(ApiResponseObj<LoginResult> data) {
        if (data.isSuccess()) {
            LoginResult loginResult = data.data;
            // The response is trusted only if its sign matches the locally computed digest;
            // otherwise the screen stays open with a warning.
            if (LoginUtils.validLogin(loginResult)) {
                OtherSessionController.getIntence().bindPhoneSuccess(loginResult);
                finish();
            } else {
                ToastUtils.showToast("检测到账户有异常行为");
            }
        } else {
            ToastUtils.showToast(data.msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the controller's bind callback however the screen ends, including the early
        // finish in initData.
        OtherSessionController.getIntence().resetBindPhoneCallback();
        super.onDestroy();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wxlogin_bindphone;
    }

    /**
     * Ticks each second. The label shows whole seconds by integer division (59,400 ms shows 59),
     * and onFinish re-enables resend.
     */
    protected class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCountdownTimeSmsTV.setEnabled(false);
            mCountdownTimeSmsTV.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            mCountdownTimeSmsTV.setEnabled(true);
            mCountdownTimeSmsTV.setText("重新获取");
        }
    }
}

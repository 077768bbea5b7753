/*
 * Runs a phone-number and SMS-code sign-in screen, with a WX authorization path and a
 * privacy-agreement gate in front of every sign-in action. Taps go through onClick to getSmsCode,
 * login or startWXLogin. Each of these first passes checkPermission, then hands RSA-encrypted
 * input to LoginPresenter, whose results come back through getSmsCallback and
 * login(ApiResponseObj). mGetSmsResult is the shared state: it carries the pid that login needs
 * and the send time behind the 60-second resend countdown, and it survives activity recreation. A
 * successful sign-in stores a UserEntity through UserEntityKeeper, then either opens
 * invitation-code binding or posts a SessionEvent, which this activity's own EventBus subscriber
 * turns into finish().
 */
package com.jalsalia.hhcws.session.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.RSAUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.session.OtherSessionCallback;
import com.jalsalia.hhcws.session.OtherSessionController;
import com.jalsalia.hhcws.session.SessionController;
import com.jalsalia.hhcws.session.UserEntityKeeper;
import com.jalsalia.hhcws.session.event.BindInvitationCodeEvent;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.session.model.GetSmsParam;
import com.jalsalia.hhcws.session.model.GetSmsResult;
import com.jalsalia.hhcws.session.model.LoginParam;
import com.jalsalia.hhcws.session.model.LoginResult;
import com.jalsalia.hhcws.session.model.WXLoginResult;
import com.jalsalia.hhcws.session.presenter.LoginPresenter;
import com.jalsalia.hhcws.session.util.LoginUtils;
import com.jalsalia.hhcws.session.view.ILoginView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView {
    /**
     * Resend cooldown in milliseconds (60,000). It sets the length of a fresh countdown and
     * decides whether a restored countdown is still running.
     */
    private static final long MINUTE = 60 * 1000;

    private ImageButton mCloseButton;
    /**
     * At most one countdown is kept: each place that creates a timer cancels the previous one
     * first, and onDestroy cancels it so ticks stop updating the views.
     */
    protected MyCountDownTimer mTimer;
    private EditText mMobileET;
    private EditText mSmsCodeET;
    private TextView mCountdownTimeSmsTV;
    private TextView mLoginButton;
    private LoginPresenter mPresenter;

    private View mProtocolLayer;
    private TextView mProtocolContentTv;
    private TextView mProtocolHintTv;

    private CheckBox mAgreementCb;
    private TextView mAgreementTv;

    /**
     * Result of the last successful SMS request. Its pid is sent with login, and its uptimeMillis
     * stamp anchors the countdown. It is cleared when a new SMS request starts and saved in
     * onSaveInstanceState.
     */
    private GetSmsResult mGetSmsResult;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate so the value is already set when initData checks it for a
        // countdown still in progress.
        if (savedInstanceState != null) {
            mGetSmsResult = (GetSmsResult) savedInstanceState.getSerializable("sms_result");
        }

        // Window flags are set before super.onCreate. FLAG_SECURE keeps this screen out of
        // screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        //注册events
        try {
            // Registration lets loginHandler and bindInvitationCode receive events. A failure is
            // only printed, and onDestroy unregisters.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a present result is saved. A recreated screen without one starts with no pid and a
        // disabled login button.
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
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen is paused, and any error from doing so is
        // ignored.
        try {
            AndroidUtils.hideKeyboard(this);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCloseButton = findViewById(R.id.close);
        mMobileET = findViewById(R.id.et_mobile);
        mSmsCodeET = findViewById(R.id.et_sms_code);
        mCountdownTimeSmsTV = findViewById(R.id.tv_sms_countdown);
        mLoginButton = findViewById(R.id.login);
        // Login starts disabled. The text watcher and the SMS callbacks re-evaluate it through
        // checkLoginEnable.
        mLoginButton.setEnabled(false);
        mProtocolLayer = findViewById(R.id.protocolLayer);
        mProtocolContentTv = findViewById(R.id.protocol_content);
        mProtocolHintTv = findViewById(R.id.protocol_hint);
        mAgreementTv = findViewById(R.id.login_agreement_text);
        mAgreementCb = findViewById(R.id.login_agreement_checkbox);
    }

    @Override
    protected void initListener() {
        mCloseButton.setOnClickListener(this);
        mCountdownTimeSmsTV.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
        // One watcher serves both input fields, so editing either one recomputes whether login is
        // possible.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mLoginButton.setEnabled(checkLoginEnable());
            }
        };
        mSmsCodeET.addTextChangedListener(textWatcher);
        mMobileET.addTextChangedListener(textWatcher);
        initAgreeement();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new LoginPresenter(this, this);
        // Resumes a countdown that outlived recreation. Example: the SMS result was stamped at
        // uptime 100,000 and the screen is rebuilt at 125,000; 25,000 elapsed is under 60,000, so
        // the timer restarts with 35,000 ms left. At 60,000 or more elapsed, the resend button
        // stays enabled.
        if (mGetSmsResult != null && SystemClock.uptimeMillis() - mGetSmsResult.uptimeMillis < MINUTE) {
            long millisInfuture = MINUTE - (SystemClock.uptimeMillis() - mGetSmsResult.uptimeMillis);

            if (mTimer != null) {
                mTimer.cancel();
            }
            mCountdownTimeSmsTV.setEnabled(false);
            mTimer = new MyCountDownTimer(millisInfuture, 1000);
            mTimer.start();
            mSmsCodeET.requestFocus();
        }

        // Records entry to the login page for statistics.
        CpPage.enter(CpBaseDefine.PAGE_LOGIN);
    }

    private void initAgreeement() {
        // LinkMovementMethod is needed for the ClickableSpans in the agreement text to respond to
        // taps. The checkbox always starts unchecked, so the first protected action goes through
        // the agreement dialog.
        mAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementTv.setText(getAgreementText());
        mAgreementCb.setChecked(false);
    }

    private void getSmsCode() {
        String mobile = mMobileET.getText().toString().trim();

        // An empty number and a malformed number each stop with their own toast before any request
        // or agreement check.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }

        if (!StringHelper.isPhone(mobile)) {
            ToastUtils.showToast("请输入正确格式手机号码");
            return;
        }

        // The body runs only once the agreement checkbox is checked, whether it already was or the
        // dialog's agree button checked it.
        checkPermission(() -> {
            GetSmsParam getSmsParam = new GetSmsParam();

            try {
                // The phone number is sent only as RSA ciphertext of its UTF-8 bytes, using the
                // public key supplied by NativeSign; an encryption exception is only printed.
                getSmsParam.mobileCipher = RSAUtils.encryptByPublicKey(mobile.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(LoginActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing the old result drops the old pid, so the login button, refreshed two lines
            // below, stays disabled until the new response arrives.
            mGetSmsResult = null;

            SimpleProgressDialog.show(LoginActivity.this);
            mPresenter.getSmsCode(getSmsParam);
            mLoginButton.setEnabled(checkLoginEnable());
        });
    }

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

        // Validation runs in this order: number present, number well-formed, code present. The
        // first failure shows its toast and ends the attempt.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }

        checkPermission(() -> {
            LoginParam loginParam = new LoginParam();

            try {
                loginParam.mobileCipher = RSAUtils.encryptByPublicKey(mobile.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(LoginActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The pid ties this login to the SMS request. The login button is enabled only while
            // mGetSmsResult holds a non-empty pid.
            loginParam.pid = mGetSmsResult.pid;
            loginParam.smsCode = smsCode;

            mPresenter.login(loginParam);
        });
    }

    /**
     * True only when both trimmed fields are non-empty and a pid exists. For example, typing a
     * number and a code without having requested an SMS gives false.
     */
    private boolean checkLoginEnable() {
        if (!TextUtils.isEmpty(mMobileET.getText().toString().trim())) {
            if (!TextUtils.isEmpty(mSmsCodeET.getText().toString().trim())) {
                return checkSmsCode();
            }
        }
        return false;
    }

    private boolean checkSmsCode() {
        return mGetSmsResult != null && !TextUtils.isEmpty(mGetSmsResult.pid);
    }

    /**
     * WX sign-in, behind the agreement gate: authorization yields a code, wxLoginV2 exchanges it,
     * and the result splits on whether a phone is already bound. An authorization failure does
     * nothing.
     */
    private void startWXLogin(final Context context) {
        checkPermission(() -> {
            final OtherSessionController controller = OtherSessionController.getIntence();
            controller.startWxLogin(context, new OtherSessionCallback.AuthorizationCallback() {

                @Override
                public void authSuccess(final String authorizationCode) {
                    SimpleProgressDialog.show(context);
                    controller.wxLoginV2(authorizationCode, new OtherSessionCallback.LoginCallback() {

                        @Override
                        public void wxLoginSuccess(WXLoginResult loginResult) {
                            SimpleProgressDialog.dismiss();

                            // A null result just ends the flow; the progress dialog has already
                            // been dismissed.
                            if (loginResult == null)
                                return;

                            // A bound account is signed in directly from the returned token,
                            // secret and user info.
                            if (loginResult.hasBound) {

                                UserEntity entity = new UserEntity();
                                entity.userSecret = loginResult.tokenSecret;
                                entity.userToken = loginResult.userToken;
                                entity.userId = loginResult.userInfo.userId;
                                entity.userName = loginResult.userInfo.name;
                                entity.userAvator = loginResult.userInfo.avatar;
                                entity.level = loginResult.userInfo.level;
                                entity.vipLevel = loginResult.userInfo.vipLevel;
                                entity.inputInvitationCodeFlag = loginResult.inputInvitationCodeFlag;

                                // The entity is written only if LoginUtils.validLogin accepts the
                                // result; otherwise a toast reports abnormal account activity and
                                // nothing is stored.
                                if (LoginUtils.validLogin(loginResult)) {
                                    //微信登录时候统一写入UserEntity
                                    /**微信登录做一次分流,是新用户(未绑手机号)还是老用户(绑定手机号)*/
                                    UserEntityKeeper.writeAccessToken(entity);
                                    // If an invitation code is required, the invitation-code
                                    // binding flow opens instead of posting the login event. Its
                                    // completion event is handled by bindInvitationCode.
                                    if (loginResult.inputInvitationCodeFlag) {
                                        SessionController.getIntence().startBindInvitationCode(LoginActivity.this);
                                    } else {
                                        EventBus.getDefault().post(new SessionEvent(SessionEvent.EVENT_LOGIN));
                                        ToastUtils.showToast(getResources().getString(R.string.login_success_toast));
                                        // Statistics record: "2" is used on the WX path and "1" on
                                        // the SMS path, followed by the outcome and an optional
                                        // message.
                                        BuryPointUtils.login("2", "true", null);
                                    }

                                } else {
                                    ToastUtils.showToast("检测到账户有异常行为");
                                }

                            } else {
                                // An unbound account must first bind a phone number through the
                                // controller. Only bindSuccess continues; bindFail does nothing.
                                controller.startBindPhone(LoginActivity.this, loginResult, new OtherSessionCallback.BindPhoneCallback() {
                                    @Override
                                    public void bindSuccess(LoginResult loginResult) {
                                        UserEntity entity = new UserEntity();
                                        entity.userSecret = loginResult.tokenSecret;
                                        entity.userToken = loginResult.userToken;
                                        entity.userId = loginResult.userInfo.userId;
                                        entity.userName = loginResult.userInfo.name;
                                        entity.userAvator = loginResult.userInfo.avatar;
                                        entity.level = loginResult.userInfo.level;
                                        entity.vipLevel = loginResult.userInfo.vipLevel;
                                        entity.inputInvitationCodeFlag = loginResult.inputInvitationCodeFlag;
                                        UserEntityKeeper.writeAccessToken(entity);
                                        if (loginResult.inputInvitationCodeFlag) {
                                            SessionController.getIntence().startBindInvitationCode(LoginActivity.this);
                                        } else {
                                            ToastUtils.showToast(getResources().getString(R.string.login_success_toast));
                                            EventBus.getDefault().post(new SessionEvent(SessionEvent.EVENT_LOGIN));
                                            BuryPointUtils.login("2", "true", null);
                                        }
                                    }

                                    @Override
                                    public void bindFail() {

                                    }
                                });
                            }
                        }

                        @Override
                        public void wxLoginFail(String msg) {
                            SimpleProgressDialog.dismiss();
                            BuryPointUtils.login("2", "false", msg);
                        }
                    });
                }

                @Override
                public void authFail() {

                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        // Statistics events fire on every tap, even when validation or the agreement gate stops
        // the action.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.login:
                login();
                CpEvent.trig(CpBaseDefine.EVENT_LOGIN);
                break;
            case R.id.tv_sms_countdown:
                getSmsCode();
                CpEvent.trig(CpBaseDefine.EVENT_LOGIN_CAPTCHA);
                break;
            case R.id.wx_login:
                startWXLogin(this);
                CpEvent.trig(CpBaseDefine.EVENT_LOGIN_WECHAT);
                break;
        }
    }

    @Override
    public void getSmsCallback(ApiResponseObj obj) {
        if (obj.isSuccess()) {

            mGetSmsResult = (GetSmsResult) obj.data;

            // The stamp uses uptime, not wall-clock time, so the remaining time computed in
            // initData is unaffected by changes to the device clock.
            mGetSmsResult.uptimeMillis = SystemClock.uptimeMillis();

            if (mTimer != null) {
                mTimer.cancel();
            }
            mCountdownTimeSmsTV.setEnabled(false);
            mTimer = new MyCountDownTimer(MINUTE, 1000);
            mTimer.start();
            mSmsCodeET.requestFocus();
            // Focus moves to the code field and the keyboard opens, ready for entry.
            AndroidUtils.keyboardOn(this);
        } else {
            if ("10081".equals(obj.code)) {
                new AppCompatDialogBuilder(this).message(obj.msg).title(getString(R.string.login_dialog_title)).rightBtn(getString(R.string.button_confirm), null).builder().show();
                return;
            }
        }

        mLoginButton.setEnabled(checkLoginEnable());

        if (!obj.isSuccess()) {
            ToastUtils.showToast(obj.msg);
        }
    }

    @Override
    public void login(ApiResponseObj obj) {
        if (obj.isSuccess()) {
            LoginResult loginResult = (LoginResult) obj.data;
            UserEntity entity = new UserEntity();
            entity.userSecret = loginResult.tokenSecret;
            entity.userToken = loginResult.userToken;
            entity.userId = loginResult.userInfo.userId;
            entity.userName = loginResult.userInfo.name;
            entity.userAvator = loginResult.userInfo.avatar;
            entity.level = loginResult.userInfo.level;
            entity.vipLevel = loginResult.userInfo.vipLevel;
            entity.inputInvitationCodeFlag = loginResult.inputInvitationCodeFlag;

            if (LoginUtils.validLogin(loginResult)) {
                UserEntityKeeper.writeAccessToken(entity);
                if (loginResult.inputInvitationCodeFlag) {
                    SessionController.getIntence().startBindInvitationCode(this);
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.login_success_toast));
                    EventBus.getDefault().post(new SessionEvent(SessionEvent.EVENT_LOGIN));
                    BuryPointUtils.login("1", "true", null);
                }
            } else {
                ToastUtils.showToast("检测到账户有异常行为");
            }
        } else {
            ToastUtils.showToast(obj.msg);
            BuryPointUtils.login("1", "false", obj.msg);
        }
    }


    /**
     * Runs on the main thread. Only events whose code is 1 close the screen. The activity receives
     * the SessionEvents it posts itself, which is how a successful sign-in ends up finishing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent sessionEvent) {
        if (sessionEvent.code == 1) {
            //登录成功!
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindInvitationCode(BindInvitationCodeEvent sessionEvent) {
        EventBus.getDefault().post(new SessionEvent(SessionEvent.EVENT_LOGIN));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The session controller is notified whenever the screen is destroyed, whether or not
        // sign-in succeeded.
        SessionController.getIntence().sessionCallback();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            //ig
        }
        // Cancelling stops further onTick calls on views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Drives the resend button: disabled, with a seconds label, while counting, and re-enabled
     * when finished.
     */
    protected class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds come from integer division. For example, 59,990 ms left shows 59, and 999 ms
            // shows 0.
            mCountdownTimeSmsTV.setEnabled(false);
            mCountdownTimeSmsTV.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // The countdown has ended, so the button accepts taps again and a new code can be
            // requested.
            mCountdownTimeSmsTV.setEnabled(true);
            mCountdownTimeSmsTV.setText("重新获取");
        }
    }

    /**
     * Builds the agreement text with two clickable spans, one for each bracketed document title
     * found in the string resource. Each span starts at indexOf of its title and covers 9
     * characters, the length of each bracketed title. The spans open the matching policy page in a
     * browser and draw in txt_blue without an underline. The SDK check is there because
     * getColor(int, Theme) exists only from API 23.
     */
    private CharSequence getAgreementText() {
        String permission = getResources().getString(R.string.permission_login);
        SpannableString spannableString = new SpannableString(permission);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UrlUtils.openBrowser(LoginActivity.this, "https://policy.example/static/privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(getResources().getColor(R.color.txt_blue, null));
                } else {
                    ds.setColor(getResources().getColor(R.color.txt_blue));
                }
            }
        }, permission.indexOf("《唯代购隐私政策》"), permission.indexOf("《唯代购隐私政策》") + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UrlUtils.openBrowser(LoginActivity.this, "https://policy.example/static/user_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(getResources().getColor(R.color.txt_blue, null));
                } else {
                    ds.setColor(getResources().getColor(R.color.txt_blue));
                }
            }
        }, permission.indexOf("《唯代购用户协议》"), permission.indexOf("《唯代购用户协议》") + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Gate for every sign-in action. With the checkbox checked, the callback runs at once.
     * Otherwise a dialog shows the clickable agreement text: the agree button checks the box and
     * runs the callback, while the other button and cancelling close the dialog without running
     * it.
     */
    void checkPermission(CheckPermissionCallback callback) {
        if (!mAgreementCb.isChecked()) {
            View contentView = null;
            AlertDialog.Builder builder = null;
            // 提示view
            TextView tv = new TextView(this);
            tv.setText(getAgreementText());
            int px25 = AndroidUtils.dip2px(this, 25f);
            int px5 = AndroidUtils.dip2px(this, 5f);
            tv.setPadding(px25, px5, px25, px5);
            tv.setTextSize(14f);
            tv.setTextColor(Color.BLACK);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            contentView = tv;
            builder = new AppCompatDialogBuilder(this).title("同意隐私政策才能体验完整服务").customeView(contentView).leftBtn("我再想想", (dialog, which) -> {
                dialog.dismiss();
            }).rightBtn("同意", (dialog, which) -> {
                mAgreementCb.setChecked(true);
                // 同意继续
                if (callback != null) {
                    callback.onSuccess();
                }
            }).builder();
            builder.setCancelable(true);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The negative button can only be fetched after show(), and the null check covers a
            // dialog that has no such button.
            Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (button != null) {
                button.setTextColor(Color.BLACK);
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Deferred action run once the privacy agreement is accepted.
     */
    interface CheckPermissionCallback {
        void onSuccess();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_login;
    }
}

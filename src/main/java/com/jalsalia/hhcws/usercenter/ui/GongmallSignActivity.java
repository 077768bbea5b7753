/*
 * Shows the signing form for withdrawal: real name, ID number and bank card number, plus a phone
 * number when the static flag WithdrawManager.showTax is set, which also lights the phone row and
 * changes the notice text. Stored masked values from the presenter appear as tappable labels that
 * hide the matching edit field, and an untouched field falls back to its mask in tax mode. Each
 * keystroke reruns refreshSubmitEnable to gate the submit button. Submit passes the values to
 * GongmallSignPresenter, which reports back through onSubmitSuccess or onSubmitError. initData
 * uses the presenter created in initView, so initView must run first.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallSignView;
import com.jalsalia.hhcws.usercenter.manger.WithdrawManager;
import com.jalsalia.hhcws.usercenter.model.GongmallSignContractResult;
import com.jalsalia.hhcws.usercenter.model.GongmallSignInfo;
import com.jalsalia.hhcws.usercenter.presenter.GongmallSignPresenter;

public class GongmallSignActivity extends BaseActivity implements IGongmallSignView {

    View btnSupportBank;
    View btnSubmit;
    /**
     * Each edit field pairs with the tv label of the same name; refreshView shows exactly one of
     * each pair, and the click and focus handlers swap them afterwards.
     */
    EditText edtIdName, edtIdNumber, edtBankNumber;
    EditText edtPhone;

    TextView tvIdName, tvIdNumber, tvBankNumber;
    TextView tvPhone;

    TextView tvNotice;

    /**
     * Holds the phone label and field, visible only when WithdrawManager.showTax is set.
     */
    View phoneLayout;
    /**
     * Holds the loaded sign info returned by getSignInfo(); every caller here null-checks it
     * before reading masks.
     */
    GongmallSignPresenter presenter;

    /**
     * No intent flags are added, so the screen opens in the caller's task.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, GongmallSignActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_gongmall_sign;
    }

    @Override
    protected void initView(Bundle bundle) {
        // findView must run before anything below touches the view fields, or they are still null.
        findView();

        mToolbar = findViewById(R.id.my_toolbar);

        presenter = new GongmallSignPresenter(this, this);

        // Visibility is fixed once here, while the other methods reread the static flag each time
        // they run.
        if (WithdrawManager.showTax){
            phoneLayout.setVisibility(View.VISIBLE);
        }else{
            phoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        btnSubmit.setOnClickListener(v -> {
            if (WithdrawManager.showTax){
                String bankNumber = edtBankNumber.getText().toString();
                String idName = edtIdName.getText().toString();
                String idNumber = edtIdNumber.getText().toString();
                String phone = edtPhone.getText().toString();
                // A field left empty falls back to its stored mask, so an untouched field is
                // submitted as the mask itself; for example an empty bank field with mask
                // "****1234" submits "****1234".
                if (presenter.getSignInfo() != null) {
                    if (TextUtils.isEmpty(bankNumber)){
                        bankNumber = presenter.getSignInfo().bankcardNoMask;
                    }
                    if (TextUtils.isEmpty(idName)){
                        idName = presenter.getSignInfo().idNameMask;
                    }
                    if (TextUtils.isEmpty(idNumber)){
                        idNumber = presenter.getSignInfo().idNumberMask;
                    }
                    if (TextUtils.isEmpty(phone)){
                        phone = presenter.getSignInfo().phoneMask;
                    }
                }

                // An empty phone is allowed through at this point. Only a typed phone must pass
                // StringHelper.isPhone; a stored mask used as the fallback is not checked.
                if (!TextUtils.isEmpty(edtPhone.getText().toString())){
                    if (!StringHelper.isPhone(phone)){
                        ToastUtils.showToast("请输入正确格式手机号码");
                        return;
                    }
                }
                presenter.submit(idName, idNumber, bankNumber, phone);
            }else{
                String bankNumber = edtBankNumber.getText().toString();
                String idName = edtIdName.getText().toString();
                String idNumber = edtIdNumber.getText().toString();

                presenter.submit(idName, idNumber, bankNumber, null);
            }
        });
        btnSupportBank.setOnClickListener(v -> {
            // 支持银行列表
            GongmallBankSupportActivity.startMe(GongmallSignActivity.this);
        });

        // Tapping a mask label swaps it for its edit field and opens the keyboard; the focus
        // listener set in refreshView brings the label back if the field is left empty on blur.
        tvIdNumber.setOnClickListener(v -> {
            tvIdNumber.setVisibility(View.GONE);
            edtIdNumber.setVisibility(View.VISIBLE);
            edtIdNumber.requestFocus();
            AndroidUtils.showSoftInput(edtIdNumber);
        });
        tvIdName.setOnClickListener(v -> {
            tvIdName.setVisibility(View.GONE);
            edtIdName.setVisibility(View.VISIBLE);
            edtIdName.requestFocus();
            AndroidUtils.showSoftInput(edtIdName);
        });
        tvBankNumber.setOnClickListener(v -> {
            tvBankNumber.setVisibility(View.GONE);
            edtBankNumber.setVisibility(View.VISIBLE);
            edtBankNumber.requestFocus();
            AndroidUtils.showSoftInput(edtBankNumber);
        });
        tvPhone.setOnClickListener(v -> {
            tvPhone.setVisibility(View.GONE);
            edtPhone.setVisibility(View.VISIBLE);
            edtPhone.requestFocus();
            AndroidUtils.showSoftInput(edtPhone);
        });

        // Each of the four watchers recomputes the submit button state on every text change, so
        // the button tracks input live.
        edtIdName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtBankNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        // The notice wording depends on the same flag that decides whether a phone is required.
        if (WithdrawManager.showTax){
            tvNotice.setText("应国家相关政策及第三方支付合规要求，提现必须为实名用户本人，提现前需完成用户身份、手机号验证，并签署协议。");
        }else{
            tvNotice.setText("请确认您的信息，并添加一张用于提现的银行卡（仅支持储蓄卡）");
        }
        // The loaded GongmallSignInfo comes back through the IGongmallSignView callback
        // refreshView.
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A label is shown only when its mask is non-empty, and its edit field only when the mask is
     * empty, so each pair shows exactly one view. The phone pair is touched only in tax mode.
     */
    @Override
    public void refreshView(GongmallSignInfo signInfo) {
        tvIdNumber.setText(signInfo.idNumberMask);
        tvIdName.setText(signInfo.idNameMask);
        tvBankNumber.setText(signInfo.bankcardNoMask);

        tvIdNumber.setVisibility(TextUtils.isEmpty(signInfo.idNumberMask) ? View.GONE : View.VISIBLE);
        tvIdName.setVisibility(TextUtils.isEmpty(signInfo.idNameMask) ? View.GONE : View.VISIBLE);
        tvBankNumber.setVisibility(TextUtils.isEmpty(signInfo.bankcardNoMask) ? View.GONE : View.VISIBLE);
        if (WithdrawManager.showTax){
            tvPhone.setText(signInfo.phoneMask);
            tvPhone.setVisibility(TextUtils.isEmpty(signInfo.phoneMask) ? View.GONE : View.VISIBLE);
        }
        // Focus listeners are attached only for fields that have a mask to return to. Once the
        // field holds text it stays visible; while empty it shows on focus and hands back to the
        // label on blur.
        if (!TextUtils.isEmpty(signInfo.idNumberMask)) {
            edtIdNumber.setOnFocusChangeListener((v, hasFocus) -> {
                boolean isEmpty = TextUtils.isEmpty(edtIdNumber.getText().toString());
                if (!isEmpty) {
                    tvIdNumber.setVisibility(View.GONE);
                    edtIdNumber.setVisibility(View.VISIBLE);
                    return;
                }
                tvIdNumber.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edtIdNumber.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            });
        }
        if (!TextUtils.isEmpty(signInfo.idNameMask)) {
            edtIdName.setOnFocusChangeListener((v, hasFocus) -> {
                boolean isEmpty = TextUtils.isEmpty(edtIdName.getText().toString());
                if (!isEmpty) {
                    tvIdName.setVisibility(View.GONE);
                    edtIdName.setVisibility(View.VISIBLE);
                    return;
                }
                tvIdName.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edtIdName.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            });
        }
        if (!TextUtils.isEmpty(signInfo.bankcardNoMask)) {
            edtBankNumber.setOnFocusChangeListener((v, hasFocus) -> {
                boolean isEmpty = TextUtils.isEmpty(edtBankNumber.getText().toString());
                if (!isEmpty) {
                    tvBankNumber.setVisibility(View.GONE);
                    edtBankNumber.setVisibility(View.VISIBLE);
                    return;
                }
                tvBankNumber.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edtBankNumber.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            });
        }

        // The phone listener also needs the tax flag, because outside that mode the whole phone
        // row is hidden.
        if (WithdrawManager.showTax && !TextUtils.isEmpty(signInfo.phoneMask)) {
            edtPhone.setOnFocusChangeListener((v, hasFocus) -> {
                boolean isEmpty = TextUtils.isEmpty(edtPhone.getText().toString());
                if (!isEmpty) {
                    tvPhone.setVisibility(View.GONE);
                    edtPhone.setVisibility(View.VISIBLE);
                    return;
                }
                tvPhone.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edtPhone.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            });
        }

        // Edit visibility is set after the listeners, so a field with no mask starts as an open
        // input.
        edtIdNumber.setVisibility(TextUtils.isEmpty(signInfo.idNumberMask) ? View.VISIBLE : View.GONE);
        edtIdName.setVisibility(TextUtils.isEmpty(signInfo.idNameMask) ? View.VISIBLE : View.GONE);
        edtBankNumber.setVisibility(TextUtils.isEmpty(signInfo.bankcardNoMask) ? View.VISIBLE : View.GONE);
        if (WithdrawManager.showTax){
            edtPhone.setVisibility(TextUtils.isEmpty(signInfo.phoneMask) ? View.VISIBLE : View.GONE);
        }
        // Called last because newly loaded masks can satisfy the rules without any typing.
        refreshSubmitEnable();
    }

    /**
     * In tax mode each of the four values must be non-empty after mask fallback; for example, with
     * masks for name, ID and bank but an empty phone mask, the button stays disabled until a phone
     * is typed. Without the flag, masks are ignored: all three typed values are needed, unless the
     * sign info carries a non-empty exchangeId, which enables the button on its own.
     */
    private void refreshSubmitEnable() {
        if (WithdrawManager.showTax){
            String bankNumber = edtBankNumber.getText().toString();
            String idName = edtIdName.getText().toString();
            String idNumber = edtIdNumber.getText().toString();
            String phone = edtPhone.getText().toString();
            if (presenter.getSignInfo() != null) {
                if (TextUtils.isEmpty(bankNumber)){
                    bankNumber = presenter.getSignInfo().bankcardNoMask;
                }
                if (TextUtils.isEmpty(idName)){
                    idName = presenter.getSignInfo().idNameMask;
                }
                if (TextUtils.isEmpty(idNumber)){
                    idNumber = presenter.getSignInfo().idNumberMask;
                }
                if (TextUtils.isEmpty(phone)){
                    phone = presenter.getSignInfo().phoneMask;
                }
            }

            boolean isValid = !TextUtils.isEmpty(bankNumber) && !TextUtils.isEmpty(idNumber) && !TextUtils.isEmpty(idName) && !TextUtils.isEmpty(phone);

            btnSubmit.setEnabled(isValid);
        }else{
            String bankNumber = edtBankNumber.getText().toString();
            String idName = edtIdName.getText().toString();
            String idNumber = edtIdNumber.getText().toString();

            boolean isValid = !TextUtils.isEmpty(bankNumber) && !TextUtils.isEmpty(idNumber) && !TextUtils.isEmpty(idName);

            // A null sign info yields a null exchangeId, which TextUtils.isEmpty counts as empty.
            String exchangeId = presenter.getSignInfo() != null ? presenter.getSignInfo().exchangeId : null;

            btnSubmit.setEnabled(!TextUtils.isEmpty(exchangeId) || isValid);
        }
    }

    @Override
    public void onSubmitSuccess(GongmallSignContractResult result) {
        // For this withdraw path, only status 3 counts as signed; any other status shows the
        // server message in a dialog.
        if (WithdrawManager.isDekeWithdraw){
            if (result.status == 3){
                ToastUtils.showToast("签约成功");
                // Finishing before opening the withdraw screen drops this form from the back
                // stack, so Back there skips it.
                finish();
                GongmallCoinWithdrawActivity.startMe(this);
            }else{
                // Only the button closes the screen; cancelling the dialog, which setCancelable
                // allows, just dismisses it and leaves the form open.
                AlertDialog.Builder builder = new AppCompatDialogBuilder(this).title("温馨提示")
                        .message(result.message)
                        .leftBtn("知道了", (dialog, which) -> {
                            finish();
                        }).builder();
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }else{
            // Outside that path, every success result counts as signed and no status is checked.
            ToastUtils.showToast("签约成功");
            finish();
            GongmallCoinWithdrawActivity.startMe(this);
        }
    }

    @Override
    public void onSubmitError(String message, String signId) {
        // The failure message and signId are shown on the shared result screen, with the
        // sign-failed icon.
        GongmallResultActivity.startMe(this, "签约", "签约失败", message, signId, R.mipmap.icon_gongmall_status_sign_fail);
    }

    /**
     * The IDs must exist in activity_gongmall_sign, since findViewById returns null for an ID
     * absent from the layout.
     */
    private void findView() {
        btnSupportBank = findViewById(R.id.gongmall_sign_support_bank);
        btnSubmit = findViewById(R.id.gongmall_sign_bank_submit_btn);
        edtIdName = findViewById(R.id.gongmall_sign_idname_edt);
        edtIdNumber = findViewById(R.id.gongmall_sign_idnumber_edt);
        edtBankNumber = findViewById(R.id.gongmall_sign_bank_edt);
        edtPhone = findViewById(R.id.gongmall_sign_phone_edt);

        phoneLayout = findViewById(R.id.gongmall_sign_phone_layout);

        tvIdName = findViewById(R.id.gongmall_sign_idname_tv);
        tvIdNumber = findViewById(R.id.gongmall_sign_idnumber_tv);
        tvBankNumber = findViewById(R.id.gongmall_sign_bank_tv);
        tvPhone = findViewById(R.id.gongmall_sign_phone_tv);
        tvNotice = findViewById(R.id.gongmall_sign_notice);
    }
}

/*
 * Form view where the user types a payer name and an ID card number, with a confirm button enabled
 * only while both fields are non-empty and the ID card text is exactly 18 characters long. A
 * single text watcher, shared by both fields, re-runs that check after every edit. A click hands
 * the currently bound PayerInfo plus both raw strings to the registered DialogConfirmListener.
 * setData binds an existing payer and pre-fills its name, and restore clears the fields for reuse,
 * keeping the name while a payer is bound.
 */
package com.jalsalia.hhcws.checkout.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.model.PayerInfo;

/**
 * Description: 支付信息添加 最终效果：在填写完整，并且身份证18位才可enable
 */

public class PayerAddView extends LinearLayout {

    /**
     * Payer being edited, or null when adding a new one; getData returns it as is and the confirm
     * click passes it along.
     */
    private PayerInfo mPayerInfo;

    private EditText mPayerNameET;
    private EditText mPayerIdCardET;

    private Button mConfirmButton;
    private DialogConfirmListener mDialogConfirmListener;

    public interface DialogConfirmListener {

        void onClick(PayerInfo payerInfo, String payerName, String payerIdcard);
    }

    public void setDialogConfirmListener(DialogConfirmListener dialogConfirmListener) {
        mDialogConfirmListener = dialogConfirmListener;
    }

    public PayerAddView(Context context) {
        this(context, null);
    }

    public PayerAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayerAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_payer_add, this);
        mPayerNameET = (EditText)findViewById(R.id.item_payer_name_edit);
        mPayerIdCardET = (EditText)findViewById(R.id.item_payer_idcard_edit);
        mConfirmButton = (Button)findViewById(R.id.dialog_confirm_button);
        // Nothing happens without a listener; the strings are passed exactly as typed, with no
        // trimming.
        mConfirmButton.setOnClickListener(v -> {
            if (mDialogConfirmListener != null) {
                mDialogConfirmListener
                        .onClick(mPayerInfo, mPayerNameET.getText().toString(),
                                mPayerIdCardET.getText().toString());
            }
        });
        // Until the first text change the button keeps whatever state the layout gives it; setText
        // calls made by setData or restore also count as changes.
        mPayerNameET.addTextChangedListener(mTextWatcher);
        mPayerIdCardET.addTextChangedListener(mTextWatcher);
    }

    private void checkButtonEnable() {
        String name = mPayerNameET.getText().toString();
        String idcard = mPayerIdCardET.getText().toString();

        // Example: name "A" with a 17-character ID keeps the button disabled, and typing one more
        // character enables it; the length counts characters of any kind, not only digits.
        mConfirmButton.setEnabled(
                !(TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard) || idcard.length() != 18));
    }

    public void setData(PayerInfo payerInfo) {
        mPayerInfo = payerInfo;
        if (payerInfo == null) {
            return;
        }
        mPayerNameET.setText(payerInfo.payerName);
    }

    /**
     * Each setText fires the watcher, so this also re-evaluates the button, and clearing the ID
     * card always leaves it disabled.
     */
    public void restore() {
        if (mPayerInfo == null) {
            mPayerNameET.setText("");
        }
        mPayerIdCardET.setText("");
    }

    public PayerInfo getData() {
        return mPayerInfo;
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkButtonEnable();
        }
    };
}

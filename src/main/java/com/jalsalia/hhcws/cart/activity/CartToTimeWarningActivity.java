/*
 * Shows a two-button prompt with a message, falling back to a string resource when the caller
 * supplies none. initView loads the layout and finds the message and button views. initListener
 * attaches the click handler to both buttons, and onClick either just closes the prompt or, for a
 * logged-in user, opens CartActivity before closing. initListener uses the views found in
 * initView, so initView must run first.
 */
package com.jalsalia.hhcws.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.service.CartConstanst;

public class CartToTimeWarningActivity extends BaseActivity implements View.OnClickListener {
    public static void startMe(Context context, String message) {
        Intent intent = new Intent(context, CartToTimeWarningActivity.class);
        intent.putExtra(CartConstanst.CART_EXTRA_MESSAGE, message);
        // Needed so startMe works from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private String mMessage;
    private TextView mDialogMessageTV;
    private TextView mCancelTv;
    private TextView mConfirmTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Touching outside the window does not close the prompt; only the buttons do.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.cart_prompt_dialog);

        mMessage = getString(R.string.notification_clear_cart_content);
        // An extra replaces the default text; a missing or null extra keeps the resource text.
        if (getIntent().getStringExtra(CartConstanst.CART_EXTRA_MESSAGE) != null) {
            mMessage = getIntent().getStringExtra(CartConstanst.CART_EXTRA_MESSAGE);
        }

        mDialogMessageTV = (TextView) findViewById(R.id.tv_dialog_msg);
        mCancelTv = (TextView) findViewById(R.id.tv_dialog_cancel);
        mConfirmTv = (TextView) findViewById(R.id.tv_dialog_confirm);
        mDialogMessageTV.setText(mMessage);
        mCancelTv.setText(R.string.know);
        mConfirmTv.setText(R.string.go_to_shopping_cart);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.cart_prompt_dialog;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancel:
                finish();
                break;
            case R.id.tv_dialog_confirm:
                // Without a login, confirm only closes the prompt. This intent carries no origin
                // page extra, so CartActivity reads a null page.
                if (Session.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(this, CartActivity.class);
                    startActivity(intent);
                }
                // Both the logged-in and logged-out paths close the prompt.
                finish();
                break;
        }
    }

}

/*
 * Shows a permission and privacy notice activity with clickable links to the privacy policy and
 * the user agreement. Accepting finishes the activity and fires the callback held by
 * PermissionNotifier. Declining hides the root view and walks through two non-cancelable dialogs.
 * These either show the notice again, open the policy, or finish the activity and post an
 * ExitEvent. Touches outside the notice are ignored.
 */
package com.jalsalia.hhcws.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.webview.NormalWebActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 授权说明页
 */

public class PermissionNotifierDialog extends BaseActivity {

    private TextView mPermissionHintText;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, PermissionNotifierDialog.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_permission_notifier;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the notice; it hands control to the application's backDeviceHome.
        WholesaleApplication.getApplication().backDeviceHome();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPermissionHintText = findViewById(R.id.permission_hint);

        // The cancel button does not close the notice; it starts the decline confirmation.
        findViewById(R.id.cancel).setOnClickListener(v -> confirm());

        // Only this button leads to PermissionNotifier.callBack, so the waiting callback runs only
        // after acceptance.
        findViewById(R.id.ok).setOnClickListener(v -> {
            finish();
            PermissionNotifier.callBack();
        });

        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    /**
     * Each link is located by searching permission_tips for its bracketed title, so the string
     * resource must contain both titles. A missing title gives indexOf -1 and invalid span bounds.
     */
    private void initData() {
        String s = getResources().getString(R.string.permission_tips);
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NormalWebActivity.startMe(PermissionNotifierDialog.this, "唯代购隐私政策",
                        "https://www.shop.example/static/privacy_policy.html",
                        "https://static.shop.example/static/privacy_policy.pdf",
                        "file:android_asset/privacy_policy.html",
                        "file:android_asset/privacy_policy.pdf");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除下划线
                // getColor with a Theme argument exists from API 23; older versions use the
                // deprecated one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(getResources().getColor(R.color.txt_blue, null));
                } else {
                    ds.setColor(getResources().getColor(R.color.txt_blue));
                }
            }
        }, s.indexOf("《唯代购隐私政策》"), s.indexOf("《唯代购隐私政策》") + "《唯代购隐私政策》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NormalWebActivity.startMe(PermissionNotifierDialog.this, "唯代购用户协议",
                        "https://www.shop.example/static/user_agreement.html",
                        "https://static.shop.example/static/user_agreement.pdf",
                        "file:android_asset/user_agreement.html",
                        "file:android_asset/user_agreement.pdf");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除下划线
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(getResources().getColor(R.color.txt_blue, null));
                } else {
                    ds.setColor(getResources().getColor(R.color.txt_blue));
                }
            }
        }, s.indexOf("《唯代购用户协议》"), s.indexOf("《唯代购用户协议》") + "《唯代购用户协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        mPermissionHintText.setMovementMethod(LinkMovementMethod.getInstance());
        mPermissionHintText.setText(spannableString);
    }

    @Override
    protected void initListener() {
    }

    private void confirm() {
        // The notice is hidden, not finished, so either dialog path can show it again by making
        // mRootView visible.
        mRootView.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AppCompatDialogBuilder(this)
                .title("您需要同意本隐私政策才能继续使用唯代购")
                .message("若您不同意本隐私政策，很遗憾我们将无法为您提供服务")
                .leftBtn("仍不同意", (di, i) -> {
                    di.dismiss();

                    confirmAgain();
                }).rightBtn("查看政策", (di, i) -> {
                    NormalWebActivity.startMe(PermissionNotifierDialog.this, "唯代购隐私政策",
                            "https://www.shop.example/static/privacy_policy.html",
                            "https://static.shop.example/static/privacy_policy.pdf",
                            "file:android_asset/privacy_policy.html",
                            "file:android_asset/privacy_policy.pdf");

                    // Restores the hidden notice 500 ms after the policy page is launched, posted
                    // on the application's shared handler.
                    BaseApplication.getHandler().postDelayed(() -> {
                        mRootView.setVisibility(View.VISIBLE);
                    }, 500);
                }).builder();

        // Non-cancelable, so a back press or an outside tap cannot leave the notice hidden with no
        // dialog on screen.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * This is the last step of declining. Exiting finishes this activity and posts ExitEvent on
     * the default EventBus for subscribers to handle, and it never calls
     * PermissionNotifier.callBack. Reconsidering just shows the notice again.
     */
    private void confirmAgain() {
        AlertDialog.Builder builder = new AppCompatDialogBuilder(this)
                .message("十分抱歉，若您不同意《唯代购隐私政策》，我们将无法为您提供服务")
                .leftBtn("退出应用", (di, i) -> {
                    di.dismiss();
                    finish();
                    EventBus.getDefault().post(new ExitEvent());
                })
                .rightBtn("我再想想", (di, i) -> mRootView.setVisibility(View.VISIBLE)).builder();

        builder.setCancelable(false);
        builder.show();
    }

}

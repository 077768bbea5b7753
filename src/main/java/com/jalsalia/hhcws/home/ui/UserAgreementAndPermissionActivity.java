/*
 * Screen with two rows: one opens the user agreement page and the other the privacy policy page,
 * each in a browser through UrlUtils. No data is loaded and no further listeners are set. The
 * layout and the status bar colour come from BaseActivity hooks.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

public class UserAgreementAndPermissionActivity extends BaseActivity {

    /**
     * Needs no extras; the screen's content comes entirely from its layout and the two fixed
     * pages.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, UserAgreementAndPermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The click handlers are attached in initView, which is why initListener stays empty.
        findViewById(R.id.user_agreement_layout).setOnClickListener(view -> UrlUtils.openBrowser(UserAgreementAndPermissionActivity.this, "https://wpc.shop.example/h5/wpc-public/static/user_agreement.html"));
        findViewById(R.id.user_permission_layout).setOnClickListener(view -> UrlUtils.openBrowser(UserAgreementAndPermissionActivity.this, "https://wpc.shop.example/h5/wpc-public/static/privacy_policy.html"));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_agreementpermission;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }
}

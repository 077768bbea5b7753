/*
 * Lists the app's settings-related permissions and lets the user grant or manage each one, above a
 * notice that links to the privacy policy. The list comes from
 * PermissionModel.getSettingPermissions() and is rebuilt in initData, in onResume and after a
 * successful request. Tapping an ungranted permission requests it, while tapping a granted one
 * opens the system settings page.
 */
package com.jalsalia.hhcws.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.permission.PermissionModel;

public class PermissionSettingActivity extends BaseActivity {
    PermissionSettingListView listView;
    TextView tvNotice;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, PermissionSettingActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvNotice = findViewById(R.id.setting_permission_notice);
        listView = findViewById(R.id.setting_permission_listview);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(model -> {
            // A refused or failed request leaves the list unchanged here; only success rebuilds
            // it, and onResume covers changes made later.
            if (!model.checkPermission(this)) {
                model.requestPermission(this, success -> {
                    if (success) {
                        listView.refreshList(PermissionModel.getSettingPermissions());
                    }
                });
            } else {
                // Granted permissions open the system settings page, where the user can change
                // them; the list is rebuilt on return through onResume.
                model.gotoSystemSettingPage(this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView.refreshList(PermissionModel.getSettingPermissions());

        String content = getResources().getString(R.string.permission_content_setting);

        // The span runs 9 characters from the bracketed title's index, both marks included. The
        // title must be in permission_content_setting, or indexOf gives -1 and setSpan rejects it.
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UrlUtils.openBrowser(PermissionSettingActivity.this, "https://docs.example/static/privacy_policy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ds.setColor(getResources().getColor(R.color.txt_blue, null));
                } else {
                    ds.setColor(getResources().getColor(R.color.txt_blue));
                }
            }
        };
        //设置隐私政策
        spannableString.setSpan(clickableSpan, content.indexOf("《唯代购隐私政策》"), content.indexOf("《唯代购隐私政策》") + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
        tvNotice.setText(spannableString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made in system settings show up.
        listView.refreshList(PermissionModel.getSettingPermissions());
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_setting_permission;
    }
}

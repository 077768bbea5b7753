/*
 * Lets the user pick a share configuration, and optionally rename the title, before a brand or
 * multi-brand share, and returns both to the caller. startMe packs the brand icon, title, special
 * flag and analytics name into the intent and starts the screen for result; initView reads them
 * back and preloads the stored current configuration. Item taps in ShareConfigView replace the
 * chosen configuration. The confirm button fires an analytics event and finishes with that
 * configuration and the title as the result. initConfigBtn and the protected getters let a
 * subclass reuse the layout and change only what confirming does.
 */
package com.jalsalia.hhcws.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.service.ShareConfigSupport;
import com.jalsalia.hhcws.usercenter.view.ShareConfigView;
import com.jalsalia.statistics.CpEvent;

/**
 * 品牌分享或者是多品分享的高级分享
 */
public class BrandSharePremiumActivity extends BaseActivity {
    private Button mConfigBtn;
    protected ImageView brand_icon;
    protected TextView brand_title;
    protected EditText brand_edit_title;
    protected TextView mShareTipsTv;
    private ShareConfigView mShareConfigView;
    /**
     * Stays null until a configuration is stored or tapped; confirming is refused while it is
     * null.
     */
    private ShareConfigModel mCurrentConfig;
    /**
     * Title to return. It stays null when the intent carried no title and nothing was typed.
     */
    private String curBrandTitle;
    private String cpName;
    protected boolean mIsSpecial;

    public static void startMe(Context context, BrandInfo brandInfo, String cpName) {
        startMe(context, brandInfo, cpName, null);
    }

    /**
     * Does nothing for a null brandInfo. The context must be an Activity, because the screen is
     * started for result with request code 2.
     */
    public static void startMe(Context context, BrandInfo brandInfo, String cpName, String title) {
        if (brandInfo == null) {
            return;
        }
        Intent intent = new Intent(context, BrandSharePremiumActivity.class);
        // Type 0 passes the brand logo URL, and types 10 and 1 pass a bundled default drawable.
        // Any other type passes no icon, leaving the image view as laid out.
        if (brandInfo.type == 0) {
            intent.putExtra("share_brand_icon", brandInfo.brandLogo);
        } else if (brandInfo.type == 10) {
            intent.putExtra("share_default_icon", R.mipmap.ic_normal_brand);
        } else if (brandInfo.type == 1) {
            intent.putExtra("share_default_icon", R.mipmap.ic_mult_brand);
        }

        // A non-empty explicit title wins over the brand name; if both are empty, no title extra
        // is set.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("share_title", title);
        } else if (!TextUtils.isEmpty(brandInfo.brandName)) {
            intent.putExtra("share_title", brandInfo.brandName);
        }

        intent.putExtra("goods_special", brandInfo.isSpecial);
        intent.putExtra("brand_cp_name", cpName);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_share_premium_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mConfigBtn = findViewById(R.id.shareconfig_confirm_button);
        brand_title = findViewById(R.id.brand_title);
        brand_edit_title = findViewById(R.id.brand_edit_title);
        brand_icon = findViewById(R.id.brand_icon);
        mShareConfigView = findViewById(R.id.shareconfigview);
        mShareTipsTv = findViewById(R.id.share_tips);
        View tipsContainer = findViewById(R.id.tips_container);
        tipsContainer.setVisibility(View.VISIBLE);
        mCurrentConfig = ShareConfigSupport.getInstance().getCurrentConfig();
        mShareConfigView.setCpProperty(mCurrentConfig);
        cpName = getIntent().getStringExtra("brand_cp_name");
        mIsSpecial = getIntent().getBooleanExtra("goods_special", false);
        mShareTipsTv.setVisibility(mIsSpecial ? View.VISIBLE : View.GONE);

        // A default drawable id takes priority over the logo URL. A value of 0 means none was
        // passed, so the URL is tried instead and loaded with a fallback logo.
        int defaultIcon = getIntent().getIntExtra("share_default_icon", 0);
        if (defaultIcon > 0) {
            brand_icon.setImageResource(getIntent().getIntExtra("share_default_icon", 0));
        } else {
            String brandIcon = getIntent().getStringExtra("share_brand_icon");
            if (!TextUtils.isEmpty(brandIcon)) {
                GlideUtils.loadBrandImage(getApplicationContext(), brandIcon, brand_icon, R.mipmap.ic_logo_default);
            }
        }
        // Only a non-empty title replaces the displayed text and becomes curBrandTitle.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("share_title"))) {
            curBrandTitle = getIntent().getStringExtra("share_title");
            brand_title.setText(curBrandTitle);
        }

        brand_edit_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text longer than 80 characters is cut to its first 80 and the user is warned.
                // The setText call re-enters this watcher with exactly 80 characters, which passes
                // the check, so it does not loop.
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (editable.length() > 80) {
                        brand_edit_title.setText(editable.toString().substring(0, 80));
                        ToastUtils.showToast("最高支持输入80个字");
                    }
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        mShareConfigView.setOnItemClickListener(new ShareConfigView.OnItemClickListener() {
            @Override
            public void onItemClick(ShareConfigModel shareConfigModel) {
                mCurrentConfig = shareConfigModel;
            }
        });

        // Called last, so a subclass override of initConfigBtn decides what confirming does.
        initConfigBtn();
    }

    public ShareConfigModel getmCurrentConfig() {
        return mCurrentConfig;
    }

    protected Button getmConfigBtn() {
        return mConfigBtn;
    }

    protected ShareConfigView getShareConfigView() {
        return mShareConfigView;
    }

    /**
     * Confirming with no configuration only shows a prompt. Otherwise a trimmed, non-blank edited
     * title replaces curBrandTitle, and a blank edit keeps the passed-in title. The result intent
     * carries the configuration and the title before the screen finishes.
     */
    protected void initConfigBtn() {
        mConfigBtn.setOnClickListener((view) -> {
            if (mCurrentConfig == null) {
                ToastUtils.showToast(getResources().getString(R.string.premium_share_choose_tips));
                return;
            }
            senndClickCp();
            Intent intent = new Intent();
            if (brand_edit_title.getText() != null) {
                String editTitle = brand_edit_title.getText().toString().trim();
                if (!TextUtils.isEmpty(editTitle)) {
                    curBrandTitle = editTitle;
                }
            }
            intent.putExtra("share_config_model", mCurrentConfig);
            intent.putExtra("share_title", curBrandTitle);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Fires the analytics event named by the caller's cpName with the view's current property map;
     * it is skipped when that map is null.
     */
    private void senndClickCp() {
        if (mShareConfigView == null) {
            return;
        }

        if (mShareConfigView.getCurCpProperty() == null) {
            return;
        }

        CpEvent.trig(cpName, mShareConfigView.getCurCpProperty());

    }
}

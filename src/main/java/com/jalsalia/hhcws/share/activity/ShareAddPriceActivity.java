/*
 * Starts from the config held by ShareConfigSupport and, when a config id was passed, preselects
 * that id in ShareConfigView. Each tap on an item replaces mCurrentConfig. Confirm refuses to go
 * on while the config is null; otherwise it stores the choice, posts the event and closes.
 */
package com.jalsalia.hhcws.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.event.MultProPremiumEvent;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.service.ShareConfigSupport;
import com.jalsalia.hhcws.usercenter.service.UserCenterConstans;
import com.jalsalia.hhcws.usercenter.view.ShareConfigView;

import org.greenrobot.eventbus.EventBus;

/**
 * 加价: chooses how much to add to the prices of the share pictures. The choice is kept as the
 * default and handed to the open share page ({@link MultProPremiumEvent} with isAddPrice), which
 * draws its pictures again.
 */
public class ShareAddPriceActivity extends BaseActivity {

    private static final String EXTRA_CONFIG_ID = "extra_config_id";
    private static final String EXTRA_PRICE_SCALE = "extra_price_scale";

    private ShareConfigView mShareConfigView;
    private ShareConfigModel mCurrentConfig;

    public static void startMe(Context context, String configId, int priceScale) {
        Intent intent = new Intent(context, ShareAddPriceActivity.class);
        intent.putExtra(EXTRA_CONFIG_ID, configId);
        intent.putExtra(EXTRA_PRICE_SCALE, priceScale);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_share_add_price;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mShareConfigView = findViewById(R.id.shareconfigview);
        // Null when no config is held yet; confirm then shows a tip until an item is tapped.
        mCurrentConfig = ShareConfigSupport.getInstance().getCurrentConfig();
        String configId = getIntent().getStringExtra(EXTRA_CONFIG_ID);
        // The id is only applied when one was given, while setCpProperty gets the held config
        // either way.
        if (configId != null) {
            mShareConfigView.setSelectedConfig(configId);
        }
        mShareConfigView.setCpProperty(mCurrentConfig);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        mShareConfigView.setOnItemClickListener(config -> mCurrentConfig = config);
        findViewById(R.id.shareconfig_confirm_button).setOnClickListener(v -> {
            if (mCurrentConfig == null) {
                ToastUtils.showToast(getString(R.string.premium_share_choose_tips));
                return;
            }
            // The choice goes to the shared instance for this run and to preferences, as id and
            // scale, so it is the default next time. The event is posted only after both are
            // stored.
            ShareConfigSupport.getInstance().setCurrentConfig(mCurrentConfig);
            SharePreferencesUtil.saveString(UserCenterConstans.PREF_SHRECONFIG_DEFAULTID, mCurrentConfig.id);
            SharePreferencesUtil.saveInt(UserCenterConstans.PREF_SHARECONFIG_PRICE, mCurrentConfig.scale);
            MultProPremiumEvent event = new MultProPremiumEvent();
            event.shareConfigModel = mCurrentConfig;
            event.isAddPrice = true;
            EventBus.getDefault().post(event);
            finish();
        });
    }
}

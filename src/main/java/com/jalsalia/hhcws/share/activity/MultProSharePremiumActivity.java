/*
 * A variant of the brand premium-share screen for batch product images that reports its choice
 * through the event bus instead of an activity result. initView reuses the parent setup,
 * preselects a configuration by id, hides the tips block and relabels the confirm button. The
 * overridden initConfigBtn posts a MultProPremiumEvent with the chosen configuration and ignores
 * the edited title.
 */
package com.jalsalia.hhcws.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.event.MultProPremiumEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import org.greenrobot.eventbus.EventBus;

public class MultProSharePremiumActivity extends BrandSharePremiumActivity {
    public static void startMe(Context context, String configId, boolean isSpecial) {
        Intent intent = new Intent(context, MultProSharePremiumActivity.class);
        intent.putExtra("config_id", configId);
        intent.putExtra("goods_special", isSpecial);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        String configId = getIntent().getStringExtra("config_id");
        if (!TextUtils.isEmpty(configId)) {
            // An empty or missing id leaves the parent's default selection in place.
            getShareConfigView().setSelectedConfig(configId);
        }
        View tipsContainer = findViewById(R.id.tips_container);
        // Undoes the parent's initView, which makes this container visible.
        tipsContainer.setVisibility(View.GONE);
        getmConfigBtn().setText(getString(R.string.share_premium_confirm));
    }

    @Override
    protected void initConfigBtn() {
        getmConfigBtn().setOnClickListener((view) -> {
            if (getmCurrentConfig() == null) {
                ToastUtils.showToast(getResources().getString(R.string.premium_share_choose_tips));
                return;
            }
            senndClickCp();
            MultProPremiumEvent event = new MultProPremiumEvent();
            event.shareConfigModel = getmCurrentConfig();
            EventBus.getDefault().post(event);
            finish();
        });
    }

    /**
     * Separate from the parent's private method of the same name. It reports under the fixed
     * batch-image event instead of an intent-supplied name.
     */
    private void senndClickCp() {
        if (getShareConfigView() == null) {
            return;
        }

        if (getShareConfigView().getCurCpProperty() == null) {
            return;
        }

        CpEvent.trig(CpBaseDefine.EVENT_BATCH_IMAGE_PRICE_MAKEUP_MODE, getShareConfigView().getCurCpProperty());

    }
}

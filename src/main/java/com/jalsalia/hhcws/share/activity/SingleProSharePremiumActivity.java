/*
 * Lets the user pick a share configuration and a share type for a single product, and returns both
 * to the caller. startMe packs product and brand details into the intent and starts the screen for
 * result. initView reads those details back, sets up the ShareTypeView and preloads the stored
 * current configuration, and initListener wires the confirm button and configuration taps. On
 * confirm, the share type is saved through the ShareTypeView and an analytics event with product
 * and brand details fires. The screen then finishes with the configuration and share type as its
 * result.
 */
package com.jalsalia.hhcws.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareTypeView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.service.ShareConfigSupport;
import com.jalsalia.hhcws.usercenter.view.ShareConfigView;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

/**
 * 单品高级分享的设置
 */
public class SingleProSharePremiumActivity extends BaseActivity {
    private ShareTypeView premium_share_type;

    private String goodsName;
    private String goodsId;
    private String brandName;
    private String brandId;
    private boolean isSpecial;
    private int curProductType;
    /**
     * The default 1 is replaced in initView by the ShareTypeView's own type, and afterwards tracks
     * its clicks.
     */
    private int curShareType = 1;
    private Button mConfigBtn;
    private ShareConfigView mShareConfigView;
    private ShareConfigModel mCurrentConfig;


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_single_share_premium_layout;
    }

    /**
     * The context must be an Activity; the result comes back with request code 3.
     */
    public static void startMe(Context context, int productType, String goodsName, String goodsId,
                               String brandName, String brandId, boolean isSpecial) {
        Intent intent = new Intent(context, SingleProSharePremiumActivity.class);
        intent.putExtra("product_type", productType);
        intent.putExtra("goods_brand_name", brandName);
        intent.putExtra("goods_brand_id", brandId);
        intent.putExtra("goods_name", goodsName);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_special", isSpecial);
        ((Activity) context).startActivityForResult(intent, 3);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // A missing product type reads as 0.
        curProductType = intent.getIntExtra("product_type", 0);
        goodsName = getIntent().getStringExtra("goods_name");
        goodsId = getIntent().getStringExtra("goods_id");
        brandName = getIntent().getStringExtra("goods_brand_name");
        brandId = getIntent().getStringExtra("goods_brand_id");
        isSpecial = getIntent().getBooleanExtra("goods_special", false);

        mConfigBtn = findViewById(R.id.shareconfig_confirm_button);
        mShareConfigView = findViewById(R.id.shareconfigview);

        premium_share_type = (ShareTypeView) findViewById(R.id.premium_share_type);
        premium_share_type.setVisibility(View.VISIBLE);
        premium_share_type.setProductType(curProductType);
        premium_share_type.setOnClickShareTypeListener(new ShareTypeView.OnClickShareTypeListener() {
            @Override
            public void onClick(int shareType) {
                curShareType = shareType;
            }
        });

        TextView shareTips = (TextView) findViewById(R.id.share_tips);
        shareTips.setVisibility(isSpecial ? View.VISIBLE : View.GONE);

        TextView premiumTips = (TextView) findViewById(R.id.premium_tips);
        premiumTips.setText(getString(R.string.premium_tips_step_1));

        // May be null when no configuration is stored; confirm then refuses until one is tapped.
        mCurrentConfig = ShareConfigSupport.getInstance().getCurrentConfig();
        mShareConfigView.setCpProperty(mCurrentConfig);
        // Read after the listener is attached, so the value matches what the view shows before any
        // tap.
        curShareType = premium_share_type.getShareType();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        // With no configuration, only a prompt appears. Otherwise the view's type is saved and the
        // analytics event fires. The result then carries the configuration and curShareType before
        // the screen finishes.
        mConfigBtn.setOnClickListener((view) -> {
            if (mCurrentConfig == null) {
                ToastUtils.showToast(getResources().getString(R.string.premium_share_choose_tips));
                return;
            }
            if (premium_share_type != null) {
                premium_share_type.saveConfigInfo(premium_share_type.getShareType());
            }
            senndClickCp();
            Intent intent = new Intent();
            intent.putExtra("share_config_model", mCurrentConfig);
            intent.putExtra("share_type", curShareType);
            setResult(RESULT_OK, intent);
            finish();
        });

        mShareConfigView.setOnItemClickListener(new ShareConfigView.OnItemClickListener() {
            @Override
            public void onItemClick(ShareConfigModel shareConfigModel) {
                mCurrentConfig = shareConfigModel;
            }
        });
    }

    private void senndClickCp() {
        if (mShareConfigView == null) {
            return;
        }

        if (mShareConfigView.getCurCpProperty() == null) {
            return;
        }

        // Adds the user id, brand, product and share type to the property map taken from the view.
        // Intent extras that were missing go in as null values.
        HashMap<String, String> hashMap = mShareConfigView.getCurCpProperty();
        hashMap.put("uid", Session.userId());
        hashMap.put("brand_id", brandId);
        hashMap.put("brand_name", brandName);
        hashMap.put("good_id", goodsId);
        hashMap.put("good_name", goodsName);
        hashMap.put("share_mode_id", String.valueOf(curShareType));

        // Fires under the fixed goods-list event with the view's property map.
        CpEvent.trig(CpBaseDefine.EVENT_GOODLIST_SHARE_PRICE_MAKEUP_MODE, mShareConfigView.getCurCpProperty());

    }
}

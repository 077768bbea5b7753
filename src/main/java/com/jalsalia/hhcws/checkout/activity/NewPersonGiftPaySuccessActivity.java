/*
 * Shows a pay-success page with two exits and one advert. The store button opens the store when
 * StoreManager says one is already opened, otherwise the store-opening page; the level text opens
 * the user growth page. Both exits finish this screen. initData records the page view and requests
 * adverts for ZONEID, and the first advert returned is sized to the display width, loaded with
 * Glide and dispatched on click.
 */
package com.jalsalia.hhcws.checkout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.activity.StoreActivity;
import com.jalsalia.hhcws.store.activity.StoreOpenActivity;
import com.jalsalia.hhcws.usercenter.activity.UserGrowthActivity;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.manger.StoreManager;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;

public class NewPersonGiftPaySuccessActivity extends BaseActivity {

    private Button mOpenStoreBtn;
    private TextView mMyLevelTV;
    private ImageView mAdvertView;
    private ImageView mHeaderView;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, NewPersonGiftPaySuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mOpenStoreBtn = (Button) findViewById(R.id.paysuccess_openstore_button);
        mMyLevelTV = (TextView) findViewById(R.id.paysuccess_mylevel_text);

        mAdvertView = (ImageView) findViewById(R.id.pay_success_advert_image);
        mHeaderView = (ImageView) findViewById(R.id.pay_success_header_image);
    }

    @Override
    protected void initListener() {
        mOpenStoreBtn.setOnClickListener(v -> {
            // The store state is read at click time, not when the screen opens.
            if (StoreManager.getInstance().getOpenedStore()) {
                StoreActivity.startMe(NewPersonGiftPaySuccessActivity.this);
            } else {
                StoreOpenActivity.startMe(NewPersonGiftPaySuccessActivity.this);
            }
            finish();
        });

        mMyLevelTV.setOnClickListener(v -> {
            UserGrowthActivity.startMe(NewPersonGiftPaySuccessActivity.this);
            finish();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CpPage.enter(CpBaseDefine.PAGE_PAYSUCCESS);
        requestAdvertise();
    }

    private static final String ZONEID = "2033"; //支付成功页广告位

    private void requestAdvertise() {
        ADParam adParam = new ADParam();
        adParam.zoneId = ZONEID;
        adParam.warehouse = BaseConfig.WAREHOUSE;
        AdvertPresenter presenter = new AdvertPresenter(this);
        presenter.getAdverts(adParam, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> advertModels) {
                // Only the first advert is used; a null or empty list, or a failed request, leaves
                // the advert view untouched.
                if (advertModels != null && !advertModels.isEmpty()) {
                    final AdvertModel advertModel = advertModels.get(0);
                    int width = AndroidUtils.getDisplayWidth();
                    // The 666 pixel height is used when the advert lacks a positive width or
                    // height.
                    int height = 666;
                    // Example: a 1080 px display and a 750x300 image give 300*1080/750 = 432,
                    // whereas dividing first would give 300/750 = 0 in integer maths.
                    if (advertModel.adImageWidth > 0 && advertModel.adImageHeight > 0) {
                        //下面将除顺序如果写反,在一些手机上会丢失精度，导致图片不能铺满屏幕
                        height = advertModel.adImageHeight * width / advertModel.adImageWidth;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdvertView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;

                    // On displays 720 px wide or narrower, the advert is pulled up by -30dp and
                    // the header by -20dp, both as negative top margins.
                    if (width <= 720) {
                        layoutParams.topMargin = AndroidUtils.dip2px(NewPersonGiftPaySuccessActivity.this, -30);

                        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) mHeaderView.getLayoutParams();
                        headerParams.topMargin = AndroidUtils.dip2px(NewPersonGiftPaySuccessActivity.this, -20);
                    }
                    GlideUtils.loadImage(NewPersonGiftPaySuccessActivity.this, advertModel.adImageUrl, 0, mAdvertView);
                    // The click handler captures the same advertModel, so dispatch uses the advert
                    // that was shown.
                    mAdvertView.setOnClickListener(v -> AdDispatchManager.dispatchAd(NewPersonGiftPaySuccessActivity.this, advertModel));
                }
            }

            @Override
            public void getAdvertFails() {

            }
        });
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paysuccess_gift;
    }
}

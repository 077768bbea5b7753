/*
 * Shows the result screen after coupons have been claimed, either as one large coupon or as a list
 * of rows built in code. startMe packs the adid string and the coupon list into the launch Intent.
 * initView reads the list and picks the single or the multi layout. initData and the ad image's
 * click listener both read adid. A positive adid gives the button a "use" image and makes a tap on
 * the ad image open the product list before the screen closes; otherwise the tap only closes it.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.model.CouponInfo;

import java.util.ArrayList;

public class HomeCouponGetSuccessActivity extends BaseActivity {

    private static final String KEY_PMSLIST = "key_pmslist";
    private static final String KEY_ADID = "key_adid";

    private ImageView mCouponButton;

    /**
     * Pass a list with at least one entry: initView calls get(0) whenever the size is 1 or less.
     */
    public static void startMe(Context context, String adid, ArrayList<CouponInfo> pmsList) {
        Intent intent = new Intent(context, HomeCouponGetSuccessActivity.class);
        intent.putParcelableArrayListExtra(KEY_PMSLIST, pmsList);
        intent.putExtra(KEY_ADID, adid);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_getsuccess;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Makes the window fill the screen in both directions, whatever size the theme would give
        // it.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View couponSingleLayout = findViewById(R.id.coupon_single_layout);
        View couponMutilView = findViewById(R.id.coupon_mutil_view);

        TextView couponTitle2 = (TextView) findViewById(R.id.coupon_title2);
        TextView couponSingleAmount = (TextView) findViewById(R.id.coupon_single_amount);
        TextView couponSingleDesc = (TextView) findViewById(R.id.coupon_single_desc);
        LinearLayout couponMutilListLayout = (LinearLayout) findViewById(R.id.coupon_mutil_list_layout);

        mCouponButton = (ImageView) findViewById(R.id.coupon_button);

        ArrayList<CouponInfo> couponList = getIntent().getParcelableArrayListExtra(KEY_PMSLIST);
        // Two or more coupons use the multi view with one row each; a single coupon uses the big
        // layout. For example, a list of 3 adds three rows to couponMutilListLayout.
        if (couponList.size() > 1) {
            couponMutilView.setVisibility(View.VISIBLE);
            couponTitle2.setText(getString(R.string.home_coupon_get_tips2));
            for (CouponInfo info : couponList) {
                // Each row is a horizontal LinearLayout: a bold claimed label with a check icon at
                // its start, then the coupon description, 8dp to its right.
                LinearLayout item = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                item.setOrientation(LinearLayout.HORIZONTAL);
                TextView checkText = new TextView(this);
                checkText.setCompoundDrawablePadding(AndroidUtils.dip2px(this, 4));
                checkText.setTextColor(Color.parseColor("#C25522"));
                checkText.getPaint().setFakeBoldText(true);
                checkText.setText("已领");
                checkText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_dialog_coupon_check, 0, 0, 0);
                item.addView(checkText, layoutParams);

                TextView itemDesc = new TextView(this);
                itemDesc.setTextColor(getResources().getColor(R.color.red));
                itemDesc.getPaint().setFakeBoldText(true);
                itemDesc.setText(info.couponDesc);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.leftMargin = AndroidUtils.dip2px(this, 8);
                item.addView(itemDesc, textParams);
                couponMutilListLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            couponSingleLayout.setVisibility(View.VISIBLE);
            CouponInfo bonus = couponList.get(0);
            couponTitle2.setText(String.format(getString(R.string.home_coupon_get_tips), bonus.fav));
            couponSingleDesc.setText(bonus.couponDesc);
            couponSingleAmount.setText(bonus.fav);
        }

    }

    @Override
    protected void initListener() {
        findViewById(R.id.close).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.ad_image).setOnClickListener(v -> {
            String adid = getIntent().getStringExtra(KEY_ADID);
            // Same check as in initData, so the button image and the tap behaviour agree. An adid
            // of "0" or "" only closes the screen; a positive one opens the product list first.
            if (!TextUtils.isEmpty(adid) && NumberUtils.getLong(adid) > 0) {
                ProductListActivity.startMe(HomeCouponGetSuccessActivity.this, adid);
            }
            // finish runs in both branches, so the screen closes whether or not it navigated.
            finish();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String adid = getIntent().getStringExtra(KEY_ADID);
        if (!TextUtils.isEmpty(adid) && NumberUtils.getLong(adid) > 0) {
            // Uses the view that initView looked up; the image depends only on the adid check
            // above.
            mCouponButton.setImageResource(R.mipmap.dialog_coupon_startup_use);
        } else {
            mCouponButton.setImageResource(R.mipmap.dialog_coupon_startup_kown);
        }
    }
}

/*
 * Shows who earns the commission on an order and how it was computed: a label choosing service or
 * asset income, an optional tip with the protected percentage, and the earner's name, role,
 * avatar, formula text and amount. The layout is inflated once in initView from every constructor.
 * updateUi then only rewrites text and the avatar from a MiniCustomOrder.Commission, and does
 * nothing on null.
 */
package com.jalsalia.hhcws.mini.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.model.response.MiniCustomOrder;

/**
 * 资产详情
 */
public class MiniCustomerAssetLayout extends LinearLayout {

    private TextView mAssetLableTv;

    private TextView mCommisionTipTv;

    private ImageView mAvatorIv;

    private TextView mAssetUserNameTv;

    private TextView mAssetUserRoleTv;

    private TextView mAssetFormulaTv;

    private TextView mAssetCommisionTv;

    public MiniCustomerAssetLayout(Context context) {
        super(context);
        initView();
    }

    public MiniCustomerAssetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MiniCustomerAssetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_mini_customer_asset, this);

        mAssetLableTv = view.findViewById(R.id.asset_label);
        mCommisionTipTv = view.findViewById(R.id.asset_commision_tip_tv);
        mAssetUserNameTv = view.findViewById(R.id.asset_name_tv);
        mAssetUserRoleTv = view.findViewById(R.id.asset_role_tv);
        mAssetFormulaTv = view.findViewById(R.id.asset_formula_tv);
        mAssetCommisionTv = view.findViewById(R.id.asset_commission_tv);
        mAvatorIv = view.findViewById(R.id.asset_avator_iv);

    }

    /**
     * Called per binding; when commission is null, all views keep whatever they held before.
     */
    public void updateUi(MiniCustomOrder.Commission commission) {

        if (commission != null) {

            // userRewardType 1 selects the service-income label; every other value falls to asset
            // income.
            mAssetLableTv.setText(commission.userRewardType == 1 ? "服务收入" : "资产收入");
            // The tip is only written for type 1; for other types it keeps whatever the layout or
            // an earlier call set.
            if (commission.userRewardType == 1) {

                // With userRewardPercent 30 the sentence ends in "30%的收入"; the colour offsets 4
                // and 7 below are constants and do not move with the length of the percentage.
                StringBuffer stringBuffer = new StringBuffer("平台通过资产保护保护您").append(commission.userRewardPercent).append("%的收入");
                String outString = stringBuffer.toString();
                mCommisionTipTv.setText(TextViewUtils.getSpannableString(getContext(), outString, getContext().getResources().getColor(R.color.purple),
                        4, 7, 0));

            }
            mAssetUserNameTv.setText(commission.userNickName);

            // userType 1 marks the earner as the shop manager; any other value labels them as the
            // user themself.
            if (commission.userType == 1) {
                mAssetUserRoleTv.setText("(我的店长)");
            } else {
                mAssetUserRoleTv.setText("(我本人)");
            }

            // Formula and amount are server-provided strings shown as-is, with no local
            // calculation.
            mAssetFormulaTv.setText(commission.userRewardCalc);
            mAssetCommisionTv.setText(commission.userRewardMoney);
            // The 12dp corner radius is converted to pixels for the screen density before the
            // avatar is loaded.
            GlideUtils.loadRoundedCornersImage(getContext(), commission.userAvatar, R.mipmap.ic_shop_avatar, mAvatorIv, AndroidUtils.dip2px(getContext(), 12.0F));
        }

    }

}

/*
 * Shows a team list that mixes member rows and advert rows, picking the holder by view type:
 * ITEM_TYPE_ADVER gets the advert holder and any other type falls back to the member holder.
 * Member rows expect a MyTeamModel.Team payload and advert rows an AdvertModel, and each holder
 * casts getData() on bind. Member rows show sales, platform reward and an optional
 * promotion-reward block. When clicked, they open a per-member sales screen if the member has a
 * number. Advert rows load an image and pass clicks to AdDispatchManager.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.usercenter.activity.TeamMemberSalesActivity;
import com.jalsalia.hhcws.usercenter.model.MyTeamModel;

import java.util.List;

public class MyTeamAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    /**
     * View-type ids for the two row kinds; any other value is drawn as a member row.
     */
    public static final int ITEM_TYPE_NORMAL = 0x10010;
    public static final int ITEM_TYPE_ADVER = 0x10011;

    public MyTeamAdapter(Context context, List<BaseAdapterModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ADVER) {
            return new AdvertiseHolder(mContext, parent, R.layout.adapter_myteam_advertise);
        }
        return new ItemHolder(mContext, parent, R.layout.adapter_myteam_item);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView nickNameTV;
        TextView saleTV;
        TextView platformTV;
        TextView promoteTv;
        TextView promoteStatusTv;
        TextView teamPromoteTv;
        TextView userNumber;
        ImageView avatarIV;
        TextView timeTv;
        View promoteLayout;

        private ItemHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // The payload must be a MyTeamModel.Team or the cast throws; an empty or null nickname
            // falls back to a string resource.
            MyTeamModel.Team data = (MyTeamModel.Team) model.getData();
            String nickName = data.userNick;
            if (TextUtils.isEmpty(nickName)) {
                nickName = mContext.getString(R.string.myteam_empty_name);
            }
            nickNameTV.setText(nickName);
            // Amounts go through the money_format resource, here with String.format and further
            // down with the getString overload that takes format arguments.
            saleTV.setText(String.format(mContext.getString(R.string.money_format), data.totalSales));
            // The number label is hidden with GONE when absent, so it takes no space in the row.
            if (!TextUtils.isEmpty(data.userNumber)) {
                userNumber.setText("编号：" + data.userNumber);
                userNumber.setVisibility(View.VISIBLE);
            } else {
                userNumber.setVisibility(View.GONE);
            }
            platformTV.setText(String.format(mContext.getString(R.string.money_format), data.totalPlatReward));
            GlideUtils.loadCircleImage(mContext, data.avator, R.mipmap.member_userpic, avatarIV, 1, Color.parseColor("#d8d8d8"));
            timeTv.setText(data.regTime);
            // With reward info the block is shown, and status 2 is drawn as issued in the main
            // color on a red shape while every other status shows as pending in gray; without it
            // the block turns INVISIBLE and keeps its space, while the team sales line is removed
            // with GONE.
            if (data.marketRewardInfo != null) {
                promoteLayout.setVisibility(View.VISIBLE);
                promoteTv.setText(mContext.getString(R.string.money_format, data.marketRewardInfo.marketReward));
                if (data.marketRewardInfo.status == 2) {
                    promoteStatusTv.setText("已发放");
                    promoteStatusTv.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                    promoteStatusTv.setBackgroundResource(R.drawable.shape_team_promote_red);
                } else {
                    promoteStatusTv.setText("待发放");
                    promoteStatusTv.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                    promoteStatusTv.setBackgroundResource(R.drawable.shape_team_promote_gray);
                }
                teamPromoteTv.setVisibility(View.VISIBLE);
                teamPromoteTv.setText(mContext.getString(R.string.money_format, data.marketRewardInfo.marketSaleMoney));
            } else {
                promoteLayout.setVisibility(View.INVISIBLE);
                teamPromoteTv.setVisibility(View.GONE);
            }
            // The listener is set again on every bind because holders are recycled; members
            // without a number ignore clicks.
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(data.userNumber))
                    TeamMemberSalesActivity.startMe(mContext, data.userNumber);
            });
        }

        private void initView() {
            nickNameTV = (TextView) getView(R.id.myteam_item_nickname_tv);
            saleTV = (TextView) getView(R.id.myteam_item_sale_tv);
            avatarIV = (ImageView) getView(R.id.myteam_item_avatar_Iv);
            userNumber = (TextView) getView(R.id.myteam_item_number_tv);
            platformTV = (TextView) getView(R.id.myteam_item_platform_tv);
            teamPromoteTv = (TextView) getView(R.id.team_promote_tv);
            promoteLayout = getView(R.id.promote_layout);
            promoteTv = (TextView) getView(R.id.myteam_item_promote_tv);
            promoteStatusTv = (TextView) getView(R.id.myteam_item_promote_status_tv);
            timeTv = (TextView) getView(R.id.myteam_item_time_tv);
        }

    }

    private class AdvertiseHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        ImageView advertiseImage;

        private AdvertiseHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
            advertiseImage = (ImageView) getView(R.id.myteam_advertise_iv);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // The payload must be an AdvertModel; a click passes that same model to
            // AdDispatchManager.
            AdvertModel data = (AdvertModel) model.getData();
            GlideUtils.loadImage(mContext, data.adImageUrl, 0, advertiseImage);
            itemView.setOnClickListener(v -> AdDispatchManager.dispatchAd(mContext, data));
        }

    }

}

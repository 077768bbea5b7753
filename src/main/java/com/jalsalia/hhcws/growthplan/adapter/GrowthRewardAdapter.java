/*
 * Binds the flattened reward rows to one item layout each, showing a group label only when the row
 * carries a non-empty label. The row's title depends on its type: a sales amount with a currency
 * sign for type 1, otherwise a completed or not-completed text from rewardStatus. The list it
 * reads is the caller's own instance, so the caller changes it and calls notifyDataSetChanged.
 */
package com.jalsalia.hhcws.growthplan.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.growthplan.model.RewardInfo;

import java.util.ArrayList;
import java.util.List;

public class GrowthRewardAdapter extends RecyclerView.Adapter<GrowthRewardAdapter.GrowthPlanViewHolder> {
    private Context mContext;
    private List<RewardInfo> mDatas = new ArrayList<>();

    public GrowthRewardAdapter(Context context, List<RewardInfo> datas) {
        this.mContext = context;
        // Replaces the initial empty list with the caller's reference, which may be null;
        // getItemCount then reports 0.
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public GrowthPlanViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_reward_content_item_ex, viewGroup, false);
        GrowthPlanViewHolder growthPlanViewHolder = new GrowthPlanViewHolder(view);
        return growthPlanViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GrowthPlanViewHolder growthPlanViewHolder, int i) {
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        RewardInfo rewardInfo = mDatas.get(i);
        // Both branches set visibility because a recycled holder may still show a previous row's
        // label.
        if (!TextUtils.isEmpty(rewardInfo.label)) {
            growthPlanViewHolder.tvLabel.setVisibility(View.VISIBLE);
            growthPlanViewHolder.tvLabel.setText(rewardInfo.label);
        } else {
            growthPlanViewHolder.tvLabel.setVisibility(View.GONE);
        }

        // Example: type 1 with saleMoney "120" shows "￥120"; any other type shows the completed
        // text when rewardStatus is 1 and the not-completed text for any other status.
        if (rewardInfo.type == 1) {
            growthPlanViewHolder.tvTitle.setText(TextUtils.isEmpty(rewardInfo.saleMoney) ? "" : "￥" + rewardInfo.saleMoney);

        } else {
            growthPlanViewHolder.tvTitle.setText(rewardInfo.rewardStatus == 1 ? "完成" : "未完成");
        }

        // Null or empty strings become "" so a recycled row never keeps old text.
        growthPlanViewHolder.tvDesc.setText(TextUtils.isEmpty(rewardInfo.desc) ? "" : rewardInfo.desc);
        growthPlanViewHolder.tvRewardMoney.setText(TextUtils.isEmpty(rewardInfo.rewardMoney) ? "" : "￥" + rewardInfo.rewardMoney);
        growthPlanViewHolder.tvGrantTime.setText(TextUtils.isEmpty(rewardInfo.grantTime) ? "" : rewardInfo.grantTime);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class GrowthPlanViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvLabel;
        TextView tvDesc;
        TextView tvRewardMoney;
        TextView tvGrantTime;


        public GrowthPlanViewHolder(View itemView) {
            super(itemView);

            tvLabel = itemView.findViewById(R.id.tv_label);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvRewardMoney = itemView.findViewById(R.id.tv_reward);
            tvGrantTime = itemView.findViewById(R.id.tv_grant_date);

        }
    }
}

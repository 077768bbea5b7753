/*
 * Shows marketing activities as cards, each bound from one MarketingActive, and opens the
 * activity's detail screen by its promoteId when the card is tapped. Each card shows the sign-up
 * and promotion windows, converted from second timestamps. It also shows an action label styled by
 * one adapter-wide MarketingType, plus either a settlement status or a live countdown.
 * setMarketingType changes that style for every row, so it applies to rows bound afterwards.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.TimeUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.BgTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.activity.MarketingActiveDetailActivity;
import com.jalsalia.hhcws.usercenter.fragment.MarketingActiviteFragment;
import com.jalsalia.hhcws.usercenter.model.MarketingActive;

import java.util.List;

public class MarketingActiveAdapter extends CommonRecyclerViewAdapter<MarketingActiveAdapter.MarketingActiveModel> {

    /**
     * Shared by all rows. Any value other than Over or Activing, including null, gets the third
     * button style.
     */
    private MarketingActiviteFragment.MarketingType mMarketingType;

    /**
     * Currently empty; both constructors still call it.
     */
    private void init(Context context) {
    }

    public MarketingActiveAdapter(Context context) {
        super(context);
        init(context);
    }

    public MarketingActiveAdapter(Context context, List<MarketingActiveModel> items) {
        super(context, items);
        init(context);
    }

    public void setMarketingType(MarketingActiviteFragment.MarketingType marketingType) {
        mMarketingType = marketingType;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext, parent, R.layout.adapter_marketing_active);
    }

    /**
     * Typed wrapper so each list item carries one MarketingActive.
     */
    public static class MarketingActiveModel extends BaseAdapterModel<MarketingActive> {

    }

    private class ItemHolder extends RecyclerViewAdapterItem<MarketingActiveModel> {

        public ItemHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            initView();
        }

        public ItemHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            initView();
        }

        public ItemHolder(View itemView) {
            super(itemView);
            initView();
        }

        ImageView activeIv;
        TextView activeTitleTv;
        BgTimerView bgTimerView;
        TextView progressStatusTv;
        TextView activeJoinTimeTv;
        TextView activeEndTimeTv;
        TextView actTv;

        @Override
        public void setData(MarketingActiveModel model, int position) {
            MarketingActive data = model.getData();
            activeTitleTv.setText(data.name);
            StringBuffer sb = new StringBuffer();
            sb.append("报名时间:");
            // The timestamps are in seconds. Multiplying by 1000L turns them into milliseconds as
            // long arithmetic, so a value like 1700000000 does not overflow an int product. Start
            // times are formatted without seconds and end times with them.
            sb.append(TimeUtils.format(data.joinBeginTime * 1000L, "yyyy/MM/dd  HH:mm"));
            sb.append(" -");
            sb.append(TimeUtils.format(data.joinEndTime * 1000L, "yyyy/MM/dd  HH:mm:ss"));
            activeJoinTimeTv.setText(sb.toString());
            sb = new StringBuffer();
            sb.append("活动时间:");
            sb.append(TimeUtils.format(data.promoteBeginTime * 1000L, "yyyy/MM/dd  HH:mm"));
            sb.append(" -");
            sb.append(TimeUtils.format(data.promoteEndTime * 1000L, "yyyy/MM/dd  HH:mm:ss"));
            activeEndTimeTv.setText(sb.toString());

            actTv.setText(data.promoteStatusText);
            // Picks the button's text color and background from the adapter-wide type, not from
            // this row's data.
            if (mMarketingType == MarketingActiviteFragment.MarketingType.Over) {
                actTv.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                actTv.setBackgroundResource(R.drawable.common_button_disabled);
            } else  if (mMarketingType == MarketingActiviteFragment.MarketingType.Activing) {
                actTv.setTextColor(mContext.getResources().getColor(R.color.white));
                actTv.setBackgroundResource(R.drawable.common_button_normal);
            } else {
                actTv.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                actTv.setBackgroundResource(R.drawable.common_shape_normal);
            }

            // A finished activity hides the countdown. The status line stays hidden when
            // promoteType is 1 or the user did not join. Otherwise it shows one of two settlement
            // messages, depending on isGranted.
            if (data.isOver()) {
                if (data.promoteType == 1) {
                    progressStatusTv.setVisibility(View.GONE);
                } else if (!data.isJoined()) {
                    progressStatusTv.setVisibility(View.GONE);
                } else {
                    if (data.isGranted()) {
                        progressStatusTv.setVisibility(View.VISIBLE);
                        progressStatusTv.setText("奖金已结算");
                    } else {
                        progressStatusTv.setVisibility(View.VISIBLE);
                        progressStatusTv.setText("奖金结算中…");
                    }
                }
                bgTimerView.setVisibility(View.GONE);
            } else {
                progressStatusTv.setVisibility(View.VISIBLE);
                bgTimerView.setVisibility(View.VISIBLE);
                // If the user has not joined and sign-up is still open, the countdown targets the
                // end of sign-up. In every other case it targets the end of the promotion.
                if (!data.isJoined() && !isOverJoinTime(data)) {
                    progressStatusTv.setText("距报名结束");
                    bgTimerView.start(leavingTime(data.joinEndTime * 1000L), () -> {
                    });
                } else {
                    progressStatusTv.setText("距活动结束");
                    bgTimerView.start(leavingTime(data.promoteEndTime * 1000L), () -> {
                    });
                }
            }
            // Rounds the header image with an 8dp corner radius.
            int radius = AndroidUtils.dip2px(mContext, 8);
            GlideUtils.loadRounndCornersImage(mContext, data.headImg, activeIv, R.color.window_background, radius, true,
                    true, false, false);
            // Replaced on every bind, so a reused card opens the activity of the data it currently
            // shows.
            itemView.setOnClickListener(v -> MarketingActiveDetailActivity.startMe(mContext, data.promoteId));
            
        }

        /**
         * Compares in milliseconds against the current time from ParametersUtils; it is true once
         * the sign-up end has passed.
         */
        private boolean isOverJoinTime(MarketingActive data) {
            long currentTime = ParametersUtils.getExactlyCurrentTime();
            return (currentTime > data.joinEndTime * 1000L);
        }

        /**
         * Milliseconds left until endTime. The result is negative once endTime has passed.
         */
        private long leavingTime(long endTime) {
            long currentTime = ParametersUtils.getExactlyCurrentTime();
            return endTime - currentTime;
        }

        /**
         * Looks up the views and styles the timer once per holder, not on every bind.
         */
        private void initView() {
            activeIv = (ImageView) getView(R.id.active_iv);
            bgTimerView = (BgTimerView) getView(R.id.time_ticker);
            progressStatusTv = (TextView) getView((R.id.active_progress_status));
            activeTitleTv = (TextView) getView(R.id.active_title);
            activeJoinTimeTv = (TextView) getView(R.id.active_join_time);
            activeEndTimeTv = (TextView) getView(R.id.active_end_time);
            actTv = (TextView) getView(R.id.act_tv);


            bgTimerView.setTimerBackground(R.drawable.shape_black_timer_bg);
            bgTimerView.setTimerTextColor(mContext.getResources().getColor(R.color.white));
            bgTimerView.setColonColor(mContext.getResources().getColor(R.color.white));
            bgTimerView.setDaysTextColor(mContext.getResources().getColor(R.color.white));
        }
    }
}

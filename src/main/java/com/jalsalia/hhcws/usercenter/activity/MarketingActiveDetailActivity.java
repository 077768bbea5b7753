/*
 * Shows one marketing promotion, chosen by the promote id passed to startMe, and lets the user
 * sign up for it. Requests go through ConnectionActivity's async, onConnection and onProcessData
 * cycle. ACTION_ACTIVE_DETAIL or ACTION_ACTIVE_JOIN picks the MarketingService call and how its
 * result is handled. updateUi rebuilds images, join figures, adverts, countdown and button from
 * each detail result, then logs the button state. A sign-up or the end of the countdown requests
 * the detail again, so updateUi must leave the page consistent on every run.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.view.BgTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.event.MarketingJoinEvent;
import com.jalsalia.hhcws.usercenter.model.MarketingActiveDetail;
import com.jalsalia.hhcws.usercenter.model.MarketingDetailParam;
import com.jalsalia.hhcws.usercenter.model.MarketingJoinParam;
import com.jalsalia.hhcws.usercenter.service.MarketingService;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动详情页
 */
public class MarketingActiveDetailActivity extends ConnectionActivity implements View.OnClickListener {

    /**
     * Action codes passed to async and switched on in onConnection and onProcessData.
     */
    private static final int ACTION_ACTIVE_DETAIL = 1;
    private static final int ACTION_ACTIVE_JOIN = 2;
    private String mPromoteId;

    private Toolbar mToolbar;
    private ImageView mDetailIv;
    private ImageView mRuleIv;
    private TextView mActButton;
    private LinearLayout mAdvertLayout;
    private LinearLayout mAdvertWrapper;
    private View mTimerLayout;
    private BgTimerView mTimerView;
    private View mJoinInfoLayout;
    private TextView mSaleTv;
    private TextView mRewardTv;
    private TextView mRewardStatusTv;
    private View mButtonLayout;

    /**
     * Null until the first detail response arrives; onClick ignores taps until then.
     */
    private MarketingActiveDetail mMarketingActiveDetail;
    
    /**
     * 进入页面时，是否未报名，用于判断按钮展示
     */
    private boolean mUnjoinedWhenEntering;

    /**
     * The id travels in the intent_extra_key1 extra, which initData reads back.
     */
    public static void startMe(Context context, String promoteId) {
        Intent intent = new Intent(context, MarketingActiveDetailActivity.class);
        intent.putExtra("intent_extra_key1", promoteId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_marketing_active_detail;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mDetailIv = (ImageView) findViewById(R.id.active_detail_image);
        mRuleIv = (ImageView) findViewById(R.id.active_rule_image);
        mActButton = (TextView) findViewById(R.id.button);
        mAdvertLayout = (LinearLayout) findViewById(R.id.active_advert_layout);
        mAdvertWrapper = (LinearLayout) findViewById(R.id.advert_wrapper_layout);
        mJoinInfoLayout = findViewById(R.id.join_info_layout);
        mSaleTv = (TextView) findViewById(R.id.sale_tv);
        mRewardTv = (TextView) findViewById(R.id.reward_tv);
        mRewardStatusTv = (TextView) findViewById(R.id.reward_status_tv);
        mButtonLayout = findViewById(R.id.button_layout);
        mTimerLayout = findViewById(R.id.countdown_time_layout);
        mTimerView = (BgTimerView) findViewById(R.id.time_ticker);
    }

    @Override
    protected void initListener() {
        mActButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPromoteId = getIntent().getStringExtra("intent_extra_key1");
        // Without an id there is nothing to request, so the page closes at once.
        if (TextUtils.isEmpty(mPromoteId)) {
            finish();
        } else {
            requestMarketingDetail();
        }
    }

    /**
     * Shows the image at the page width, or hides the view when there is no image. The height keeps
     * the aspect ratio, for example 750x1200 on a 1080 px screen gives 1200*1080/750 = 1728. Integer
     * division by a width of 0 throws.
     */
    private void showScaledImage(ImageView imageView, String url, int width, int height, int pageWidth) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            int scaledHeight = height * pageWidth / width;
            // The cast expects the image to sit in a RelativeLayout; new parameters are made only
            // when the view has none yet.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = pageWidth;
            layoutParams.height = scaledHeight;
            imageView.setLayoutParams(layoutParams);
            GlideUtils.loadImage(this, url, R.color.window_background, imageView);
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateUi(MarketingActiveDetail marketingActiveDetail) {
        if (marketingActiveDetail != null) {
            mToolbar.setTitle(marketingActiveDetail.name);
            //设置页面内容的meta数据
            int pageWidth = AndroidUtils.getDisplayWidth();
            //详情图
            showScaledImage(mDetailIv, marketingActiveDetail.detailImg, marketingActiveDetail.detailImgWidth,
                    marketingActiveDetail.detailImgHeight, pageWidth);
            //规则图
            showScaledImage(mRuleIv, marketingActiveDetail.ruleImg, marketingActiveDetail.ruleImgWidth,
                    marketingActiveDetail.ruleImgHeight, pageWidth);

            //活动主体的meta数据
            if (marketingActiveDetail.promoteType == 1 || marketingActiveDetail.joinInfo == null) {
                mJoinInfoLayout.setVisibility(View.GONE);
            } else {
                mJoinInfoLayout.setVisibility(View.VISIBLE);
                // Amounts are strings parsed by NumberUtils.getFloat. A value of zero or below,
                // for example "0.00", shows a dash instead of the raw text.
                if (NumberUtils.getFloat(marketingActiveDetail.joinInfo.saleMoney) <= 0) {
                    mSaleTv.setText("-");
                } else {
                    mSaleTv.setText(marketingActiveDetail.joinInfo.saleMoney);
                }

                if (NumberUtils.getFloat(marketingActiveDetail.joinInfo.rewardMoney) <= 0) {
                    mRewardTv.setText("-");
                } else {
                    mRewardTv.setText(marketingActiveDetail.joinInfo.rewardMoney);
                }

                // Settlement state appears only for a finished promotion (btnStatus 2) with a
                // positive reward. A grantStatus of 1 shows settled, and any other value shows in
                // settlement.
                if (marketingActiveDetail.btnStatus == 2 && NumberUtils.getFloat(marketingActiveDetail.joinInfo.rewardMoney) > 0) {
                    mRewardStatusTv.setVisibility(View.VISIBLE);
                    if (marketingActiveDetail.joinInfo.grantStatus == 1) {
                        mRewardStatusTv.setText("已结算");
                    } else {
                        mRewardStatusTv.setText("结算中");
                    }
                } else {
                    mRewardStatusTv.setVisibility(View.GONE);
                }

            }

            //动态广告部分
            mAdvertWrapper.removeAllViews();
            // The wrapper is emptied just above so each refresh rebuilds the adverts instead of
            // adding duplicates. The countdown sits inside this branch, so it shows only when
            // there are adverts and promoteStatus is 1.
            if (marketingActiveDetail.adList == null || marketingActiveDetail.adList.isEmpty()) {
                mAdvertLayout.setVisibility(View.GONE);
            } else {
                mAdvertLayout.setVisibility(View.VISIBLE);

                if (marketingActiveDetail.promoteStatus == 1) {
                    mTimerLayout.setVisibility(View.VISIBLE);
                    // Multiplying by 1000L does the seconds-to-milliseconds step in long
                    // arithmetic, and leavingTime subtracts the current time. When the timer
                    // finishes, the detail is fetched again so the page moves to its next state.
                    mTimerView.start(leavingTime(marketingActiveDetail.promoteEndTime * 1000L), new BgTimerView.TimerFinishListener() {
                        @Override
                        public void onFinish() {
                            requestMarketingDetail();
                        }
                    });
                } else {
                    mTimerLayout.setVisibility(View.GONE);
                }

                AndroidUtils.dip2px(this, 12);
                for (AdvertModel advertModel : marketingActiveDetail.adList) {
                    if (TextUtils.isEmpty(advertModel.adImageUrl)) {
                        //广告没有传入图片，则布局中放1个占位图，点击跳转进广告
                        final AppCompatImageView placeholder = new AppCompatImageView(this);
                        LinearLayout.LayoutParams adPosParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // An advert without an image still gets a blank clickable area at a
                        // 750:300 ratio; 1080 px wide gives 1080*300/750 = 432 px.
                        int placeholderHeight = pageWidth * 300 / 750;
                        adPosParam.width = pageWidth;
                        adPosParam.height = placeholderHeight;
                        mAdvertWrapper.addView(placeholder, adPosParam);
                        placeholder.setOnClickListener(v -> AdDispatchManager.dispatchAd(this, advertModel));
                    } else {
                        final AppCompatImageView advertIv = new AppCompatImageView(this);
                        LinearLayout.LayoutParams adPosParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Keeps the advert's own aspect ratio: 600x200 on 1080 px gives
                        // 200*1080/600 = 360. An adImageWidth of 0 throws.
                        int realHeight = advertModel.adImageHeight * pageWidth / advertModel.adImageWidth;
                        adPosParam.width = pageWidth;
                        adPosParam.height = realHeight;
                        mAdvertWrapper.addView(advertIv, adPosParam);
                        GlideUtils.loadImage(this, advertModel.adImageUrl, R.color.window_background, advertIv);
                        advertIv.setOnClickListener(v -> AdDispatchManager.dispatchAd(this, advertModel));
                    }
                }
            }
            // Made visible first because an earlier refresh may have hidden it for btnStatus 1 or
            // an unknown status.
            mButtonLayout.setVisibility(View.VISIBLE);
            if (marketingActiveDetail.btnStatus == 0) {
                // 未参与
                mUnjoinedWhenEntering = true;
                mActButton.setText("立即报名");
                // Attached again here because the ended and closed branches clear it.
                mActButton.setOnClickListener(this);
                mActButton.setBackgroundResource(R.drawable.shape_marketing_button_bg);
            } else if (marketingActiveDetail.btnStatus == 1) {
                //已报名
                if (mUnjoinedWhenEntering) {
                    // mUnjoinedWhenEntering is set by an earlier btnStatus 0 pass and is never
                    // reset. A user who signs up during this visit sees a disabled joined button,
                    // while one already joined on arrival sees no button.
                    mButtonLayout.setVisibility(View.VISIBLE);
                    mActButton.setBackgroundResource(R.drawable.shape_marketing_button_joined);
                    mActButton.setText("已报名");
                    mActButton.setOnClickListener(null);
                } else {
                    mButtonLayout.setVisibility(View.GONE);
                }
            } else if (marketingActiveDetail.btnStatus == 2) {
                //结束
                mActButton.setText("已结束");
                // Removing the listener is what disables the button; onClick also checks for
                // btnStatus 0 before joining.
                mActButton.setOnClickListener(null);
                mActButton.setBackgroundResource(R.drawable.shape_marketing_button_disable_bg);
            } else if (marketingActiveDetail.btnStatus == 3) {
                //进行中截止报名
                mActButton.setText("截止报名");
                mActButton.setOnClickListener(null);
                mActButton.setBackgroundResource(R.drawable.shape_marketing_button_disable_bg);
            } else {
                //其他状态隐藏按钮
                mButtonLayout.setVisibility(View.GONE);
            }
            // Runs on every updateUi, so each refresh after a sign-up or countdown end logs the
            // page again.
            sendCp(marketingActiveDetail.btnStatus);
        }
    }

    /**
     * Milliseconds left until endTime, measured against ParametersUtils.getExactlyCurrentTime.
     */
    private long leavingTime(long endTime) {
        return endTime - ParametersUtils.getExactlyCurrentTime();
    }

    private void sendCp(int status) {
        Map<String, String> map = new HashMap<>();
        String type;
        // Status 2 and any unknown status both get the ended label.
        switch (status) {
            case 0:
                type = "活动未报名";
                break;
            case 1:
                type = "活动已报名";
                break;
            case 3:
                type = "活动进行中截止报名";
                break;
            default:
                type = "活动已结束";
                break;
        }
        map.put("activity_detail_type", type);
        CpEvent.trig(CpBaseDefine.PAGE_ACTIVITY_DETAIL, map);
    }

    private void requestMarketingDetail() {
        // The dialog is closed in onProcessData for the detail action, or in onException.
        SimpleProgressDialog.show(this);
        MarketingDetailParam marketingDetailParam = new MarketingDetailParam();
        marketingDetailParam.promoteId = mPromoteId;
        async(ACTION_ACTIVE_DETAIL, marketingDetailParam);
    }

    /**
     * Unlike the detail request, no progress dialog is shown here.
     */
    private void requestJoinActive() {
        MarketingJoinParam marketingJoinParam = new MarketingJoinParam();
        marketingJoinParam.promoteId = mPromoteId;
        async(ACTION_ACTIVE_JOIN, marketingJoinParam);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ACTION_ACTIVE_DETAIL:
                // The returned object is what onProcessData receives for the same action; an
                // unknown action yields null.
                return MarketingService.getMarketingDetail(this, (MarketingDetailParam) params[0]);
            case ACTION_ACTIVE_JOIN:
                return MarketingService.postMarketingJoin(this, (MarketingJoinParam) params[0]);
        }
        return null;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {
        switch (action) {
            case ACTION_ACTIVE_DETAIL:
                SimpleProgressDialog.dismiss();
                // Kept so onClick can check btnStatus before joining.
                mMarketingActiveDetail = (MarketingActiveDetail) result;
                updateUi(mMarketingActiveDetail);
                break;
            case ACTION_ACTIVE_JOIN:
                ApiResponseObj data = (ApiResponseObj) result;
                // On success the detail is fetched again so the button reaches its joined state,
                // and MarketingJoinEvent is posted on the default EventBus. On failure the
                // server's message is shown.
                if (data.isSuccess()) {
                    ToastUtils.showToast("恭喜您，报名成功!");
                    requestMarketingDetail();
                    EventBus.getDefault().post(new MarketingJoinEvent());
                } else {
                    ToastUtils.showToast(data.msg);
                }
                // The sign-up statistics event is sent for both outcomes.
                Map<String, String> map = new HashMap<>();
                map.put("result", data.isSuccess() ? "成功" : "失败");
                CpEvent.trig(CpBaseDefine.EVENT_ACTIVITY_DETAIL_SIGN_UP, map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(int action, Object... params) {

    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        // Errors from either action close the dialog and are only printed, so a failed load leaves
        // the page as it was.
        SimpleProgressDialog.dismiss();
        e.printStackTrace();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            // initListener attaches this before any detail arrives, so taps made before the first
            // response do nothing.
            if (mMarketingActiveDetail == null) {
                return;
            }
            if (mMarketingActiveDetail.btnStatus == 0) {
                requestJoinActive();
            }

        }
    }
}

/*
 * Shows a brand's coupons in one of two forms. A single coupon fills a card with its amount,
 * description and a claim button. After login, that button asks CouponPresenter to bind the
 * coupon, copies the returned state back into the same CouponInfo and refreshes the button. Two or
 * more coupons go to a horizontal RecyclerView through NewFlowBrandCouponListAdapter. The list
 * adapter reads mAdId when it is built, and a single-coupon claim reads it at click time, so
 * setAdId should come before setData. The share icon only forwards clicks to the
 * OnShareBrandListener.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CustomLinearLayoutManager;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.synerel.sdk.ui.widget.TopAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.utils.api.ApiResponse;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.adapter.NewFlowBrandCouponListAdapter;
import com.jalsalia.hhcws.productlist.model.CouponGetResult;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;
import com.jalsalia.hhcws.widget.roundview.RoundRelativeLayout;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class NewFlowBrandCouponView extends RoundRelativeLayout {

    private View mCouponSingleLayout;
    private RecyclerView mRecyclerView;
    private String mAdId;
    private OnShareBrandListener mOnShareBrandListener;

    public NewFlowBrandCouponView(Context context) {
        super(context);
        initView();
    }

    public NewFlowBrandCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_newflowbrand_coupon, this);
        mCouponSingleLayout = findViewById(R.id.flow_brand_coupon_single_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.flow_brand_coupon_recycerview);

        ImageView iconView = findViewById(R.id.flow_brand_coupon_share);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShareBrandListener != null) {
                    mOnShareBrandListener.share();
                }
            }
        });

    }

    public void setAdId ( String adId ) {
        this.mAdId = adId;
    }

    public void setOnShareBrandListener(OnShareBrandListener listener) {
        this.mOnShareBrandListener = listener;
    }

    public void setData(List<CouponInfo> coupons) {
        // A null or empty list returns at once without changing visibility, so whatever an earlier
        // call showed stays on screen.
        if (coupons == null || coupons.isEmpty()) {
            return;
        }

        if (coupons.size() == 1) {
            mCouponSingleLayout.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);

            CouponInfo coupon = coupons.get(0);
            TextView couponFavTextView = findViewById(R.id.flow_brand_coupon_single_fav_text);
            couponFavTextView.getPaint().setFakeBoldText(true);
            // For fav "20" the text is "¥20", and the span covers only the "¥" at index 0.
            String temp = "¥" + coupon.fav;
            SpannableString favPriceSp = new SpannableString(temp);
            TopAlignTextSpan topAlignTextSpan = new TopAlignTextSpan(AndroidUtils.dip2px(getContext(), 16));
            favPriceSp.setSpan(topAlignTextSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponFavTextView.setText(favPriceSp);

            TextView couponDescTextView = findViewById(R.id.flow_brand_coupon_single_desc_text);
            couponDescTextView.setText(coupon.couponDesc);

            RoundTextView bindView = findViewById(R.id.flow_brand_coupon_single_bind);
            // The button state is set from the coupon's current status before the listener is
            // attached. A button disabled for status 1 or 2 delivers no clicks.
            updateSingleCouponStatus(coupon, bindView);
            bindView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The claim runs only from the login callback and only when isLogined is true,
                    // so a cancelled login does nothing.
                    Session.startLogin(getContext(), new Session.OnLoginListener() {
                        @Override
                        public void onLogin(boolean isLogined, UserEntity userEntity) {
                            if (isLogined) {
                                CouponPresenter couponPresenter = new CouponPresenter(getContext());
                                // A shareType of 0 is sent as 0, and every other value is sent as
                                // 1.
                                couponPresenter.couponGet(coupon.couponNo,
                                        (coupon.shareType == 0 ? 0 : 1),
                                        new ApiResponse<CouponGetResult>() {
                                    @Override
                                    public void result(ApiResponseObj<CouponGetResult> apiResponseObj, int code) {
                                        if (apiResponseObj.isSuccess()) {
                                            CouponGetResult couponGetResult = apiResponseObj.data;
                                            List<CouponInfo> list = couponGetResult.list;
                                            if (list != null && !list.isEmpty()) {
                                                // Only the first returned CouponInfo is used. Its
                                                // status and usage times are copied into the bound
                                                // coupon even when bindStatus is not 1. The button
                                                // is redrawn only when bindStatus is 1; otherwise
                                                // bindMsg is shown as a toast.
                                                CouponInfo couponInfo = list.get(0);
                                                coupon.status = couponInfo.status;
                                                coupon.useBeginTime = couponInfo.useBeginTime;
                                                coupon.useEndTime = couponInfo.useEndTime;
                                                coupon.useSurplusSecond = couponInfo.useSurplusSecond;

                                                //1:优惠券领取成功
                                                if (couponInfo.bindStatus == 1) {
                                                    ToastUtils.showToast(getContext().getString(R.string.coupon_bind_success));
                                                    updateSingleCouponStatus(coupon, bindView);
                                                } else {
                                                    ToastUtils.showToast(couponInfo.bindMsg);
                                                }
                                            }

                                        } else {
                                            ToastUtils.showToast(apiResponseObj.msg);
                                        }
                                    }
                                });
                                // Tracking fires as soon as the request is sent, before any result
                                // arrives, using the ad id current at click time.
                                BuryPointUtils.newBrandFlowClick(mAdId, 1);
                            }
                        }
                    });

                }
            });
        } else {
            mCouponSingleLayout.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);

            List<BaseAdapterModel> adapterModels = convertData(coupons);

            // A new adapter and a new layout manager are built on every multi-coupon bind, and
            // adapter.setAdId takes mAdId as it stands at that moment.
            NewFlowBrandCouponListAdapter adapter = new NewFlowBrandCouponListAdapter(getContext(), adapterModels);
            adapter.setAdId(mAdId);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);

            SpaceItemDecoration decoration = new SpaceItemDecoration(0, AndroidUtils.dip2px(getContext(), 6));
            decoration.setNeedSpaceTop(false);
            decoration.setOffsetLeft(AndroidUtils.dip2px(getContext(), 9));
            // Decorations from an earlier multi-coupon bind are removed first, so spacing stays
            // the same if setData is called again.
            while (mRecyclerView.getItemDecorationCount() > 0) {
                mRecyclerView.removeItemDecorationAt(0);
            }
            mRecyclerView.addItemDecoration(decoration);
            // Turning nested scrolling off keeps the horizontal list out of any parent's nested
            // scrolling.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setAdapter(adapter);
        }

    }

    /**
     * Status 1 shows "已领取" (claimed) and status 2 shows "已抢光" (all taken); both are grey with
     * white text and disabled. Any other status shows "立即领取" (claim now) in red and re-enables the
     * button, so the same view can be redrawn after a status change.
     */
    private void updateSingleCouponStatus(CouponInfo couponInfo, RoundTextView bindView) {
        if (couponInfo.status == 1 ||
                couponInfo.status == 2) {
            if (couponInfo.status == 1) {
                bindView.setText("已领取");
            } else {
                bindView.setText("已抢光");
            }
            bindView.getDelegate().setStrokeColor(getResources().getColor(R.color.c_cccccc));
            bindView.getDelegate().setBackgroundColor(getResources().getColor(R.color.c_cccccc));
            bindView.setTextColor(getResources().getColor(R.color.white));

            bindView.setEnabled(false);
        } else {
            bindView.setText("立即领取");
            bindView.getDelegate().setStrokeColor(getResources().getColor(R.color.red));
            bindView.getDelegate().setBackgroundColor(getResources().getColor(R.color.red));
            bindView.setTextColor(getResources().getColor(R.color.white));
            bindView.setEnabled(true);
        }
    }

    /**
     * Wraps each coupon in a BaseAdapterModel, in list order, inside a new list, so the caller's
     * list is not changed.
     */
    private List<BaseAdapterModel> convertData(List<CouponInfo> coupons) {
        List<BaseAdapterModel> adapterModels = new ArrayList<>();
        for (CouponInfo coupon : coupons) {
            BaseAdapterModel adapterModel = new BaseAdapterModel();
            adapterModel.setData(coupon);
            adapterModels.add(adapterModel);
        }
        return adapterModels;
    }

    public interface OnShareBrandListener {
        void share();
    }
}

/*
 * Binds the views of a product detail screen to fields of ProductDetailActivity, wires two click
 * handlers, and undoes all of it on unbind. A constructor looks up each view by resource id under
 * one root view, casts it where the field needs a subtype, and writes it directly into the
 * activity's fields. The contact and back buttons get debouncing click listeners that call back
 * into the activity. unbind may run only once: it nulls the 76 bound fields, detaches both
 * listeners and drops the binding's own references.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.sdk.ui.timeticker.TimeTickerView;
import com.synerel.sdk.ui.view.WhiteBgTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.widget.ColorSelectedLayout;
import com.jalsalia.hhcws.productlist.widget.CouponLayout;
import com.jalsalia.hhcws.productlist.widget.NearbyRecommendView;
import com.jalsalia.hhcws.productlist.widget.SizeSelectedLayout;
import com.jalsalia.hhcws.widget.AutoScrollViewPager;
import com.jalsalia.hhcws.widget.StatusBarHeightView;
import com.jalsalia.hhcws.widget.marqueen.MarqueeView;
import com.jalsalia.hhcws.widget.roundview.RoundLinearLayout;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; unbind sets it to null, and that null is
   * how a second unbind call is detected.
   */
  private ProductDetailActivity target;

  /**
   * Kept so unbind can remove the listener from this view even after the matching activity field
   * has been nulled.
   */
  private View btnContactView;

  /**
   * The back button is bound only to a method, with no field on the activity, so this is the only
   * reference through which unbind can detach its listener.
   */
  private View btnBackView;

  /**
   * Uses the window's decor view as the search root, so every lookup covers the whole window; this
   * only works after the activity's content view is set, otherwise the required lookups below find
   * nothing and throw.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns the activity's view fields directly, so those fields must be visible from this package
   * rather than private. Each lookup is independent, so their order does not matter, but a single
   * missing id or wrong view type aborts the whole binding.
   */
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class; if
    // the view is absent or of another type, ButterKnife throws and puts the quoted description in
    // the message, so the string names the field that failed.
    target.mCartNumTV = Utils.findRequiredViewAsType(source, R.id.detail_cartnum_tv, "field 'mCartNumTV'", TextView.class);
    target.mSaleAmountTV = Utils.findRequiredViewAsType(source, R.id.detail_saleamount_tv, "field 'mSaleAmountTV'", TextView.class);
    target.mShareTipsTV = Utils.findRequiredViewAsType(source, R.id.detail_share_tips, "field 'mShareTipsTV'", TextView.class);
    target.mUnsaleDateTV = Utils.findRequiredViewAsType(source, R.id.detail_unsale_tips, "field 'mUnsaleDateTV'", TextView.class);
    // findRequiredView returns a plain View without a cast; it is used for fields declared as
    // View, such as layout containers that are only shown or hidden.
    target.mShareView = Utils.findRequiredView(source, R.id.detail_share_layout, "field 'mShareView'");
    target.mCartView = Utils.findRequiredView(source, R.id.detail_cart_layout, "field 'mCartView'");
    target.mUnsaleView = Utils.findRequiredView(source, R.id.detail_unsale_layout, "field 'mUnsaleView'");
    target.mAddCartBtn = Utils.findRequiredViewAsType(source, R.id.detail_add_cart_button, "field 'mAddCartBtn'", Button.class);
    target.mStatusView = Utils.findRequiredView(source, R.id.detail_status_layout, "field 'mStatusView'");
    target.mToolbarTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleTV'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStatusBarView = Utils.findRequiredViewAsType(source, R.id.my_toolbar_statusbar, "field 'mStatusBarView'", StatusBarHeightView.class);
    target.mAutoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.detail_image_scroll_viewpager, "field 'mAutoScrollViewPager'", AutoScrollViewPager.class);
    target.mImageCountTV = Utils.findRequiredViewAsType(source, R.id.detail_image_scroll_indicator, "field 'mImageCountTV'", TextView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.detail_title_tv, "field 'mTitleTV'", TextView.class);
    target.mTitleShareTV = Utils.findRequiredViewAsType(source, R.id.detail_share_text, "field 'mTitleShareTV'", TextView.class);
    target.mBeforePriceTv = Utils.findRequiredViewAsType(source, R.id.detail_money_format_tv, "field 'mBeforePriceTv'", TextView.class);
    target.mJalsaliaPriceTV = Utils.findRequiredViewAsType(source, R.id.detail_jalsalia_price_tv, "field 'mJalsaliaPriceTV'", TextView.class);
    target.mPriceMoreTV = Utils.findRequiredViewAsType(source, R.id.detail_price_more_tv, "field 'mPriceMoreTV'", TextView.class);
    target.mMarketPriceTV = Utils.findRequiredViewAsType(source, R.id.detail_market_price_tv, "field 'mMarketPriceTV'", TextView.class);
    target.mProxyPriceTV = Utils.findRequiredViewAsType(source, R.id.detail_proxy_price_tv, "field 'mProxyPriceTV'", TextView.class);
    target.mProxyPriceTipsTV = Utils.findRequiredViewAsType(source, R.id.detail_proxy_price_tips, "field 'mProxyPriceTipsTV'", TextView.class);
    target.mSizeTableTV = Utils.findRequiredViewAsType(source, R.id.detail_view_size_tv, "field 'mSizeTableTV'", TextView.class);
    target.mMpflagTV = Utils.findRequiredViewAsType(source, R.id.detail_mpflag_tv, "field 'mMpflagTV'", TextView.class);
    // The field is typed as RoundTextView, so the view under detail_addcommission_tv must be that
    // class or a subclass for the cast to succeed.
    target.mAddCommissionTV = Utils.findRequiredViewAsType(source, R.id.detail_addcommission_tv, "field 'mAddCommissionTV'", RoundTextView.class);
    target.mCountDownTime = Utils.findRequiredViewAsType(source, R.id.detail_countdown_time_tv, "field 'mCountDownTime'", WhiteBgTimerView.class);
    target.mPropsView = Utils.findRequiredView(source, R.id.detail_props_layout, "field 'mPropsView'");
    target.mBrandView = Utils.findRequiredView(source, R.id.detial_brand_layout, "field 'mBrandView'");
    target.mProxyPriceView = Utils.findRequiredViewAsType(source, R.id.detail_proxy_price_layout, "field 'mProxyPriceView'", RoundLinearLayout.class);
    target.mSizeInfoLayout = Utils.findRequiredViewAsType(source, R.id.detail_size_layout, "field 'mSizeInfoLayout'", SizeSelectedLayout.class);
    target.mColorLayout = Utils.findRequiredViewAsType(source, R.id.detail_color_layout, "field 'mColorLayout'", ColorSelectedLayout.class);
    target.mAreaView = Utils.findRequiredView(source, R.id.detail_area_layout, "field 'mAreaView'");
    target.mAreaTV = Utils.findRequiredViewAsType(source, R.id.detail_area_tv, "field 'mAreaTV'", TextView.class);
    target.mAreaSoldoutTV = Utils.findRequiredViewAsType(source, R.id.detail_area_soldout_tv, "field 'mAreaSoldoutTV'", TextView.class);
    target.mBrandNameTV = Utils.findRequiredViewAsType(source, R.id.detail_brandname_tv, "field 'mBrandNameTV'", TextView.class);
    target.mSalesCountTV = Utils.findRequiredViewAsType(source, R.id.detail_salecount_tv, "field 'mSalesCountTV'", TextView.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.detail_status_tv, "field 'mStatusTV'", TextView.class);
    target.mDiscountText = Utils.findRequiredViewAsType(source, R.id.detail_discount_tv, "field 'mDiscountText'", TextView.class);
    target.mDiscountImage = Utils.findRequiredViewAsType(source, R.id.detail_discount_iv, "field 'mDiscountImage'", ImageView.class);
    target.mBrandLogoIV = Utils.findRequiredViewAsType(source, R.id.detail_brandlogo_image, "field 'mBrandLogoIV'", ImageView.class);
    target.mBaseInfoView = Utils.findRequiredView(source, R.id.detail_baseinfo_layout, "field 'mBaseInfoView'");
    target.mTimeTickerView = Utils.findRequiredViewAsType(source, R.id.detail_cart_timeticker, "field 'mTimeTickerView'", TimeTickerView.class);
    target.mPriceBackgroundIV = Utils.findRequiredViewAsType(source, R.id.detail_price_bg, "field 'mPriceBackgroundIV'", ImageView.class);
    target.mUpgradeView = Utils.findRequiredView(source, R.id.detail_upgrade_layout, "field 'mUpgradeView'");
    target.mNewPersongiftView = Utils.findRequiredView(source, R.id.detail_newpersongift_goods_layout, "field 'mNewPersongiftView'");
    target.mNormalGoodsView = Utils.findRequiredView(source, R.id.detail_normal_goods_layout, "field 'mNormalGoodsView'");
    target.mNormalBottomView = Utils.findRequiredView(source, R.id.detail_normal_bottom_Layout, "field 'mNormalBottomView'");
    target.mUpgradeTipsTV = Utils.findRequiredViewAsType(source, R.id.detail_upgrade_tips_tv, "field 'mUpgradeTipsTV'", TextView.class);
    target.mGiftJalsaliaPriceTV = Utils.findRequiredViewAsType(source, R.id.detail_gift_jalsalia_price_tv, "field 'mGiftJalsaliaPriceTV'", TextView.class);
    target.mGiftMargetPriceTV = Utils.findRequiredViewAsType(source, R.id.detail_gift_market_price_tv, "field 'mGiftMargetPriceTV'", TextView.class);
    target.mGiftBuyBtn = Utils.findRequiredViewAsType(source, R.id.detail_newpersongift_button, "field 'mGiftBuyBtn'", Button.class);
    target.mAdvertiseLayout = Utils.findRequiredViewAsType(source, R.id.detail_advertise_layout, "field 'mAdvertiseLayout'", LinearLayout.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.detail_marquee_view, "field 'mMarqueeView'", MarqueeView.class);
    target.mServiceTagLayout = Utils.findRequiredViewAsType(source, R.id.detail_service_tag_layout, "field 'mServiceTagLayout'", LinearLayout.class);
    // The field mPmsLayout receives the CouponLayout found under detail_coupon_list_layout;
    // mCouponLayout further down is a separate plain View under a different id.
    target.mPmsLayout = Utils.findRequiredViewAsType(source, R.id.detail_coupon_list_layout, "field 'mPmsLayout'", CouponLayout.class);
    target.mTitleShareLayout = Utils.findRequiredView(source, R.id.detail_share_title_layout, "field 'mTitleShareLayout'");
    target.mNearbyRecommendView = Utils.findRequiredViewAsType(source, R.id.detail_recommand_view, "field 'mNearbyRecommendView'", NearbyRecommendView.class);
    target.mHaitaoWareHouseView = Utils.findRequiredView(source, R.id.detail_haitao_warehouse_layout, "field 'mHaitaoWareHouseView'");
    target.mHaitaoWarehouseTV = Utils.findRequiredViewAsType(source, R.id.detail_haitao_warehouse_text, "field 'mHaitaoWarehouseTV'", TextView.class);
    target.mHaitaoLocationTV = Utils.findRequiredViewAsType(source, R.id.detail_haitao_location_text, "field 'mHaitaoLocationTV'", TextView.class);
    target.mRankingLayout = Utils.findRequiredView(source, R.id.detail_ranking_layout, "field 'mRankingLayout'");
    target.mRankingText = Utils.findRequiredViewAsType(source, R.id.detail_ranking_text, "field 'mRankingText'", TextView.class);
    // The RecyclerView is only located here; any adapter or layout manager must be set on it by
    // the activity.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.detail_share_image, "field 'shareImage'", ImageView.class);
    target.mShareDivider = Utils.findRequiredView(source, R.id.detail_share_divider, "field 'mShareDivider'");
    target.mCouponLayout = Utils.findRequiredView(source, R.id.detail_coupon_layout, "field 'mCouponLayout'");
    target.colorTitleTV = Utils.findRequiredViewAsType(source, R.id.detail_color_title, "field 'colorTitleTV'", TextView.class);
    target.sizeTitleTV = Utils.findRequiredViewAsType(source, R.id.detail_size_title, "field 'sizeTitleTV'", TextView.class);
    target.mTimeLayout = Utils.findRequiredView(source, R.id.detail_time_layout, "field 'mTimeLayout'");
    target.mLimitBuyLayout = Utils.findRequiredView(source, R.id.detail_limitbuy_layout, "field 'mLimitBuyLayout'");
    target.limitName = Utils.findRequiredViewAsType(source, R.id.detail_limitbuy_name, "field 'limitName'", TextView.class);
    target.advertView = Utils.findRequiredView(source, R.id.detail_notice_advert_layout, "field 'advertView'");
    target.noticeTV = Utils.findRequiredViewAsType(source, R.id.detail_notice_advert_text, "field 'noticeTV'", TextView.class);
    // One view serves both as a field and as a click target, so the description names both the
    // field and the method, and a failure message points at either use.
    View view = Utils.findRequiredView(source, R.id.detail_btn_contact, "field 'btnContact' and method 'onClickContact'");
    // The same view goes into the activity field and into the binding's own field, because unbind
    // nulls the activity field first and still needs this reference to clear the listener.
    target.btnContact = view;
    btnContactView = view;
    // The debouncing listener drops a second click delivered in quick succession, so a fast double
    // tap calls onClickContact once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the final constructor parameter, not this.target, so the listener keeps
        // the activity reachable for as long as it stays attached to the view; unbind removes it
        // for that reason.
        target.onClickContact();
      }
    });
    // Placed between the two click bindings with no dependency on them; a missing soldout_iv still
    // throws before the back button gets its listener.
    target.mIvSoldout = Utils.findRequiredViewAsType(source, R.id.soldout_iv, "field 'mIvSoldout'", ImageView.class);
    // The local variable view is reused here; its old value is already saved in btnContactView, so
    // the contact binding is not lost.
    view = Utils.findRequiredView(source, R.id.detail_btn_back, "method 'onClickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The back tap goes through the same debouncing as the contact button, so repeated taps
        // reach onClickBack once per burst.
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the activity into a local and clears the field before any other work, so a second call
    // sees null and throws even if this call later fails.
    ProductDetailActivity target = this.target;
    // A second unbind on the same binding is an error, not a no-op; callers must call it exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field in the same order the constructor assigned it, 76 in all, so the activity
    // stops holding views after unbind; any later use of these fields by the activity reads null.
    target.mCartNumTV = null;
    target.mSaleAmountTV = null;
    target.mShareTipsTV = null;
    target.mUnsaleDateTV = null;
    target.mShareView = null;
    target.mCartView = null;
    target.mUnsaleView = null;
    target.mAddCartBtn = null;
    target.mStatusView = null;
    target.mToolbarTitleTV = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mStatusBarView = null;
    target.mAutoScrollViewPager = null;
    target.mImageCountTV = null;
    target.mTitleTV = null;
    target.mTitleShareTV = null;
    target.mBeforePriceTv = null;
    target.mJalsaliaPriceTV = null;
    target.mPriceMoreTV = null;
    target.mMarketPriceTV = null;
    target.mProxyPriceTV = null;
    target.mProxyPriceTipsTV = null;
    target.mSizeTableTV = null;
    target.mMpflagTV = null;
    target.mAddCommissionTV = null;
    target.mCountDownTime = null;
    target.mPropsView = null;
    target.mBrandView = null;
    target.mProxyPriceView = null;
    target.mSizeInfoLayout = null;
    target.mColorLayout = null;
    target.mAreaView = null;
    target.mAreaTV = null;
    target.mAreaSoldoutTV = null;
    target.mBrandNameTV = null;
    target.mSalesCountTV = null;
    target.mStatusTV = null;
    target.mDiscountText = null;
    target.mDiscountImage = null;
    target.mBrandLogoIV = null;
    target.mBaseInfoView = null;
    target.mTimeTickerView = null;
    target.mPriceBackgroundIV = null;
    target.mUpgradeView = null;
    target.mNewPersongiftView = null;
    target.mNormalGoodsView = null;
    target.mNormalBottomView = null;
    target.mUpgradeTipsTV = null;
    target.mGiftJalsaliaPriceTV = null;
    target.mGiftMargetPriceTV = null;
    target.mGiftBuyBtn = null;
    target.mAdvertiseLayout = null;
    target.mMarqueeView = null;
    target.mServiceTagLayout = null;
    target.mPmsLayout = null;
    target.mTitleShareLayout = null;
    target.mNearbyRecommendView = null;
    target.mHaitaoWareHouseView = null;
    target.mHaitaoWarehouseTV = null;
    target.mHaitaoLocationTV = null;
    target.mRankingLayout = null;
    target.mRankingText = null;
    target.recyclerView = null;
    target.shareImage = null;
    target.mShareDivider = null;
    target.mCouponLayout = null;
    target.colorTitleTV = null;
    target.sizeTitleTV = null;
    target.mTimeLayout = null;
    target.mLimitBuyLayout = null;
    target.limitName = null;
    target.advertView = null;
    target.noticeTV = null;
    // Clears only the activity's field; the same view is still reachable through btnContactView
    // until its listener is removed below.
    target.btnContact = null;
    target.mIvSoldout = null;

    // The listener must be detached before the reference is dropped, because the anonymous
    // listener holds the activity and would keep it alive through the view.
    btnContactView.setOnClickListener(null);
    btnContactView = null;
    // Same teardown for the back button; since the activity never held this view, this is the only
    // place its listener can be removed.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}

/*
 * Connects a product detail activity's view fields to the views in its layout, and connects the
 * back button to the activity's back handler. The constructor looks up each view by its resource
 * id under a root view and writes it straight into the matching field of the target activity.
 * unbind() undoes this: it nulls every field and removes the back button's listener. Construct the
 * binding once the layout is in place, and call unbind() at most once.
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
import com.jalsalia.hhcws.productlist.widget.NearbyRecommendView;
import com.jalsalia.hhcws.productlist.widget.SizeSelectedLayout;
import com.jalsalia.hhcws.widget.AutoScrollViewPager;
import com.jalsalia.hhcws.widget.StatusBarHeightView;
import com.jalsalia.hhcws.widget.marqueen.MarqueeView;

public class SimpleProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that null is how a second unbind() is
   * detected.
   */
  private SimpleProductDetailActivity target;

  /**
   * Keeps the back button view so that unbind() can remove the click listener attached to it.
   */
  private View view7f090290;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity's content must already be set; otherwise the required lookups below find
   * nothing and throw.
   */
  public SimpleProductDetailActivity_ViewBinding(SimpleProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the target's fields in place and keeps no other view references except the back
   * button's. Any id missing under source aborts the whole constructor with an exception.
   */
  public SimpleProductDetailActivity_ViewBinding(final SimpleProductDetailActivity target,
      View source) {
    this.target = target;

    // Reused below only for the single view that gets a click listener.
    View view;
    // Each findRequiredViewAsType call throws if the id is not found or the view cannot be cast to
    // the given class. The quoted description names the field in that error message.
    target.mCartNumTV = Utils.findRequiredViewAsType(source, R.id.detail_cartnum_tv, "field 'mCartNumTV'", TextView.class);
    target.mUnsaleDateTV = Utils.findRequiredViewAsType(source, R.id.detail_unsale_tips, "field 'mUnsaleDateTV'", TextView.class);
    // Fields declared as plain View need no cast, so a presence check is enough.
    target.mCartView = Utils.findRequiredView(source, R.id.detail_cart_layout, "field 'mCartView'");
    target.mUnsaleView = Utils.findRequiredView(source, R.id.detail_unsale_layout, "field 'mUnsaleView'");
    target.mAddCartBtn = Utils.findRequiredViewAsType(source, R.id.detail_add_cart_button, "field 'mAddCartBtn'", Button.class);
    target.mStatusView = Utils.findRequiredView(source, R.id.detail_status_layout, "field 'mStatusView'");
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStatusBarView = Utils.findRequiredViewAsType(source, R.id.my_toolbar_statusbar, "field 'mStatusBarView'", StatusBarHeightView.class);
    target.mAutoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.detail_image_scroll_viewpager, "field 'mAutoScrollViewPager'", AutoScrollViewPager.class);
    target.mImageCountTV = Utils.findRequiredViewAsType(source, R.id.detail_image_scroll_indicator, "field 'mImageCountTV'", TextView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.detail_title_tv, "field 'mTitleTV'", TextView.class);
    target.mJalsaliaPriceTV = Utils.findRequiredViewAsType(source, R.id.detail_jalsalia_price_tv, "field 'mJalsaliaPriceTV'", TextView.class);
    target.mPriceMoreTV = Utils.findRequiredViewAsType(source, R.id.detail_price_more_tv, "field 'mPriceMoreTV'", TextView.class);
    target.mMarketPriceTV = Utils.findRequiredViewAsType(source, R.id.detail_market_price_tv, "field 'mMarketPriceTV'", TextView.class);
    target.mMpflagTV = Utils.findRequiredViewAsType(source, R.id.detail_mpflag_tv, "field 'mMpflagTV'", TextView.class);
    target.mCountDownTime = Utils.findRequiredViewAsType(source, R.id.detail_countdown_time_tv, "field 'mCountDownTime'", WhiteBgTimerView.class);
    target.mPropsView = Utils.findRequiredView(source, R.id.detail_props_layout, "field 'mPropsView'");
    target.mSizeInfoLayout = Utils.findRequiredViewAsType(source, R.id.detail_size_layout, "field 'mSizeInfoLayout'", SizeSelectedLayout.class);
    target.mColorLayout = Utils.findRequiredViewAsType(source, R.id.detail_color_layout, "field 'mColorLayout'", ColorSelectedLayout.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.detail_status_tv, "field 'mStatusTV'", TextView.class);
    target.mDiscountText = Utils.findRequiredViewAsType(source, R.id.detail_discount_tv, "field 'mDiscountText'", TextView.class);
    target.mDiscountImage = Utils.findRequiredViewAsType(source, R.id.detail_discount_iv, "field 'mDiscountImage'", ImageView.class);
    target.mBaseInfoView = Utils.findRequiredView(source, R.id.detail_baseinfo_layout, "field 'mBaseInfoView'");
    target.mTimeTickerView = Utils.findRequiredViewAsType(source, R.id.detail_cart_timeticker, "field 'mTimeTickerView'", TimeTickerView.class);
    target.mPriceBackgroundIV = Utils.findRequiredViewAsType(source, R.id.detail_price_bg, "field 'mPriceBackgroundIV'", ImageView.class);
    target.mAdvertiseLayout = Utils.findRequiredViewAsType(source, R.id.detail_advertise_layout, "field 'mAdvertiseLayout'", LinearLayout.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.detail_marquee_view, "field 'mMarqueeView'", MarqueeView.class);
    target.mServiceTagLayout = Utils.findRequiredViewAsType(source, R.id.detail_service_tag_layout, "field 'mServiceTagLayout'", LinearLayout.class);
    target.mNearbyRecommendView = Utils.findRequiredViewAsType(source, R.id.detail_recommand_view, "field 'mNearbyRecommendView'", NearbyRecommendView.class);
    target.mHaitaoWareHouseView = Utils.findRequiredView(source, R.id.detail_haitao_warehouse_layout, "field 'mHaitaoWareHouseView'");
    target.mHaitaoWarehouseTV = Utils.findRequiredViewAsType(source, R.id.detail_haitao_warehouse_text, "field 'mHaitaoWarehouseTV'", TextView.class);
    target.mHaitaoLocationTV = Utils.findRequiredViewAsType(source, R.id.detail_haitao_location_text, "field 'mHaitaoLocationTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.colorTitleTV = Utils.findRequiredViewAsType(source, R.id.detail_color_title, "field 'colorTitleTV'", TextView.class);
    target.sizeTitleTV = Utils.findRequiredViewAsType(source, R.id.detail_size_title, "field 'sizeTitleTV'", TextView.class);
    target.mTimeLayout = Utils.findRequiredView(source, R.id.detail_time_layout, "field 'mTimeLayout'");
    target.mLimitBuyLayout = Utils.findRequiredView(source, R.id.detail_limitbuy_layout, "field 'mLimitBuyLayout'");
    target.limitName = Utils.findRequiredViewAsType(source, R.id.detail_limitbuy_name, "field 'limitName'", TextView.class);
    target.advertView = Utils.findRequiredView(source, R.id.detail_notice_advert_layout, "field 'advertView'");
    target.noticeTV = Utils.findRequiredViewAsType(source, R.id.detail_notice_advert_text, "field 'noticeTV'", TextView.class);
    target.mIvSoldout = Utils.findRequiredViewAsType(source, R.id.soldout_iv, "field 'mIvSoldout'", ImageView.class);
    // Here the description names the handler method instead of a field, because this view is only
    // needed for its click, not stored on the activity.
    view = Utils.findRequiredView(source, R.id.detail_btn_back, "method 'onClickBack'");
    view7f090290 = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap does not run
    // onClickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  /**
   * Releases the references created by the constructor. After this the binding cannot be reused.
   */
  @Override
  public void unbind() {
    SimpleProductDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so the guard above also trips if the
    // binding is reused later.
    this.target = null;

    // Nulling these fields lets the activity drop its references to views that belong to a layout
    // being torn down.
    target.mCartNumTV = null;
    target.mUnsaleDateTV = null;
    target.mCartView = null;
    target.mUnsaleView = null;
    target.mAddCartBtn = null;
    target.mStatusView = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mStatusBarView = null;
    target.mAutoScrollViewPager = null;
    target.mImageCountTV = null;
    target.mTitleTV = null;
    target.mJalsaliaPriceTV = null;
    target.mPriceMoreTV = null;
    target.mMarketPriceTV = null;
    target.mMpflagTV = null;
    target.mCountDownTime = null;
    target.mPropsView = null;
    target.mSizeInfoLayout = null;
    target.mColorLayout = null;
    target.mStatusTV = null;
    target.mDiscountText = null;
    target.mDiscountImage = null;
    target.mBaseInfoView = null;
    target.mTimeTickerView = null;
    target.mPriceBackgroundIV = null;
    target.mAdvertiseLayout = null;
    target.mMarqueeView = null;
    target.mServiceTagLayout = null;
    target.mNearbyRecommendView = null;
    target.mHaitaoWareHouseView = null;
    target.mHaitaoWarehouseTV = null;
    target.mHaitaoLocationTV = null;
    target.recyclerView = null;
    target.colorTitleTV = null;
    target.sizeTitleTV = null;
    target.mTimeLayout = null;
    target.mLimitBuyLayout = null;
    target.limitName = null;
    target.advertView = null;
    target.noticeTV = null;
    target.mIvSoldout = null;

    // The anonymous listener captures the activity. Removing it keeps the button from holding the
    // activity reachable after unbind.
    view7f090290.setOnClickListener(null);
    view7f090290 = null;
  }
}

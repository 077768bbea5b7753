/*
 * Binds the named views of a two-column product grid item into fields of GoodsGridListItemView and
 * clears them again. The constructor looks up each view by resource id under a source view, casts
 * it to the field's type and keeps the target. unbind nulls the same sixteen fields and can run
 * only once per binding, because a second call finds no target and throws.
 */
package com.jalsalia.hhcws.productlist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

/**
 * 商品列表双列样式
 */
public class GoodsGridListItemView_ViewBinding implements Unbinder {
  private GoodsGridListItemView target;

  /**
   * Uses the item view itself as the root to search, so the target's layout must already be
   * inflated into it.
   */
  public GoodsGridListItemView_ViewBinding(GoodsGridListItemView target) {
    this(target, target);
  }

  /**
   * Each lookup is required: if an id is missing under source, or the view has another type,
   * Butter Knife throws an IllegalStateException whose message includes the quoted field
   * description. Layout and field declarations must therefore change together.
   */
  public GoodsGridListItemView_ViewBinding(GoodsGridListItemView target, View source) {
    this.target = target;

    target.product_image = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'product_image'", ImageView.class);
    target.isMultiColorIv = Utils.findRequiredViewAsType(source, R.id.is_multiple_color_iv, "field 'isMultiColorIv'", ImageView.class);
    target.soldoutIv = Utils.findRequiredViewAsType(source, R.id.soldout_iv, "field 'soldoutIv'", ImageView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.product_tag_iv, "field 'tagIv'", ImageView.class);
    target.item_product_title = Utils.findRequiredViewAsType(source, R.id.item_product_title, "field 'item_product_title'", TextView.class);
    target.item_product_id = Utils.findRequiredViewAsType(source, R.id.item_product_id, "field 'item_product_id'", TextView.class);
    target.item_product_vip_price = Utils.findRequiredViewAsType(source, R.id.item_product_vip_price, "field 'item_product_vip_price'", TextView.class);
    target.item_product_market_price = Utils.findRequiredViewAsType(source, R.id.item_product_market_price, "field 'item_product_market_price'", TextView.class);
    target.item_product_commission_price = Utils.findRequiredViewAsType(source, R.id.item_product_commission_price_tv, "field 'item_product_commission_price'", RoundTextView.class);
    target.item_product_add_commission_price = Utils.findRequiredViewAsType(source, R.id.item_product_add_commission_price_tv, "field 'item_product_add_commission_price'", RoundTextView.class);
    target.item_product_share_btn = Utils.findRequiredViewAsType(source, R.id.item_product_share_layout, "field 'item_product_share_btn'", RoundTextView.class);
    // This field and mRankingView are bound without a cast, so they stay plain View references.
    target.item_product_commission_price_layout = Utils.findRequiredView(source, R.id.item_product_commission_price_layout, "field 'item_product_commission_price_layout'");
    target.itemActiveLayout = Utils.findRequiredViewAsType(source, R.id.item_active_layout, "field 'itemActiveLayout'", LinearLayout.class);
    target.item_product_price_layout = Utils.findRequiredViewAsType(source, R.id.item_product_price_layout, "field 'item_product_price_layout'", LinearLayout.class);
    target.mRankingView = Utils.findRequiredView(source, R.id.item_product_info_ranking, "field 'mRankingView'");
    target.mRankingTv = Utils.findRequiredViewAsType(source, R.id.item_product_info_ranking_text, "field 'mRankingTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsGridListItemView target = this.target;
    // Clearing target first marks the binding as used, so a repeated unbind fails here instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every reference lets the item's views be released while the target object lives on.
    target.product_image = null;
    target.isMultiColorIv = null;
    target.soldoutIv = null;
    target.tagIv = null;
    target.item_product_title = null;
    target.item_product_id = null;
    target.item_product_vip_price = null;
    target.item_product_market_price = null;
    target.item_product_commission_price = null;
    target.item_product_add_commission_price = null;
    target.item_product_share_btn = null;
    target.item_product_commission_price_layout = null;
    target.itemActiveLayout = null;
    target.item_product_price_layout = null;
    target.mRankingView = null;
    target.mRankingTv = null;
  }
}

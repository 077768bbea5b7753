/*
 * Binds the goods image, brand image, price, tvQi, ranking icon and position views of one ranked
 * goods card to ShareGoodsRankingCardItemView, and clears them in unbind.
 */
package com.jalsalia.hhcws.ranking.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ShareGoodsRankingCardItemView_ViewBinding implements Unbinder {
  private ShareGoodsRankingCardItemView target;

  /**
   * The card view is its own search root, so its layout must already be inflated into it when this
   * runs.
   */
  public ShareGoodsRankingCardItemView_ViewBinding(ShareGoodsRankingCardItemView target) {
    this(target, target);
  }

  public ShareGoodsRankingCardItemView_ViewBinding(ShareGoodsRankingCardItemView target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw an IllegalStateException naming the
    // field.
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_img, "field 'goodsImg'", ImageView.class);
    target.brandImg = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_brand, "field 'brandImg'", ImageView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_price, "field 'goodsPrice'", TextView.class);
    target.tvQi = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_qi, "field 'tvQi'", TextView.class);
    target.ivPosition = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_icon_ranking, "field 'ivPosition'", ImageView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_position, "field 'tvPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareGoodsRankingCardItemView target = this.target;
    // Throws on a second call, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsImg = null;
    target.brandImg = null;
    target.goodsPrice = null;
    target.tvQi = null;
    target.ivPosition = null;
    target.tvPosition = null;
  }
}

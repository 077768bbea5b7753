/*
 * Binds the three ShareGoodsRankingCardItemView children of ShareGoodsRankingCardView to
 * cartItem1, cartItem2 and cartItem3 in id order, and nulls them in unbind.
 */
package com.jalsalia.hhcws.ranking.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ShareGoodsRankingCardView_ViewBinding implements Unbinder {
  private ShareGoodsRankingCardView target;

  /**
   * Searches the target itself; each lookup throws an IllegalStateException if its card is missing
   * or has another type.
   */
  public ShareGoodsRankingCardView_ViewBinding(ShareGoodsRankingCardView target) {
    this(target, target);
  }

  public ShareGoodsRankingCardView_ViewBinding(ShareGoodsRankingCardView target, View source) {
    this.target = target;

    target.cartItem1 = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_1, "field 'cartItem1'", ShareGoodsRankingCardItemView.class);
    target.cartItem2 = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_2, "field 'cartItem2'", ShareGoodsRankingCardItemView.class);
    target.cartItem3 = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_3, "field 'cartItem3'", ShareGoodsRankingCardItemView.class);
  }

  @Override
  public void unbind() {
    ShareGoodsRankingCardView target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartItem1 = null;
    target.cartItem2 = null;
    target.cartItem3 = null;
  }
}

/*
 * Connects the ranking share poster dialog to its views. RankingSharePosterDialog receives the
 * name, avatar, QR code and title views, the poster content area and three
 * ShareGoodsRankingCardItemView cards. The share_download, share_wx and cancel buttons get click
 * listeners that call the dialog's onClickDownload, onClickWx and onClickConfirm. unbind nulls the
 * fields, then clears those listeners through the button references kept here.
 */
package com.jalsalia.hhcws.ranking.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class RankingSharePosterDialog_ViewBinding implements Unbinder {
  private RankingSharePosterDialog target;

  /**
   * The three button views are stored because their listeners reference target and must be removed
   * in unbind.
   */
  private View viewShareDownload;

  private View viewShareWx;

  private View viewDialogCancel;

  /**
   * The caller supplies source, the view holding the dialog layout. Each lookup is required and
   * throws an IllegalStateException naming the field or method when the id is missing or the view
   * has another type.
   */
  public RankingSharePosterDialog_ViewBinding(RankingSharePosterDialog target, View source) {
    this.target = target;

    View view;
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_share_info_name, "field 'nameTV'", TextView.class);
    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_share_info_avatar, "field 'avatarIV'", ImageView.class);
    target.qrcodeIV = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_share_info_qrcode, "field 'qrcodeIV'", ImageView.class);
    target.mShareContentView = Utils.findRequiredView(source, R.id.dialog_ranking_share_content_layout, "field 'mShareContentView'");
    target.mTitltTv = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_share_title, "field 'mTitltTv'", TextView.class);
    // The three cards are bound in order to the ids ending 1, 2 and 3.
    target.cartItem1 = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_share_content_goods_1, "field 'cartItem1'", ShareGoodsRankingCardItemView.class);
    target.cartItem2 = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_share_content_goods_2, "field 'cartItem2'", ShareGoodsRankingCardItemView.class);
    target.cartItem3 = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_share_content_goods_3, "field 'cartItem3'", ShareGoodsRankingCardItemView.class);
    view = Utils.findRequiredView(source, R.id.share_download, "method 'onClickDownload'");
    viewShareDownload = view;
    // Each listener is a DebouncingOnClickListener, which ignores extra clicks until the main
    // thread re-enables clicking, so a double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx, "method 'onClickWx'");
    viewShareWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWx();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_cancel_button, "method 'onClickConfirm'");
    viewDialogCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    RankingSharePosterDialog target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.avatarIV = null;
    target.qrcodeIV = null;
    target.mShareContentView = null;
    target.mTitltTv = null;
    target.cartItem1 = null;
    target.cartItem2 = null;
    target.cartItem3 = null;

    viewShareDownload.setOnClickListener(null);
    viewShareDownload = null;
    viewShareWx.setOnClickListener(null);
    viewShareWx = null;
    viewDialogCancel.setOnClickListener(null);
    viewDialogCancel = null;
  }
}

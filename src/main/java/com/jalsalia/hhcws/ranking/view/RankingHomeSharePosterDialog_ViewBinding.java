/*
 * Connects the ranking home share poster dialog to its views. The name, avatar and QR code views,
 * the poster content area and three goods cards become fields of RankingHomeSharePosterDialog, and
 * the share_download, share_wx and cancel buttons call the dialog's handlers. The button views are
 * kept in this object so unbind can detach their listeners after nulling the fields.
 */
package com.jalsalia.hhcws.ranking.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class RankingHomeSharePosterDialog_ViewBinding implements Unbinder {
  private RankingHomeSharePosterDialog target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View viewShareDownload;

  private View viewShareWx;

  private View viewDialogCancel;

  /**
   * Only a two-argument constructor exists, so the caller must pass the root view that contains
   * the dialog's layout.
   */
  public RankingHomeSharePosterDialog_ViewBinding(RankingHomeSharePosterDialog target, View source) {
    this.target = target;

    View view;
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_home_share_info_name, "field 'nameTV'", TextView.class);
    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_home_share_info_avatar, "field 'avatarIV'", ImageView.class);
    target.qrcodeIV = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_home_share_info_qrcode, "field 'qrcodeIV'", ImageView.class);
    target.mShareContentView = Utils.findRequiredView(source, R.id.dialog_ranking_home_share_content_layout, "field 'mShareContentView'");
    target.cartItem1 = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_home_share_content_goods_1, "field 'cartItem1'", ShareGoodsRankingHomeItemView.class);
    target.cartItem2 = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_home_share_content_goods_2, "field 'cartItem2'", ShareGoodsRankingHomeItemView.class);
    target.cartItem3 = Utils.findRequiredViewAsType(source, R.id.dialog_ranking_home_share_content_goods_3, "field 'cartItem3'", ShareGoodsRankingHomeItemView.class);
    view = Utils.findRequiredView(source, R.id.share_download, "method 'onClickDownload'");
    viewShareDownload = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables clicking,
    // so a fast double tap calls onClickDownload once.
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
    // The cancel button id is wired to onClickConfirm.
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
    RankingHomeSharePosterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.avatarIV = null;
    target.qrcodeIV = null;
    target.mShareContentView = null;
    target.cartItem1 = null;
    target.cartItem2 = null;
    target.cartItem3 = null;

    // Removing the listeners stops a later click from calling into the dialog after its fields
    // were nulled.
    viewShareDownload.setOnClickListener(null);
    viewShareDownload = null;
    viewShareWx.setOnClickListener(null);
    viewShareWx = null;
    viewDialogCancel.setOnClickListener(null);
    viewDialogCancel = null;
  }
}

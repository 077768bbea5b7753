/*
 * Renders share images for a list of goods one after another and then starts a single multi-image
 * share intent with every resulting URI. Each startRender shows the share container and renders
 * the head of the list with a new ShareViewRenderManager. Its callback collects the URI, removes
 * that head and recurses until the URI count equals the count taken at construction. The list
 * passed in is shrunk in place. The colour and mini flag are read at each render, so set them
 * before startRender.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.RenderModel;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 逐个渲染多个商品的分享图，然后一起发起多图分享
 */
public class ShareMultiProductDetailView {
    private FrameLayout shareView;
    private Context context;
    private List<GoodsBean> goodsList;
    /**
     * Goods count captured at construction, before the list starts shrinking; it stays 0 for a
     * null or empty list.
     */
    private int total;
    private ArrayList<Uri> uriList;
    private int mBackgroundColor;
    private boolean mIsShareMini;
    private ShareConfigModel shareConfigModel;
    private int templateId;


    public ShareMultiProductDetailView(Context context, FrameLayout share_view, List<GoodsBean> data, int templateId, ShareConfigModel shareConfigModel) {
        this.context = context;
        this.goodsList = data;
        this.shareView = share_view;
        this.templateId = templateId;
        this.shareConfigModel = shareConfigModel;
        if (this.goodsList != null && this.goodsList.size() > 0) {
            total = this.goodsList.size();
        }
        uriList = new ArrayList<>();
    }

    public void setShareMini(boolean isMini) {
        this.mIsShareMini = isMini;
    }

    public void setBackgroundColor(int color) {
        this.mBackgroundColor = color;
    }

    public void startRender() {
        if (goodsList != null && goodsList.size() > 0) {
            // The container stays visible for the whole chain and is hidden on the final render or
            // on a failed one.
            shareView.setVisibility(View.VISIBLE);
            SimpleProgressDialog.show(context, null);
            GoodsBean goodsBean = goodsList.get(0);
            ShareViewRenderManager shareViewRenderManager = new ShareViewRenderManager(context, shareView, goodsBean);
            shareViewRenderManager.setBackgroundColor(mBackgroundColor);
            shareViewRenderManager.setIsShareByMini(mIsShareMini);
            shareViewRenderManager.setOnRenderListener(new ShareViewRenderManager.onRenderListener() {
                @Override
                public void onFinish(Bitmap bitmap, int nanoTime) {

                }

                @Override
                public void onRendFinish(RenderModel model) {
                    // A null model or null URI stops the chain: no next render, and the dialog and
                    // share view are closed.
                    if (model != null && model.uri != null) {
                        uriList.add(model.uri);
                        if (goodsList.size() > 0) {
                            goodsList.remove(0);
                        }
                        // Example: with 3 goods, the third collected URI ends the chain and shares
                        // all three in render order.
                        if (total == uriList.size()) {
                            shareView.setVisibility(View.GONE);
                            SimpleProgressDialog.dismiss();
                            ShareViewUtils.multiShareIntent(context, uriList, null);
                        } else {
                            startRender();
                        }
                    } else {
                        shareView.setVisibility(View.GONE);
                        SimpleProgressDialog.dismiss();
                    }
                }
            });
            shareViewRenderManager.rend(shareConfigModel, templateId, false);
        }
    }

}

/*
 * Renders share images for a list of goods one after another. Once every render is done, it
 * decodes each produced image URI, saves it to the album, posts MultSaveEvent and shows a toast.
 * Each startRender renders the head of the list with a new ShareViewRenderManager. Its finish
 * callback removes that head and calls startRender again, so the list passed in is shrunk in
 * place. Set the colour and mini flag before startRender, since every render reads them.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.FrameLayout;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.event.MultSaveEvent;
import com.jalsalia.hhcws.share.model.RenderModel;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 逐个渲染多个商品的分享图，然后全部保存到相册
 */
public class SaveMultiShareView {
    private FrameLayout shareView;
    private Context context;
    private List<GoodsBean> goodsList;
    /**
     * Goods count captured at construction, before the list starts shrinking; it stays 0 for a
     * null or empty list.
     */
    private int total;
    private int curRenderNum;
    private ArrayList<Uri> uriList;
    private int mBackgroundColor;
    private boolean mIsShareMini;
    private ShareConfigModel mCurrentConfig;
    private int templateId;
    public SaveMultiShareView(Context context, FrameLayout share_view, List<GoodsBean> data, int templateId, ShareConfigModel currentConfig) {
        this.context = context;
        this.goodsList = data;
        this.shareView = share_view;
        this.mCurrentConfig = currentConfig;
        this.templateId = templateId;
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
            SimpleProgressDialog.show(context, null);
            GoodsBean goodsBean = goodsList.get(0);
            ShareViewRenderManager shareViewRenderManager = new ShareViewRenderManager(context, shareView, goodsBean);
            shareViewRenderManager.setBackgroundColor(mBackgroundColor);
            shareViewRenderManager.setIsShareByMini(mIsShareMini);
            // Renders here do not save temp files.
            shareViewRenderManager.setSaveTempFile(false);
            shareViewRenderManager.setOnRenderListener(new ShareViewRenderManager.onRenderListener() {
                @Override
                public void onFinish(Bitmap bitmap, int nanoTime) {

                }

                @Override
                public void onRendFinish(RenderModel model) {
                    curRenderNum++;
                    // A null model, or one with neither uris nor uri, ends the callback with no
                    // further render and no dialog dismissal.
                    if (model != null) {
                        if (model.uris != null) {
                            uriList.addAll(model.uris);
                            if (goodsList.size() > 0) {
                                goodsList.remove(0);
                            }

                            // This branch counts renders, not URIs. Example: 3 goods with 2 images
                            // each finish when curRenderNum reaches 3, with 6 URIs collected.
                            if (total == curRenderNum) {
                                SimpleProgressDialog.dismiss();
                                savePics();
                            } else {
                                startRender();
                            }
                        } else if (model.uri != null) {
                            uriList.add(model.uri);
                            if (goodsList.size() > 0) {
                                goodsList.remove(0);
                            }

                            // This branch counts collected URIs, one per goods item. Example: for
                            // 3 goods, the third URI triggers the save.
                            if (total == uriList.size()) {
                                SimpleProgressDialog.dismiss();
                                savePics();
                            } else {
                                startRender();
                            }
                        }
                    }
                }
            });
            shareViewRenderManager.rend(mCurrentConfig, templateId, false);
        }
    }

    private void savePics() {
        // Any failure while opening, decoding or saving ends the loop. The event and toast are
        // then skipped, and the exception is only printed.
        try {
            if (uriList != null && uriList.size() > 0) {
                for (int i = 0; i < uriList.size(); i++) {
                    Uri uri = uriList.get(i);
                    Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
                    BitmapUtils.saveBitmapToAlbum(context, bitmap);
                }
                EventBus.getDefault().post(new MultSaveEvent());
                ToastUtils.showToast("图片已保存到相册");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

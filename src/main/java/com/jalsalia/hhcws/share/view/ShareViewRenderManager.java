/*
 * Renders share images for one goods item through the chosen template view and keeps each finished
 * render in a map keyed by retail price plus template id, so choosing a template already rendered
 * reports its cached bitmap at once instead of rebuilding it. Every rend overload first stores the
 * share config and template id, then rewrites the retail prices on the shared GoodsBean, which
 * changes the cache key. It then either answers from the cache or dispatches to a template view,
 * whose build callback reports the result and caches the model. share() and needPermission() read
 * the cached model for the current key, so they only act once a render for the current template
 * and price has finished.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.jalsalia.hhcws.share.Constans.ShareConstans;
import com.synerel.sdk.base.utils.NumberUtils;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.model.RenderModel;
import com.jalsalia.hhcws.share.view.goods.normal.ShareMutilTemplate1View;
import com.jalsalia.hhcws.share.view.goods.normal.ShareMutilTemplate2View;
import com.jalsalia.hhcws.share.view.goods.normal.ShareMutilTemplate3View;
import com.jalsalia.hhcws.share.view.goods.normal.ShareMutilTemplate4View;
import com.jalsalia.hhcws.share.view.goods.normal.ShareMutilTemplate5View;
import com.jalsalia.hhcws.share.view.goods.normal.ShareMutilTemplate6View;
import com.jalsalia.hhcws.share.view.goods.normal.ShareMutilTemplate9View;
import com.jalsalia.hhcws.share.view.goods.normal.ShareSingleTemplate1View;
import com.jalsalia.hhcws.share.view.goods.store.ShopShareTemplate1View;
import com.jalsalia.hhcws.share.view.goods.store.ShopShareTemplate2View;
import com.jalsalia.hhcws.share.view.goods.store.ShopShareTemplate3View;
import com.jalsalia.hhcws.share.view.goods.store.ShopShareTemplate4View;
import com.jalsalia.hhcws.share.view.goods.store.ShopShareTemplate5View;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.TurnLinkUtils;
import com.jalsalia.permission.PermissionModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareViewRenderManager {

    /**
     * Finished renders by cache key: the same template rendered at a different retail price is a
     * separate entry, and entries are never removed except by the background-colour rend overload.
     */
    private HashMap<Integer, RenderModel> rendList;
    private FrameLayout shareView;
    private int templateId;
    private GoodsBean goodsBean;
    private Context context;
    private onRenderListener onRenderListener;
    private ShareConfigModel shareConfigModel;
    private boolean isSingle = true;
    private static final String COPY_TIPS = "商品描述已复制";
    private boolean mSaveTempFile;

    /**
     * onFinish receives the model's bitmap, which may be null, plus the template id. onRendFinish
     * is called only after a fresh build, never on a cache hit.
     */
    public interface onRenderListener {
        void onFinish(Bitmap bit, int templateId);

        default void onRendFinish(RenderModel model) {
        }
    }

    public void setOnRenderListener(onRenderListener onRenderListener) {
        this.onRenderListener = onRenderListener;
    }

    /**
     * Read only when a shop template view is built, so it must be set before rend; a cached render
     * is not rebuilt when it changes.
     */
    public void setIsShareByMini(boolean isShareByMini) {
        mIsShareByMini = isShareByMini;
    }

    private boolean mIsShareByMini;

    public ShareViewRenderManager(Context context, FrameLayout shareView, GoodsBean goodsBean) {
        this.context = context;
        this.shareView = shareView;
        this.goodsBean = goodsBean;
        rendList = new HashMap();
    }

    /**
     * Does not touch the cache, so if the current template and recomputed price were already
     * rendered, the listener gets the cached bitmap.
     */
    public void rend(ShareConfigModel shareConfigModel, int curTemplateId) {
        this.shareConfigModel = shareConfigModel;
        this.templateId = curTemplateId;
        resetRetailPrice();
        resetShareRendProcess();
    }

    /**
     * Same as the two-argument overload, but also records isSingle before rendering.
     */
    public void rend(ShareConfigModel shareConfigModel, int curTemplateId, boolean isSingle) {
        this.shareConfigModel = shareConfigModel;
        this.templateId = curTemplateId;
        this.isSingle = isSingle;
        resetRetailPrice();
        resetShareRendProcess();
    }

    private ArrayList<BrandShareImage> imageSources;
    private int mBackgroundColor;

    /**
     * The cache entry is removed only after resetRetailPrice, because the key depends on the
     * retail price that call writes; removing it forces a rebuild with the new images and
     * background colour.
     */
    public void rend(ShareConfigModel shareConfigModel, int curTemplateId, ArrayList<BrandShareImage> imageSources, int backgroundColor) {
        this.shareConfigModel = shareConfigModel;
        this.templateId = curTemplateId;
        this.imageSources = imageSources;
        mBackgroundColor = backgroundColor;
        resetRetailPrice();
        // 移除当前模板的缓存，使其重新渲染
        rendList.remove(getCurRenderUriKey());

        resetShareRendProcess();
    }

    /**
     * Only stored; it takes effect on the next build of shop template 1 or 2, and a cached render
     * keeps its old colour.
     */
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }


    /**
     * A cache hit is reported only when a listener is set; with no listener the code falls through
     * and builds the template again.
     */
    private void resetShareRendProcess() {
        if (isRender()) {
            if (onRenderListener != null) {
                onRenderListener.onFinish(getRenderBit(getRenderModel()), templateId);
                return;
            }
        }
        switchTp2Render();
    }

    /**
     * An id matching no case builds nothing and never calls the listener; templates 8 and 9 share
     * one view, and only shop templates 1 and 2 receive the background colour.
     */
    private void switchTp2Render() {
        switch (templateId) {
            case ShareConstans.SHARE_TEMPLATE_7:
                startBuildAction(new ShareSingleTemplate1View(context, goodsBean));
                break;

            case ShareConstans.SHARE_TEMPLATE_1:
                startBuildAction(new ShareMutilTemplate1View(context, goodsBean));
                break;
            case ShareConstans.SHARE_TEMPLATE_2:
                startBuildAction(new ShareMutilTemplate2View(context, goodsBean));
                break;
            case ShareConstans.SHARE_TEMPLATE_3:
                startBuildAction(new ShareMutilTemplate3View(context, goodsBean));
                break;
            case ShareConstans.SHARE_TEMPLATE_4:
                startBuildAction(new ShareMutilTemplate4View(context, goodsBean));
                break;

            case ShareConstans.SHARE_TEMPLATE_5:
                startBuildAction(new ShareMutilTemplate5View(context, goodsBean));
                break;
            case ShareConstans.SHARE_TEMPLATE_6:
                startBuildAction(new ShareMutilTemplate6View(context, goodsBean));
                break;
            case ShareConstans.SHARE_SPECI_TEMPLATE:// 多张单图预览
                // This callback has no captured-id check, so its result is reported and cached
                // under whatever templateId is current when it arrives.
                new ShareProductPicView(context, shareView, goodsBean).setOnBuileShareViewListener(model -> {
                    if (onRenderListener != null) {
                        onRenderListener.onFinish(getRenderBit(model), templateId);
                        onRenderListener.onRendFinish(model);
                    }
                    addRender2List(model);
                });
                break;
            case ShareConstans.SHARE_TEMPLATE_8:// 朋友圈单图
            case ShareConstans.SHARE_TEMPLATE_9:
                startBuildAction(new ShareMutilTemplate9View(context, goodsBean));
                break;
            case ShareConstans.SHARE_SHOP_TEMPLATE_1:
                ShopShareTemplate1View view1 = new ShopShareTemplate1View(context, goodsBean, imageSources);
                view1.setShareByMini(mIsShareByMini);
                view1.setBackgroundColor(mBackgroundColor);
                startBuildAction(view1);
                break;
            case ShareConstans.SHARE_SHOP_TEMPLATE_2:
                ShopShareTemplate2View view2 = new ShopShareTemplate2View(context, goodsBean, imageSources);
                view2.setBackgroundColor(mBackgroundColor);
                view2.setShareByMini(mIsShareByMini);
                startBuildAction(view2);
                break;
            case ShareConstans.SHARE_SHOP_TEMPLATE_3:
                ShopShareTemplate3View template3View = new ShopShareTemplate3View(context, goodsBean, imageSources);
                template3View.setShareByMini(mIsShareByMini);
                startBuildAction(template3View);
                break;

            case ShareConstans.SHARE_SHOP_TEMPLATE_4:
                ShopShareTemplate4View view4 = new ShopShareTemplate4View(context, goodsBean, imageSources);
                view4.setShareByMini(mIsShareByMini);
                startBuildAction(view4);
                break;

            case ShareConstans.SHARE_SHOP_TEMPLATE_5:
                ShopShareTemplate5View view5 = new ShopShareTemplate5View(context, goodsBean, imageSources);
                view5.setShareByMini(mIsShareByMini);
                startBuildAction(view5);
                break;


        }
    }

    private void startBuildAction(BaseShareView baseShareView) {
        // Captures the id so that a build finishing after the user has switched templates is
        // dropped: if template 3 is still building when rend switches to 5, its callback sees 3 !=
        // 5 and neither reports nor caches it.
        final int buildTemplateId = templateId;
        baseShareView.buildShareView(shareView);
        baseShareView.setOnBuileShareViewListener(model -> {
            if (buildTemplateId != templateId) {
                return;
            }
            if (onRenderListener != null) {
                onRenderListener.onFinish(getRenderBit(model), templateId);
                onRenderListener.onRendFinish(model);
            }
            addRender2List(model);
        });

    }

    /**
     * 缓存键：由零售价和模板id组成
     */
    private int getCurRenderUriKey() {
        // The key reads the retail price that resetRetailPrice wrote, so it must run after that
        // call. Example: price "99.00" with template 3 gives "99.003".hashCode(); an empty price
        // gives "3".hashCode(); a templateId of 0 or less always maps to -1.
        String reatalPrice = goodsBean.getRetailPrice();
        if (templateId > 0) {
            if (!TextUtils.isEmpty(reatalPrice)) {
                return (reatalPrice + templateId).hashCode();
            } else {
                return String.valueOf(templateId).hashCode();
            }
        }
        return -1;
    }

    private void resetRetailPrice() {
        // 唯品价加代理价得到基础价，按分享配置算出零售价，再与市场价比较取较小者
        if (goodsBean != null) {
            // Price type 1 by default, 2 when the store share info asks to show the store channel;
            // it is used only when there is no share config.
            int priceType = 1;
            GoodsBean.StoreShareInfo info = goodsBean.getStoreShareInfo();
            if (info != null && goodsBean.getStoreShareInfo().isShowStoreChannel()) {
                priceType = 2;
            }
            // Multi-price goods take the summary minimums for the price and the summary maximum
            // for the market price; single-price goods use their own jalsalia price with the
            // minimum proxy price.
            if (goodsBean.isHasMultiPrice()) {
                if (goodsBean.getSizes() != null && goodsBean.getSizes().size() > 0) {
                    for (GoodsBean.SizesBean size : goodsBean.getSizes()) {
                        String realPrice = NumberUtils.getAddResult(size.getJalsaliaPrice(), size.getProxyPrice());
                        if (shareConfigModel != null) {
                            realPrice = AppUtils.getRetailPrice(realPrice, shareConfigModel.type,
                                    shareConfigModel.value, shareConfigModel.scale);
                            realPrice = AppUtils.getSmallPrice(realPrice, size.getMarketPrice());
                            size.setRetailPrice(realPrice);
                        } else {
                            size.setRetailPrice(NumberUtils.getPriceScaleResult(realPrice, priceType));
                        }
                    }

                }

                // 更新分享价格
                if (goodsBean.getPriceSummary() != null) {
                    String minPrice = NumberUtils.getAddResult(goodsBean.getPriceSummary().getMinJalsaliaPrice(), goodsBean.getPriceSummary().getMinProxyPrice());
                    if (shareConfigModel != null) {
                        String price = AppUtils.getRetailPrice(minPrice, shareConfigModel.type, shareConfigModel.value, shareConfigModel.scale);
                        goodsBean.setRetailPrice(AppUtils.getSmallPrice(price, goodsBean.getPriceSummary().getMinMarketPrice()));
                    } else {
                        goodsBean.setRetailPrice(NumberUtils.getPriceScaleResult(minPrice, priceType));
                    }
                    goodsBean.setMarketPrice(goodsBean.getPriceSummary().getMaxMarketPrice());
                }
            } else {
                // With no price summary, the goods-level retail price keeps its previous value,
                // and the cache key uses that value.
                if (goodsBean.getPriceSummary() != null) {
                    String realPrice = NumberUtils.getAddResult(goodsBean.getJalsaliaPrice(), goodsBean.getPriceSummary().getMinProxyPrice());
                    if (shareConfigModel != null) {
                        String price = AppUtils.getRetailPrice(realPrice, shareConfigModel.type, shareConfigModel.value, shareConfigModel.scale);
                        goodsBean.setRetailPrice(AppUtils.getSmallPrice(price, goodsBean.getPriceSummary().getMinMarketPrice()));
                    } else {
                        goodsBean.setRetailPrice(NumberUtils.getPriceScaleResult(realPrice, priceType));
                    }

                }
                // Each size gets the same per-size pricing as in the multi-price branch: its own
                // jalsalia price plus its own proxy price.
                if (goodsBean.getSizes() != null && goodsBean.getSizes().size() > 0) {
                    for (GoodsBean.SizesBean size : goodsBean.getSizes()) {
                        String realPrice = NumberUtils.getAddResult(size.getJalsaliaPrice(), size.getProxyPrice());
                        if (shareConfigModel != null) {
                            realPrice = AppUtils.getRetailPrice(realPrice, shareConfigModel.type,
                                    shareConfigModel.value, shareConfigModel.scale);
                            realPrice = AppUtils.getSmallPrice(realPrice, size.getMarketPrice());
                            size.setRetailPrice(realPrice);
                        } else {
                            size.setRetailPrice(NumberUtils.getPriceScaleResult(realPrice, priceType));
                        }
                    }

                }
            }

        }
    }

    /**
     * The first model stored for a key is kept; a later build for the same key does not replace it
     * unless the key was removed first.
     */
    private void addRender2List(RenderModel model) {
        if (!isRender()) {
            rendList.put(getCurRenderUriKey(), model);
        }
    }

    /**
     * Returns null when nothing has been rendered for the current template and retail price.
     */
    public RenderModel getRenderModel() {
        if (rendList.size() > 0) {
            return rendList.get(getCurRenderUriKey());
        }
        return null;
    }

    private Bitmap getRenderBit(RenderModel renderModel) {
        if (renderModel != null && renderModel.bitmap != null) {
            return renderModel.bitmap;
        }
        return null;
    }

    private boolean isRender() {
        if (rendList.size() > 0 && rendList.containsKey(getCurRenderUriKey())) {
            return true;
        }
        return false;
    }

    /**
     * The text is saved and copied to the clipboard before sending the image. Several URIs need
     * album permission and a multi-image share; otherwise the single URI is shared with no
     * permission request.
     */
    public void share() {
        RenderModel renderModel = getRenderModel();
        if (renderModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(renderModel.shareContent)) {
            TurnLinkUtils.saveContent(renderModel.shareContent);
            ShareViewUtils.copy2Clipboard(context, renderModel.shareContent, COPY_TIPS);
        }

        if (renderModel.uris != null && renderModel.uris.size() > 0) {
            PermissionModel.ALBUM.requestPermission(context, success -> {
                if (!success) {
                    // Refusing the permission returns quietly without sharing.
                    return;
                }
                ShareViewUtils.multiShareIntent(context, renderModel.uris, !TextUtils.isEmpty(renderModel.shareContent) ? renderModel.shareContent : null);
            });

        } else {
            ShareViewUtils.singleShareIntent(context, renderModel.uri, !TextUtils.isEmpty(renderModel.shareContent) ? renderModel.shareContent : null);
        }
    }

    /**
     * True exactly when share() would take the permission path, meaning the cached model has a
     * non-empty URI list.
     */
    public boolean needPermission() {
        return getRenderModel() != null
                && getRenderModel().uris != null
                && getRenderModel().uris.size() > 0;
    }

    /**
     * Deletes files through ShareViewUtils; the render cache itself is left as is.
     */
    public void onDestroy() {
        ShareViewUtils.deleteAllFile(context);
    }

    public void setSaveTempFile(boolean saveTempFile) {
        this.mSaveTempFile = saveTempFile;
    }
}

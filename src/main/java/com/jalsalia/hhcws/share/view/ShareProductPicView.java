/*
 * Gathers every image and the text needed to share one product, through a chain of asynchronous
 * steps that starts in the constructor. The logo downloads first, then non-empty big-image URLs
 * are collected, a ShareProductDetail3View is rendered into shareView, and its bitmap feeds a
 * SpecialPreviewShareView. After the preview, buildShareView() starts downloads of the product
 * images, hang tag and size table and composes the share text. Each finished or failed load calls
 * wakeUpShareProcess, which counts toward totalLoadImgNum and, on the last load, hands the URIs
 * and text to the listener that applies.
 */
package com.jalsalia.hhcws.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.interfaces.BuileShareViewListener;
import com.jalsalia.hhcws.share.model.RenderModel;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.widget.SizeTableView;

import java.util.ArrayList;

public class ShareProductPicView {
    private Context context;
    private FrameLayout shareView;
    private GoodsBean goodsBean;
    private BuileShareViewListener buileShareViewListener;
    private RenderViewListener listener;
    /**
     * Order: the rendered detail card, then product images as their downloads finish, then the
     * hang tag and size table appended at the end.
     */
    private ArrayList<Uri> sharePicUris;
    private ArrayList<String> picUrls;
    /**
     * Counts finished loads, successes and failures alike, against totalLoadImgNum, which
     * buildShareView() resets before any load starts.
     */
    private int curLoadImgNum;
    private int totalLoadImgNum;
    /**
     * Only appended to, never cleared, so running buildShareView() again repeats every line.
     */
    private StringBuffer shareContent;
    /**
     * cotentBitmap is the rendered card passed to the preview; bitmap is the preview result
     * returned in the RenderModel; logo stays null if it was absent or failed.
     */
    private Bitmap cotentBitmap;
    private Bitmap bitmap;
    private Bitmap logo;
	private static final int MAX_PIC_NUM = 4;
	private Uri hangTagUri;
	private String hangTagImage;
	private Uri sizeUri;

	/**
	 * When true (the default), completion dismisses the progress dialog and reports through
	 * buileShareViewListener even if a RenderViewListener is set.
	 */
	private boolean needWakeUp = true;

    /**
     * The load chain starts in the constructor, so listeners have to be set before the last load
     * completes to be called.
     */
    public ShareProductPicView(Context context, FrameLayout shareView, GoodsBean goodsBean) {
        this.goodsBean = goodsBean;
        this.context = context;
        this.shareView = shareView;
        this.picUrls = new ArrayList<String>();
        this.sharePicUris = new ArrayList<Uri>();
        shareContent = new StringBuffer();
        loadLogo();
    }

	public ShareProductPicView(Context context, FrameLayout shareView, GoodsBean goodsBean,boolean needWakeUp) {
		this.goodsBean = goodsBean;
		this.context = context;
		this.shareView = shareView;
		this.needWakeUp = needWakeUp;
		this.picUrls = new ArrayList<String>();
		this.sharePicUris = new ArrayList<Uri>();
		shareContent = new StringBuffer();
		loadLogo();
	}

    /**
     * Success and error both continue to loadNext, so a failed logo only means product images are
     * saved with a null logo.
     */
    private void loadLogo() {
        if (goodsBean != null && !TextUtils.isEmpty(goodsBean.getLogo())) {
            GlideUtils.downloadImage(context, goodsBean.getLogo(), new GlideUtils.ImageDownloadCallback() {
                @Override
                public void finish(Bitmap bitmap) {
                    logo = bitmap;
                    loadNext();
                }

                @Override
                public void loadError(Drawable errorDrawable) {
                    loadNext();
                }
            });
        } else {
            loadNext();
        }

    }

    /**
     * Empty URLs are skipped; the count raised here is overwritten in buildShareView().
     */
    private void loadNext() {
        if (goodsBean != null && goodsBean.getGoodBigImage() != null && goodsBean.getGoodBigImage().size() > 0) {
            for (String url : goodsBean.getGoodBigImage()) {
                if (!TextUtils.isEmpty(url)) {
                    picUrls.add(url);
                    totalLoadImgNum++;
                }
            }
        }
        buildShareView(shareView);
    }

    /**
     * The dialog shown here is dismissed only in wakeUpShareProcess. The argument is ignored;
     * loadContentShareView uses the shareView field.
     */
    public void buildShareView(FrameLayout shareView) {
        SimpleProgressDialog.show(context);
        loadContentShareView();//加载背面
    }

    private void loadContentShareView() {
        // A null shareView stops the chain before any load starts, so no completion is reported.
        if (shareView == null)
            return;
        shareView.removeAllViews();
        ShareProductDetail3View shareProductDetail3View = new ShareProductDetail3View(context, goodsBean);
        shareProductDetail3View.setSingle(false);
        shareProductDetail3View.setShowProcessBar(false);
        shareProductDetail3View.setOnBuileShareViewListener(new BuileShareViewListener() {
            @Override
            public void buildFinish(RenderModel renderModel) {
                // The card's URI goes first in sharePicUris, and the preview starts whether or not
                // a bitmap came back.
                if (renderModel != null) {
                    if (renderModel.uri != null) {
                        sharePicUris.add(renderModel.uri);
                    }
                    if (renderModel.bitmap != null) {
                        cotentBitmap = renderModel.bitmap;
                    }
                }
                loadPreviewShareView();//加载预览
            }
        });
        shareProductDetail3View.buildShareView(shareView);
    }

    private void loadPreviewShareView() {
        SpecialPreviewShareView previewShareView = new SpecialPreviewShareView(context, goodsBean, cotentBitmap);
        previewShareView.setShowProcessBar(false);
        previewShareView.setOnBuileShareViewListener(new BuileShareViewListener() {
            @Override
            public void buildFinish(RenderModel renderModel) {
                if (renderModel != null) {
                    if (renderModel.bitmap != null) {
                        bitmap = renderModel.bitmap;
                    }
                }
                buildShareView();
            }
        });
        previewShareView.buildShareView(shareView);
    }

    /**
     * Example: 3 image URLs, a hang tag image and only size-table JSON give 3 + 1 + 1 = 5, so the
     * fifth callback completes the process. The size table counts once, whether it comes from an
     * image URL or from JSON.
     */
    public void buildShareView() {
        int picSize = picUrls.size();
        // 吊牌和尺码表也计入待加载数，无论是否有商品图
        totalLoadImgNum = picSize;
        if (goodsBean != null && !TextUtils.isEmpty(goodsBean.getHangTagImage())) {
            totalLoadImgNum++;
        }
        if (goodsBean != null && !TextUtils.isEmpty(goodsBean.getSizeTableImage())) {
            totalLoadImgNum++;
        } else if (goodsBean.getSizeTableJson() != null) {
            totalLoadImgNum++;
        }
        if (picSize > 0) {
            for (int i = 0; i < picSize; i++) {
                final String url = picUrls.get(i);
				// Failures still call wakeUpShareProcess, so a broken image just drops out without
				// stalling completion.
				GlideUtils.downloadImage(context, url, new GlideUtils.ImageDownloadCallback() {
					@Override
					public void finish(Bitmap bitmap) {
						if(bitmap != null){
							Uri uri = ShareViewUtils.saveTempNoHandleImage(context, bitmap, logo, goodsBean.getGoodId());
							sharePicUris.add(uri);
						}
						wakeUpShareProcess();
					}

					@Override
					public void loadError(Drawable errorDrawable) {
						wakeUpShareProcess();
					}
				});
            }
        }
		//加载hangtag
		if (goodsBean != null && !TextUtils.isEmpty(goodsBean.getHangTagImage())) {
			GlideUtils.downloadImage(context, goodsBean.getHangTagImage(), new GlideUtils.ImageDownloadCallback() {
				@Override
				public void finish(Bitmap bitmap) {
					if (bitmap != null) {
						// The hang tag and size table are held outside sharePicUris until
						// completion, so they land after the product images whatever order the
						// callbacks run in.
						hangTagUri = ShareViewUtils.saveTempNoHandleImage(context, bitmap, null, null);
					}
					wakeUpShareProcess();
				}

				@Override
				public void loadError(Drawable errorDrawable) {
					wakeUpShareProcess();
				}
			});
		}

		//加载尺码表
		if (goodsBean != null && !TextUtils.isEmpty(goodsBean.getSizeTableImage())) {
			GlideUtils.downloadImage(context, goodsBean.getSizeTableImage(), new GlideUtils.ImageDownloadCallback() {
				@Override
				public void finish(Bitmap bitmap) {
					if(bitmap != null){
						sizeUri = ShareViewUtils.saveTempNoHandleImage(context,bitmap,null,null);
					}
					wakeUpShareProcess();
				}

				@Override
				public void loadError(Drawable errorDrawable) {
					wakeUpShareProcess();
				}
			});
		} else if (goodsBean.getSizeTableJson() != null) {
			// The JSON table is rendered to a bitmap, and the cast requires context to be an
			// Activity on this branch.
			ShareViewUtils.createSizeTableForSharing((Activity) context, goodsBean.getSizeTableJson(), new SizeTableView.ICreateSizeTableCallBack<Bitmap>() {
				@Override
				public void call(Bitmap result) {
					if (result != null) {
						sizeUri = ShareViewUtils.saveTempSizeTableImage(context, result);
					}
					wakeUpShareProcess();
				}
			});
		}
        //设置产品基本信息
        String brandName = AppUtils.getBrandName(goodsBean.getBrandCnName(),goodsBean.getBrandEnName());
        // Lines: brand and name, color, material, descriptions, available sizes, goods ID, then
        // price; any empty value is left out.
        if (!TextUtils.isEmpty(brandName)) {
            shareContent.append(brandName + " ");
        }
        if (!TextUtils.isEmpty(goodsBean.getGoodName())) {
            shareContent.append(goodsBean.getGoodName());
            shareContent.append("\n");
        }
        if (!TextUtils.isEmpty(goodsBean.getColor())) {
            shareContent.append(goodsBean.getColor());
            shareContent.append("\n");
        }
        if (goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质")
                && !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))) {
            shareContent.append(goodsBean.getGoodProps().get("材质"));
            shareContent.append("\n");
        }
        addDescriptions2Share(goodsBean);
        if (goodsBean.getSizes() != null && goodsBean.getSizes().size() > 0) {
            GoodsBean.SizesBean sizesBean = goodsBean.getSizes().get(0);
            String sizeStr = AppUtils.getSizes2Str(goodsBean.getSizes());
            if (!TextUtils.isEmpty(sizeStr)) {
                shareContent.append("有货尺码：" + sizeStr);
                shareContent.append("\n");
            }
        }
        String priceStr = "";
        // Multi-price goods show the range from getIntervalPrice over all sizes, other goods the
        // retail price; the price is appended after the goods ID.
        if (goodsBean.isHasMultiPrice()) {
            String priceText = AppUtils.getIntervalPrice(goodsBean.getSizes());
            if(!TextUtils.isEmpty(priceText)) {
                priceStr = "活动价：¥" + priceText;
            }
        } else if (!TextUtils.isEmpty(goodsBean.getRetailPrice())) {
            priceStr = "活动价：¥" + goodsBean.getRetailPrice();
        }
        if (!TextUtils.isEmpty(goodsBean.getGoodId())) {
            shareContent.append("商品ID：" + Utils.getProductId(goodsBean.getGoodId()));
            shareContent.append("\n");
        }

        if (!TextUtils.isEmpty(priceStr)) {
            shareContent.append(priceStr);
            shareContent.append("\n");
        }
		// With nothing to load no callback would arrive, so one wake-up is forced, and
		// totalLoadImgNum of 0 meets the completion test.
		if (picUrls.size() == 0 && TextUtils.isEmpty(goodsBean.getHangTagImage()) && goodsBean.getSizeTableJson() == null && TextUtils.isEmpty(goodsBean.getSizeTableImage())) {
			wakeUpShareProcess();
		}
    }

	public void setNeedWakeUp(boolean needWakeUp) {
		this.needWakeUp = needWakeUp;
	}

	private void addDescriptions2Share(final GoodsBean goodsBean) {
		if (goodsBean != null && goodsBean.getDescriptions() != null && goodsBean.getDescriptions().size() > 0) {
			for (GoodsBean.DescriptionsBean dBean : goodsBean.getDescriptions()) {
				if (dBean != null) {
					shareContent.append(dBean.getName() + "：" + dBean.getValue());
					shareContent.append("\n");
				}
			}
		}
	}

    /**
     * The equality test fires completion once, when the count reaches the total; with a total of 0
     * every call fires it.
     */
    private void wakeUpShareProcess() {
        curLoadImgNum += 1;
        if (curLoadImgNum == totalLoadImgNum || totalLoadImgNum ==0) {
			if(hangTagUri != null){
				sharePicUris.add(hangTagUri);
			}
			if (sizeUri != null) {
				sharePicUris.add(sizeUri);
			}
            // A RenderViewListener receives only the URIs, and only when needWakeUp is false; the
            // dialog is not dismissed on this path.
            if(listener != null && !needWakeUp){
                listener.renderFinish(sharePicUris);
            }else {
                SimpleProgressDialog.dismiss();
                if (buileShareViewListener != null) {
                    RenderModel renderModel = new RenderModel();
                    renderModel.uris = sharePicUris;
                    if (bitmap != null) {
                        renderModel.bitmap = bitmap;
                    }
                    // An empty text buffer is reported as null rather than as an empty string.
                    renderModel.shareContent = shareContent.length() > 0 ? shareContent.toString() : null;
                    buileShareViewListener.buildFinish(renderModel);
                }
            }
        }
    }

    public void setRenderListener(RenderViewListener listener){
        this.listener = listener;
    }

    public interface RenderViewListener{
        void renderFinish(ArrayList<Uri> bitmaps);
    }

    public void setOnBuileShareViewListener(BuileShareViewListener buileShareViewListener) {
        this.buileShareViewListener = buileShareViewListener;
    }
}

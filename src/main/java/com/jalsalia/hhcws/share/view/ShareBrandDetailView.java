/*
 * Brand share card showing the brand logo plus a 2x2 grid of up to four goods thumbnails; the card
 * is captured as a bitmap and shared with the brand text. initView fills the text, sizes the grid
 * and picks the thumbnail URLs, counting each as a pending load. buildShareView attaches the card,
 * adds the logo as one more load and starts every download. Each download callback, on success or
 * failure, calls wakeUpShareProcess, which shares once curLoadImgNum reaches totalLoadImgNum. When
 * nothing needs loading, or the card has no width yet, onLayoutListener does the sharing after the
 * next layout pass.
 */
package com.jalsalia.hhcws.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.BrandItem;

import java.util.ArrayList;

/**
 * 分享专场详情界面
 */
public class ShareBrandDetailView {

    /**
     * Message passed to copy2Clipboard together with the share text.
     */
    private static final String COPY_TIPS = "专场描述已复制";
    private Context context;
    private View rootView;
    private TextView share_brand_name;
    private TextView share_brand_info;
    private TextView share_brand_total;
    private ImageView share_logo_img;

    /**
     * Grid cells: 1_1 and 1_2 form the top row and 2_1 and 2_2 the bottom row. They receive
     * imgUrls entries 0 to 3 in that order.
     */
    private ImageView share_img_1_1;
    private ImageView share_img_1_2;
    private ImageView share_img_2_1;
    private ImageView share_img_2_2;

    private View share_container;

    private ScrollView shareScrollView;

    private BrandInfo brandInfo;
    /**
     * Up to four non-empty goods thumbnail URLs, kept in goods order.
     */
    private ArrayList<String> imgUrls;

    /**
     * Pending image loads: the grid thumbnails counted in initView, plus one for a type 0 logo
     * added in buildShareView.
     */
    private int totalLoadImgNum = 0;
    private int curLoadImgNum = 0;

    /**
     * Text shared with the image, made of the brand name line, the count line and the description.
     * It is filled entirely in initView.
     */
    private StringBuffer shareContent;

    public ShareBrandDetailView(Context context, BrandInfo brandInfo) {
        this.context = context;
        this.brandInfo = brandInfo;
        initView();
    }

    private void initView() {
        shareContent = new StringBuffer();
        rootView = LayoutInflater.from(context).inflate(R.layout.view_brand_detail_share_layout, null);
        shareScrollView = (ScrollView) rootView.findViewById(R.id.scroll_content_ll);
        share_container = rootView.findViewById(R.id.share_container);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        share_brand_info = (TextView) rootView.findViewById(R.id.share_brand_info);
        share_brand_name = (TextView) rootView.findViewById(R.id.share_brand_name);
        share_brand_total = (TextView) rootView.findViewById(R.id.share_brand_total);
        share_logo_img = (ImageView) rootView.findViewById(R.id.share_logo_img);
        share_img_1_1 = (ImageView) rootView.findViewById(R.id.share_img_1_1);
        // This dark background shows in cells whose image is missing or failed, and behind the
        // slightly transparent loaded images.
        share_img_1_1.setBackgroundColor(context.getResources().getColor(R.color.c_333333));
        share_img_1_2 = (ImageView) rootView.findViewById(R.id.share_img_1_2);
        share_img_1_2.setBackgroundColor(context.getResources().getColor(R.color.c_333333));
        share_img_2_1 = (ImageView) rootView.findViewById(R.id.share_img_2_1);
        share_img_2_1.setBackgroundColor(context.getResources().getColor(R.color.c_333333));
        share_img_2_2 = (ImageView) rootView.findViewById(R.id.share_img_2_2);
        share_img_2_2.setBackgroundColor(context.getResources().getColor(R.color.c_333333));

        // Each cell is a square half the screen wide, so two cells fill a row; a 1080px display
        // gives 540px cells.
        int imgWidth = AndroidUtils.getDisplayWidth() / 2;
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        share_img_1_1.setLayoutParams(imgParams);
        share_img_1_2.setLayoutParams(imgParams);
        share_img_2_1.setLayoutParams(imgParams);
        share_img_2_2.setLayoutParams(imgParams);

        imgUrls = new ArrayList<>();
        // Goods with an empty thumbnail URL are skipped and do not use up a slot. The loop stops
        // once four URLs are taken, so with six usable goods only the first four are kept.
        if (brandInfo != null && brandInfo.goods != null && brandInfo.goods.size() > 0) {
            for (BrandItem.Goods good: brandInfo.goods) {
                if (!TextUtils.isEmpty(good.goodSmallImage)) {
                    if (totalLoadImgNum == 4) {
                        break;
                    }
                    imgUrls.add(good.goodSmallImage);
                    totalLoadImgNum ++;
                }
            }
        }

        if (!TextUtils.isEmpty(brandInfo.brandName)) {
            share_brand_name.setVisibility(View.VISIBLE);
            share_brand_name.setText(brandInfo.brandName);
            shareContent.append(brandInfo.brandName);
            shareContent.append("\n");
        } else {
            share_brand_name.setVisibility(View.GONE);
        }

        // For example, a brand with a name, goodTypeNum 8 and a description produces the share
        // text "name\n8款\ndescription".
        if (brandInfo.goodTypeNum > 0) {
            share_brand_total.setVisibility(View.VISIBLE);
            share_brand_total.setText(String.valueOf(brandInfo.goodTypeNum) + "款");
            shareContent.append(String.valueOf(brandInfo.goodTypeNum) + "款");
            shareContent.append("\n");
        } else {
            share_brand_total.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(brandInfo.brandDesc)) {
            share_brand_info.setVisibility(View.VISIBLE);
            share_brand_info.setText(brandInfo.brandDesc);
            shareContent.append(brandInfo.brandDesc);
        } else {
            // INVISIBLE keeps the description's space, so the card layout does not shrink.
            share_brand_info.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Call once per instance, because the counters and shareContent are never reset.
     */
    public void buildShareView(final FrameLayout shareContainer) {
        if (shareContainer == null)
            return;

        // The card is attached before any load starts, because wakeUpShareProcess reads
        // share_container's width when the last load finishes.
        shareContainer.removeAllViews();
        shareContainer.addView(rootView);

        boolean loadFlag = false;
        // The dialog is shown only when at least one image load will start.
        if ((brandInfo.type == 0 && !TextUtils.isEmpty(brandInfo.brandLogo)) || imgUrls.size() > 0) {
            SimpleProgressDialog.show(context);
        }

        // Only type 0 with a logo URL downloads and counts the logo; every other type shows the
        // bundled multi-brand icon.
        if (brandInfo.type == 0) {
            if (!TextUtils.isEmpty(brandInfo.brandLogo)) {
                // Records that a load is pending, so the no-load path at the end is skipped.
                loadFlag = true;
                this.totalLoadImgNum ++;
                share_logo_img.setVisibility(View.VISIBLE);
                GlideUtils.downloadImage(context, brandInfo.brandLogo, new GlideUtils.ImageDownloadCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        share_logo_img.setImageBitmap(bitmap);
                        wakeUpShareProcess();
                    }

                    @Override
                    public void loadError(Drawable drawable) {
                        // A failed download still counts, so the share is not held up and the logo
                        // view keeps its default.
                        wakeUpShareProcess();
                    }
                });
            }
        } else {
            share_logo_img.setImageResource(R.mipmap.ic_mult_brand);
        }

        if (imgUrls != null && imgUrls.size() > 0) {
            int size = imgUrls.size();

            // Downloads start from the last cell. The order does not affect the count, because
            // each callback adds one whenever it returns. For example, three URLs plus a logo make
            // four pending loads, and cell 2_2 stays dark.
            if (size > 3) {
                GlideUtils.downloadImage(context, imgUrls.get(3), new GlideUtils.ImageDownloadCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        share_img_2_2.setImageBitmap(bitmap);
                        // Drawable alpha runs from 0 to 255, so 244 lets the dark cell background
                        // show faintly through the image.
                        share_img_2_2.getDrawable().setAlpha(244);
                        wakeUpShareProcess();
                    }

                    @Override
                    public void loadError(Drawable drawable) {
                        wakeUpShareProcess();
                    }
                });
            }

            if (size > 2) {
                GlideUtils.downloadImage(context, imgUrls.get(2), new GlideUtils.ImageDownloadCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        share_img_2_1.setImageBitmap(bitmap);
                        share_img_2_1.getDrawable().setAlpha(244);
                        wakeUpShareProcess();
                    }

                    @Override
                    public void loadError(Drawable drawable) {
                        wakeUpShareProcess();
                    }
                });
            }

            if (size > 1) {
                GlideUtils.downloadImage(context, imgUrls.get(1), new GlideUtils.ImageDownloadCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        share_img_1_2.setImageBitmap(bitmap);
                        share_img_1_2.getDrawable().setAlpha(244);
                        wakeUpShareProcess();
                    }

                    @Override
                    public void loadError(Drawable drawable) {
                        wakeUpShareProcess();
                    }
                });
            }

            if (size > 0) {
                GlideUtils.downloadImage(context, imgUrls.get(0), new GlideUtils.ImageDownloadCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        share_img_1_1.setImageBitmap(bitmap);
                        share_img_1_1.getDrawable().setAlpha(244);
                        wakeUpShareProcess();
                    }

                    @Override
                    public void loadError(Drawable drawable) {
                        wakeUpShareProcess();
                    }
                });
            }
        } else if (!loadFlag) {
            // Nothing is being downloaded, so no callback will call wakeUpShareProcess; the next
            // layout pass triggers the share instead.
            share_container.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
        }
    }



    private boolean isShowShare = false;
    /**
     * Called once per finished load. When the counts match it dismisses the dialog. It then waits
     * for layout if the card still has zero width, or otherwise posts the capture to the UI
     * thread.
     */
    private void wakeUpShareProcess() {
        this.curLoadImgNum ++;
        if (curLoadImgNum == totalLoadImgNum) {
            SimpleProgressDialog.dismiss();

            if (share_container.getWidth() == 0) {
                share_container.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // runOnUiThread needs the context to be an Activity. The white background
                        // is set just before capture so the bitmap gets an opaque backdrop.
                        share_container.setBackgroundColor(context.getResources().getColor(R.color.white));
                        Bitmap bitmap = ShareViewUtils.getViewBitmap(shareScrollView);
                        if (shareContent.toString().length() > 0) {
                            ShareViewUtils.copy2Clipboard(context, shareContent.toString(), COPY_TIPS);
                        }
                        ShareViewUtils.singleShareIntent(context, ShareViewUtils.saveShareImage(context, bitmap),
                                shareContent.length() > 0 ? shareContent.toString() : null);
                        share_container.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
                    }
                });
            }
        }
    }

    /**
     * Used both when nothing loads and when loads finish before layout. It shares directly instead
     * of re-entering wakeUpShareProcess and unregisters itself after its first call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!isShowShare) {
                // Set first so a repeated layout callback does not share a second time.
                isShowShare = true;
                Bitmap bitmap = ShareViewUtils.getViewBitmap(shareScrollView);
                if (shareContent.toString().length() > 0) {
                    ShareViewUtils.copy2Clipboard(context, shareContent.toString(), COPY_TIPS);
                }
                ShareViewUtils.singleShareIntent(context, ShareViewUtils.saveShareImage(context, bitmap),
                        shareContent.length() > 0 ? shareContent.toString() : null);
            }
            share_container.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
        }
    };
}

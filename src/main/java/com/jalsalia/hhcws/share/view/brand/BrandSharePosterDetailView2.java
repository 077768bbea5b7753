/*
 * Builds a four-image grid brand share poster with a minimum-price line and an optional goods
 * title. initImageView fills up to four slots in the shared selected-image map from the image
 * sources, in order, and imageDownloadComplete sends each downloaded bitmap to its view by the
 * view's type. destory then uses that same shared map to find this layout's image views and clear
 * their bitmaps.
 */
package com.jalsalia.hhcws.share.view.brand;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.widget.BorderImageView;
import com.jalsalia.hhcws.widget.TrapezoidImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrandSharePosterDetailView2 extends BaseBrandSharePosterView {

    public BrandSharePosterDetailView2(Context context, BrandInfo brandInfo, ArrayList<BrandShareImage> imageISourceList) {
        super(context, brandInfo, imageISourceList);
        // Sets the inherited flag, as in the single-image template; initImageView below does the
        // slot setup.
        mIsCustomInitImage = true;
    }

    @Override
    public void initImageView() {
        ImageView image1 = mRootView.findViewById(R.id.brand_share_templete_image1);
        ImageView image2 = mRootView.findViewById(R.id.brand_share_templete_image2);
        ImageView image3 = mRootView.findViewById(R.id.brand_share_templete_image3);
        ImageView image4 = mRootView.findViewById(R.id.brand_share_templete_image4);
        List<BrandShareImage> imageList = new ArrayList<>(mImageSources);
        // A shared singleton map keyed by view id, so ids in this layout overwrite earlier entries
        // with the same id.
        Map<Integer, BrandShareImage> selectedImage = BrandShareSupport.getInstance().getSelectedImage();
        // Sources fill the slots in order and the remaining slots are set to null. For example,
        // with 2 sources, image1 and image2 get items 0 and 1 while image3 and image4 get null;
        // sources past the fourth are ignored.
        if (imageList.size() >= 4) {
            selectedImage.put(image1.getId(), imageList.get(0));
            selectedImage.put(image2.getId(), imageList.get(1));
            selectedImage.put(image3.getId(), imageList.get(2));
            selectedImage.put(image4.getId(), imageList.get(3));
        } else if (imageList.size() >= 3) {
            selectedImage.put(image1.getId(), imageList.get(0));
            selectedImage.put(image2.getId(), imageList.get(1));
            selectedImage.put(image3.getId(), imageList.get(2));
            selectedImage.put(image4.getId(), null);
        } else if (imageList.size() >= 2) {
            selectedImage.put(image1.getId(), imageList.get(0));
            selectedImage.put(image2.getId(), imageList.get(1));
            selectedImage.put(image3.getId(), null);
            selectedImage.put(image4.getId(), null);
        } else if (imageList.size() >= 1) {
            selectedImage.put(image1.getId(), imageList.get(0));
            selectedImage.put(image2.getId(), null);
            selectedImage.put(image3.getId(), null);
            selectedImage.put(image4.getId(), null);
        } else {
            selectedImage.put(image1.getId(), null);
            selectedImage.put(image2.getId(), null);
            selectedImage.put(image3.getId(), null);
            selectedImage.put(image4.getId(), null);
        }
    }

    @Override
    protected void updateBaseUI(String brandName, String englishName, String goodName, String minPrice) {
        super.updateBaseUI(brandName, englishName, goodName, minPrice);
        if (mShareBrandPriceTV != null) {
            // The share_min_price format gets the minimum price only.
            mShareBrandPriceTV.setText(String.format(mContext.getString(R.string.share_min_price), minPrice));
        }
        if (mShareBrandTitleTV != null) {
            if (!TextUtils.isEmpty(goodName)) {
                mShareBrandTitleTV.setVisibility(View.VISIBLE);
                mShareBrandTitleTV.setText(String.format(mContext.getString(R.string.share_title), goodName));
            } else {
                // Unlike the single-image template, hiding the title does not move the image
                // block.
                mShareBrandTitleTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void imageDownloadComplete(String imageUrl, View view, Bitmap bitmap) {
        // Order matters: the two custom view types are matched before the plain ImageView branch,
        // which loads through Glide.
        if (view instanceof BorderImageView) {
            ((BorderImageView) view).setImage(bitmap);
        } else if (view instanceof TrapezoidImageView) {
            // Any exception from setting the trapezoid bitmap is printed and swallowed, so one
            // failed slot does not stop the other slots.
            try {
                ((TrapezoidImageView) view).setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            GlideUtils.loadShareImage(mContext, bitmap, imageView);
        }
    }

    @Override
    public void destory() {
        // Goes through every key in the shared map, including ids set by other templates.
        // findViewById returns null for ids not in this layout, so those are skipped. The map's
        // entries are left in place; only the matching views' bitmaps are cleared.
        super.destory();
        Map<Integer, BrandShareImage> selectedImage = BrandShareSupport.getInstance().getSelectedImage();
        if (selectedImage != null) {
            if (!selectedImage.isEmpty()) {
                for (Map.Entry<Integer, BrandShareImage> entry : selectedImage.entrySet()) {
                    int key = entry.getKey();
                    View image = mRootView.findViewById(key);
                    if (image != null && image instanceof ImageView) {
                        ((ImageView) image).setImageBitmap(null);
                    }
                }
            }
        }
    }

    @Override
    public int getShareImageCount() {
        // Four slots, matching the four ids set in initImageView.
        return 4;
    }

    @Override
    public String getTemplateTitle() {
        return "大牌四宫格";
    }

    @Override
    public String getTemplateType() {
        return "模板2";
    }

    @Override
    public int getViewLayout() {
        return R.layout.view_brand_share_templete2;
    }

}

/*
 * Preview share view that puts a supplied bitmap into the first product image slot and fills the
 * following slots with up to three of the goods' big images. When fewer than three images exist,
 * the size table takes the first free slot. The parent class is given the URL-to-view map and the
 * layout, and the layout root is used as the scroll view.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.HashMap;
import java.util.List;

public class SpecialPreviewShareView extends BaseShareView {
    private Bitmap cotentBitmap;

    public SpecialPreviewShareView(Context context, GoodsBean goodsBean, Bitmap bitmap) {
        // The super constructor runs before cotentBitmap is assigned, so the bitmap is applied
        // here afterwards, and only when a goods bean exists.
        super(context, goodsBean);
        cotentBitmap = bitmap;
        if (getGoodsBean() != null) {
            setBitmap2View(mProductImgIV1);
        }
    }

    private void setBitmap2View(ImageView imageView) {
        if (imageView != null && cotentBitmap != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtils.loadShareImage(context, cotentBitmap, imageView);
        }
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        HashMap<String, View> hashMap = new HashMap<>();
        if (getGoodsBean() != null) {
            List<String> lists = getGoodsBean().getGoodBigImage();
            if (lists != null && !lists.isEmpty()) {
                // With three or more images, slots 2 to 4 take the first three and the size table
                // is not shown; with two, the table goes to slot 4; with one, to slot 3; with
                // none, to slot 2.
                if (lists.size() >= 3) {
                    hashMap.put(lists.get(0), mProductImgIV2);
                    hashMap.put(lists.get(1), mProductImgIV3);
                    hashMap.put(lists.get(2), mProductImgIV4);
                } else if (lists.size() >= 2) {
                    hashMap.put(lists.get(0), mProductImgIV2);
                    hashMap.put(lists.get(1), mProductImgIV3);
                    // 尺码表和其余图片二三选一
                    if (getGoodsBean().getSizeTableJson() != null) {
                        setSizeTableView(mProductImgIV4);
                    }
                } else {
                    hashMap.put(lists.get(0), mProductImgIV2);
                    // 尺码表和其余图片二选一
                    if (getGoodsBean().getSizeTableJson() != null) {
                        setSizeTableView(mProductImgIV3);
                    }
                }
            } else {
                // 尺码表和其余图片二选一
                if (getGoodsBean().getSizeTableJson() != null) {
                    setSizeTableView(mProductImgIV2);
                }
            }
        }
        return hashMap;
    }

    @Override
    protected ScrollView initScrollView(View view) {
        // The layout root must be a ScrollView, or this cast throws ClassCastException.
        return (ScrollView) view;
    }

    @Override
    protected void initExtraView(View scrollView) {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.special_preview_share_view_layout;
    }
}

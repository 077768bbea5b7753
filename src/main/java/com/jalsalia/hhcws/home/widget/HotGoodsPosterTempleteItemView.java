/*
 * Builds one brand card for a hot-goods poster. It inflates a fixed layout and sizes its two goods
 * views from the screen width. setData then fills in the brand name and the first two goods, and
 * loads the logo as a bitmap sized to keep its aspect ratio.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.HotGoodsShareResult;
import com.jalsalia.hhcws.widget.roundview.RoundLinearLayout;

public class HotGoodsPosterTempleteItemView extends RoundLinearLayout {

    ImageView brandImageIV;
    TextView brandNameTV;
    NewFlowBrandBrandItemGoodsView goodsView1;
    NewFlowBrandBrandItemGoodsView goodsView2;
    /**
     * Both are set to the same square goods-cell size in initView; mImageHeight is not read
     * anywhere in this class.
     */
    int mImageWidth, mImageHeight;

    public HotGoodsPosterTempleteItemView(Context context) {
        this(context, null);
    }

    public HotGoodsPosterTempleteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hotgoods_item_templete, this);

        brandImageIV = findViewById(R.id.brand_logo_image);
        brandNameTV = findViewById(R.id.brand_name_text);
        goodsView1 = findViewById(R.id.brand_item_goods1);
        goodsView2 = findViewById(R.id.brand_item_goods2);

        // The cell size is a third of the display width less 36dp; for example, a 1080px screen at
        // density 3 gives (1080 - 108) / 3 = 324px.
        mImageWidth = mImageHeight = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 36)) / 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) goodsView1.getLayoutParams();
        lp.width = mImageWidth;
        goodsView1.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) goodsView2.getLayoutParams();
        lp.width = mImageWidth;
        goodsView2.setLayoutParams(lp);
    }

    public void setData(HotGoodsShareResult.BrandItem item) {
        // With fewer than two goods, both goods views keep whatever they showed before.
        if (item.goodsList != null && item.goodsList.size() >= 2) {
            goodsView1.setData(item.goodsList.get(0));
            goodsView2.setData(item.goodsList.get(1));
        }
        HotGoodsShareResult.BrandInfo brandInfo = item.brandInfo;
        brandNameTV.setText(brandInfo.brandName);
        GlideUtils.downloadImage(getContext(), brandInfo.brandLogo, bitmap -> {
            if (bitmap != null) {
                // The logo is fixed at 46dp high and its width scales with the bitmap's ratio: at
                // density 3, a 200x100 bitmap gets a height of 138px and a width of 200 * 138 /
                // 100 = 276px. A bitmap height of zero throws inside the try, which leaves the
                // width at 0.
                int height = AndroidUtils.dip2px(getContext(), 46);
                int width = 0;
                try {
                    width = bitmap.getWidth() * height / bitmap.getHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) brandImageIV.getLayoutParams();
                lp.width = width;
                lp.height = height;
                brandImageIV.setLayoutParams(lp);

                brandImageIV.setImageBitmap(bitmap);
            }
        });
    }
}

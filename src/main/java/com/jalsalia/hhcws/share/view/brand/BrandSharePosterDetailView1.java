/*
 * Builds a single-image brand share poster with a month/day title block and a background color
 * that is either one of four presets or taken from the downloaded background image. It overrides
 * hooks of BaseBrandSharePosterView: initImageView puts the one image slot into the shared
 * selected-image map, updateBaseUI and updateDatePoster fill the text, and imageDownloadComplete
 * sends each downloaded bitmap to its target view. The background logic lives in
 * setBackgroundImage, which reads the inherited mBackgroundColor and is run both when a background
 * image arrives and from refreshPoster.
 */
package com.jalsalia.hhcws.share.view.brand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.widget.BorderImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class BrandSharePosterDetailView1 extends BaseBrandSharePosterView {

    /**
     * Month and day text views inside mTitView, the title block whose background image changes
     * with the poster color.
     */
    private TextView mMonthTV, mDayTV;
    private LinearLayout mTitView;
    private View mImageLayout;

    @Override
    protected void initView() {
        super.initView();
        mMonthTV = mRootView.findViewById(R.id.brand_share_month);
        mDayTV = mRootView.findViewById(R.id.brand_share_day);
        mTitView = mRootView.findViewById(R.id.brand_share_tit_layout);
        mImageLayout = mRootView.findViewById(R.id.brand_share_iamge_layout);
    }

    public BrandSharePosterDetailView1(Context context, BrandInfo brandInfo, ArrayList<BrandShareImage> imageISourceList) {
        super(context, brandInfo, imageISourceList);
        // Sets the inherited mIsCustomInitImage flag; the initImageView override below does this
        // template's image setup.
        mIsCustomInitImage = true;
    }

    @Override
    public void initImageView() {
        ImageView image1 = mRootView.findViewById(R.id.brand_share_templete_image1);
        List<BrandShareImage> imageList = new ArrayList<>(mImageSources);
        // The map comes from a shared singleton and is keyed by view id; with an empty source
        // list, image1 is still put with a null value, which replaces any earlier entry for that
        // id.
        Map<Integer, BrandShareImage> selectedImage = BrandShareSupport.getInstance().getSelectedImage();
        if (imageList.size() >= 1) {
            selectedImage.put(image1.getId(), imageList.get(0));
        } else {
            selectedImage.put(image1.getId(), null);
        }
    }

    @Override
    protected void updateBaseUI(String brandName, String englishName, String goodName, String minPrice) {
        super.updateBaseUI(brandName, englishName, goodName, minPrice);
        if (mShareBrandNameTV != null) {
            // The share_brand_name format gets two arguments, brandName and then minPrice.
            mShareBrandNameTV.setText(String.format(mContext.getString(R.string.share_brand_name), brandName, minPrice));
        }
        if (mShareBrandTitleTV != null) {
            if (!TextUtils.isEmpty(goodName)) {
                mShareBrandTitleTV.setVisibility(View.VISIBLE);
                mShareBrandTitleTV.setText(String.format(mContext.getString(R.string.share_title), goodName));
            } else {
                // With no goods name the title is hidden and the image block gets a 16dp top
                // margin, converted to pixels by dip2px; the cast needs mImageLayout's parent to
                // be a RelativeLayout.
                mShareBrandTitleTV.setVisibility(View.GONE);
                //调整图片位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageLayout.getLayoutParams();
                params.topMargin = AndroidUtils.dip2px(mContext, 16);
            }
        }
        if (mGoodsCountTV != null) {
            mGoodsCountTV.setText(String.format(mContext.getString(R.string.share_goodscount), mBrandInfo.goodTypeNum));
        }
    }

    @Override
    protected void updateDatePoster(int newYear, long timeStamp, long startTime) {
        super.updateDatePoster(newYear, timeStamp, startTime);
        // A zero timestamp means there is no date to show, so the whole title block is hidden.
        if (timeStamp == 0) {
            mTitView.setVisibility(View.GONE);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The timestamp is in seconds and is read in the device's default time zone. Calendar
        // months count from 0, so March gives 2 + 1 = 3, padded to "03"; day 12 stays "12".
        calendar.setTimeInMillis(timeStamp * 1000);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        String mon = String.valueOf(month);
        mon = mon.length() < 2 ? "0" + mon : mon;
        String day = String.valueOf(date);
        day = day.length() < 2 ? "0" + day : day;
        mMonthTV.setText(mon);
        mDayTV.setText(day);
    }

    @Override
    protected void imageDownloadComplete(String imageUrl, View view, Bitmap bitmap) {
        // BorderImageView is checked first, so it gets the raw bitmap even if it is also an
        // ImageView. For other ImageViews, a URL containing "background" goes to the color logic,
        // and any other URL is loaded through Glide.
        if (view instanceof BorderImageView) {
            ((BorderImageView) view).setImage(bitmap);
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (imageUrl.contains("background")) {
                setBackgroundImage(bitmap);
            } else {
                GlideUtils.loadShareImage(mContext, bitmap, imageView);
            }
        }
    }

    @Override
    public void refreshPoster() {
        // Passing null re-applies the title block and background for the current mBackgroundColor
        // without running the palette again. With -1 only the title image is reset.
        setBackgroundImage(null);
    }

    private void setBackgroundImage(Bitmap bitmap) {
        // -1: no color chosen, derive the background from the image
        if (mBackgroundColor == -1) {
            mTitView.setBackgroundResource(R.mipmap.muban_tit_zidong);
            if (bitmap == null) {
                return;
            }
            // generateAsync works off the main thread and hands the result to the callback later,
            // so the color is set after this method returns.
            Palette.generateAsync(bitmap, palette -> {
                if (palette == null) {
                    return;
                }
                Palette.Swatch swatch;
                // Takes the first swatch that is not null, in this order: vibrant, dark vibrant,
                // light vibrant, muted, dark muted, then light muted. For example, an image with
                // no vibrant swatch but a dark vibrant one uses the dark vibrant color. If all six
                // are null, the background is left as it was.
                if ((swatch = palette.getVibrantSwatch()) == null && (swatch = palette.getDarkVibrantSwatch()) == null && (swatch = palette.getLightVibrantSwatch()) == null && (swatch = palette.getMutedSwatch()) == null && (swatch = palette.getDarkMutedSwatch()) == null) {
                    swatch = palette.getLightMutedSwatch();
                }
                if (swatch != null) {
                    mBackgroundIV.setBackgroundColor(swatch.getRgb());
                }
            });
        } else {
            // Only these four preset colors pick a title image. Any other color keeps the current
            // title background but still becomes the background color.
            if (mBackgroundColor == Color.parseColor("#6DAC81")) {
                mTitView.setBackgroundResource(R.mipmap.muban_tit_green);
            } else if (mBackgroundColor == Color.parseColor("#FFABC4")) {
                mTitView.setBackgroundResource(R.mipmap.muban_tit_pink);
            } else if (mBackgroundColor == Color.parseColor("#C73C4B")) {
                mTitView.setBackgroundResource(R.mipmap.muban_tit_red);
            } else if (mBackgroundColor == Color.parseColor("#4A90E2")) {
                mTitView.setBackgroundResource(R.mipmap.muban_tit_blue);
            }
            mBackgroundIV.setBackgroundColor(mBackgroundColor);
        }
    }

    @Override
    public void setBackgroundDefault() {
        if (mBackgroundIV != null) {
            // Sets the image drawn on mBackgroundIV, which is separate from the background color
            // that setBackgroundImage sets on the same view.
            mBackgroundIV.setImageResource(R.mipmap.share_mubangzhezhao_bg);
        }
    }


    @Override
    public int getShareImageCount() {
        // One slot, matching the single image1 entry put by initImageView.
        return 1;
    }

    @Override
    public String getTemplateTitle() {
        return "自定义颜色单品";
    }

    @Override
    public String getTemplateType() {
        return "模板1";
    }

    @Override
    public int getViewLayout() {
        return R.layout.view_brand_share_templete1;
    }

    @Override
    public boolean supportChooseColor() {
        // Returns true; setBackgroundImage handles both a chosen preset color and the -1 case.
        return true;
    }

}

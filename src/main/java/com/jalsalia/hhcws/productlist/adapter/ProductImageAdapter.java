/*
 * Supplies the pages of an androidx ViewPager, one per image URL in the list passed to setData.
 * Each page shows its image at the pager's size and, when a cover URL is set, a cover image over
 * the same bounds. instantiateItem builds and attaches each page view, and destroyItem removes
 * that same view. The cover URL and the download flag are read only when a page is built, so they
 * reach only pages created after they are set.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

import java.util.List;

public class ProductImageAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImageList;
    private String mCover;
    private boolean canDownload = true;

    public ProductImageAdapter(Context context) {
        this.mContext = context;
    }

    public void setCover(String cover) {
        this.mCover = cover;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view;
        if (mContext != null) {
            // Inflating with a null root drops the layout root's own params, which is why the view
            // is added later with explicit params. The container's context is used here only when
            // no context was supplied; the image loads and the tap handler still use mContext.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_banner_image, null);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_banner_image, null);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // The image takes the pager's measured size, so a 1080 by 600 pager gives a 1080 by 600
        // image; before the pager is measured both values are 0.
        layoutParams.width = container.getMeasuredWidth();
        layoutParams.height = container.getMeasuredHeight();
        imageView.setLayoutParams(layoutParams);

        GlideUtils.loadImage(mContext, mImageList.get(position), R.mipmap.default_750, imageView);

        // The tap handler passes the whole list, the tapped index and the download flag captured
        // when the page was built.
        imageView.setOnClickListener(v -> ShareViewUtils.viewPhoto(mContext, mImageList, position, canDownload));

        if (!TextUtils.isEmpty(mCover)) {
            ImageView imageViewCover = (ImageView) view.findViewById(R.id.cover);
            layoutParams = (FrameLayout.LayoutParams) imageViewCover.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            layoutParams.width = container.getMeasuredWidth();
            layoutParams.height = container.getMeasuredHeight();
            imageViewCover.setLayoutParams(layoutParams);
            GlideUtils.loadImage(mContext, mCover, 0, imageViewCover);
        }

        // The page is added with whichever params were assigned last: the cover's when a cover URL
        // is set, otherwise the image's.
        container.addView(view, layoutParams);
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so ViewPager asks instantiateItem for no position
        // until setData supplies a list.
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == object;
    }

    public void setData(List<String> list) {
        this.mImageList = list;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

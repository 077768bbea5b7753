/*
 * Serves one full-size ImageView per image URI. setBitmapUris replaces the list and notifies the
 * pager, and getCurrentUri reads an entry back by position. Each item object is the view itself,
 * created on demand and removed on destroy. When this adapter is wrapped in InfinitePagerAdapter,
 * the positions it receives are already reduced to real ones.
 */
package com.jalsalia.hhcws.store.widget.shareview;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the store share gallery: one picture of each rendered store share template.
 */
public class StoreTemplateAdapter extends PagerAdapter {

    private final List<Uri> mBitmapUris = new ArrayList<>();

    public void setBitmapUris(List<Uri> uris) {
        // The URIs are copied into this list, so later changes to the caller's list do not show
        // here, and null clears all pages.
        mBitmapUris.clear();
        if (uris != null) {
            mBitmapUris.addAll(uris);
        }
        notifyDataSetChanged();
    }

    /**
     * The picture of the page at position, or null when there is none.
     */
    public Uri getCurrentUri(int position) {
        // Out-of-range positions, including any position on an empty list, give null instead of
        // throwing.
        if (position < 0 || position >= mBitmapUris.size()) {
            return null;
        }
        return mBitmapUris.get(position);
    }

    @Override
    public int getCount() {
        return mBitmapUris.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageURI(mBitmapUris.get(position));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it added.
        return view == object;
    }
}

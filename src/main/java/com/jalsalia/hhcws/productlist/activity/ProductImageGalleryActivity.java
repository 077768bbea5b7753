/*
 * Pages through picture URLs full screen. The CommentGalleryContainer extra fills mImages, a
 * PagerAdapter makes one ImageView per page, and a page listener keeps the "n/total" label
 * current. Tapping a picture closes the screen. The download button, shown only when the
 * can_download extra is true, fetches the current page's picture as a bitmap and saves it to the
 * album.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.largeimagegallery.CommentGalleryContainer;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.jalsalia.hhcws.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of a goods full screen, one a page, from the one tapped ("img_gallery_data",
 * "img_gallery_position"); when "can_download" is set, the one shown can be saved to the album.
 */
public class ProductImageGalleryActivity extends BaseActivity {

    /**
     * Filled once in initData and read by the adapter, the label and the download button; an
     * absent container leaves it empty.
     */
    private final List<String> mImages = new ArrayList<>();
    private ViewPager mViewPager;
    private TextView mIndexTV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_product_image_gallery;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewpager);
        mIndexTV = findViewById(R.id.gallery_index);
        findViewById(R.id.gallery_download).setVisibility(getIntent().getBooleanExtra("can_download", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CommentGalleryContainer container = (CommentGalleryContainer) getIntent().getSerializableExtra("img_gallery_data");
        if (container != null) {
            mImages.addAll(container.getImageList());
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                // Each page gets a new ImageView, and destroyItem takes it out again, so only the
                // pages the pager keeps alive stay attached.
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtils.loadImage(ProductImageGalleryActivity.this, mImages.get(position), R.mipmap.default_750, imageView);
                imageView.setOnClickListener(v -> finish());
                parent.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the view itself, so an identity
                // check is enough.
                return view == object;
            }
        });
        // An index outside the list, such as 5 with 3 pictures, is ignored and the pager stays on
        // page 0.
        int position = getIntent().getIntExtra("img_gallery_position", 0);
        if (position >= 0 && position < mImages.size()) {
            mViewPager.setCurrentItem(position);
        }
        // Set here once because the page listener is only added later in initListener, so the
        // setCurrentItem above reaches no listener.
        showIndex(mViewPager.getCurrentItem());
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        findViewById(R.id.gallery_download).setOnClickListener(v -> {
            // With no pictures, get(0) on the empty list would throw, so the tap is dropped.
            if (mImages.isEmpty()) {
                return;
            }
            GlideUtils.downloadImage(this, mImages.get(mViewPager.getCurrentItem()), bitmap -> {
                // A null bitmap and a failed save both give the failure toast.
                if (bitmap != null && BitmapUtils.saveBitmapToAlbum(this, bitmap)) {
                    ToastUtils.showToast("图片已保存到相册");
                } else {
                    ToastUtils.showToast("保存失败");
                }
            });
        });
    }

    private void showIndex(int position) {
        // The label is 1-based: position 2 of 5 pictures reads "3/5". An empty list shows an empty
        // label.
        mIndexTV.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }
}

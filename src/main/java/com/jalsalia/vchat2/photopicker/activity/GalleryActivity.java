/*
 * Full-screen pager over a list of picture sources kept in a static field, which a caller fills
 * with setPhotoList before starting the activity. Each page is a new ImageView, loaded through
 * GlideImageLoader and removed again when the pager drops it. A tap on any picture finishes the
 * activity.
 */
package com.jalsalia.vchat2.photopicker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.photopicker.utils.GlideImageLoader;

import java.util.ArrayList;

/**
 * Shows the chat's pictures full screen, from extra CURR_PHOTO on; a tap closes it.
 */
public class GalleryActivity extends Activity {

    /**
     * Static, so the list passes from the caller without going through the Intent; it stays set
     * after the activity closes.
     */
    public static ArrayList<String> photoList = new ArrayList<>();

    public static void setPhotoList(ArrayList<String> photos) {
        photoList = photos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat2_activity_gallery);
        // A null list, e.g. after setPhotoList(null), shows an empty pager instead of crashing.
        final ArrayList<String> photos = photoList != null ? photoList : new ArrayList<String>();
        ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key object, because instantiateItem returns the view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide loads in the background, so a page can show empty until its picture
                // arrives.
                GlideImageLoader.display(imageView, photos.get(position));
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The start index comes from the caller and is 0 when absent; ViewPager clamps an index
        // past the end of the list.
        pager.setCurrentItem(getIntent().getIntExtra("CURR_PHOTO", 0));
    }
}

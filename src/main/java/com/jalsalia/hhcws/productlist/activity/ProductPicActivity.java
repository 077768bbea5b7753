/*
 * Lists a goods' detail pictures full width, one under another. startMe passes the URLs as a
 * string list extra, initView builds an inline RecyclerView adapter over them, and a tap on any
 * picture opens ShareViewUtils.viewPhoto with the whole list and that picture's position.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

import java.util.ArrayList;

/**
 * 商品详情: the detail pictures of a goods one under the other; a tap opens them full screen.
 */
public class ProductPicActivity extends BaseActivity {

    private static final String EXTRA_IMAGES = "extra_images";

    /**
     * Never null after initView; a missing extra becomes an empty list, which shows no rows.
     */
    private ArrayList<String> mImages;

    public static void startMe(Context context, ArrayList<String> images) {
        Intent intent = new Intent(context, ProductPicActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_product_pic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // Adjusted bounds with match-parent width and wrap-content height let each picture
                // take the height that fits the screen width.
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // An anonymous subclass because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = (ImageView) holder.itemView;
                GlideUtils.loadImage(ProductPicActivity.this, mImages.get(position), R.mipmap.default_750, imageView);
                // The position is read when tapped, not when bound, so a recycled holder opens the
                // picture it currently shows.
                imageView.setOnClickListener(v -> ShareViewUtils.viewPhoto(ProductPicActivity.this, mImages, holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return mImages.size();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }
}

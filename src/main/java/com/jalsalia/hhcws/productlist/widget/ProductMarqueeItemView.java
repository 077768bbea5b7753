/*
 * One marquee entry, an avatar image beside a tip text, inflated from its layout in the
 * constructor and filled by setData.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.AtmosphereInfo;

public class ProductMarqueeItemView extends LinearLayout {

    private ImageView mAvatarImage;
    private TextView mContentTV;

    public ProductMarqueeItemView(Context context) {
        this(context, null);
    }

    public ProductMarqueeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductMarqueeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_marquee, ProductMarqueeItemView.this);

        mAvatarImage = findViewById(R.id.marquee_avatar);
        mContentTV = findViewById(R.id.marquee_content);
    }

    public void setData(AtmosphereInfo atmosphereInfo){
        // A null entry is ignored, leaving whatever the view showed before.
        if (atmosphereInfo == null){
            return;
        }

        mContentTV.setText(atmosphereInfo.tips);
        // The avatar is loaded through GlideUtils from the entry's avator field into the image
        // view.
        GlideUtils.loadImage(getContext(), atmosphereInfo.avator, 0, mAvatarImage);
    }
}

/*
 * Toolbar for the product list that inflates its layout, links the back area and the search,
 * customer and share icons to one listener, and shows a bold title. Each click reads the listener
 * field when it happens and does nothing while it is null, so the listener can be set at any time
 * after construction. The share and customer icons can be hidden or shown, and the share icon is
 * exposed to callers.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;

public class ProductListStatusBar extends LinearLayout {

    private OnStatusBarClickButtonListener mOnStatusBarClickButtonListener;

    private TextView mTitleTV;

    public ProductListStatusBar(Context context) {
        this(context, null);
    }

    public ProductListStatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductListStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnStatusBarClickButtonListener(OnStatusBarClickButtonListener onStatusBarClickButtonListener) {
        mOnStatusBarClickButtonListener = onStatusBarClickButtonListener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_productlist_statusbar, ProductListStatusBar.this);

        // Clicking the whole title layout counts as a back click.
        findViewById(R.id.product_title_layout).setOnClickListener(view -> {
            if (mOnStatusBarClickButtonListener != null) {
                mOnStatusBarClickButtonListener.onBackClick();
            }
        });

        findViewById(R.id.product_search_icon).setOnClickListener(view -> {
            if (mOnStatusBarClickButtonListener != null) {
                mOnStatusBarClickButtonListener.onSearchClick();
            }
        });

        findViewById(R.id.product_customer_icon).setOnClickListener(view -> {
            if (mOnStatusBarClickButtonListener != null) {
                mOnStatusBarClickButtonListener.onCustomerClick();
            }
        });

        ImageView mShareIcon = findViewById(R.id.product_share_icon);
        // The share icon is loaded through GlideUtils as a GIF from a mipmap resource rather than
        // set as a still image.
        GlideUtils.loadGif(getContext(), R.mipmap.ic_product_share, mShareIcon);
        mShareIcon.setOnClickListener(view -> {
            if (mOnStatusBarClickButtonListener != null) {
                mOnStatusBarClickButtonListener.onShareClick();
            }
        });

        mTitleTV = findViewById(R.id.toolbar_title);
        // Bold is drawn through the text paint, so the view's typeface stays the same.
        mTitleTV.getPaint().setFakeBoldText(true);
    }

    /**
     * Guarded against a null title view, though initView always looks it up in the constructor.
     */
    public void setTitle(String title) {
        if (mTitleTV != null) {
            mTitleTV.setText(title);
        }
    }

    /**
     * GONE removes the icon from layout, so its space goes to the other items; false brings it
     * back.
     */
    public void hideShareButton(boolean isHide){
        if (isHide){
            findViewById(R.id.product_share_icon).setVisibility(GONE);
        }else {
            findViewById(R.id.product_share_icon).setVisibility(VISIBLE);
        }
    }

    public void hideCustomerButton(boolean isHide){
        if (isHide){
            findViewById(R.id.product_customer_icon).setVisibility(GONE);
        }else {
            findViewById(R.id.product_customer_icon).setVisibility(VISIBLE);
        }
    }

    /**
     * Looks the icon up on each call instead of keeping a field.
     */
    public ImageView getShareImageView(){
        return findViewById(R.id.product_share_icon);
    }

    /**
     * One callback per clickable item of the bar.
     */
    public interface OnStatusBarClickButtonListener {

        void onBackClick();

        void onSearchClick();

        void onCustomerClick();

        void onShareClick();
    }
}

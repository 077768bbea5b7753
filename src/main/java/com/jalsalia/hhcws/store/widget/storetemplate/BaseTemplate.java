/*
 * Base for store share cards: each constructor inflates the layout a subclass names into this
 * centered LinearLayout, then lets the subclass look up its views. Subclasses fill the card in
 * renderUi, and createBitmapUri saves the drawn card as an image and returns its Uri.
 */
package com.jalsalia.hhcws.store.widget.storetemplate;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.usercenter.widget.LogoView;

import java.io.File;

public abstract class BaseTemplate extends LinearLayout implements Template{
    protected StoreDetail mStoreDetail;

    protected View mRootView;

    public BaseTemplate(Context context) {
        super(context);
        // init must come before initView, whose lookups only find views once inflation is done.
        // Both run inside this constructor, before subclass field initializers, so a field set in
        // initView must have no initializer or it is overwritten.
        init();
        initView();
    }

    public BaseTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initView();
    }

    public BaseTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initView();
    }

    private void init() {
        // Passing this as the parent attaches the layout as children of the template, and the
        // lookup searches that tree. mRootView is null if the layout has no R.id.root view.
        mRootView = LayoutInflater.from(getContext()).inflate(provideLayoutResId(), this).findViewById(R.id.root);
        setGravity(Gravity.CENTER);
    }

    protected int dip2px(int dip) {
        return AndroidUtils.dip2px(getContext(), dip);
    }

    protected void loadImage(LogoView logoView,String url){
        logoView.loadImage(url);
    }

    protected void setBitmap(ImageView imageView, File bitmap){
        GlideUtils.loadShareImage(getContext(), bitmap, imageView);
    }

    protected abstract void initView();

    protected abstract int provideLayoutResId();

    @Override
    public Uri createBitmapUri() {
        Bitmap bitmap = ShareViewUtils.getViewBitmap(BaseTemplate.this);
        return ShareViewUtils.saveShareTempImage(getContext(),bitmap);
    }
}

/*
 * Fills a share card with a store's name, description and a QR code, and reapplies a grey drop
 * shadow after each layout pass. renderUi depends on initView having bound the four view fields.
 * The QR bitmap is built on a background thread, either by Base64-decoding the store's image
 * string or, when that string is empty, by encoding the store URL with the qrcode_mini bitmap. The
 * result is set on the UI thread, and only then is the caller's callable run.
 */
package com.jalsalia.hhcws.mini.widget.sharetemplate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.view.ShadowDrawable;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.store.widget.storetemplate.BaseTemplate;
import com.jalsalia.hhcws.usercenter.helper.QRCodeEncoder;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public class MiniShareTemplate extends BaseTemplate {

    private TextView mStoreNameTv;
    private ImageView mMiniImageIV;
    private TextView mStoreDesTv;
    private ImageView mQrCodeImage;

    public MiniShareTemplate(Context context) {
        super(context);
    }

    public MiniShareTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniShareTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after super so the shadow is set against the view's final bounds, using a colour
        // resource with zero padding and zero distance.
        super.onLayout(changed, l, t, r, b);
        //底阴影
        int sShadow = 10;
        int bShadow = 20;
        int padding = 0;
        int distance = 0;
        ShadowDrawable.setShadowDrawable(this, sShadow, getResources().getColor(R.color.c_cccccc), bShadow, padding, distance);
    }

    @Override
    protected void initView() {

        // These IDs come from layout_mini_share_template, and the fields stay null until this
        // runs.
        mQrCodeImage = findViewById(R.id.store_qrcode_image);
        mStoreNameTv = findViewById(R.id.store_name);
        mStoreDesTv = findViewById(R.id.store_des);
        mMiniImageIV = findViewById(R.id.mini_store_image);
    }

    public void setImage(int res) {
        mMiniImageIV.setImageResource(res);
    }

    @Override
    public void renderUi(StoreDetail storeDetail, Callable callable) {
        // The detail is stored before the null check, so a null argument clears it, leaves the
        // views unchanged and never calls the callable.
        this.mStoreDetail = storeDetail;
        if (mStoreDetail == null)
            return;

        mStoreNameTv.setText(mStoreDetail.storeName);
        mStoreDesTv.setText(mStoreDetail.storeDesc);
        //mini二维码

        String miniCodeImage = mStoreDetail.miniCodeImage;

        if (!TextUtils.isEmpty(miniCodeImage)) {
            Task.callInBackground(() -> {

                byte[] bytes = miniCodeImage.getBytes(StandardCharsets.UTF_8);
                if (bytes != null) {
                    // The string is treated as Base64 of image bytes; if they are not a decodable
                    // image, decodeByteArray yields null and the view is cleared.
                    byte[] decode = Base64.decode(bytes, Base64.DEFAULT);
                    return BitmapFactory.decodeByteArray(decode, 0, decode.length);
                } else {
                    return null;
                }
            })
                    .continueWith(task -> {
                        // continueWith runs on the UI thread even when the background task failed,
                        // because view updates must happen there; the callable is called only
                        // after the bitmap is set.
                        mQrCodeImage.setImageBitmap(task.getResult());
                        callable.call();
                        return null;
                    }, Task.UI_THREAD_EXECUTOR);


        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.qrcode_mini);
            // 70 dp is converted to pixels for the encoder, and the qrcode_mini bitmap is decoded
            // on the calling thread before being passed in.
            Task.callInBackground(() -> QRCodeEncoder.asyncEncodeQRCode(mStoreDetail.miniStoreUrl, AndroidUtils.dip2px(getContext(), 70), Color.BLACK, bitmap))
                    .continueWith(task -> {
                        mQrCodeImage.setImageBitmap(task.getResult());
                        callable.call();
                        return null;

                    }, Task.UI_THREAD_EXECUTOR);


        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_mini_share_template;
    }
}

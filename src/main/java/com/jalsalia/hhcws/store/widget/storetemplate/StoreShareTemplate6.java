/*
 * Renders a share card with the store name, the store description and a QR code. The QR code is
 * encoded from the store's QR URL on a Bolts background thread, then set on the image view on the
 * UI thread, after which the caller's callable is invoked. renderUi depends on initView having
 * already looked up the three views. If storeDetail is null, renderUi returns early without
 * calling callable.
 */
package com.jalsalia.hhcws.store.widget.storetemplate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.view.ShadowDrawable;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.usercenter.helper.QRCodeEncoder;

import java.util.concurrent.Callable;

public class StoreShareTemplate6 extends BaseTemplate {

    private ImageView mQrCodeImage;
    private TextView mStoreNameTv;

    private TextView mStoreDesTv;

    public StoreShareTemplate6(Context context) {
        super(context);
    }

    public StoreShareTemplate6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreShareTemplate6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shadow is re-applied after each layout pass, once the children are positioned.
        ShadowDrawable.setShadowDrawable(this, 10, getResources().getColor(R.color.c_cccccc), 20, 0, 0);

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_store_share_template6;
    }

    @Override
    protected void initView() {
        mQrCodeImage = (ImageView) findViewById(R.id.store_qrcode_image);
        mStoreNameTv = (TextView) findViewById(R.id.store_name);
        mStoreDesTv = (TextView) findViewById(R.id.store_des);
    }

    @Override
    public void renderUi(StoreDetail storeDetail, Callable callable) {
        this.mStoreDetail = storeDetail;
        if (mStoreDetail == null) {
            return;
        }
        mStoreNameTv.setText(mStoreDetail.storeName);
        mStoreDesTv.setText(mStoreDetail.storeDesc);
        Task.callInBackground(()->{
            Bitmap bitmap = QRCodeEncoder.asyncEncodeQRCode(mStoreDetail.storeQrCodeUrl,AndroidUtils.dip2px(getContext(),50f), Color.BLACK,null);
            return bitmap;
        }).continueWith((task)->{
            // This runs on the UI thread because of Task.UI_THREAD_EXECUTOR, which the view update
            // requires.
            mQrCodeImage.setImageBitmap(task.getResult());
            callable.call();
            return null;
        },Task.UI_THREAD_EXECUTOR);
    }
}

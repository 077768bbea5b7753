/*
 * Shows a store's name, description and QR code in a share card and redraws its shadow on each
 * layout. initView looks up the store_qrcode_image, store_name and store_des views, and renderUi
 * depends on that having run first. renderUi sets both texts at once, encodes the QR image on a
 * background thread, then sets it on the UI thread and calls the caller's callback.
 */
package com.jalsalia.hhcws.store.widget.storetemplate;

import android.content.Context;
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

public class StoreShareTemplate7 extends BaseTemplate {

    private ImageView mQrCodeImage;
    private TextView mStoreNameTv;
    private TextView mStoreDesTv;

    public StoreShareTemplate7(Context context) {
        super(context);
    }

    public StoreShareTemplate7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreShareTemplate7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placed after super.onLayout, so the shadow is reapplied on every layout pass with the
        // c_cccccc color.
        ShadowDrawable.setShadowDrawable(this, 10, getResources().getColor(R.color.c_cccccc) , 20, 0, 0);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_store_share_template7;
    }

    @Override
    protected void initView() {
        mQrCodeImage = findViewById(R.id.store_qrcode_image);
        mStoreNameTv = findViewById(R.id.store_name);
        mStoreDesTv = findViewById(R.id.store_des);
    }

    @Override
    public void renderUi(StoreDetail storeDetail, Callable callable) {
        // Assigned before the null check, so a null argument clears the inherited field; then
        // nothing renders and the callback never runs.
        mStoreDetail = storeDetail;
        if (mStoreDetail == null) {
            return;
        }

        mStoreNameTv.setText(mStoreDetail.storeName);
        mStoreDesTv.setText(mStoreDetail.storeDesc);

        // Encode the QR code off the UI thread, then show it and notify the caller
        Task.callInBackground(() -> QRCodeEncoder.asyncEncodeQRCode(
                mStoreDetail.storeQrCodeUrl, AndroidUtils.dip2px(getContext(), 50.0F), Color.BLACK, null)
        ).continueWith(task -> {
            // Runs on the UI thread once encoding ends, success or not, so the callback always
            // follows the image update.
            mQrCodeImage.setImageBitmap(task.getResult());
            callable.call();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }
}

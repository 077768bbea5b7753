/*
 * A store-share card view that shows a store's name, description and QR code. renderUi fills the
 * text views right away, encodes the QR code on a background thread, then sets the bitmap and
 * invokes the caller's callback on the UI thread. initView must have bound the three views before
 * renderUi runs, and the shadow is applied again after every layout pass.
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

public class StoreShareTemplate3 extends BaseTemplate {
    private ImageView mQrCodeImage;
    private TextView mStoreNameTv;
    private TextView mStoreDesTv;

    public StoreShareTemplate3(Context context) {
        super(context);
    }

    public StoreShareTemplate3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreShareTemplate3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after super.onLayout, so the shadow setup repeats each time the view is laid
        // out.
        ShadowDrawable.setShadowDrawable(this, 10, getResources().getColor(R.color.c_cccccc), 20, 0, 0);
    }

    @Override
    protected void initView() {
        // renderUi dereferences these fields, so they must be set before it is called.
        mQrCodeImage = findViewById(R.id.store_qrcode_image);
        mStoreNameTv = findViewById(R.id.store_name);
        mStoreDesTv = findViewById(R.id.store_des);
    }

    @Override
    public void renderUi(StoreDetail detail, final Callable callable) {
        mStoreDetail = detail;
        // A null detail is stored and rendering stops here, so the callable is never invoked.
        if (mStoreDetail == null) {
            return;
        }
        mStoreNameTv.setText(mStoreDetail.storeName);
        mStoreDesTv.setText(mStoreDetail.storeDesc);

        // The QR size is 50dp converted to pixels. The continuation runs whether or not encoding
        // succeeded.
        Task.callInBackground(() -> QRCodeEncoder.asyncEncodeQRCode(mStoreDetail.storeQrCodeUrl, AndroidUtils.dip2px(getContext(), 50), Color.BLACK, null)
        // 接着UI线程显示二维码
        ).continueWith(task -> {
                    mQrCodeImage.setImageBitmap(task.getResult());
                    // This is called only after the bitmap is set, so the caller sees the QR code
                    // in place.
                    callable.call();
                    return null;
                },
                // 指定Task.UI_THREAD_EXECUTOR可以切换到主线程执行当前continuation
                Task.UI_THREAD_EXECUTOR

        );


    }

    @Override
    protected int provideLayoutResId() {
        // The layout must contain the three ids looked up in initView.
        return R.layout.layout_store_share_template3;
    }
}

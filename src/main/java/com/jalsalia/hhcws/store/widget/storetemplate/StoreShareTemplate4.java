/*
 * Renders a store share card that shows the store name, a QR code built from the store's QR URL,
 * and up to six brand logos laid out in a grid that fits how many logos actually loaded. When the
 * store has no brands, the QR code is encoded on a background task and every logo view is hidden
 * on the UI thread. Otherwise, each brand image is downloaded through Glide, wrapped in an
 * Observable, and merged. Once every download has finished, the loaded bitmaps are packed into the
 * leading logo views and drawPicture picks the layout by count. In both paths the caller's
 * callable is invoked last, after the card's content is set.
 */
package com.jalsalia.hhcws.store.widget.storetemplate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.view.ShadowDrawable;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.usercenter.helper.QRCodeEncoder;
import com.jalsalia.hhcws.usercenter.widget.LogoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StoreShareTemplate4 extends BaseTemplate {
    private static final int HEIGHT = 530;//设计图高度
    private static final int WIDTH = 315;//设计图宽度

    private LogoView mImageView1;
    private LogoView mImageView2;
    private LogoView mImageView3;
    private LogoView mImageView4;
    private LogoView mImageView5;
    private LogoView mImageView6;
    private ImageView mQrCodeImage;
    private TextView mStoreNameTv;

    /**
     * Holds image1..image6 in that order, so index i here is the slot for brand i and the
     * compaction in onComplete fills slots from the front.
     */
    LogoView[] mImageViews;
    public StoreShareTemplate4(Context context) {
        super(context);
    }

    public StoreShareTemplate4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreShareTemplate4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shadow is re-applied after every layout pass, once super.onLayout has positioned the
        // children.
        ShadowDrawable.setShadowDrawable(this, 10, getResources().getColor(R.color.red), 20, 10, 10);

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_store_share_template4;
    }

    @Override
    protected void initView() {
        mImageView1 = (LogoView) findViewById(R.id.image1);
        mImageView2 = (LogoView) findViewById(R.id.image2);
        mImageView3 = (LogoView) findViewById(R.id.image3);
        mImageView4 = (LogoView) findViewById(R.id.image4);
        mImageView5 = (LogoView) findViewById(R.id.image5);
        mImageView6 = (LogoView) findViewById(R.id.image6);
        mImageViews = new LogoView[]{mImageView1,mImageView2,mImageView3,mImageView4,mImageView5,mImageView6};
        mQrCodeImage = (ImageView) findViewById(R.id.store_qrcode_image);
        mStoreNameTv = (TextView) findViewById(R.id.store_name);
    }

    @Override
    public void renderUi(StoreDetail storeDetail,Callable callable) {
        this.mStoreDetail = storeDetail;
        if (mStoreDetail == null) {
            return;
        }
        mStoreNameTv.setText(mStoreDetail.storeName);
        if(storeDetail == null||storeDetail.brandList == null
                ||storeDetail.brandList.isEmpty()){
            //没有logo 竟照码在正中间的
            try {
                // The QR bitmap is produced on a Bolts background thread. The continuation runs on
                // the UI thread because it touches views.
                Task.callInBackground(
                        ()->{
                            Bitmap bitmap = QRCodeEncoder.asyncEncodeQRCode(mStoreDetail.storeQrCodeUrl,AndroidUtils.dip2px(getContext(),50f), Color.BLACK,null);
                            return bitmap;
                        })
                        .continueWith(
                                (task)->{
                                    // Passing null makes drawPicture hide all six logo views,
                                    // which leaves the QR code as the only image on the card.
                                    drawPicture(null);
                                    mQrCodeImage.setImageBitmap(task.getResult());
                                    callable.call();
                                    return null;
                                }
                                ,Task.UI_THREAD_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // In this path, the QR code is encoded synchronously on the thread that called renderUi,
        // before any brand download starts.
        Bitmap bitmap = QRCodeEncoder.asyncEncodeQRCode(mStoreDetail.storeQrCodeUrl,AndroidUtils.dip2px(getContext(),50f), Color.BLACK,null);
        mQrCodeImage.setImageBitmap(bitmap);

        // Collects each bitmap that was successfully emitted, in arrival order. Only its size is
        // used: it selects which relayoutImage method runs.
        final List<Bitmap> files = new ArrayList<>();
        List<Observable<Bitmap>> list = new ArrayList<>();
        int len = 6;//固定只显示6个
        // Keeps bitmaps by brand index rather than by arrival order, so the brand order survives
        // when downloads finish out of order. A failed download leaves its entry null.
        final Bitmap[] loaded = new Bitmap[len];
        // Loops over min(brandList.size(), 6) brands. For example, with nine brands only brands 0
        // to 5 are requested.
        for (int i = 0; i < storeDetail.brandList.size() && i < len; i++) {
            StoreDetail.ShareBrand shareBrand = storeDetail.brandList.get(i);
            final int index = i;
            // Each download targets the view with the same index. doOnNext then records the result
            // in loaded at that index.
            list.add(downloadImage(getContext(), mImageViews[i], shareBrand.brandImage)
                    .doOnNext(b -> loaded[index] = b));
        }
        // merge completes only after every inner Observable completes, which is why downloadImage
        // completes on failure as well as on success. Subscription starts on a new thread, and the
        // callbacks below run on the main thread.
        Observable.merge(list)
                .subscribeOn(Schedulers.newThread())//在新线程中订阅
                .observeOn(AndroidSchedulers.mainThread())//到这里是在主线程中
                .subscribe(new DisposableObserver<Bitmap>() {
                    @Override
                    public void onNext(Bitmap file) {
                        files.add(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        try {
                            int n = 0;
                            for (Bitmap b : loaded) {
                                if (b != null) {
                                    mImageViews[n++].setImageBitmap(b);
                                }
                            }
                            drawPicture(files);
                            callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

  /**
   * Chooses a layout from the number of loaded logos. null and an empty list both hide every logo
   * view. Because at most six downloads each emit at most once, the ">= 6" branch is reached only
   * with exactly six.
   */
  private void drawPicture(List<Bitmap> files){
        System.out.println("当前线程名称 drawPicture："+Thread.currentThread().getName());
        if(files == null){
            relayoutImage0();
            return;
        }
      if(files.size() == 0){
                        relayoutImage0();
                    }else
                        if(files.size() == 1){
                            relayoutImage1(files);
                        }else
                            if(files.size() == 2){
                                relayoutImage2(files);
                            }
                            else
                                if(files.size() == 3){
                                    relayoutImage3(files);
                                }
                                else
                                    if(files.size() == 4){
                                        relayoutImage4(files);
                                    }
                                    else
                                        if(files.size() == 5){
                                            relayoutImage5(files);
                                        }
                                        else
                                            if(files.size() >= 6){
                                                relayoutImage6(files);
                                            }
    }

    /**
     * Hides all six logo views, leaving the positions of the remaining children to the XML layout.
     */
    private void relayoutImage0(){
        mImageView1.setVisibility(View.GONE);
        mImageView2.setVisibility(View.GONE);
        mImageView3.setVisibility(View.GONE);
        mImageView4.setVisibility(View.GONE);
        mImageView5.setVisibility(View.GONE);
        mImageView6.setVisibility(View.GONE);
    }
    /**
     * Centres one logo. leftMargin 115 is the middle of the three columns used below (28, 115,
     * 202), and topMargin 137 is midway between the two row tops: (93 + 181) / 2 = 137.
     */
    private void relayoutImage1(List<Bitmap> files){
        mImageView1.setVisibility(View.VISIBLE);
        mImageView2.setVisibility(View.GONE);
        mImageView3.setVisibility(View.GONE);
        mImageView4.setVisibility(View.GONE);
        mImageView5.setVisibility(View.GONE);
        mImageView6.setVisibility(View.GONE);

        // part is used as both width and height, but only when a view has no layout params yet.
        // Existing params keep their size, and only their margins change.
        int part=dip2px(84);//部分的宽高
        // The cast assumes the logo views sit directly in a RelativeLayout, since only that params
        // type carries these margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView1.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams.topMargin = dip2px(137);
        layoutParams.leftMargin = dip2px(115);
        mImageView1.setLayoutParams(layoutParams);
    }

    /**
     * Two logos in a single centred row. Their left margins fall midway between the three-column
     * positions: (28 + 115) / 2 ≈ 72 and (115 + 202) / 2 ≈ 159.
     */
    private void relayoutImage2(List<Bitmap> files){
        mImageView1.setVisibility(View.VISIBLE);
        mImageView2.setVisibility(View.VISIBLE);
        mImageView3.setVisibility(View.GONE);
        mImageView4.setVisibility(View.GONE);
        mImageView5.setVisibility(View.GONE);
        mImageView6.setVisibility(View.GONE);

         int part=dip2px(84);//部分的宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView1.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams.topMargin = dip2px(137);
        layoutParams.leftMargin = dip2px(72);
        mImageView1.setLayoutParams(layoutParams);
       RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mImageView2.getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams2.topMargin = dip2px(137);
        layoutParams2.leftMargin = dip2px(159);
        mImageView2.setLayoutParams(layoutParams2);
    }

    /**
     * Three logos in one row, using all three column positions, at the vertically centred top of
     * 137.
     */
    private void relayoutImage3(List<Bitmap> files){
        mImageView1.setVisibility(View.VISIBLE);
        mImageView2.setVisibility(View.VISIBLE);
        mImageView3.setVisibility(View.VISIBLE);
        mImageView4.setVisibility(View.GONE);
        mImageView5.setVisibility(View.GONE);
        mImageView6.setVisibility(View.GONE);

          int part=dip2px(84);//部分的宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView1.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams.topMargin = dip2px(137);
        layoutParams.leftMargin = dip2px(28);
        mImageView1.setLayoutParams(layoutParams);
       RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mImageView2.getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams2.topMargin = dip2px(137);
        layoutParams2.leftMargin = dip2px(115);
        mImageView2.setLayoutParams(layoutParams2);

         RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mImageView3.getLayoutParams();
        if (layoutParams3 == null) {
            layoutParams3 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams3.topMargin = dip2px(137);
        layoutParams3.leftMargin = dip2px(202);
        mImageView3.setLayoutParams(layoutParams3);
    }

    /**
     * A 2×2 grid. It uses the two between-column positions (about 71/72 and 159) and the two row
     * tops, 93 and 181.
     */
    private void relayoutImage4(List<Bitmap> files){
        mImageView1.setVisibility(View.VISIBLE);
        mImageView2.setVisibility(View.VISIBLE);
        mImageView3.setVisibility(View.VISIBLE);
        mImageView4.setVisibility(View.VISIBLE);
        mImageView5.setVisibility(View.GONE);
        mImageView6.setVisibility(View.GONE);
        int part=dip2px(84);//部分的宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView1.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams.topMargin = dip2px(93);
        layoutParams.leftMargin = dip2px(71);
        mImageView1.setLayoutParams(layoutParams);
       RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mImageView2.getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams2.topMargin = dip2px(93);
        layoutParams2.leftMargin = dip2px(159);
        mImageView2.setLayoutParams(layoutParams2);

         RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mImageView3.getLayoutParams();
        if (layoutParams3 == null) {
            layoutParams3 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams3.topMargin = dip2px(181);
        layoutParams3.leftMargin = dip2px(72);
        mImageView3.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mImageView4.getLayoutParams();
        if (layoutParams4 == null) {
            layoutParams4 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams4.topMargin = dip2px(181);
        layoutParams4.leftMargin = dip2px(159);
        mImageView4.setLayoutParams(layoutParams4);

    }

    /**
     * Three logos on the top row (28, 115, 202) and two on the bottom row, centred between those
     * columns at 71 and 158.
     */
    private void relayoutImage5(List<Bitmap> files){
        mImageView1.setVisibility(View.VISIBLE);
        mImageView2.setVisibility(View.VISIBLE);
        mImageView3.setVisibility(View.VISIBLE);
        mImageView4.setVisibility(View.VISIBLE);
        mImageView5.setVisibility(View.VISIBLE);
        mImageView6.setVisibility(View.GONE);

        int part=dip2px(84);//部分的宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView1.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams.topMargin = dip2px(93);
        layoutParams.leftMargin = dip2px(28);
        mImageView1.setLayoutParams(layoutParams);
       RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mImageView2.getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams2.topMargin = dip2px(93);
        layoutParams2.leftMargin = dip2px(115);
        mImageView2.setLayoutParams(layoutParams2);

         RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mImageView3.getLayoutParams();
        if (layoutParams3 == null) {
            layoutParams3 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams3.topMargin = dip2px(93);
        layoutParams3.leftMargin = dip2px(202);
        mImageView3.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mImageView4.getLayoutParams();
        if (layoutParams4 == null) {
            layoutParams4 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams4.topMargin = dip2px(181);
        layoutParams4.leftMargin = dip2px(71);
        mImageView4.setLayoutParams(layoutParams4);

        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) mImageView5.getLayoutParams();
        if (layoutParams5 == null) {
            layoutParams5 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams5.topMargin = dip2px(181);
        layoutParams5.leftMargin = dip2px(158);
        mImageView5.setLayoutParams(layoutParams5);
    }

    /**
     * A full 3×2 grid. Columns are 87 apart (28, 115, 202) and rows are 88 apart (93, 181). Each
     * tile is part in size when new params are created.
     */
    private void relayoutImage6(List<Bitmap> files){
        mImageView1.setVisibility(View.VISIBLE);
        mImageView2.setVisibility(View.VISIBLE);
        mImageView3.setVisibility(View.VISIBLE);
        mImageView4.setVisibility(View.VISIBLE);
        mImageView5.setVisibility(View.VISIBLE);
        mImageView6.setVisibility(View.VISIBLE);

          int part=dip2px(84);//部分的宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView1.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams.topMargin = dip2px(93);
        layoutParams.leftMargin = dip2px(28);
        mImageView1.setLayoutParams(layoutParams);
       RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mImageView2.getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams2.topMargin = dip2px(93);
        layoutParams2.leftMargin = dip2px(115);
        mImageView2.setLayoutParams(layoutParams2);

         RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mImageView3.getLayoutParams();
        if (layoutParams3 == null) {
            layoutParams3 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams3.topMargin = dip2px(93);
        layoutParams3.leftMargin = dip2px(202);
        mImageView3.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mImageView4.getLayoutParams();
        if (layoutParams4 == null) {
            layoutParams4 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams4.topMargin = dip2px(181);
        layoutParams4.leftMargin = dip2px(28);
        mImageView4.setLayoutParams(layoutParams4);

        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) mImageView5.getLayoutParams();
        if (layoutParams5 == null) {
            layoutParams5 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams5.topMargin = dip2px(181);
        layoutParams5.leftMargin = dip2px(115);
        mImageView5.setLayoutParams(layoutParams5);

        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mImageView6.getLayoutParams();
        if (layoutParams6 == null) {
            layoutParams6 = new RelativeLayout.LayoutParams(part, part);
        }
        layoutParams6.topMargin = dip2px(181);
        layoutParams6.leftMargin = dip2px(202);
        mImageView6.setLayoutParams(layoutParams6);
    }


  /**
   * Wraps one Glide bitmap load in an Observable that emits at most one bitmap and always
   * completes, whether the load succeeds or fails. The image is also set on imageView as soon as
   * it arrives. The onComplete compaction may later overwrite it with another brand's bitmap.
   */
  public Observable<Bitmap> downloadImage(Context context, ImageView imageView, String imageUrl) {
        return Observable.create(emitter -> Glide.with(context)
                .asBitmap()
                .load(GlideUtils.getGlideUrl(imageUrl))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        // The bitmap is emitted before completion so that doOnNext and onNext both
                        // see it before merge can finish.
                        emitter.onNext(resource);
                        //一定要调用onComplete()
                        emitter.onComplete();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // 加载失败时不发射图片，但要结束，merge 才会完成
                        emitter.onComplete();
                    }
                }));
    }
}

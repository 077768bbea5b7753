/*
 * Lays out an off-screen ranking card of up to three goods that turns itself into a bitmap for
 * sharing. setData fills the item cards. render then loads each card's product and brand images;
 * once every load completes it measures, lays out and snapshots the view and passes the bitmap to
 * the callback. setData must be called before render, because render reads the stored list and the
 * URLs the cards got from it.
 */
package com.jalsalia.hhcws.ranking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ShareGoodsRankingCardView extends LinearLayout implements IShareView {
    ShareGoodsRankingCardItemView cartItem1;
    ShareGoodsRankingCardItemView cartItem2;
    ShareGoodsRankingCardItemView cartItem3;
    private List<GoodsBean> goodsList;

    private void findView() {
        cartItem1 = findViewById(R.id.share_goods_ranking_1);
        cartItem2 = findViewById(R.id.share_goods_ranking_2);
        cartItem3 = findViewById(R.id.share_goods_ranking_3);
    }

    public ShareGoodsRankingCardView(Context context) {
        super(context);
        init(context);
    }

    public ShareGoodsRankingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_share_goods_ranking_card, this, true);
        findView();

        // Cards start hidden, and setData only ever makes cards visible.
        cartItem1.setVisibility(GONE);
        cartItem2.setVisibility(GONE);
        cartItem3.setVisibility(GONE);
    }

    public void setData(List<GoodsBean> goods) {
        this.goodsList = goods;

        // Two goods show the first two cards; items past the third are ignored.
        if (goods.size() > 0) {
            cartItem1.setVisibility(VISIBLE);
            cartItem1.setData(goods.get(0), 0);
        }

        if (goods.size() > 1) {
            cartItem2.setVisibility(VISIBLE);
            cartItem2.setData(goods.get(1), 1);
        }

        if (goods.size() > 2) {
            cartItem3.setVisibility(VISIBLE);
            cartItem3.setData(goods.get(2), 2);
        }
    }

    /**
     * Makes two loads per card in use, product image and brand logo, merged so the stream
     * completes after all finish and fails on the first error.
     */
    public Observable<Bitmap> downloadGoodsImgs(Context ctx, List<GoodsBean> goods) {
        List<Observable<Bitmap>> toMerge = new ArrayList<>();

        if (goods.size() > 0) {
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem1.getImageView(), cartItem1.getImageUrl(), 0, R.color.transparent, false));
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem1.getBrandImageView(), cartItem1.getBrandUrl(), 0, 0, false));
        }

        if (goods.size() > 1) {
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem2.getImageView(), cartItem2.getImageUrl(), 0, R.color.transparent, false));
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem2.getBrandImageView(), cartItem2.getBrandUrl(), 0, 0, false));
        }

        if (goods.size() > 2) {
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem3.getImageView(), cartItem3.getImageUrl(), 0, R.color.transparent, false));
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem3.getBrandImageView(), cartItem3.getBrandUrl(), 0, 0, false));
        }
        return Observable.merge(toMerge);
    }

    @Override
    public void render(OnCompleteCallback callback) {
        downloadGoodsImgs(getContext(), goodsList).subscribe(new DisposableObserver<Bitmap>() {
            @Override
            public void onNext(Bitmap value) {

            }

            @Override
            public void onError(Throwable e) {
                // A failed load goes to the callback's onError, and no bitmap is made.
                callback.onError(e);
            }

            @Override
            public void onComplete() {
                setDrawingCacheEnabled(true);
                setDrawingCacheQuality(1024 * 1024);
                setDrawingCacheBackgroundColor(Color.WHITE);
                // Unspecified specs let the view take the size it wants, since an off-screen view
                // has no parent to size it. layout then places it at that size so the drawing
                // cache has content to copy.
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                measure(widthSpec, heightSpec);
                layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
                callback.onComplete(bitmap);
            }
        });
    }
}

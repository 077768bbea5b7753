/*
 * Builds an off-screen card listing up to three ranked goods and turns it into a bitmap for
 * sharing. A caller constructs it, calls setData with the goods, then calls render. render starts
 * one image download for each filled slot and merges them. Only when every download has finished
 * does it measure, lay out and snapshot the view through the drawing cache. setData must come
 * first, because render reads the stored list and each slot's image URL comes from the goods bound
 * in setData. Any download error goes to the callback's onError, and then no bitmap is produced.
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

public class ShareGoodsRankingHomeCardView extends LinearLayout implements IShareView{

    ShareGoodsRankingHomeItemView cartItem1;
    ShareGoodsRankingHomeItemView cartItem2;
    ShareGoodsRankingHomeItemView cartItem3;

    private void findView() {
        cartItem1 = findViewById(R.id.share_goods_ranking_home_1);
        cartItem2 = findViewById(R.id.share_goods_ranking_home_2);
        cartItem3 = findViewById(R.id.share_goods_ranking_home_3);
    }

    public ShareGoodsRankingHomeCardView(Context context) {
        super(context);
        init(context);
    }

    public ShareGoodsRankingHomeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three slots start hidden, so a list with fewer than three goods leaves the unused rows
     * out of the snapshot.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_share_goods_ranking_home_card, this, true);
        findView();
        cartItem1.setVisibility(GONE);
        cartItem2.setVisibility(GONE);
        cartItem3.setVisibility(GONE);
    }

    private List<GoodsBean> goodsList;


    /**
     * Slots are filled in order from the first three entries, and later entries are ignored. With
     * two goods, slots 1 and 2 show ranks 1 and 2 and slot 3 stays gone. A null list throws on
     * size().
     */
    public void setData(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
        if (goodsList.size() > 0) {
            cartItem1.setVisibility(VISIBLE);
            cartItem1.setValue(goodsList.get(0), 0);
        }
        if (goodsList.size() > 1) {
            cartItem2.setVisibility(VISIBLE);
            cartItem2.setValue(goodsList.get(1), 1);
        }
        if (goodsList.size() > 2) {
            cartItem3.setVisibility(VISIBLE);
            cartItem3.setValue(goodsList.get(2), 2);
        }
    }

    /**
     * The size checks match setData, so an image is requested only for slots that received goods;
     * the goods argument is used only for its size. The merged observable completes once every
     * download completes, and with an empty list it completes at once.
     */
    public Observable<Bitmap> downloadGoodsImgs(Context context, List<GoodsBean> goods) {
        List<Observable<Bitmap>> downloads = new ArrayList<>();

        if (goods.size() > 0) {
            downloads.add(ShareViewUtils.downloadImage(context, cartItem1.getImageView(), cartItem1.getImageUrl(), 0, R.color.transparent, false));
        }
        if (goods.size() > 1) {
            downloads.add(ShareViewUtils.downloadImage(context, cartItem2.getImageView(), cartItem2.getImageUrl(), 0, R.color.transparent, false));
        }
        if (goods.size() > 2) {
            downloads.add(ShareViewUtils.downloadImage(context, cartItem3.getImageView(), cartItem3.getImageUrl(), 0, R.color.transparent, false));
        }
        return Observable.merge(downloads);
    }

    @Override
    public void render(final OnCompleteCallback callback) {

        // Emitted bitmaps are ignored; only completion or error matters to the callback.
        downloadGoodsImgs(getContext(), goodsList).subscribe(new DisposableObserver<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onComplete() {
                setDrawingCacheEnabled(true);
                setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
                setDrawingCacheBackgroundColor(Color.WHITE);
                // The card is never attached to a window, so it is measured with UNSPECIFIED in
                // both directions to get its natural wrap size. layout then gives it those bounds,
                // so the drawing cache has a real size to draw into.
                measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
                // The snapshot comes from the drawing cache set up above with high quality and a
                // white background.
                Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
                callback.onComplete(bitmap);
            }
        });
    }
}

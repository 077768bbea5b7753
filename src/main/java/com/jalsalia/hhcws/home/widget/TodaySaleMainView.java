/*
 * Shows a home-page block of four goods cards over a background advert image. setData hides the
 * block unless it gets an advert and at least four goods. It binds the first four goods to the
 * card views, and each card's click opens the sale page for that goods id and records statistics.
 * The background is scaled to display width from the advert's own size, but never shorter than a
 * height computed once in the constructor from the bundled default image. A click on the block
 * outside the cards dispatches the advert.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.TodaySaleActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveHomeTodaySaleParam;

import java.util.HashMap;
import java.util.List;

public class TodaySaleMainView extends LinearLayout {

    TodaySaleMainItemView item_1;
    TodaySaleMainItemView item_2;
    TodaySaleMainItemView item_3;
    TodaySaleMainItemView item_4;
    ImageView imageView;

    /**
     * Height of the default background bitmap when stretched to display width; it stays 0 if
     * decoding throws.
     */
    int imageHeight;

    public TodaySaleMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.toadysale_main_view, this, true);

        findView();
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_todaysale_main_default);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int dw = AndroidUtils.getDisplayWidth();
            // Keeps the bitmap's aspect ratio with integer arithmetic, e.g. a 750x400 bitmap on a
            // 1080-pixel-wide display gives 1080*400/750 = 576.
            imageHeight = dw * h / w;
        } catch (Exception e) {

        }
    }

    private void findView() {
        item_1 = (TodaySaleMainItemView) findViewById(R.id.todaysale_main_item_1);
        item_2 = (TodaySaleMainItemView) findViewById(R.id.todaysale_main_item_2);
        item_3 = (TodaySaleMainItemView) findViewById(R.id.todaysale_main_item_3);
        item_4 = (TodaySaleMainItemView) findViewById(R.id.todaysale_main_item_4);
        imageView = findViewById(R.id.todaysale_main_bg_image);
    }

    public void setData(AdvertModel model, List<GoodsBean> data) {
        int dw = AndroidUtils.getDisplayWidth();
        // With no advert or fewer than four goods the whole block is hidden and the earlier card
        // bindings are left as they were.
        if (model == null || data == null || data.size() < 4) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Every card starts invisible and becomes visible only once it is bound to a goods item.
        item_1.setVisibility(INVISIBLE);
        item_2.setVisibility(INVISIBLE);
        item_3.setVisibility(INVISIBLE);
        item_4.setVisibility(INVISIBLE);

        if (data.size() > 0) {
            item_1.setData(data.get(0));
            item_1.setVisibility(VISIBLE);
            // The zero-based position is passed as num and ends up in the statistics parameter.
            item_1.setOnClickListener(v -> gotoTodaysaleView(getContext(),data.get(0),model,0));

        }
        if (data.size() > 1) {
            item_2.setData(data.get(1));
            item_2.setVisibility(VISIBLE);
            item_2.setOnClickListener(v -> gotoTodaysaleView(getContext(),data.get(1),model,1));
        }
        if (data.size() > 2) {
            item_3.setData(data.get(2));
            item_3.setVisibility(VISIBLE);
            item_3.setOnClickListener(v -> gotoTodaysaleView(getContext(),data.get(2),model,2));
        }
        if (data.size() > 3) {
            item_4.setData(data.get(3));
            item_4.setVisibility(VISIBLE);
            item_4.setOnClickListener(v -> gotoTodaysaleView(getContext(),data.get(3),model,3));
        }

        // A null advert image url is replaced with an empty string before it reaches GlideUtils.
        String bgUrl = "";
        if (model.adImageUrl != null) {
            bgUrl = model.adImageUrl;
        }

        int h = imageHeight;
        if (model.adImageUrl != null) {
            try {
                // Advert height scaled to display width, e.g. 750 wide and 300 high on a 1080
                // display gives 300*1080/750 = 432; a zero adImageWidth throws ArithmeticException
                // and falls back to imageHeight.
                h = model.adImageHeight * dw / model.adImageWidth;
            } catch (Exception e) {
                h = imageHeight;
            }
        }

        // Existing params are reused; the cast requires them to be ConstraintLayout params, and
        // new ones are created only when none are set.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = dw;
        // The background never gets shorter than the scaled default image, so with the numbers
        // above 576 wins over 432.
        layoutParams.height = Math.max(h, imageHeight);
        imageView.setLayoutParams(layoutParams);

        // Transparent while loading; the bundled default background is shown if the load fails.
        RequestOptions options = new RequestOptions().placeholder(android.R.color.transparent).error(R.mipmap.bg_todaysale_main_default);
        try {
            Glide.with(getContext())
                    .load(GlideUtils.getGlideUrl(bgUrl))
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {

        }


        // A click outside the cards dispatches the advert and logs statistics with no goods id and
        // position 4, one past the last card index.
        setOnClickListener(v -> {
            AdDispatchManager.dispatchAd(getContext(),model);
            StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.home_today_sale,new ActiveHomeTodaySaleParam(null,4));
        });
    }

    /**
     * Logs an ad click under the advert id when an advert is given, opens the sale page for this
     * goods id, then uploads the position-tagged statistics event; goodsBean must be non-null.
     */
    public void gotoTodaysaleView(Context context,GoodsBean goodsBean,AdvertModel model,int num){
        if (model != null){
            HashMap<String,String> map = new HashMap<>();
            map.put("adId",model.adId);
            BuryPointManager.getInstance().submit("wdg_ad_click", map);
        }

        TodaySaleActivity.startMe(context,goodsBean.getGoodId());
        StatisticsV2.getInstance().uploadCpEventV2(context, CpEventV2.home_today_sale,new ActiveHomeTodaySaleParam(goodsBean.getGoodId(),num));

    }
}

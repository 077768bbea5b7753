/*
 * Inflates the shared activity-card layout with a fixed image and title. render then measures and
 * lays the view out at a fixed size without attaching it, draws it onto a white bitmap and hands
 * the bitmap to the callback on the calling thread. Any Throwable, including running out of memory
 * for the bitmap, goes to onError instead.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.ranking.view.IShareView;

/**
 * Off-screen card of the today's-sale page for the mini program share, rendered into a bitmap at the
 * card's 5:4 size.
 */
public class ShareTodaySaleCardView extends LinearLayout implements IShareView {

    public ShareTodaySaleCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_share_activity_card, this, true);
        ((ImageView) findViewById(R.id.share_card_image)).setImageResource(R.mipmap.bg_todaysale_main_default);
        ((TextView) findViewById(R.id.share_card_title)).setText("今日特卖，发现好货");
    }

    @Override
    public void render(OnCompleteCallback callback) {
        try {
            int width = AndroidUtils.dip2px(getContext(), 250);
            // Integer division rounds down: a width of 751 px gives 751 * 4 / 5 = 600 px.
            int height = width * 4 / 5;
            // Exact specs are needed because no parent sizes this view; without measure and layout
            // it would draw at zero size.
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new bitmap starts transparent, so this white fill shows wherever the card draws
            // nothing.
            canvas.drawColor(Color.WHITE);
            draw(canvas);
            callback.onComplete(bitmap);
        } catch (Throwable e) {
            callback.onError(e);
        }
    }
}

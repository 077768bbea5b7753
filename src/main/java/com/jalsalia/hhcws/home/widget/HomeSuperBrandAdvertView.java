/*
 * Shows a brand-day card of four flip tiles, a top image and a background image, and stays hidden
 * until setData receives at least four brands. With eight or more brands each tile gets a front
 * and a back brand, and the flips chain: the end of tile 1 flips tile 2, and so on. The end of
 * tile 4 posts startThread after 2000 ms, and that runnable flips tile 1 again, so the cycle
 * repeats. The view observes the hosting AppCompatActivity's lifecycle: pause and destroy call
 * stopAll, and resume restarts the cycle from tile 1. The background may come from a second
 * batch-advert request keyed by the "s_image" prop.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BatchADParam;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超级品牌日卡片
 * 
 */

public class HomeSuperBrandAdvertView extends LinearLayout implements LifecycleObserver {
    /**
     * The four tiles, flipped in order 1 to 4 when the brands are looping.
     */
    private FlipAnimationView mFlipAnimationView1;
    private FlipAnimationView mFlipAnimationView2;
    private FlipAnimationView mFlipAnimationView3;
    private FlipAnimationView mFlipAnimationView4;

    private ImageView mTopImageView;
    private ImageView mBackImageView;

    /**
     * Fallback background, used when props carry no "s_image" id or when the batch response has no
     * usable image for that id.
     */
    private static final String BACKIMAGEURL = "https://cdn.example/mini/mini-app/20210309/super_bg.jpg";
    /**
     * Fallback top image, used when the advert's adImageUrl is empty.
     */
    private static final String TOPIMAGEURL = "https://cdn.example/mini/mini-app/20210309/super_head_bg.jpg";


    public HomeSuperBrandAdvertView(Context context) {
        this(context, null);
    }

    public HomeSuperBrandAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSuperBrandAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_super_brand, this);
        mFlipAnimationView1 = (FlipAnimationView) findViewById(R.id.flip_animation_view1);
        mFlipAnimationView2 = (FlipAnimationView) findViewById(R.id.flip_animation_view2);
        mFlipAnimationView3 = (FlipAnimationView) findViewById(R.id.flip_animation_view3);
        mFlipAnimationView4 = (FlipAnimationView) findViewById(R.id.flip_animation_view4);
        mTopImageView = findViewById(R.id.super_brand_topimage);
        mBackImageView = findViewById(R.id.super_brand_backimage);
        // Starts hidden; setData makes the card visible only when there are enough brands.
        setVisibility(GONE);
        // Lifecycle callbacks arrive only when the context is an AppCompatActivity; in any other
        // host the loop is stopped only by calling stopAll directly. Exceptions from addObserver
        // are swallowed.
        if (getContext() instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
            } catch (Exception e) {
            }
        }
    }

    public void setData(HomeAdvertInfo advertInfo) {
        List<HomeAdvertInfo.Brand> list = advertInfo.brandList;
        // A null or empty list returns without touching visibility, so whatever the card showed
        // before stays as it was.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Four tiles need at least four brands; fewer hides the card entirely.
        if (list.size() < 4) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // With 4 to 7 brands each tile gets one brand with no back side and no flip chain is set
        // up; brands after index 3 are not shown.
        if (list.size() < 8) {
            mFlipAnimationView1.setData(list.get(0), null, false);
            mFlipAnimationView2.setData(list.get(1), null, false);
            mFlipAnimationView3.setData(list.get(2), null, false);
            mFlipAnimationView4.setData(list.get(3), null, false);
        } else {
            // With 8 or more brands, pairs (0,1), (2,3), (4,5) and (6,7) become front and back of
            // tiles 1 to 4; brands after index 7 are not shown.
            mFlipAnimationView1.setData(list.get(0), list.get(1), false);
            mFlipAnimationView2.setData(list.get(2), list.get(3), false);
            mFlipAnimationView3.setData(list.get(4), list.get(5), false);
            mFlipAnimationView4.setData(list.get(6), list.get(7), false);
            mFlipAnimationView1.setAnimationPlayListener(() -> mFlipAnimationView2.flipCard());
            mFlipAnimationView1.flipCard();
            mFlipAnimationView2.setAnimationPlayListener(() -> mFlipAnimationView3.flipCard());
            mFlipAnimationView3.setAnimationPlayListener(() -> mFlipAnimationView4.flipCard());
            // After tile 4 the loop waits 2000 ms on the application handler before startThread
            // flips tile 1 again; stopAll removes this pending post.
            mFlipAnimationView4.setAnimationPlayListener(() -> BaseApplication.getHandler().postDelayed(startThread, 2000));
        }

        AdvertModel advertModel = advertInfo.info;
        // A click anywhere on the card dispatches advertInfo.info, the same model that supplies
        // the top image below.
        setOnClickListener(view -> AdDispatchManager.dispatchAd(getContext(), advertModel));

        String imageUrl;
        if (!TextUtils.isEmpty(advertModel.adImageUrl)) {
            imageUrl = advertModel.adImageUrl;
        } else {
            imageUrl = TOPIMAGEURL;
        }

        // The top image is stretched to the full display width with height kept in the advert's
        // aspect ratio, e.g. width 1080 and image 750x300 give 1080*300/750 = 432. Multiplying
        // before dividing keeps integer precision; if either dimension is 0 or less, the layout
        // size is left unchanged.
        if (advertModel.adImageWidth > 0 && advertModel.adImageHeight > 0) {
            LayoutParams layoutParams = (LayoutParams) mTopImageView.getLayoutParams();
            layoutParams.width = AndroidUtils.getDisplayWidth();
            layoutParams.height = AndroidUtils.getDisplayWidth() * advertModel.adImageHeight / advertModel.adImageWidth;
            mTopImageView.setLayoutParams(layoutParams);
        }

        GlideUtils.loadImageNoneScaleType(getContext(), imageUrl, 0, mTopImageView, null);

        HashMap<String, String> map = advertModel.props;
        // The "s_image" prop holds an advert id whose image is fetched by requestAdvert; without
        // it the fallback background is loaded at once.
        if (map != null && map.containsKey("s_image")) {
            requestAdvert(map.get("s_image"));
        } else {
            GlideUtils.loadImageNoneScaleType(getContext(), BACKIMAGEURL, 0, mBackImageView, null);
        }

    }

    /**
     * Fetches the batch adverts for one id and loads the image of the advert whose id equals adId
     * into the background. It starts from the fallback, which is kept when no advert matches or
     * the matching one has an empty URL.
     */
    private void requestAdvert(final String adId) {
        BatchADParam params = new BatchADParam();
        params.adIds = adId;

        new AdvertPresenter(getContext()).getBatchAdverts(params, new IAdvertView.BatchAdvertView() {

            @Override
            public void getAdvertSuccess(Map<String, ArrayList<AdvertModel>> advertModels) {
                // An empty response returns before any load, and getAdvertFails does nothing, so
                // in both cases the background image is never loaded.
                if (advertModels == null || advertModels.isEmpty()) {
                    return;
                }

                String imageUrl = BACKIMAGEURL;
                for (Map.Entry<String, ArrayList<AdvertModel>> entry : advertModels.entrySet()) {
                    ArrayList<AdvertModel> advertModels1 = entry.getValue();
                    if (advertModels1 == null || advertModels1.isEmpty()) {
                        continue;
                    }

                    for (AdvertModel advertModel : advertModels1) {
                        if (adId.equals(advertModel.id)) {
                            if (!TextUtils.isEmpty(advertModel.adImageUrl)) {
                                imageUrl = advertModel.adImageUrl;
                            }
                            // break leaves only the inner list; a match in a later map entry can
                            // still replace imageUrl.
                            break;
                        }
                    }
                }
                GlideUtils.loadImageNoneScaleType(getContext(), imageUrl, 0, mBackImageView, null);

            }


            @Override
            public void getAdvertFails() {
            }
        });
    }

    /**
     * Posted by tile 4's listener to restart the cycle; it is a field so stopAll can remove the
     * same instance from the handler.
     */
    Runnable startThread = new Runnable() {
        @Override
        public void run() {
            mFlipAnimationView1.flipCard();
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        stopAll();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        stopAll();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Resume always restarts from tile 1, after pause has stopped every tile and removed the
        // delayed restart.
        mFlipAnimationView1.flipCard();
    }

    /**
     * Public so hosts without lifecycle registration can stop the loop; any exception while
     * stopping is swallowed.
     */
    public void stopAll() {
        try {
            BaseApplication.getHandler().removeCallbacks(startThread);
            mFlipAnimationView1.stop();
            mFlipAnimationView2.stop();
            mFlipAnimationView3.stop();
            mFlipAnimationView4.stop();
        } catch (Exception e) {

        }
    }
}

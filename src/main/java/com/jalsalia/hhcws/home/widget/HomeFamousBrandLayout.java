/*
 * Shows a home-page brand carousel over a full-width background image, both driven by one advert
 * record fetched off the main thread. Construction inflates the layout and sizes its spacing from
 * the display width. request() loads the record in the background. Back on the UI thread, it
 * either refills and restarts the scroll view and sets the background and click target, or hides
 * the whole block when the record has no goods.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bolts.Continuation;
import bolts.Task;

import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.home.widget.scrollpickerview.FamousBrandScrollView;

import java.util.concurrent.Callable;

public class HomeFamousBrandLayout extends LinearLayout {

    /**
     * Carousel of goods; it is stopped and restarted around each reload, so it always loops over
     * the latest list.
     */
    private FamousBrandScrollView mLoopScrollView;

    private View mBackgroundLayout;

    private ImageView mBackIv;

    public HomeFamousBrandLayout(Context context) {
        super(context);
        intView();
    }

    public HomeFamousBrandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        intView();
    }

    public HomeFamousBrandLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        intView();
    }

    private void intView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_big_brand, this);
        mBackgroundLayout = findViewById(R.id.backgroud_layout);
        mBackIv = findViewById(R.id.fomous_background_iv);
        mLoopScrollView = findViewById(R.id.sliding_picker_view);
        // Sizes scale from a 750-unit design width to the real display, with integer division
        // truncating each result: on a 1080 px screen marginLR = 1080*24/750 = 34, moveY = 37, ssc
        // = 28 and bottomSpace = 103.
        int marginLR = (AndroidUtils.getDisplayWidth() * 24) / 750;
        int moveY = (AndroidUtils.getDisplayWidth() * 26) / 750;
        int ssc = (AndroidUtils.getDisplayWidth() * 20) / 750;
        int bottomSpace = (AndroidUtils.getDisplayWidth() * 72) / 750;
        mBackgroundLayout.setPadding(marginLR, 0, marginLR, 0);
        mLoopScrollView.setMoveupSpace(moveY);
        mLoopScrollView.setOuterSpace(ssc);
        mLoopScrollView.setInnerSpace(ssc);
        // Replaces any params from the layout file with full width and content height, lifted off
        // the bottom by bottomSpace.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.bottomMargin = bottomSpace;
        mLoopScrollView.setLayoutParams(layoutParam);
        // Stacks this layout's children against its bottom edge.
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Does nothing when the record has no info. Otherwise it stretches the image to display width
     * and keeps the advert's aspect ratio: a 750x300 image on a 1080 px screen gets height
     * 1080*300/750 = 432.
     */
    private void setBackground(HomeAdvertInfo info) {
        if (info.info != null) {
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mBackIv.getLayoutParams();
            if (layoutParam == null) {
                layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            int displayWidth = AndroidUtils.getDisplayWidth();
            int displayHeight = (displayWidth * info.info.adImageHeight) / info.info.adImageWidth;
            layoutParam.width = displayWidth;
            layoutParam.height = displayHeight;
            mBackIv.setLayoutParams(layoutParam);
            // Loads the image as a possibly animated GIF, with the default placeholder shown until
            // it arrives.
            GlideUtils.loadGif(getContext(), info.info.adImageUrl, R.mipmap.default_750, mBackIv);
        }
    }

    public void request() {
        // The network call runs on a Bolts background thread; the continuation is posted to the UI
        // thread because it touches views.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                NewApiParam newApiParam = new NewApiParam();
                return HomeService.getFamousBrandList(getContext(), newApiParam);
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // Only a record with at least one goods entry makes the block visible; a null
                // record or empty goods hides it.
                HomeAdvertInfo header = (HomeAdvertInfo) task.getResult();
                if (header != null && header.goods != null && header.goods.size() > 0) {
                    setVisibility(VISIBLE);
                    // Stopping before the models are replaced and starting after makes the loop
                    // restart from the new list.
                    mLoopScrollView.stopAnimator();
                    mLoopScrollView.shouldLoopPlayModels(header.goods);
                    mLoopScrollView.startAnimator();
                    setBackground(header);
                    // A tap anywhere on the block dispatches the info of the record captured from
                    // this response.
                    setOnClickListener(view -> AdDispatchManager.dispatchAd(getContext(), header.info));
                } else {
                    // A hidden block also stops its carousel so it does not keep animating while
                    // gone.
                    setVisibility(GONE);
                    mLoopScrollView.stopAnimator();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}

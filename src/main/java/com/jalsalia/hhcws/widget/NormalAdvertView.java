/*
 * Loads an advert for a zone and shows its first entry as a full-width clickable image. setZoneId
 * builds the request with the configured warehouse and asks an AdvertPresenter for adverts. On
 * success it adds an image sized from the advert's aspect ratio, loads the picture through Glide
 * and sends clicks to AdDispatchManager. The optional listener then gets the full result.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;

import java.util.ArrayList;

public class NormalAdvertView extends FrameLayout {
    private IGetAdvertListener mGetAdvertListener;

    public NormalAdvertView(Context context) {
        this(context, null);
    }

    public NormalAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be set before setZoneId's request completes to receive the result.
     */
    public void setGetAdvertListener(IGetAdvertListener listener) {
        mGetAdvertListener = listener;
    }

    public void setZoneId(String zoneId) {
        ADParam param = new ADParam();
        param.zoneId = zoneId;
        param.warehouse = BaseConfig.WAREHOUSE;
        // A new presenter is made on every call, and the view is only changed when the reply
        // arrives.
        new AdvertPresenter(getContext()).getAdverts(param, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> advertModels) {
                // Only the first advert is shown; a null or empty list adds no view.
                if (advertModels != null && !advertModels.isEmpty()) {
                    AdvertModel model = advertModels.get(0);
                    ImageView image = new ImageView(getContext());
                    int width = AndroidUtils.getDisplayWidth();
                    // Used as a pixel height when the advert gives no usable image size.
                    int height = 135;
                    if (model.adImageWidth > 0 && model.adImageHeight > 0) {
                        // Keeps the image's aspect ratio at screen width, e.g. width 1080 and a
                        // 750 by 300 image give 1080 * 300 / 750 = 432.
                        height = model.adImageHeight * width / model.adImageWidth;
                    }
                    LayoutParams params = new LayoutParams(width, height);
                    // Each successful reply adds another image, so repeated calls stack images in
                    // this frame.
                    addView(image, params);
                    GlideUtils.loadImage(getContext(), model.adImageUrl, 0, image);
                    image.setOnClickListener(v -> {
                        AdDispatchManager.dispatchAd(getContext(), model);
                    });
                }
                // The listener is told even when the list is null or empty; failures reach no one.
                if (mGetAdvertListener != null) {
                    mGetAdvertListener.onSuccess(advertModels);
                }
            }

            @Override
            public void getAdvertFails() {

            }
        });
    }

    public interface IGetAdvertListener {
        void onSuccess(ArrayList<AdvertModel> advertModels);
    }
}

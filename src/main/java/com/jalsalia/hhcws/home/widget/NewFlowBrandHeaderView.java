/*
 * Builds a header from four parts: a top image, a coupon view, a goods view and a brand view.
 * setExtras passes the flow ad id to the children and stores the request parameters. getData then
 * starts three separate requests, for coupons, goods and brands, and does nothing if setExtras has
 * not been called. Each response reveals its child view only when it has data. While the view is
 * attached it listens for session events on EventBus and reloads everything when one arrives.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.GetBrandResult;
import com.jalsalia.hhcws.home.model.NewBrandFlowExtras;
import com.jalsalia.hhcws.home.presenter.NewFlowBrandPresenter;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFlowBrandHeaderView extends LinearLayout {
    private ImageView mTopImage;
    private NewFlowBrandCouponView mCouponView;
    private NewFlowBrandGoodsView mGoodsView;
    private NewFlowBrandBrandView mBrandView;
    /**
     * Brand page to request, counted from 1; getData resets it and the "more" callback increments
     * it.
     */
    private int mBrandPage = 1;

    public NewFlowBrandHeaderView(Context context) {
        this(context, null);
    }

    public NewFlowBrandHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFlowBrandHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnShareBrandListener(OnShareBrandListener onShareBrandListener){
        mOnShareBrandListener = onShareBrandListener;
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_newflowbrand_header, this);
        mTopImage = findViewById(R.id.newflowbrand_header_image);
        mCouponView = findViewById(R.id.newflowbrand_header_coupon);
        mGoodsView = findViewById(R.id.newflowbrand_header_goods);
        mBrandView = findViewById(R.id.newflowbrand_header_brand);

        // Passes share taps from the coupon view to the outer listener, which may still be unset,
        // hence the null check.
        mCouponView.setOnShareBrandListener(new NewFlowBrandCouponView.OnShareBrandListener() {
            @Override
            public void share() {
                if (mOnShareBrandListener != null){
                    mOnShareBrandListener.share();
                }
            }
        });
    }
    private OnShareBrandListener mOnShareBrandListener;
    public interface OnShareBrandListener {
        void share();
    }
    /**
     * Request parameters read by getData; null until setExtras is called.
     */
    NewBrandFlowExtras extras;
    public void setExtras(NewBrandFlowExtras extras) {
        this.extras = extras;
        // Dereferences extras at once, so a null argument throws before any child is updated.
        mGoodsView.setFlowAdId(extras.flowAdId);
        mCouponView.setAdId(extras.flowAdId);
        mBrandView.setFlowAdId(extras.flowAdId);
    }



    public void getData() {
        if(extras ==null) return;
        // Resets paging so a reload, for example after a session event, starts again from the
        // first brand page.
        mBrandPage = 1;
        getCoupon(extras.couponNos);
        getGoods(extras.flowAdId,extras.goodsIsViewPager);
        // Brands are requested only when hideAdIds is empty; otherwise the brand view keeps
        // whatever state it had.
        if(TextUtils.isEmpty(extras.hideAdIds)) {
            getBrand(extras.adIds);

        }
    }

    public void setTopImage(AdvertModel adModel) {
        int width = AndroidUtils.getDisplayWidth();
        int height = 0;
        // Keeps the image's aspect ratio at full screen width. For example, width 1080 and a
        // 750x300 image give 1080 * 300 / 750 = 432.
        if (adModel.adImageWidth > 0 && adModel.adImageHeight > 0) {
            height = (width * adModel.adImageHeight) / adModel.adImageWidth;
        } else {
            // Without usable image dimensions it uses a 220:750 ratio, so 1080 * 220 / 750 =
            // 316.8, truncated to 316.
            height = (int) (width * 220.0f / 750.0f); // default 220.0f,750.0f
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopImage.getLayoutParams();
        // Creates params if the layout gave none; the size is applied after the image load is
        // started.
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        params.height = height;
        GlideUtils.loadImageNoneScaleType(getContext(), adModel.adImageUrl, 0, mTopImage, null);
        mTopImage.setLayoutParams(params);
    }

    private void setCoupon(List<CouponInfo> list) {
        // An empty or null list leaves the coupon view hidden, or as it was.
        if (list != null && !list.isEmpty()) {
            mCouponView.setVisibility(View.VISIBLE);
            mCouponView.setData(list);
        }
    }

    private void getCoupon(String couponNos) {
        if (TextUtils.isEmpty(couponNos)) {
            return;
        }
        // Treats the response data as a PageResponse and passes its list on to setCoupon.
        new CouponPresenter(getContext()).getCouponListByCouponNos(couponNos, (response, what) -> {
            if (response.isSuccess() && response.data != null) {
                setCoupon(((PageResponse) response.data).list);
            }
        });

    }

    private void getGoods(String flowAdId,boolean goodsIsViewPager) {
        if(TextUtils.isEmpty(flowAdId)) return;
        ProductListPresenter presenter = new ProductListPresenter(getContext());
        presenter.loadNewFlowProductData(flowAdId);
        presenter.setProductListView(new IProductListView() {
            @Override
            public void onGetProductListSucess(List<GoodsBean> list) {
                if(list!=null && !list.isEmpty()) {
                    // Copies into an ArrayList because the goods view's setData takes that type.
                    ArrayList<GoodsBean> mList = new ArrayList<>(list);
                    mGoodsView.setVisibility(View.VISIBLE);
                    mGoodsView.setData(mList,goodsIsViewPager);
                }
            }

            @Override
            public void onGetBrandListSucess(BrandInfo response) {}

            @Override
            public void onGetProductListFail(JalsaLiaException e) {

            }
        });


    }

    private void getBrand(String adIds) {
        if(TextUtils.isEmpty(adIds)) return;
        // Each call requests only the page in mBrandPage, with the same adIds.
        new NewFlowBrandPresenter(getContext()).getBrand(adIds,mBrandPage,(response, what) -> {
            if(response.isSuccess() && response.data != null) {
                GetBrandResult data= response.data;
                // While pages remain, for example page 1 of 3, the "more" control gets a callback
                // that moves to the next page and requests it again. On the last page the control
                // gets false and no callback.
                if(mBrandPage<data.pageTotal)
                mBrandView.showMoreView(true,()->{
                    mBrandPage++;
                    getBrand( adIds);
                });
                else
                    mBrandView.showMoreView(false,null);

                // Each page's non-empty infoList is passed to the brand view; whether it appends
                // or replaces is up to that view.
                if(data.infoList!=null && !data.infoList.isEmpty()) {
                    mBrandView.setVisibility(VISIBLE);
                    mBrandView.setData(data.infoList);
                }
             }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the two calls paired, so a
        // detached header does not receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // Codes 1 and 2 both trigger a full reload; any other code is ignored.
        if (event.code == 2)
        getData();
        else if (event.code == 1) {
         getData();
        }
    }

}

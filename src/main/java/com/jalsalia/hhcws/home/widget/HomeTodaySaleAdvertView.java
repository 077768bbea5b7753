/*
 * Loads the today-sale section in two sequential requests. requestData hides the inner view and
 * asks for zone 2128 adverts in the configured warehouse, keeping the first advert as the
 * background. Only then is the today-sale goods list requested. On success the inner view is shown
 * with that background and the goods, and a goods-exposure event listing every goods id is
 * uploaded under area "todaySale". An empty advert result or a failure in either step leaves the
 * inner view hidden.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveListGoodsExposureParam;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeTodaySaleAdvertView extends LinearLayout {
    /**
     * Advert zone sent with every advert request from this view.
     */
    public static final String ZONE_ID = "2128";

    TodaySaleMainView todaySaleMainView;
    /**
     * Written by the advert callback just before requestGoods runs and read in the goods success
     * callback, so it always belongs to the current request chain.
     */
    AdvertModel mAdvertBackground;

    public HomeTodaySaleAdvertView(Context context) {
        this(context, null);
    }

    public HomeTodaySaleAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTodaySaleAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_home_adver_todaysale, this);
        todaySaleMainView = (TodaySaleMainView) findViewById(R.id.home_todaysale_view);
    }

    public void requestData() {
        // Hidden up front so old content is not shown while the two requests are pending.
        todaySaleMainView.setVisibility(GONE);
        requestAd();
    }

    private void requestAd() {
        ADParam adParam = new ADParam();
        adParam.warehouse = BaseConfig.WAREHOUSE;
        adParam.zoneId = ZONE_ID;
        new AdvertPresenter(getContext()).getAdverts(adParam, new IAdvertView.SingleAdvertView() {

            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> advertModels) {
                if (advertModels == null || advertModels.isEmpty()) {
                    todaySaleMainView.setVisibility(GONE);
                } else {
                    // Only the first advert is used as the background; the rest are ignored.
                    mAdvertBackground = advertModels.get(0);
                    requestGoods();
                }
            }


            @Override
            public void getAdvertFails() {
                todaySaleMainView.setVisibility(GONE);
            }
        });
    }

    private void requestGoods() {
        new ProductListPresenter(getContext()).loadTodaySaleHomePageList(new ProductListPresenter.ITodaySaleHomePageListner() {

            @Override
            public void onSuccess(NormalProductListModel model) {
                todaySaleMainView.setVisibility(VISIBLE);
                // The view is shown and given the goods even when getGoods() returns null; only
                // the exposure event below needs a non-null list.
                todaySaleMainView.setData(mAdvertBackground, model.getGoods());
                //商品曝光
                if (model.getGoods() != null) {
                    ActiveListGoodsExposureParam params = new ActiveListGoodsExposureParam();
                    CpPageV2.AreaStack area = new CpPageV2.AreaStack();
                    area.area_one = new CpPageV2.Area().areaName("todaySale");
                    params.area = new ActiveListGoodsExposureParam.Area(area);
                    List<String> goodsIdList = new ArrayList<>();
                    for (GoodsBean goodsBean : model.getGoods()) {
                        // Ids are collected in list order, so the uploaded path matches the order
                        // the goods arrived in.
                        goodsIdList.add(goodsBean.getGoodId());
                    }
                    params.read_goods_path = goodsIdList;
                    StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.list_goods_exposure, params);
                }
            }

            @Override
            public void onError(String message) {
                // A goods failure hides the section even though the advert request succeeded.
                todaySaleMainView.setVisibility(GONE);
            }
        });
    }
}

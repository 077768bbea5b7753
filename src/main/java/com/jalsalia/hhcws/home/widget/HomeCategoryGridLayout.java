/*
 * Shows a category block made of a header ad image, up to twelve brand tiles in four rows of
 * three, a middle ad and a footer ad. request fetches the first page of brands for a category in
 * the background and stores them in mBrands. The category ads are fetched only when at least 3
 * brands came back. The continuation then runs on the UI thread: it reads mBrands, fills the tiles
 * through updateProductUi, and applies the ads when 3 or more arrived. mBrands is written on the
 * background thread and read in the continuation, which Bolts starts only after the background
 * callable has finished.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bolts.Continuation;
import bolts.Task;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.CategoryBrand;
import com.jalsalia.hhcws.home.model.GetCategoryAdParam;
import com.jalsalia.hhcws.home.model.GetCategoryBrandListParam;
import com.jalsalia.hhcws.home.model.GetCategoryBrandListResult;
import com.jalsalia.hhcws.home.service.CategoryService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeCategoryGridLayout extends LinearLayout {

    private ImageView headAdIv;
    private ImageView footerAdIv;
    private ImageView middleAdIv;
    private LinearLayout mLayoutRow1;
    private LinearLayout mLayoutRow2;
    private LinearLayout mLayoutRow3;
    private LinearLayout mLayoutRow4;

    private HomeCategoryProductView productView1;
    private HomeCategoryProductView productView2;
    private HomeCategoryProductView productView3;
    private HomeCategoryProductView productView4;

    private HomeCategoryProductView productView5;
    private HomeCategoryProductView productView6;
    private HomeCategoryProductView productView7;
    private HomeCategoryProductView productView8;

    private HomeCategoryProductView productView9;
    private HomeCategoryProductView productView10;
    private HomeCategoryProductView productView11;
    private HomeCategoryProductView productView12;

    /**
     * Brands from the latest request; null before any request and whenever fewer than 3 came back,
     * which makes updateProductUi hide the whole block.
     */
    private List<CategoryBrand> mBrands;

    public HomeCategoryGridLayout(Context context) {
        super(context);
        initView();
    }

    public HomeCategoryGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCategoryGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        mBrands = null;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_category_grid, this);
        headAdIv = (ImageView) findViewById(R.id.header_iv);
        footerAdIv = (ImageView) findViewById(R.id.footer_iv);
        middleAdIv = (ImageView) findViewById(R.id.middle_iv);
        mLayoutRow1 = (LinearLayout) findViewById(R.id.layout_row1);
        mLayoutRow2 = (LinearLayout) findViewById(R.id.layout_row2);
        mLayoutRow3 = (LinearLayout) findViewById(R.id.layout_row3);
        mLayoutRow4 = (LinearLayout) findViewById(R.id.layout_row4);

        productView1 = (HomeCategoryProductView) findViewById(R.id.product1);
        productView2 = (HomeCategoryProductView) findViewById(R.id.product2);
        productView3 = (HomeCategoryProductView) findViewById(R.id.product3);
        productView4 = (HomeCategoryProductView) findViewById(R.id.product4);
        productView5 = (HomeCategoryProductView) findViewById(R.id.product5);
        productView6 = (HomeCategoryProductView) findViewById(R.id.product6);
        productView7 = (HomeCategoryProductView) findViewById(R.id.product7);
        productView8 = (HomeCategoryProductView) findViewById(R.id.product8);
        productView9 = (HomeCategoryProductView) findViewById(R.id.product9);
        productView10 = (HomeCategoryProductView) findViewById(R.id.product10);
        productView11 = (HomeCategoryProductView) findViewById(R.id.product11);
        productView12 = (HomeCategoryProductView) findViewById(R.id.product12);
    }


    /**
     * Shows as many full rows of three as the brand count allows, up to four rows, and leaves out
     * brands that do not fill a row. Examples: 3 to 5 brands show row 1 with brands 0 to 2; 7
     * brands show rows 1 and 2 with brands 0 to 5; 14 brands show all four rows with brands 0 to
     * 11. A null list or fewer than 3 brands hides this layout.
     */
    private void updateProductUi(List<CategoryBrand> brands, int saleTimeType){

        if(brands == null || brands.size() < 3){
            this.setVisibility(View.GONE);
        }else{
            this.setVisibility(View.VISIBLE);
            int count = brands.size();
            // Each branch sets the visibility of all four rows, not only the rows it shows,
            // because a later request with a smaller count must hide rows shown before.
            if (count < 6) {
                mLayoutRow1.setVisibility(View.VISIBLE);
                mLayoutRow2.setVisibility(View.GONE);
                mLayoutRow3.setVisibility(View.GONE);
                mLayoutRow4.setVisibility(View.GONE);
                productView1.setData(brands.get(0), saleTimeType);
                productView2.setData(brands.get(1), saleTimeType);
                productView3.setData(brands.get(2), saleTimeType);
            } else if (count < 9) {
                mLayoutRow1.setVisibility(View.VISIBLE);
                mLayoutRow2.setVisibility(View.VISIBLE);
                mLayoutRow3.setVisibility(View.GONE);
                mLayoutRow4.setVisibility(View.GONE);
                productView1.setData(brands.get(0), saleTimeType);
                productView2.setData(brands.get(1), saleTimeType);
                productView3.setData(brands.get(2), saleTimeType);
                productView4.setData(brands.get(3), saleTimeType);
                productView5.setData(brands.get(4), saleTimeType);
                productView6.setData(brands.get(5), saleTimeType);
            } else if (count < 12) {
                mLayoutRow1.setVisibility(View.VISIBLE);
                mLayoutRow2.setVisibility(View.VISIBLE);
                mLayoutRow3.setVisibility(View.VISIBLE);
                mLayoutRow4.setVisibility(View.GONE);

                productView1.setData(brands.get(0), saleTimeType);
                productView2.setData(brands.get(1), saleTimeType);
                productView3.setData(brands.get(2), saleTimeType);
                productView4.setData(brands.get(3), saleTimeType);
                productView5.setData(brands.get(4), saleTimeType);
                productView6.setData(brands.get(5), saleTimeType);
                productView7.setData(brands.get(6), saleTimeType);
                productView8.setData(brands.get(7), saleTimeType);
                productView9.setData(brands.get(8), saleTimeType);

            } else {
                mLayoutRow1.setVisibility(View.VISIBLE);
                mLayoutRow2.setVisibility(View.VISIBLE);
                mLayoutRow3.setVisibility(View.VISIBLE);
                mLayoutRow4.setVisibility(View.VISIBLE);

                productView1.setData(brands.get(0), saleTimeType);
                productView2.setData(brands.get(1), saleTimeType);
                productView3.setData(brands.get(2), saleTimeType);
                productView4.setData(brands.get(3), saleTimeType);
                productView5.setData(brands.get(4), saleTimeType);
                productView6.setData(brands.get(5), saleTimeType);
                productView7.setData(brands.get(6), saleTimeType);
                productView8.setData(brands.get(7), saleTimeType);
                productView9.setData(brands.get(8), saleTimeType);
                productView10.setData(brands.get(9), saleTimeType);
                productView11.setData(brands.get(10), saleTimeType);
                productView12.setData(brands.get(11), saleTimeType);
            }
        }
    }

    /**
     * Loads up to 12 brands (first page) in the background, then the ads for the category. The UI
     * is updated on the main thread. If fewer than 3 brands come back, the task result is null, so
     * only the brand grid is updated, with mBrands set to null so the block is hidden.
     */
    public void request(String categoryId, int saleTimeType) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                GetCategoryBrandListParam getCategoryBrandListParam = new GetCategoryBrandListParam();
                // A page of 12 equals the number of tiles, so one page is all the grid can show.
                getCategoryBrandListParam.pageSize = 12;
                getCategoryBrandListParam.pageNum = 1;
                getCategoryBrandListParam.entrance  = 0;
                getCategoryBrandListParam.categoryId = categoryId + "";
                GetCategoryBrandListResult listResult = CategoryService.getCategoryBrand(getContext(), getCategoryBrandListParam);
                // The threshold of 3 is the minimum updateProductUi needs to fill one row, so
                // below it the ad request is skipped as well.
                if(listResult == null || listResult.infoList == null || listResult.infoList.size() < 3){
                    mBrands = null;
                    return null;
                }
                // Read later in the continuation, which runs only after this callable returns.
                mBrands = listResult.infoList;
                GetCategoryAdParam categoryAdParam = new GetCategoryAdParam();
                categoryAdParam.categoryId = categoryId;
                categoryAdParam.zoneId = "2044";
                // The service's return value becomes the task result, which the continuation casts
                // to a list of AdvertModel.
                return CategoryService.getAdByCategoryId(getContext(), categoryAdParam);
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // A null result, whether from a short brand list or from the ad service, goes to
                // the else branch below.
                ArrayList<AdvertModel> adList = (ArrayList<AdvertModel>)task.getResult();
                // Ads are used by position: 0 for the header, 1 for the middle, 2 for the footer.
                // Any beyond three are ignored, and fewer than three leave all ad images
                // untouched.
                if(adList != null && adList.size() >= 3) {
                    updateProductUi(mBrands, saleTimeType);
                    AdvertModel headModel = adList.get(0);
                    LinearLayout.LayoutParams headParam = (LinearLayout.LayoutParams) headAdIv.getLayoutParams();
                    if (headParam == null) {
                        headParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    // The ad width is the display width minus 12 dp on each side. The height keeps
                    // the ad's aspect ratio when both reported sizes are positive; otherwise the
                    // current height stays. Example: a 1080 px display with 12 dp = 36 px and a
                    // 750x300 ad gives width 1008 and height 1008*300/750 = 403 after integer
                    // division.
                    int width = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 12) * 2;
                    headParam.width = width;
                    if (headModel.adImageWidth > 0 && headModel.adImageHeight > 0) {
                        headParam.height = width * headModel.adImageHeight / headModel.adImageWidth;
                    }
                    headAdIv.setLayoutParams(headParam);
                    GlideUtils.loadImageNoneScaleType(getContext(), headModel.adImageUrl, R.mipmap.ic_category_grid_header, headAdIv, null);

                    AdvertModel middleModel = adList.get(1);
                    // The middle ad is not resized. When the callback gets a bitmap it is set
                    // directly; on a null bitmap the bundled middle image is set as the background
                    // instead.
                    GlideUtils.downloadImage(getContext(), middleModel.adImageUrl, new GlideUtils.ImageDownloadCallback() {
                        @Override
                        public void finish(Bitmap bitmap) {
                            if(bitmap != null){
                                middleAdIv.setImageBitmap(bitmap);
                            }else{
                                middleAdIv.setBackgroundResource(R.mipmap.ic_category_grid_middle);
                            }
                        }
                    });

                    AdvertModel footerModel = adList.get(2);
                    LinearLayout.LayoutParams footerParam = (LinearLayout.LayoutParams) footerAdIv.getLayoutParams();
                    if (footerParam == null) {
                        footerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    // Same width and aspect-ratio rule as the header.
                    width = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 12) * 2;
                    footerParam.width = width;
                    if (footerModel.adImageWidth > 0 && footerModel.adImageHeight > 0) {
                        footerParam.height = width * footerModel.adImageHeight / footerModel.adImageWidth;
                    }
                    footerAdIv.setLayoutParams(footerParam);
                    GlideUtils.loadImageNoneScaleType(getContext(), footerModel.adImageUrl, R.mipmap.ic_category_grid_footer, footerAdIv, null);
                }else{
                    // The tiles are refreshed here too, so the grid always reflects the latest
                    // mBrands even when no ad is applied.
                    updateProductUi(mBrands, saleTimeType);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}

/*
 * Shows a product list filtered by a combined selection of categories, brands and a price range,
 * taken from the CombHelper singleton and the minPrice and maxPrice intent extras. initViews
 * summarises the same conditions in a tip line and hides the choose button. initPresenter copies
 * the conditions into a GroupGoodParamModel before handing over to the base class. Each later sort
 * choice is written into that model with needSort set.
 */
package com.jalsalia.hhcws.productlist.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.productlist.model.GroupGoodParamModel;
import com.jalsalia.hhcws.productlist.model.SortModel;

/**
 * 集合见商品列表
 */
@Deprecated
public class GroupGoodsListView extends SortBaseProductListView {
    private TextView groupConditionTips;
    private View changeConditionBtn;
    private GroupGoodParamModel groupGoodParamModel;

    public GroupGoodsListView(Context context) {
        super(context);
    }

    public GroupGoodsListView(Context context, FrameLayout viewContainer) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();

        // The condition button finishes the hosting screen by casting the clicked view's context
        // to an Activity.
        changeConditionBtn = getRootView().findViewById(R.id.group_condition_btn);
        changeConditionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) v.getContext()).finish();
            }
        });
        groupConditionTips = getRootView().findViewById(R.id.group_condition_tips);
        // Each condition is appended with a leading comma. More than one category or brand shows
        // only the count, exactly one shows its text from CombHelper, and the price part depends
        // on which bounds are non-empty. For example, 3 categories, 1 brand and only minPrice 100
        // give ",品类3个,brand text,大于等于100元".
        StringBuffer buffer = new StringBuffer();
        if (CombHelper.getInstance().getCatSize() > 0) {
            if (CombHelper.getInstance().getCatSize() > 1) {
                buffer.append(",品类" + CombHelper.getInstance().getCatSize() + "个");
            } else {
                buffer.append("," + CombHelper.getInstance().getAppendCatStr());
            }
        }
        if (CombHelper.getInstance().getBrandSize() > 0) {
            if (CombHelper.getInstance().getBrandSize() > 1) {
                buffer.append(",品牌" + CombHelper.getInstance().getBrandSize() + "个");
            } else {
                buffer.append("," + CombHelper.getInstance().getAppendBrandStr());
            }
        }
        String minPrice = getIntent().getStringExtra("minPrice");
        String maxPrice = getIntent().getStringExtra("maxPrice");
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            buffer.append("," + minPrice + "-" + maxPrice + "元");
        }
        if (!TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
            buffer.append(",大于等于" + minPrice + "元");
        }
        if (TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            buffer.append(",小于等于" + maxPrice + "元");
        }
        // substring(1) drops the first comma; with no conditions, setText is not called and the
        // tip is left unchanged.
        if (buffer.length() > 0) {
            groupConditionTips.setText(buffer.toString().substring(1));
        }
        getChooseBarView().hideChooseBtn(true);
    }

    @Override
    protected void initPresenter() {
        // The model is filled before super.initPresenter is called, so the base setup runs with
        // the conditions already in place. Empty price extras leave the model's own price values
        // untouched.
        groupGoodParamModel = new GroupGoodParamModel();
        groupGoodParamModel.cateIds = CombHelper.getInstance().getSubCatIds();
        groupGoodParamModel.cateIdOne = CombHelper.getInstance().getCatIds();
        groupGoodParamModel.brandSns = CombHelper.getInstance().getBrandSns();
        if (getIntent() != null) {
            String minPrice = getIntent().getStringExtra("minPrice");
            String maxPrice = getIntent().getStringExtra("maxPrice");

            if (!TextUtils.isEmpty(minPrice)) {
                groupGoodParamModel.minPrice = minPrice;
            }
            if (!TextUtils.isEmpty(maxPrice)) {
                groupGoodParamModel.maxPrice = maxPrice;
            }
        }
        super.initPresenter();
    }

    @Override
    protected void showEmptyState() {
        // Replaces whatever the body holds with the no-data layout; nothing happens when there is
        // no body view.
        if (getBodyView() != null) {
            getBodyView().removeAllViews();
            getBodyView().addView(LayoutInflater.from(getContext()).inflate(R.layout.view_search_no_data_layout, null));
        }
    }

    @Override
    protected void setChooseProcess(SortModel item) {
        super.setChooseProcess(item);

        groupGoodParamModel.sortModel = item;
        groupGoodParamModel.needSort = true;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.view_group_goods_list_layout;
    }

}

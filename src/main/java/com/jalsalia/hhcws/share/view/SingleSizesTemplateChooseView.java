/*
 * Supplies the template picker for normal goods with six templates, including the shared moments
 * single-picture and multi-single-picture templates, and keeps the chosen id under its own
 * preference key.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsalia.hhcws.share.Constans.ShareConstans;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class SingleSizesTemplateChooseView extends TemplateChooseView {

    private static final String SELECT_SINGLE_SIZES_TEMP_ID = "select_single_sizes_temp_id";
    private static final String TEMPLATE_GOODS_TYPE = "正常商品";
    /**
     * Parallel to tempNameArr: six ids and six names paired by index, so adding a template means
     * adding to both arrays at the same position.
     */
    private static int[] tempIdArr = {ShareConstans.SHARE_TEMPLATE_6, ShareConstans.SHARE_TEMPLATE_5, ShareConstans.SHARE_TEMPLATE_3, ShareConstans.SHARE_TEMPLATE_4, ShareConstans.SHARE_TEMPLATE_9, ShareConstans.SHARE_SPECI_TEMPLATE};

    private static String[] tempNameArr = {"多图组合", "突出尺码多图", "品牌多图", "突出信息单图", "朋友圈单图", "多张单图"};


    public SingleSizesTemplateChooseView(Context context, boolean isSupportChangeColor) {
        super(context, isSupportChangeColor);

    }

    public SingleSizesTemplateChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<BaseAdapterModel> setDataSource() {

        return createDataSource(tempIdArr, tempNameArr, SELECT_SINGLE_SIZES_TEMP_ID);
    }

    @Override
    public ArrayList<Integer> getPreviewList() {
        // Built from the same id array as the picker list, so previews and choices cover the same
        // templates.
        return createEmtyList(tempIdArr);
    }

    @Override
    protected void saveTempId(int tempId) {
        // Uses the same key passed to createDataSource in setDataSource.
        PreferenceUtils.addConfigInfo(getContext(), SELECT_SINGLE_SIZES_TEMP_ID, tempId);
    }

    @Override
    protected String createGoodsType() {
        return TEMPLATE_GOODS_TYPE;
    }

}

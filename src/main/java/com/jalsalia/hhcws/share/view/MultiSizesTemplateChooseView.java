/*
 * Template chooser for multi-price goods that offers three templates. Each template's id and
 * display name sit at the same index in tempIdArr and tempNameArr. The chosen id is stored in
 * preferences under SELECT_MULTI_SIZES_TEMP_ID, and that same key is passed to createDataSource
 * when the list is built.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsalia.hhcws.share.Constans.ShareConstans;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:多价格商品的版型选择
 */
public class MultiSizesTemplateChooseView extends TemplateChooseView {
    private static final String SELECT_MULTI_SIZES_TEMP_ID = "select_multi_sizes_temp_id";
    private static final String TEMPLATE_GOODS_TYPE = "多价格商品";
    /**
     * Index i here pairs with index i of tempNameArr, so both arrays must be kept the same length
     * and order.
     */
    private static int[] tempIdArr = {ShareConstans.SHARE_TEMPLATE_2, ShareConstans.SHARE_TEMPLATE_1, ShareConstans.SHARE_SPECI_TEMPLATE};
    private static String[] tempNameArr = {"大图多价格", "小图多价格", "多张单图"};

    public MultiSizesTemplateChooseView(Context context, boolean isSaveAlbum) {
        super(context, isSaveAlbum);
    }

    public MultiSizesTemplateChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected List<BaseAdapterModel> setDataSource() {
        return createDataSource(tempIdArr, tempNameArr, SELECT_MULTI_SIZES_TEMP_ID);
    }

    @Override
    public ArrayList<Integer> getPreviewList() {
        return createEmtyList(tempIdArr);
    }

    @Override
    protected void saveTempId(int templateId) {
        PreferenceUtils.addConfigInfo(getContext(), SELECT_MULTI_SIZES_TEMP_ID, templateId);
    }

    @Override
    protected String createGoodsType() {
        return TEMPLATE_GOODS_TYPE;
    }
}

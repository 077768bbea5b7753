/*
 * Supplies the single-picture template picker with three templates, pairing each id with the name
 * at the same index, and keeps the chosen id under its own preference key so it stays separate
 * from the other pickers.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsalia.hhcws.share.Constans.ShareConstans;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class SinglePicTemplateChooseView extends TemplateChooseView {
    private static final String SELECT_SINGLE_PIC_TEMP_ID = "select_single_pic_temp_id";
    private static final String TEMPLATE_GOODS_TYPE = "单图商品";
    /**
     * Parallel to tempNameArr: index i of the names labels tempIdArr[i], so both arrays must keep
     * the same length and order.
     */
    private static int[] tempIdArr = {ShareConstans.SHARE_TEMPLATE_7, ShareConstans.SHARE_TEMPLATE_8, ShareConstans.SHARE_SPECI_TEMPLATE};

    private static String[] tempNameArr = {"大牌单图", "朋友圈单图", "多张单图"};


    public SinglePicTemplateChooseView(Context context, boolean isSupportChangeColor) {
        super(context, isSupportChangeColor);
    }

    public SinglePicTemplateChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected List<BaseAdapterModel> setDataSource() {
        return createDataSource(tempIdArr, tempNameArr, SELECT_SINGLE_PIC_TEMP_ID);
    }

    @Override
    public ArrayList<Integer> getPreviewList() {
        return createEmtyList(tempIdArr);

    }

    @Override
    protected void saveTempId(int tempId) {
        // Writes under the same key that setDataSource hands to createDataSource.
        PreferenceUtils.addConfigInfo(getContext(), SELECT_SINGLE_PIC_TEMP_ID, tempId);
    }

    @Override
    protected String createGoodsType() {
        return TEMPLATE_GOODS_TYPE;
    }

}

/*
 * Store goods template picker with five shop templates. Unlike the other pickers, it builds its
 * own list, giving each item an image count and a flag for colour support, and it marks the saved
 * or default template as selected. getColors returns the colour choices for whichever of the first
 * two templates is selected and an empty array for the rest.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.jalsalia.hhcws.share.Constans.ShareConstans;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.share.model.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class StoreTemplateChooseView extends TemplateChooseView {
    private static final String SELECT_SOTRE_TEMP_ID = "select_store_temp_id";
    private static final String TEMPLATE_GOODS_TYPE = "小店商品分享";
    /**
     * Indexed together with tempNameArr and tempImageCountArr, so all three arrays must keep the
     * same length and order.
     */
    private static int[] tempIdArr = {ShareConstans.SHARE_SHOP_TEMPLATE_1,
            ShareConstans.SHARE_SHOP_TEMPLATE_2,
            ShareConstans.SHARE_SHOP_TEMPLATE_3,
            ShareConstans.SHARE_SHOP_TEMPLATE_4,
            ShareConstans.SHARE_SHOP_TEMPLATE_5
    };


    private static String[] tempNameArr = {"自定义颜色单图", "自定义颜色简约版", "突出价格多图", "大牌多图", "简约单图"};

    private static int[] tempImageCountArr = {1, 1, 4, 4, 1};
    /**
     * Public, static and mutable: getColors reassigns BLUE_COLOR, so any other reader sees
     * whichever blue the last call set.
     */
    public static String RED_COLOR = "#E4707C";
    public static String PINK_COLOR = "#F699B8";
    public static String GREEN_COLOR = "#2D774F";
    public static String BLUE_COLOR = "#86B6EF";

    /**
     * isSupportChangeColor 自定义颜色模块隐藏
     */
    public StoreTemplateChooseView(Context context) {
        super(context, false);
    }

    public StoreTemplateChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<BaseAdapterModel> setDataSource() {
        // A saved value of 0 means none and falls back to the first template. Any positive value
        // is taken as selected even if it is not in tempIdArr, and then no item is marked
        // selected.
        int hasTempId = PreferenceUtils.getIntByKey(getContext(), SELECT_SOTRE_TEMP_ID, 0);
        if (hasTempId > 0) {
            setSelectTempId(hasTempId);
        } else {
            setSelectTempId(tempIdArr[0]);
        }
        List<BaseAdapterModel> data = new ArrayList<>();
        for (int i = 0; i < tempIdArr.length; i++) {
            BaseAdapterModel adapterModel = new BaseAdapterModel();
            TemplateModel templateModel = new TemplateModel();
            templateModel.id = tempIdArr[i];
            templateModel.name = tempNameArr[i];
            if (tempImageCountArr != null) {
                templateModel.imageCount = tempImageCountArr[i];
            }

            // 前两个模板支持自定义颜色
            if (i == 0 || i == 1) {
                templateModel.isSupportChangeColor = true;
            }
            // Marks the item that matches the selected id set above, so with nothing saved 1001 is
            // marked selected.
            templateModel.isSelect = (getSelectTempId() == tempIdArr[i]);
            // Each item wraps a TemplateModel, carrying its id, name, image count, colour flag and
            // selected state, in a BaseAdapterModel.
            adapterModel.setData(templateModel);
            data.add(adapterModel);
        }
        return data;
    }

    @Override
    protected void saveTempId(int tempId) {
        PreferenceUtils.addConfigInfo(getContext(), SELECT_SOTRE_TEMP_ID, tempId);
    }

    @Override
    public int[] getColors() {
        // Template 1 gets five colours ending in white, template 2 gets four with a darker blue,
        // and any other template gets an empty array.
        if (getSelectTempId() == ShareConstans.SHARE_SHOP_TEMPLATE_1) {
            // BLUE_COLOR is reset before each use, so each template gets its own blue whatever
            // order the calls came in.
            BLUE_COLOR = "#86B6EF";
            return new int[]{Color.parseColor(RED_COLOR), Color.parseColor(PINK_COLOR), Color.parseColor(GREEN_COLOR), Color.parseColor(BLUE_COLOR), Color.WHITE};
        }
        if (getSelectTempId() == ShareConstans.SHARE_SHOP_TEMPLATE_2) {
            BLUE_COLOR = "#4B68BC";
            return new int[]{Color.parseColor(RED_COLOR), Color.parseColor(BLUE_COLOR), Color.parseColor(GREEN_COLOR), Color.WHITE};
        }
        return new int[]{};
    }

    @Override
    public ArrayList<Integer> getPreviewList() {
        // Preview slots come from the same five ids as the picker list.
        return createEmtyList(tempIdArr);
    }

    @Override
    protected String createGoodsType() {
        return TEMPLATE_GOODS_TYPE;
    }
}

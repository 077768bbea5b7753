/*
 * Collects goods shown in a list, keyed by goods id, and uploads one list_goods_exposure event
 * containing only the ids not yet reported. Reported ids are then remembered so later posts send
 * only newly added goods. clean resets both collections, for example when the list reloads. The
 * area stack comes from setArea or is passed directly.
 */
package com.jalsalia.hhcws.statisticsv2;

import android.content.Context;

import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveListGoodsExposureParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ListGoodsExposure {

    /**
     * Ids already uploaded; they stay here until clean, which blocks repeat reports.
     */
    Set<String> postResultMap = new HashSet<>();
    /**
     * Insertion-ordered, so uploaded ids follow display order; a re-added id replaces the bean but
     * keeps its first position.
     */
    LinkedHashMap<String, GoodsBean> goodsMap = new LinkedHashMap<>();

    CpPageV2.AreaStack area;

    public void clean() {
        goodsMap.clear();
        postResultMap.clear();
    }

    public void add(GoodsBean bean) {
        if (bean != null) {
            goodsMap.put(bean.getGoodId(), bean);
        }
    }

    public void post(CpPageV2 page) {
        post(page, area);
    }

    /**
     * Example: add A and B, then post uploads [A, B]; add C, then post uploads [C]; a further post
     * uploads nothing because the parameter is empty.
     */
    public void post(CpPageV2 page, CpPageV2.AreaStack area) {
        List<String> businessKeys = new ArrayList<>();
        ActiveListGoodsExposureParam param = new ActiveListGoodsExposureParam();
        for (GoodsBean g : goodsMap.values()) {
            if (!postResultMap.contains(g.getGoodId())) {
                businessKeys.add(g.getGoodId());
                param.add(g.getGoodId());
            }
        }

        if (!param.isEmpty()) {
            // With no area, param.area is left unset.
            if (area != null) {
                param.area = new ActiveListGoodsExposureParam.Area(area);
            }

            StatisticsV2.getInstance().uploadCpEventV2(page, CpEventV2.list_goods_exposure, param);

            // Ids are marked as reported only after the upload call returns.
            if (businessKeys.size() != 0) {
                postResultMap.addAll(businessKeys);
            }
        }

    }

    public void post(Context context) {

        // The page is resolved from the context through StatisticsV2 instead of being passed in.
        CpPageV2 page = StatisticsV2.getInstance().getCpPageV2(context);
        post(page, area);
    }

    public void setArea(CpPageV2.AreaStack area) {
        this.area = area;
    }
}

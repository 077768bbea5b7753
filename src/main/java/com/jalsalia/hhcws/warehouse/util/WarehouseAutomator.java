/*
 * Acts as a view that reacts only to address analysis: the presenter built with this object calls
 * analyzeAddress, which keeps the result and, if usable, turns it into a saved warehouse record.
 * The street is the first town whose name appears in the stored street text, or else the last
 * town. The global province, area and warehouse settings and the saved flag change only after the
 * warehouse store accepts the record.
 */
package com.jalsalia.hhcws.warehouse.util;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.address.model.AreaLevelInfo;
import com.jalsalia.hhcws.address.model.AreaLevelItem;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressResult;
import com.jalsalia.hhcws.warehouse.model.WarehouseSavedInfo;
import com.jalsalia.hhcws.warehouse.presenter.WarehousePresenter;
import com.jalsalia.hhcws.warehouse.view.IWarehouseView;
import com.jalsalia.statistics.config.CpConfig;

/**
 * 自动处理地址转化工具类，该类不供外部回调处理其它内容
 */
public class WarehouseAutomator implements IWarehouseView {

    private Context mContext;
    /**
     * Created with this object as its view, so its results come back through the overridden
     * callbacks.
     */
    private WarehousePresenter mPresenter;
    private AnalyzeAddressResult mAnalyzeAddressResult;

    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;

    public WarehouseAutomator(Context context) {
        mContext = context;
        mPresenter = new WarehousePresenter(mContext, this);
    }

    @Override
    public void updateAreaInfo(AreaLevelInfo info, AreaLevel areaLevel) {
    }

    @Override
    public void analyzeAddress(AnalyzeAddressResult result) {
        // Set before saveData, which reads the codes from this field and the warehouse from its
        // argument; here both are the same object.
        mAnalyzeAddressResult = result;
        if (checkAnalyzeAddressResult(result)) {
            saveData(result);
        }
    }

    private void saveData(AnalyzeAddressResult result) {
        if (result != null) {
            WarehouseSavedInfo savedInfo = new WarehouseSavedInfo();
            savedInfo.provinceId = mAnalyzeAddressResult.provinceCode;
            savedInfo.provinceName = mProvince;
            savedInfo.wareHouse = result.warehouse;
            savedInfo.cityName = mCity;
            savedInfo.cityId = mAnalyzeAddressResult.cityCode;
            savedInfo.districtName = mDistrict;
            savedInfo.districtId = mAnalyzeAddressResult.areaCode;
            AreaLevelItem matchStreetTown = null;
            // Example: for towns A, B and C, with street text containing none of their names, C is
            // chosen; with no towns, the district code becomes the delivery area.
            if (mAnalyzeAddressResult.townInfos != null && !mAnalyzeAddressResult.townInfos.isEmpty()) {
                for (AreaLevelItem levelItem : mAnalyzeAddressResult.townInfos) {
                    if (matchStreetArea(levelItem)) {
                        matchStreetTown = levelItem;
                        break;
                    }
                }
                if (matchStreetTown == null) {
                    int distance = mAnalyzeAddressResult.townInfos.size();
                    // 如果有没有匹配到社区的，则取最后一个
                    matchStreetTown = mAnalyzeAddressResult.townInfos.get(distance - 1);
                }
            }
            if (matchStreetTown != null) {
                savedInfo.streetId = matchStreetTown.id;
                savedInfo.streetName = matchStreetTown.name;
                savedInfo.develiryAreaId = savedInfo.streetId;
            } else {
                savedInfo.develiryAreaId = mAnalyzeAddressResult.areaCode;
            }
            // If the store update fails, the global settings and the saved flag stay unchanged.
            if (!WareHouse.updateWareHouse(mContext, savedInfo)) {
                return;
            }

            BaseConfig.PROVINCE = savedInfo.provinceName;
            BaseConfig.AREAID = savedInfo.develiryAreaId;
            BaseConfig.WAREHOUSE = savedInfo.wareHouse;
            CpConfig.warehouse = savedInfo.wareHouse;
            WareHouse.setSavedWarehouse(mContext, true);
        }
    }

    private boolean matchStreetArea(AreaLevelItem town) {
        // An empty street matches nothing, so a non-empty town list falls back to its last entry.
        if (!TextUtils.isEmpty(mStreet)) {
            // A substring test: the town name must appear inside the street text, not equal it.
            return mStreet.contains(town.name);
        }
        return false;
    }

    private boolean checkAnalyzeAddressResult(AnalyzeAddressResult result) {
        return result != null && result.isUsableAddress();
    }

}

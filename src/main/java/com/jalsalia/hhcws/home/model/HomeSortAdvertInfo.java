/*
 * Adapter model that holds two ads as one list entry.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * @ClassName: HomeSortAdvertInfo
 * @Description: 新品包模态框信息
 */
public class HomeSortAdvertInfo extends BaseAdapterModel {

    public AdvertModel advertModel1;
    public AdvertModel advertModel2;
}

/*
 * Callback that receives the list of home advert entries once they are loaded.
 */
package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.HomeAdvertInfo;

import java.util.List;

public interface IHomeAdvertView {

    void getHomeAdverts(List<HomeAdvertInfo> arrayList);
}

/*
 * Callback that receives a loaded home category list, or the type of the failed request.
 */
package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.HomeCategory;

import java.util.ArrayList;

public interface ICategoryView {

    void getCategoryList(ArrayList<HomeCategory> list);

    void onException(int requestType);
}

/*
 * Holds the service paths that MyFavoriteService passes to UrlFactory.setService to list, delete
 * and add favorite brands and goods, plus an int menu constant.
 */
package com.jalsalia.hhcws.favorite.service;

public class MyFavoriteConstanst {
    public static final String GET_BRAND_LIST = "/xpf/user/fav/brandstore/list/v2";

    public static final String DELETE_BRAND = "/xpf/user/fav/brandstore/batch_del/v1";

    public static final String DELETE_FAVGOODS = "/xpf/user/fav/good/batch_del/v1";

    public static final String GET_FAVGOODS_LIST = "/xpf/user/fav/good/list/v2";

    public static final String USER_FAV_GOOD_ADD_V1 = "/xpf/user/fav/good/add/v1";

    public static final int MENU_FAVORITE = 65552;
}

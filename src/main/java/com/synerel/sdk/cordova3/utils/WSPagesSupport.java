/*
 * Singleton holding the page types that support the JS bridge: the four built-in types from mPages
 * plus any that other modules register. Registrations append to a plain ArrayList, so duplicates
 * are kept. checkSuport ignores the list and returns true for every page type.
 */
package com.synerel.sdk.cordova3.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WSPagesSupport {
    private final List<String> mSuportPages = new ArrayList<String>();

    /**
     * Copied into mSuportPages once, when the single instance is built.
     */
    public static final String[] mPages = new String[]{
            "productlist_theme",//专场
            "productlist_brand",//品牌团
            "normal_wap",//普通wap页
            "native",
    };

    private WSPagesSupport() {
        mSuportPages.addAll(Arrays.asList(mPages));
    }

    public static WSPagesSupport getInstance() {
        return Holder.mInstance;
    }

    /**
     * 外部模块可以注册一些支持的页面
     *
     * @param page
     */
    public void addSuportPage(String page) {
        mSuportPages.add(page);
    }

    /**
     * 外部模块可以注册一些支持的页面
     *
     * @param pages
     */
    public void addSuportPages(List<String> pages) {
        mSuportPages.addAll(pages);
    }


    /**
     * 检查某种类型的页面是否支持jsbridge，目前总是支持
     *
     * @param mPageType 页面类型
     * @return 总是返回true
     */
    public boolean checkSuport(String mPageType) {
        return true;
    }

    private static class Holder {
        /**
         * Loading Holder on the first getInstance call creates the single instance.
         */
        static WSPagesSupport mInstance = new WSPagesSupport();
    }
}

/*
 * Action names the framework supports, grouped by module. VCSPCordovaUtils registers base and ui
 * and reads every public field of these classes by reflection, so each public field here is
 * advertised by getModuleSupportApi.
 */
package com.synerel.sdk.cordova3.base;

/**
 * 基地插件框架支持方法的常量类
 */
public class VCSPCordovaActionConstants {

    /**
     * Field values are what get reported, not field names. For example, ACTION_COPY_2_CLIPBOARD is
     * listed as copy2clipboard.
     */
    public static class base {

        public static String ACTION_GETAPPVERSION = "getAppVersion";
        public static String ACTION_GETSUPPORTMODULE = "getSupportModule";
        public static String ACTION_CHECK_APP_INSTALLED = "isAppInstalled";
        public static String ACTION_GETMODULESUPPORTAPI = "getModuleSupportApi";
        public static String ACTION_GETAPPBASEINFO = "getAppBaseInfo";
        public static String ACTION_GOTOEXTERNALBROWSER = "goToExternalBrowser";
        public static String ACTION_COPY_2_CLIPBOARD = "copy2clipboard";
        public static String ACTION_EMITEVENT = "emitEvent";
        public static String ACTION_GOPREPAGE = "goPrePage";
        public static String ACTION_REGISTERSERVICE = "registerService";
    }

    /**
     * UI操作类
     */
    public static class ui {

        public static String ACTION_SHOWLOADING = "showLoading";
        public static String ACTION_HIDELOADING = "hideLoading";
        public static String ACTION_SHOWTOAST = "showToast";
    }
}

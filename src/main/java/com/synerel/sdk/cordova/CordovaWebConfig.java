/*
 * Keeps process-wide web settings in static fields that any caller may read or overwrite, and
 * passes router class tables into the static fields of RouterConfigData.
 */
package com.synerel.sdk.cordova;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;

public class CordovaWebConfig {
  public static String DOMAIN = "https://api.shop.example";
  public static JsAppInfo jsAppInfo;
  public static RouterWebChromeClient.RouterCallBack mCommonRouterCallBack;
  public static String h5Version;
  public static String scheme;

  public static void setRouterClass(RouterConfigData.RouteClassInfo[] routerClass) {
    RouterConfigData.routerClass = routerClass;
  }

  public static void setExtraRouterClass(RouterConfigData.ExtraRouteClassInfo[] extrasRouterClass) {
    RouterConfigData.extrasRouterClass = extrasRouterClass;
  }

  public static void setDoMain(String domain) {
    DOMAIN = domain;
  }

  /**
   * Adds app_version from ApiConfig unless the URL already has it, joining with ? or & depending
   * on whether a query exists: page becomes page?app_version=V, page?a=1 becomes
   * page?a=1&app_version=V, and a URL that already has app_version is returned as is.
   */
  public static String getLoadBaseParamterUrl(String url) {
    StringBuilder builder = new StringBuilder("");
    if (!url.contains("app_version=")) {
      if (url.contains("?")) {
        builder.append("&");
      } else {
        builder.append("?");
      }
      builder.append("app_version=" + ApiConfig.getInstance().getAppVersion());
    }
    return url + builder.toString();
  }


}

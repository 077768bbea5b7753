/*
 * Binds BaseResult's generic payload to Object for untyped results.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import com.synerel.sdk.api.BaseResult;

public class BaseResuktObj extends BaseResult<Object>{

}

/*
 * Request parameters for one api_log upload: app and device values are read when each instance is
 * built, and callers fill in the error, message and url fields.
 */
package com.jalsalia.log;

import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.utils.BaseConfig;

public class ApiLogParam extends NewApiParam {
    // 添加一些api_log 所需的环境参数
    public String app_name = BaseConfig.APP_NAME;

    public String mars_cid = BaseConfig.getMARSCID();
    public String model = android.os.Build.MODEL;
    public String os = android.os.Build.VERSION.RELEASE;

    // 业务参数
    public String error_code;
    public String error;
    public String message;
    public String url;
}

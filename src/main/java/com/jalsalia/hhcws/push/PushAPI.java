/*
 * Registers this device for push with the push server and reports whether the server accepted.
 * registerPush gathers app, user, device and warehouse values and lets ParametersUtils turn them,
 * together with the user secret, into a query string. It then sends a GET and reads the JSON
 * reply.
 */
package com.jalsalia.hhcws.push;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.BaseAPI;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.push.mqtt.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PushAPI {

    private Context context;

    public PushAPI(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the reply is a JSON object whose "result" is "ok". An empty reply
     * gives false, and a reply that is not an object or lacks "result" throws.
     */
    public boolean registerPush() throws Exception{
        boolean result = false;

        HashMap<String, String> maps = new HashMap<>();
        String serverhost = Constants.BASE_URL + "/apns/device_reg";

        maps.put("statusList", "0");//默认为0，不屏蔽推送;1表示屏蔽推送
        maps.put("app_name", ApiConfig.getInstance().getAppName());
        maps.put("app_version", ApiConfig.getInstance().getAppVersion());
        maps.put("user_id", Session.userName());
        maps.put("vipruid", Session.userId());

        // device_token and mid carry the same value: the device id followed by the app name.
        maps.put("device_token", new StringBuffer(AndroidUtils.getDeviceId()).append(ApiConfig.getInstance().getAppName()).toString());
        maps.put("mid", new StringBuffer(AndroidUtils.getDeviceId()).append(ApiConfig.getInstance().getAppName()).toString());
        maps.put("status", "1");//1 注册,0 注销
        maps.put("warehouse", BaseConfig.WAREHOUSE);

        HashMap<String, String> noSignMaps = new HashMap<>();
        // The user secret goes in the second map passed to ParametersUtils, kept apart from the
        // main parameter map.
        noSignMaps.put("userSecret", Session.userSecret());

        ParametersUtils parameters = new ParametersUtils(maps, noSignMaps);
        // The query built by ParametersUtils is appended directly to the endpoint path.
        String url = serverhost + parameters.getReqURL();

        String json = BaseAPI.doGetNoSign(context, url);

        if (!TextUtils.isEmpty(json)) {
            JSONObject JObject = (JSONObject) new JSONTokener(json).nextValue();
            String message = JObject.getString("result");
            result = message.equals("ok");
        }

        return result;
    }
}

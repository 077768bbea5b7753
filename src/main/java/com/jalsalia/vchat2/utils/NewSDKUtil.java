/*
 * Decides through a remote A/B test whether the newer chat version should be used, and remembers
 * the answer for later reads. The Intent overload parses the JSON in the "vchat_params" extra,
 * pulls a mid and an access token from it, and passes them with a fixed test code to the core
 * overload. The core overload runs ABTestTask and waits for its Boolean. The task sends a GET with
 * device and app details through OkHttpUtil and reads the "data" field of the JSON reply. The
 * result goes into a static flag that isNewVersion returns, and that flag is true until the core
 * overload first gets a result from the task.
 */
package com.jalsalia.vchat2.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.jalsalia.csc.chat2.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewSDKUtil {
    private static final String TAG = "NewSDKUtil";
    /**
     * Shared by isABTest, which overwrites it only when task.get() returns; a thrown exception
     * leaves the previous value in place.
     */
    private static boolean newVersion = true;

    /**
     * Looks up the channel under three alternative keys in order (snake case, camel case, then
     * "channel") and returns the first non-null value as a string; e.g. {"channel": 3} gives "3",
     * and a map with none of the keys gives "". params must not be null.
     */
    public static String getChannel(Map<String, Object> params) {
        Object v = params.get("cih_acs_qs_flag");
        if (v == null) {
            v = params.get("cihAcsQsFlag");
            if (v == null) {
                v = params.get("channel");
            }
        }
        if (v != null) {
            return v.toString();
        } else {
            return "";
        }
    }

    /**
     * Blocks the calling thread in task.get() until doInBackground finishes, so this call lasts as
     * long as the HTTP request; any exception, including interruption, yields false and leaves
     * newVersion unchanged.
     */
    public static boolean isABTest(String code, String mid, String accessToken, Context context) {
        boolean flag = false;
        try {
            ABTestTask task = new ABTestTask(code, mid, accessToken, context);
            task.execute();
            flag = task.get();
            newVersion = flag;
        } catch (Exception e) {
            LogUtils.e(TAG, "isABTest Exception", e);
        }
        LogUtils.i(TAG, "isABTest flag=" + flag);
        return flag;
    }

    /**
     * Returns false without contacting the server when intent is null, the extra is empty, or
     * parsing fails; mid is cast to String, so a non-string mid throws ClassCastException, which
     * is caught and gives false.
     */
    public static boolean isABTest(Intent intent, Context context) {
        if (intent != null) {
            String vchatParam = intent.getStringExtra("vchat_params");
            if (!TextUtils.isEmpty(vchatParam)) {
                try {
                    Map<String, Object> params = JsonUtil.jsonStrToMap(vchatParam);
                    return isABTest("AND_WEBVIEW_V2", (String) params.get("mid"), getAccessToken(params), context);
                } catch (Exception e) {
                    LogUtils.e(TAG, "isABTest Exception", e);
                }
            }
        }
        return false;
    }

    /**
     * Same first-non-null lookup as getChannel, over four token keys ending with "appAccessToken";
     * returns "" when none is present, and doInBackground then leaves the token out of the query.
     */
    private static String getAccessToken(Map<String, Object> params) {
        Object v = params.get("cih_access_token");
        if (v == null) {
            v = params.get("cihAccessToken");
            if (v == null) {
                v = params.get("accessToken");
                if (v == null) {
                    v = params.get("appAccessToken");
                }
            }
        }
        if (v != null) {
            return v.toString();
        } else {
            return "";
        }
    }

    /**
     * Holds the request inputs; the Context is kept weakly so a pending task does not keep an
     * Activity alive, and a collected context makes the task return false.
     */
    private static class ABTestTask extends AsyncTask<Void, Void, Boolean> {
        private String mid;
        private String accessToken;
        private String code;
        private WeakReference<Context> context;

        public ABTestTask(String code, String mid, String accessToken, Context context) {
            this.mid = mid;
            this.accessToken = accessToken;
            this.code = code;
            this.context = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Context context = this.context.get();
            boolean flag = false;
            if (context == null) {
                LogUtils.i(TAG, "ABTestTask context is null");
                return flag;
            }
            // mid and accessToken are added only when non-empty; createGetURL would drop empty
            // values anyway.
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            if (!TextUtils.isEmpty(mid)) {
                params.put("mid", mid);
            }
            if (!TextUtils.isEmpty(accessToken)) {
                params.put("accessToken", accessToken);
            }
            params.put("appVersion", CommonUtils.getAppVersionName(context.getApplicationContext()));
            params.put("sdkVersion", "2.13.5");
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("mobileBrand", Build.MODEL);
            params.put("ts", System.currentTimeMillis() + "");
            // OkHttpUtil reports every failure as the literal "HTTP_FAILED" rather than throwing,
            // hence the check below.
            String ret = OkHttpUtil.httpGet(BaseConfig2.getAbtestUrl(), params, 10000, null , context);
            LogUtils.i(TAG, "ABTestTask ret=" + ret);
            if (!"HTTP_FAILED".equals(ret)) {
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    String data = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        // Boolean.valueOf is true only for "true", ignoring case, so "1" or "yes"
                        // give false; a missing "data" key throws JSONException, which is caught
                        // and ends in false.
                        return Boolean.valueOf(data);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "ABTestTask Exception", e);
                }
            }
            return flag;
        }
    }

    /**
     * Returns the last stored A/B result, or true if none has been stored yet.
     */
    public static Boolean isNewVersion() {
        return newVersion;
    }
}

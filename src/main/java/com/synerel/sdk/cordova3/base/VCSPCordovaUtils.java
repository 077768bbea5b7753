/*
 * Static helpers behind the base module's query actions. A static registry maps module names to
 * constant-holder classes. getSupportModule lists its keys, and getModuleSupportApi reflects over
 * each class's public fields to list the action names it offers. getModuleParams parses the
 * request shape that getModuleSupportApi consumes. isHasEvent checks a name against CordovaEvent
 * by the same reflection, and getAppBaseInfo answers a list of BASEINFO type keys with device and
 * session values.
 */
package com.synerel.sdk.cordova3.base;

import android.content.Context;
import android.os.Build;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.NetworkUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.utils.VCSPSDKUtils;
import com.synerel.sdk.session.Session;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地插件框架公用方法
 */


public class VCSPCordovaUtils {

    // ====================获取用户信息Type====================
    public static final String BASEINFO_TYPE_MANUFACTURER_LVID = "BASEINFO_TYPE_MANUFACTURER_LVID";
    /**
     * Only the types matched in getAppBaseInfo get a value there. Others in this list, such as
     * BASEINFO_TYPE_LOCATION or BASEINFO_TYPE_BATTERY, produce no entry.
     */
    public static final String BASEINFO_TYPE_VENDOR_UUID = "BASEINFO_TYPE_VENDOR_UUID";
    private static final String BASEINFO_TYPE_PLATFROM = "BASEINFO_TYPE_PLATFROM";
    public static final String BASEINFO_TYPE_MANUFACTURER = "BASEINFO_TYPE_MANUFACTURER";
    private static final String BASEINFO_TYPE_USERNAME = "BASEINFO_TYPE_USERNAME";
    private static final String BASEINFO_TYPE_USERID = "BASEINFO_TYPE_USERID";
    private static final String BASEINFO_TYPE_USERTYPE = "BASEINFO_TYPE_USERTYPE";
    private static final String BASEINFO_TYPE_MODEL = "BASEINFO_TYPE_MODEL";
    private static final String BASEINFO_TYPE_CANUSETOUCHID = "BASEINFO_TYPE_CANUSETOUCHID";
    private static final String BASEINFO_TYPE_RESOLUTION = "BASEINFO_TYPE_RESOLUTION";
    private static final String BASEINFO_TYPE_DISK_USAGE = "BASEINFO_TYPE_DISK_USAGE";
    private static final String BASEINFO_TYPE_BATTERY = "BASEINFO_TYPE_BATTERY";
    private static final String BASEINFO_TYPE_NETWORK = "BASEINFO_TYPE_NETWORK";
    private static final String BASEINFO_TYPE_USERTOKEN = "BASEINFO_TYPE_USERTOKEN";
    private static final String BASEINFO_TYPE_ANGLE = "BASEINFO_TYPE_ANGLE";
    public static final String BASEINFO_TYPE_LOCATION = "BASEINFO_TYPE_LOCATION";
    private static final String BASEINFO_TYPE_CHANNEL = "BASEINFO_TYPE_CHANNEL";
    private static final String BASEINFO_TYPE_DID = "BASEINFO_TYPE_DID";
    private static final String BASEINFO_TYPE_WIFI = "BASEINFO_TYPE_WIFI";
    public static final String BASEINFO_APP_PREVIEW_MODE = "BASEINFO_APP_PREVIEW_MODE";
    public static final String BASEINFO_APP_PREVIEW_TIME = "BASEINFO_APP_PREVIEW_TIME";
    public static final String BASEINFO_APP_DEBUG_MODE = "BASEINFO_APP_DEBUG_MODE";
    public static final String BASEINFO_APP_PAGE_ID = "BASEINFO_APP_PAGE_ID";

    /**
     * Seeded with base and ui. addPluginMap adds more, and reusing a key replaces its class.
     */
    private static Map<String, Class> pluginMap = new HashMap<String, Class>();

    static {
        pluginMap.put("base", VCSPCordovaActionConstants.base.class);
        pluginMap.put("ui", VCSPCordovaActionConstants.ui.class);
    }

    /**
     * 新增业务插件
     */
    public static void addPluginMap(String key, Class pluginClass) {
        pluginMap.put(key, pluginClass);
    }

    /**
     * 获取应用的版本号
     */
    public static String getAppVersion() {
        return BaseConfig.APP_VERSION;
    }

    /**
     * 获取所有已支持的用例
     */
    public static List<String> getSupportModule() {
        List<String> list = new ArrayList<String>();
        try {
            if (VCSPCordovaUtils.pluginMap != null) {
                // Keys come out in HashMap order, which is unspecified, so callers must not rely
                // on module order.
                Iterator iterator = pluginMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String moduleName = (String) entry.getKey();
                    VSLog.info(VCSPCordovaUtils.class, "对应的模块名称: " + moduleName);
                    list.add((String) entry.getKey());
                }
            }
        } catch (Exception e) {
            VSLog.error(VCSPCordovaUtils.class, "getSupportModule fail");
        }
        return list;
    }

    /**
     * 获取Module对应的参数
     *
     * @throws org.json.JSONException
     */
    public static List<VCSPCordovaParam> getModuleParams(JSONArray params) throws JSONException {
        // An empty params array returns this empty list.
        List<VCSPCordovaParam> list = new ArrayList<VCSPCordovaParam>();

//        [[base:[getSupportModule,getModuleSupportApi]]]
        if (params.length() != 0) {
            // Only the first array element is read. It must be a JSONObject whose every value is a
            // JSONArray of strings. For example, [{"base":["getSupportModule"]}] gives one param
            // with key base and valueList [getSupportModule]. Other shapes throw
            // ClassCastException from these casts rather than JSONException.
            JSONObject jsonObj = (JSONObject) params.get(0);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                VCSPCordovaParam cordovaParam = new VCSPCordovaParam();
                cordovaParam.key = it.next();
                JSONArray jsonSubArray = (JSONArray) jsonObj.get(cordovaParam.key);
                List<String> subArayList = new ArrayList<String>();
                for (int i = 0; i < jsonSubArray.length(); i++) {
                    subArayList.add((String) jsonSubArray.get(i));
                }
                cordovaParam.valueList = subArayList;
                list.add(cordovaParam);
            }
        }
        return list;
    }

    /**
     * 获取每个plugin中的支持的method（利用反射）
     */
    public static Map<String, List<String>> getModuleSupportApi(List<String> moduleList) {
        Map<String, List<String>> resultMap = new HashMap<String, List<String>>();
        for (String s : moduleList) {
            // Module names not in pluginMap are left out of the result entirely, not mapped to an
            // empty list.
            if (pluginMap.get(s) != null) {
                List<String> list = new ArrayList<String>();
                try {
                    Class cls = pluginMap.get(s);
                    Field fieldlist[] = cls.getDeclaredFields();
                    for (Field f : fieldlist) {
                        if (Modifier.isPublic(f.getModifiers())) {
                            String params = f.getName();
                            // Field.get ignores its argument for static fields, so passing the
                            // Class object works only because the constants are static. A
                            // non-static public field would throw and end the scan, and so would a
                            // null value on toString.
                            String params_value = f.get(cls).toString();
                            VSLog.info(VCSPCordovaUtils.class, "该类的内部变量有:" + params + " 值是： " + params_value);
                            // Values that VCSPSDKUtils.notNull rejects are skipped.
                            if (VCSPSDKUtils.notNull(f.get(cls).toString())) {
                                list.add(f.get(cls).toString());
                            }
                        }
                    }

                    // Public fields declared in the direct superclass are also listed. Classes
                    // further up the chain are not read.
                    if (!cls.getSuperclass().getName().equals("java.lang.Object")) {
                        Field superClsFieldlist[] = cls.getSuperclass().getDeclaredFields();
                        for (Field f : superClsFieldlist) {
                            if (Modifier.isPublic(f.getModifiers())) {
                                String params = f.getName();
                                String params_value = f.get(cls).toString();
                                VSLog.info(VCSPCordovaUtils.class, "该类的内部变量有:" + params + " 值是： " + params_value);
                                if (VCSPSDKUtils.notNull(f.get(cls).toString())) {
                                    list.add(f.get(cls).toString());
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    VSLog.error(VCSPCordovaUtils.class, "checkSupportApi fail");
                }
                // A module is still put even if its scan failed partway, keeping the values
                // gathered so far. For example, ui maps to showLoading, hideLoading and showToast
                // in getDeclaredFields order, which Java leaves unspecified.
                resultMap.put(s, list);
            }
        }
        return resultMap;
    }

    /**
     * 检测事件是否存在（利用反射）
     *
     * @param methodName 事件名
     * @return true表示存在，false表示不存在
     */
    public static boolean isHasEvent(String methodName) {
        // Names that VCSPSDKUtils.isNull accepts are rejected before any reflection.
        if (VCSPSDKUtils.isNull(methodName)) {
            return false;
        }
        try {
            Class cls = VCSPCordovaUtils.CordovaEvent.class;
            Field fieldlist[] = cls.getDeclaredFields();
            for (Field f : fieldlist) {
                if (Modifier.isPublic(f.getModifiers())) {
                    String params = f.getName();
                    String params_value = f.get(cls).toString();
                    VSLog.info(VCSPCordovaUtils.class, "CordovaEvent的内部变量有:" + params + " 值是： " + params_value);
                    // Matching is on constant values, so event_type_back returns true. The first
                    // public field with an equal value ends the scan.
                    if (methodName.equals(f.get(cls).toString())) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {
            VSLog.error(VCSPCordovaUtils.class, "isHasEvent fail");
        }
        return false;
    }

    /**
     * 获取手机的一些基本信息
     */
    public static Map<String, String> getAppBaseInfo(Context context, List<String> show_list) {

        Map<String, String> resultMap = new HashMap<String, String>();

        Map<String, String> distMap = new HashMap<String, String>();
        // With no types requested, the empty map is returned at once.
        if (VCSPSDKUtils.isNull(show_list)) {
            return resultMap;
        }


        // Each requested type is checked against the handled keys in turn. Unmatched names add
        // nothing, and a repeated name just rewrites the same key.
        for (String typeName : show_list) {
            if (BASEINFO_TYPE_PLATFROM.equals(typeName)) {
                distMap.put(typeName, "android");
                continue;
            }

            if (BASEINFO_TYPE_RESOLUTION.equals(typeName)) {
                // Formatted as width*height, for example 1080*1920.
                distMap.put(typeName, AndroidUtils.getDisplayWidth() + "*" + AndroidUtils.getDisplayHeight());
                continue;
            }

            if (BASEINFO_TYPE_MODEL.equals(typeName)) {
                distMap.put(typeName, Build.MODEL);
                continue;
            }

            if (BASEINFO_TYPE_NETWORK.equals(typeName)) {
                distMap.put(typeName, NetworkUtils.getNetWorkType());
                continue;
            }

            // Name, id and token are read from Session at call time.
            if (BASEINFO_TYPE_USERNAME.equals(typeName)) {
                distMap.put(typeName, Session.userName());
                continue;
            }

            if (BASEINFO_TYPE_USERID.equals(typeName)) {
                distMap.put(typeName, Session.userId());
                continue;
            }

            if (BASEINFO_TYPE_USERTOKEN.equals(typeName)) {
                distMap.put(typeName, Session.userToken());
                continue;
            }

            if (BASEINFO_TYPE_CANUSETOUCHID.equals(typeName)) {
                // Always answered with 0.
                distMap.put(typeName, "0");
                continue;
            }

            if (BASEINFO_TYPE_DISK_USAGE.equals(typeName)) {
                try {
                    // Reports percent of space used, truncated. For example, 32 available of 125
                    // total gives 32/125*100 = 25.6, cast to 25, so 75 is stored.
                    int space = 100 - (int) ((float) VCSPSDKUtils.getRomAvailableSize() / VCSPSDKUtils.getRomTotalSize() * 100.0f);
                    distMap.put(typeName, space + "");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                continue;
            }

        }

        // distMap is copied into resultMap only if VCSPSDKUtils.notNull accepts it; otherwise the
        // empty map is returned.
        if (VCSPSDKUtils.notNull(distMap)) {
            resultMap.putAll(distMap);
        }

        return resultMap;
    }


    /**
     * Known event names. isHasEvent recognises exactly the values of this class's public fields,
     * so adding a public constant here makes a new event name pass.
     */
    public static class CordovaEvent {

        public static final String event_type_menu_button_click = "event_type_menu_button_click";
        public static final String event_type_back = "event_type_back";
        public static final String event_type_open_camera_result = "event_type_open_camera_result";
        public static final String event_type_select_images_result = "event_type_select_images_result";
        public static final String event_type_deviceback = "event_type_deviceback";

    }
}

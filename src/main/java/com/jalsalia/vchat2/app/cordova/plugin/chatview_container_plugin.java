/*
 * Passes chat-container requests from the page to the hosting activity. Each public action checks
 * that at least one argument exists, reads the first as a JSONObject, and hands it with its
 * action-name constant to delegateJsCall. delegateJsCall posts onJSCall to the UI thread, so the
 * activity handles every request there and replies through the same CallbackContext; on success
 * the plugin never answers itself. testCode sends three fixed sample payloads the same way.
 */
package com.jalsalia.vchat2.app.cordova.plugin;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.ralvevo.jalsalia.commons.cordova.ICordovaArgs;

import org.json.JSONException;
import org.json.JSONObject;

public class chatview_container_plugin extends VChatCordovaPlugin {

    /**
     * Each string equals the name of the method that sends it and is what onJSCall receives as the
     * method argument.
     */
    public static final String OPEN_EVALUATE_VIEW = "openEvaluateView", REFRESH_TOOL_BAR = "refreshToolBar",
            OPEN_POPUP_VIEW = "openPopupView", REFRESH_BANNER = "refreshBanner",
            REFRESH_POPUP_WEB = "refreshPopupWeb",
            CONFIG_H5_EVENT = "configH5Event", CHAT_CONFIG = "chatConfig";

    public void openEvaluateView(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        // A call with no arguments gets error(0) at once, without a hop to the UI thread.
        if (iCordovaArgs.paramsSize() < 1) {
            callbackContext.error(0);
            return;
        }
        // Only the argument count is checked; whatever optJSONObject returns for the first
        // argument is forwarded unchanged.
        JSONObject obj = iCordovaArgs.optJSONObject(0);
        delegateJsCall(OPEN_EVALUATE_VIEW, obj, callbackContext);
    }

    public void openPopupView(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        if (iCordovaArgs.paramsSize() < 1) {
            callbackContext.error(0);
            return;
        }
        JSONObject obj = iCordovaArgs.optJSONObject(0);
        delegateJsCall(OPEN_POPUP_VIEW, obj, callbackContext);
    }

    public void refreshPopupWeb(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        if (iCordovaArgs.paramsSize() < 1) {
            callbackContext.error(0);
            return;
        }
        JSONObject obj = iCordovaArgs.optJSONObject(0);
        delegateJsCall(REFRESH_POPUP_WEB, obj, callbackContext);
    }

    public void refreshBanner(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        if (iCordovaArgs.paramsSize() < 1) {
            callbackContext.error(0);
            return;
        }
        JSONObject obj = iCordovaArgs.optJSONObject(0);
        delegateJsCall(REFRESH_BANNER, obj, callbackContext);
    }

    public void refreshToolBar(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        if (iCordovaArgs.paramsSize() < 1) {
            callbackContext.error(0);
            return;
        }
        JSONObject obj = iCordovaArgs.optJSONObject(0);
        delegateJsCall(REFRESH_TOOL_BAR, obj, callbackContext);
    }

    /**
     * Builds sample toolbar, banner and chat-config payloads and sends them in that order through
     * the same path as real calls, all with one callback context.
     */
    private void testCode(CallbackContext callbackContext) {
        try {
            // Toolbar flags are given as the strings "1" and "0", not as numbers or booleans.
            JSONObject obj = new JSONObject("{ \"showBar\":\"1\",\n" +
                    "\"placeholder\":\"我想说\",\n" +
                    "\"speechBtn\":\"1\",\n" +
                    "\"emotionBtn\":\"1\",\n" +
                    "\"functionsBtn\":\"1\",\n" +
                    "\"evaluateBtn\":\"1\",\n" +
                    "\"suggestEnable\":\"0\"}");
            delegateJsCall(REFRESH_TOOL_BAR, obj, callbackContext);
            obj = new JSONObject("{\n" +
                    "    \"titleName\": \"示例客服\",\n" +
                    "    \"showImg\": \"0\",\n" +
                    "    \"agentStatus\": \"0\",\n" +
                    "    \"evaluateBtnStete\": \"0\",\n" +
                    "    \"showOutChatView\": \"1\",\n" +
                    "    \"moreMenu\": {\n" +
                    "        \"menus\": [\n" +
                    "            {\n" +
                    "                \"name\": \"清除历史记录\",\n" +
                    "                \"id\": \"menuid 1\",\n" +
                    "                \"params\": \"menu 1 params 点击后回传（可不传）\"\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}");
            delegateJsCall(REFRESH_BANNER, obj, callbackContext);
            obj = new JSONObject("{\n" +
                    "    \"openPushUMCAPI\": \"XXXX\",\n" +
                    "    \"offLineAPI\": \"XXXX\",\n" +
                    "    \"myOrderURL\": \"https://m.shop.example?aaa=111&bbb=444\",\n" +
                    "    \"myHistURL\": \"https://m.shop.example\",\n" +
                    "    \"myCollectURL\": \"https://m.shop.example\",\n" +
                    "    \"myCartURL\": \"https://m.shop.example\",\n" +
                    "    \"defaultRating\": \"0\",\n" +
                    "    \"evaluateLableState\": \"0\",\n" +
                    "    \"lastEvaluatetRating\": \"0\",\n" +
                    "    \"lastEvaluateLabel\": \"客服服务态度差;问题未解决\"\n" +
                    "}");
            delegateJsCall(CHAT_CONFIG, obj, callbackContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void configH5Event(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        if (iCordovaArgs.paramsSize() < 1) {
            callbackContext.error(0);
            return;
        }
        JSONObject obj = iCordovaArgs.optJSONObject(0);
        delegateJsCall(CONFIG_H5_EVENT, obj, callbackContext);
    }

    public void chatConfig(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        if (iCordovaArgs.paramsSize() < 1) {
            callbackContext.error(0);
            return;
        }
        JSONObject obj = iCordovaArgs.optJSONObject(0);
        delegateJsCall(CHAT_CONFIG, obj, callbackContext);
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them. runOnUiThread runs at
     * once on the UI thread and otherwise queues the work, so from another thread the action
     * returns before onJSCall runs.
     */
    private void delegateJsCall(final String callMethod, final JSONObject params, final CallbackContext callbackContext) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getActivity() is called again inside run, so the activity is looked up when the
                // work executes.
                getActivity().onJSCall(callMethod, params, callbackContext);
            }
        });
    }
}

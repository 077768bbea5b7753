/*
 * Hosts a chat web page inside the base web activity and adds native chrome around it: a title
 * bar, a more-menu popup, an input panel, a progress bar and an error view with retry. initData
 * turns the launch intent extras into the shared Chat2Service.paramsMap and then appends that map
 * to the page URL; openUrl wires speech and native events before loading the page. The page drives
 * the native side through onJSCall, which stores its settings in the JSConfiger singleton and
 * passes other actions to ChatController. Back presses go first to the controller, then to a leave
 * dialog or keep-alive request, then to a double-press exit, and every finish is delayed through
 * finishDelay.
 */
package com.jalsalia.vchat2.app.v3;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.csc.chat2.util.ThreadManager;
import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.app.VChatInjectWrapper;
import com.jalsalia.vchat2.app.WebViewData;
import com.jalsalia.vchat2.app.cordova.PluginEntry;
import com.jalsalia.vchat2.app.cordova.plugin.chatview_container_plugin;
import com.jalsalia.vchat2.app.js.VChatEvent;
import com.jalsalia.vchat2.app.v2.BaseWebViewActivityV2;
import com.jalsalia.vchat2.app.v3.widget.ChatPopMenu;
import com.jalsalia.vchat2.app.v3.widget.ChatTitleBar;
import com.jalsalia.vchat2.app.v3.widget.InputPanel;
import com.jalsalia.vchat2.app.v3.widget.IosLikeDialog;
import com.jalsalia.vchat2.app.v3.widget.JSConfiger;
import com.jalsalia.vchat2.photopicker.activity.PhotoPickerActivity;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.service.VchatService;
import com.jalsalia.vchat2.utils.ActivityUtils;
import com.jalsalia.vchat2.utils.BaseConfig2;
import com.jalsalia.vchat2.utils.CommonUtils;
import com.jalsalia.vchat2.utils.ImageUtils;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.OkHttpUtil;
import com.jalsalia.vchat2.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSwitcher2ActivityV3 extends BaseWebViewActivityV2 {

    private static final String TAG = "ChatSwitcher2ActivityV3";

    private ChatController chatController;

    /**
     * One helper instance per activity; its run method and onBackPress share the isOnTimer flag.
     */
    private DoubleClickExitHelper doubleClickExit = new DoubleClickExitHelper();

    /**
     * Tracks a two-second window for a second back press: onBackPress opens it by posting this
     * runnable on ThreadManager id 2 after 2000 ms, and run closes it again.
     */
    private class DoubleClickExitHelper implements Runnable {
        boolean isOnTimer = false;

        @Override
        public void run() {
            // Drops any pending posting of this runnable and closes the window, so the next back
            // press starts a fresh one.
            ThreadManager.removeRunnable(this);
            isOnTimer = false;
        }

        public void onBackPress() {
            if (!isOnTimer) {
                isOnTimer = true;
                // Posts the doubleClickExit field, which is this same instance; a press while the
                // flag is still set finishes through finishDelay instead.
                ThreadManager.postDelayed(2, doubleClickExit, 2000L);
            } else {
                finishDelay();
            }
        }
    }

    private RelativeLayout webViewContainer;
    private InputPanel inputPanel;
    /**
     * Built lazily by showLeaveDialog on the first dialog back press and reused after that.
     */
    private ChatPopMenu<IosLikeDialog, Integer> iosLikeDialog;
    private RelativeLayout contentRoot;
    private ProgressBar webProgressBar;

    public static final String ACTION_CLOSE = "action_close";
    /**
     * Public, mutable and static, so every instance shares it; onResume passes it to
     * vchatAidl.onPageBack.
     */
    public static String PAGE_ORIGIN = "0";

    /**
     * Created in registerReceiver during onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver myRec;

    /**
     * doTask, from the base class, runs only when the connection state is true, and only after the
     * base class has handled the new state.
     */
    @Override
    public void isConnectVChatService(boolean isConnect) {
        LogUtils.i("v2 is connect vchat service: " + isConnect);
        super.isConnectVChatService(isConnect);
        if (isConnect) {
            doTask();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order is injection, base setup, this layout's views, then the close receiver that
        // onDestroy unregisters.
        VChatInjectWrapper.singleton().autoInject();
        super.onCreate(savedInstanceState);
        initView();
        registerReceiver();
    }

    @Override
    public void openUrl(String url) {
        // The getInitData and chatController calls below need both objects already built;
        // initData(Intent) creates both, and the init(int) override calls it. The page loaded is
        // the url argument, while getInitData().getUrl() is only logged.
        init();
        LogUtils.i("v2 open url: " + url);
        if (getInitData().isEnableSpeech()) {
            // The listener is registered under getName(), so it is keyed by this activity's fixed
            // name.
            Chat2Service.addSpeechListener(getName(), chatController.getSpeechListener());
        }
        if (getInitData().isEnableNative()) {
            // vChatEvent exists only when native support is on; initData always turns it on, and
            // sendPhoto and the more-menu items rely on this object.
            vChatEvent = new VChatEvent(this);
        }
        beforeLoadPage();
        LogUtils.i(TAG, "v2 load url " + getInitData().getUrl());
        loadUrl(url);
    }


    /**
     * Appends chatview_container_plugin to the plugin list built by the base class.
     */
    @Override
    protected ArrayList<PluginEntry> makePluginEntries() {
        ArrayList<PluginEntry> plugins = super.makePluginEntries();
        // add new plugins below
        plugins.add(new PluginEntry("chatview_container_plugin", chatview_container_plugin.class.getName(), true));
        return plugins;
    }

    /**
     * Switches between the error view and the content. On success the input panel is shown only if
     * the page last stored showBar 1 through refreshToolBar, and it is never hidden here.
     */
    @Override
    public void setLoadError(boolean isLoadError) {
        if (isLoadError) {
            errView.setVisibility(View.VISIBLE);
            contentRoot.setVisibility(View.GONE);
        } else {
            errView.setVisibility(View.GONE);
            contentRoot.setVisibility(View.VISIBLE);
            if (JSConfiger.singleton().getShowInputPanel() == 1) {
                inputPanel.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Built the first time title-bar menu id 100 is clicked and kept afterwards, so its items
     * reflect the moreMenu stored at that moment.
     */
    private PopupWindow mMorePopupWindow;

    /**
     * Inflates the menu layout into a wrap-content popup that closes on outside touches. It then
     * replaces the layout's own children with one item for each object in moreMenu.menus. If no
     * moreMenu has been stored, the inflated children stay as they are, and array entries that are
     * not objects are skipped.
     */
    private void initMorePopupWindow() {
        View root = LayoutInflater.from(this).inflate(R.layout.chat2_more_menu_layout, null);
        mMorePopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置动画
        mMorePopupWindow.setAnimationStyle(R.style.Chat2AnimationPopupRightTop);
        // 设置背景
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击弹窗外隐藏自身
        mMorePopupWindow.setFocusable(true);
        mMorePopupWindow.setOutsideTouchable(true);
        mMorePopupWindow.update();

        LinearLayout menuLayout = (LinearLayout) root.findViewById(R.id.more_menu_layout);
        JSONObject morePopMenu = JSConfiger.singleton().getMorePopMenu();
        if (morePopMenu != null) {
            menuLayout.removeAllViews();
            JSONArray menuArray = morePopMenu.optJSONArray("menus");
            if (menuArray != null) {
                JSONObject tempJson;
                for (int i = 0; i < menuArray.length(); i++) {
                    tempJson = menuArray.optJSONObject(i);
                    if (tempJson != null) {
                        obtainPopMoreItem(menuLayout, tempJson);
                    }
                }
            }
        }
    }

    /**
     * Builds one centered text item that shows the object's name. A tap sends the object's id and
     * menuParams to the page through the chat view container event when the id is non-empty and
     * vChatEvent exists, and it always dismisses the popup. For example, {"name":"A","id":"o1"}
     * sends id o1 together with optString's default for the missing menuParams.
     */
    private void obtainPopMoreItem(LinearLayout menuLayout, final JSONObject object) {
        TextView textView = new TextView(this);
        textView.setTag(object);
        textView.setText(object.optString("name"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(
                ContextCompat.getColor(this, R.color.chat_FFFFFF_CACCD2));

        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(v -> {
            String keyId = object.optString("id");
            String menuParams = object.optString("menuParams");
            if (!TextUtils.isEmpty(keyId) && vChatEvent != null) {
                vChatEvent.getChatViewContainerEvent()
                        .sendOnMenuClickEvent(keyId, menuParams);
            }
            if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                mMorePopupWindow.dismiss();
            }
        });

        // 12 dp of padding left and right and 8 dp top and bottom, converted to pixels for this
        // screen's density.
        int startEnd = ActivityUtils.dip2px(this, 12);
        int topBottom = ActivityUtils.dip2px(this, 8);
        textView.setPadding(startEnd, topBottom, startEnd, topBottom);
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.gravity = Gravity.CENTER;
        menuLayout.addView(textView, lParam);
    }

    /**
     * Sets the layout and looks up each view only while its field is still null. The input panel
     * starts hidden until setLoadError or refreshToolBar shows it.
     */
    private void initView() {
        setContentView(R.layout.chat2_activity_v3);
        if (webViewContainer == null) {
            webViewContainer = (RelativeLayout) findViewById(R.id.web_view_container);
        }
        if (contentRoot == null) {
            contentRoot = (RelativeLayout) findViewById(R.id.content_root);
        }
        if (inputPanel == null) {
            inputPanel = (InputPanel) findViewById(R.id.input_panel);
            inputPanel.setVisibility(View.GONE);
        }
        if (errView == null) {
            errView = findViewById(R.id.load_fail);
            // Retry reloads the URL that initData built, not the url last passed to openUrl.
            retryBtn = (Button) findViewById(R.id.refresh);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getInitData() != null) {
                        loadUrl(getInitData().getUrl());
                    }

                }
            });
        }
        // The title bar's back arrow goes through onBackPressed, so it gets the same controller,
        // dialog and double-press checks as the hardware key.
        if (chatHeader == null) {
            chatHeader = findViewById(R.id.title_bar);
            ((ChatTitleBar) chatHeader).setListener(new ChatTitleBar.ChatTitleBarListener() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }

                @Override
                public void onRightMenuClick(int id) {
                    // 101: 评价, 100: 更多菜单
                    if (101 == id) {
                        chatController.onPanelEvaluateClick();
                    } else if (100 == id) {
                        if (mMorePopupWindow == null) {
                            initMorePopupWindow();
                        }
                        if (mMorePopupWindow != null) {
                            // Places the popup at the top-right of the window, 10 dp from the
                            // right and 60 dp from the top; showAtLocation uses the anchor view
                            // only for its window token.
                            int xOffset = ActivityUtils.dip2px(ChatSwitcher2ActivityV3.this,
                                    10);
                            int yOffset = ActivityUtils.dip2px(ChatSwitcher2ActivityV3.this,
                                    60);
                            mMorePopupWindow.showAtLocation(
                                    (View) ChatSwitcher2ActivityV3.this.findViewById(
                                            R.id.titlebar_menu_container), Gravity.TOP | Gravity.RIGHT, xOffset,
                                    yOffset);
                        }
                    }
                }
            });
        }
        if (webProgressBar == null) {
            webProgressBar = (ProgressBar) findViewById(R.id.web_progress);
        }
    }

    /**
     * Reuses this activity for a new launch. The new intent, or the current one if the new intent
     * is null, rebuilds the params, initData and chatController; the web history is cleared and
     * the page is reopened.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent == null ? getIntent() : intent);
        if (getInitData() != null) {
            if (appView != null) {
                appView.clearHistory();
            }
            openUrl(getInitData().getUrl());
        }
    }

    /**
     * Reacts to page-load events and then passes every message on to the base class, whose result
     * is returned. onProgressChanged carries an int progress value.
     */
    @Override
    public Object onMessage(String id, Object data) {
        switch (id) {
            case "onProgressChanged":
                updateProgress((int) data);
                break;
            case "onReceivedError":
                showErrorView();
                break;
            case "onPageFinished":
                updateProgress(100);
                break;
            case "onPageStarted":
                // Only the error view is hidden when a page starts; contentRoot keeps whatever
                // visibility it had.
                errView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return super.onMessage(id, data);
    }

    /**
     * Any value below 100 shows the bar at that value, and 100 or more hides it. For example, 40
     * shows 40, and the 100 sent by onPageFinished hides the bar.
     */
    private void updateProgress(int progress) {
        if (progress < 100) {
            webProgressBar.setVisibility(View.VISIBLE);
            webProgressBar.setProgress(progress);
        } else {
            webProgressBar.setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        contentRoot.setVisibility(View.GONE);
        errView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles granted codes: 3 makes chatController switch panels with argument 1, 0 opens
     * PhotoPickerActivity with request code 0, and 1 checks the permission again before taking a
     * camera picture into captureFile. Denials and a failed re-check go to the base class with
     * false, and granted codes other than these do nothing.
     */
    @Override
    public void doAfterPermission(int permissionCode, boolean hasPermission) {
        if (hasPermission) {
            if (permissionCode == 3) {
                if (chatController != null) {
                    chatController.onPanelSwitch(1);
                }
            } else if (permissionCode == 0) {
                Intent pickerIntent = new Intent(this, PhotoPickerActivity.class);
                startActivityForResult(pickerIntent, 0);
            } else if (permissionCode == 1) {
                if (hasPermission(permissionCode)) {
                    captureFile = ImageUtils.getImageFromCamera(this);
                } else {
                    super.doAfterPermission(permissionCode, false);
                }
            }
        } else {
            super.doAfterPermission(permissionCode, false);
        }
    }

    /**
     * Settings sent by the page are stored in the JSConfiger singleton, and any action not marked
     * handled goes on to chatController. refreshToolBar never sets handled, so the controller also
     * receives it.
     */
    @Override
    public void onJSCall(String action, JSONObject obj, CallbackContext callbackContext) {
        LogUtils.e("OnJsCall: method:" + action + " params:" + obj);
        boolean handled = false;
        if ("refreshBanner".equals(action)) {
            handleConfigBanner(obj);
            // Success is reported before showOutChatView is stored; showLeaveDialog reads that
            // value on later back presses.
            callbackContext.success();
            JSConfiger.singleton().setShowOutChatView(obj.optInt("showOutChatView"));
            handled = true;
        }

        if ("refreshToolBar".equals(action)) {
            // showBar defaults to 0, so a missing key hides the panel; setLoadError reads the
            // stored value on later successful loads.
            JSConfiger.singleton().setShowInputPanel(obj.optInt("showBar", 0));
            if (obj.optInt("showBar", 0) == 1) {
                inputPanel.setVisibility(View.VISIBLE);
                inputPanel.switchExtPanel(false);
            } else {
                inputPanel.setVisibility(View.GONE);
            }
        }

        if ("chatConfig".equals(action)) {
            // Missing string keys are stored as optString's default, and the int keys default to
            // 0. The keep-alive and offline URLs stored here are the ones sendRequest calls when
            // the user leaves.
            JSConfiger.singleton().setKeepAliveAPI(obj.optString("keepAliveAPIopenPushUMCAPI"));
            JSConfiger.singleton().setOffLineAPI(obj.optString("offLineAPI"));
            JSConfiger.singleton().setMyOrderURL(obj.optString("myOrderURL"));
            JSConfiger.singleton().setMyHistURL(obj.optString("myHistURL"));
            JSConfiger.singleton().setMyCollectURL(obj.optString("myCollectURL"));
            JSConfiger.singleton().setMyCartUrl(obj.optString("myCartURL"));
            JSConfiger.singleton().setEvaluationDefaultRating(obj.optInt("defaultRating", 0));

            JSConfiger.singleton().setEvaluateLableState(obj.optInt("evaluateLableState", 0));
            JSConfiger.singleton().setLastEvaluateLabel(obj.optString("lastEvaluateLabel"));
            JSConfiger.singleton().setLastEvaluateRating(obj.optInt("lastEvaluateRating", 0));

            JSConfiger.singleton().setMyOrderURLCookies(obj.optString("myOrderURL-Cookies"));
            JSConfiger.singleton().setMyHistURLCookies(obj.optString("myHistURL-Cookies"));
            JSConfiger.singleton().setMyCollectURLCookies(obj.optString("myCollectURL-Cookies"));
            JSConfiger.singleton().setMyCartURLCookies(obj.optString("myCartURL-Cookies"));

            callbackContext.success();
            // The controller is reset only after every value is stored and success is reported.
            chatController.reset();
            handled = true;
        }

        if ("configH5Event".equals(action)) {
            // h5Active defaults to 1, and reconnectTips falls back to a built-in Chinese prompt
            // when the page leaves it out.
            JSConfiger.singleton().setEventActive(obj.optInt("h5Active", 1));
            JSConfiger.singleton().setReconnectTips(obj.optString("reconnectTips", "您需要先与客服建立会话，是否建立会话？"));
            callbackContext.success();
            handled = true;
        }

        if (!handled) {
            if (chatController != null) {
                chatController.onJSCall(action, obj, callbackContext);
            }
        }
    }

    /**
     * chatHeader is set to the title_bar view in initView, so this cast holds once the views are
     * set up.
     */
    private ChatTitleBar getTitleBar() {
        return (ChatTitleBar) chatHeader;
    }

    /**
     * moreMenu is stored before update, so the last argument is 1 exactly when the page sent a
     * moreMenu object. The title, image flag, agent status and evaluateBtnStete (spelled as the
     * page sends it) are passed as well, and each int defaults to 0.
     */
    private void handleConfigBanner(JSONObject obj) {
        getTitleBar().setVisibility(View.VISIBLE);
        JSConfiger.singleton().setMorePopMenu(obj.optJSONObject("moreMenu"));
        getTitleBar().update(obj.optString("titleName"),
                obj.optInt("showImg", 0),
                obj.optInt("agentStatus", 0),
                obj.optInt("evaluateBtnStete", 0),
                JSConfiger.singleton().getMorePopMenu() != null ? 1 : 0);
    }

    /**
     * Needs vChatEvent, which openUrl creates only when native support is enabled.
     */
    @Override
    protected void sendPhoto(String photoPath) {
        vChatEvent.getChatViewContainerEvent().sendPhoto(photoPath);
    }

    @Override
    public WebViewData getInitData() {
        return this.initData;
    }

    @Override
    public String getName() {
        return "ChatSwitcher2ActivityV3";
    }

    @Override
    public String getContainerVersion() {
        // Sent both as a paramsMap entry and as a fixed containerVersion pair in getUrl.
        return "6.0";
    }

    /**
     * Any exception from the host calls is only logged, so resuming goes on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 通知宿主，页面切入前台
        try {
            if (vchatAidl != null && vchatAidl.isSetPageBack()) {
                vchatAidl.onPageBack(PAGE_ORIGIN);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vchatAidl.isSetPageBack() error", e);
        }
    }

    /**
     * A non-empty vchat_url takes priority: its scheme, host and path become the base URL, and its
     * query fills a fresh paramsMap. Otherwise the vchat_params JSON is passed through
     * handleParam. The fixed keys added next overwrite any input entries with the same names; then
     * the host is notified, and initData and a new ChatController are built.
     */
    @Override
    protected void initData(Intent intent) {
        String robotid = "";
        String url = BaseConfig2.getNewRobotUrl2();
        String params;
        try {
            params = intent.getStringExtra("vchat_params");
            String urlParams = intent.getStringExtra("vchat_url");
            LogUtils.i(TAG, "app入参===========" + params);
            LogUtils.i(TAG, "app入参url===========" + urlParams);

            // A new random UUID is made on every call, so each launch and each onNewIntent gets a
            // different cih_robotid.
            robotid = UUID.randomUUID().toString();
            if (urlParams != null && !urlParams.equals("")) {
                Uri uri = Uri.parse(urlParams);
                url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                Chat2Service.paramsMap = new HashMap<>();
                parseUrlParams(uri.getQuery());
            } else if (!TextUtils.isEmpty(params)) {
                Map<String, Object> map = handleParam(
                        JsonUtil.jsonStrToMap(params));
                Chat2Service.paramsMap = map;
            }
            // When neither extra is present, these entries go into whatever paramsMap an earlier
            // call left in the static field.
            Chat2Service.paramsMap.put("cih_robotid", robotid);
            Chat2Service.paramsMap.put("platform", "app");//添加平台参数
            Chat2Service.paramsMap.put("appVersion", CommonUtils.getAppVersionName(getApplicationContext()));
            // 添加vchat版本号参数
            Chat2Service.paramsMap.put("cih_sdk_version", "2.13.5");
            Chat2Service.paramsMap.put("containerVersion", getContainerVersion());

            Chat2Service.paramsMap.put("vc_sdk", "2");
        } catch (JSONException e) {
            // Only a JSON parse error is caught; initData and the controller are still built from
            // whatever paramsMap holds.
            LogUtils.e(TAG, "jsonString to Map error", e);
        }

        // 通知宿主，页面启动 action
        try {
            if (vchatAidl != null && vchatAidl.isSetVChatAction()) {
                vchatAidl.onPageLoadAction("page_te_vchat_chat_switcher_activity_start", Chat2Service.paramsMap);
            }
        } catch (Exception e) {
            Log.e(TAG, "initData", e);
        }

        // Every page built here has native, SDK util and speech enabled; openUrl then checks the
        // native and speech flags.
        initData = new WebViewData();
        initData.setLoadFromData(false);
        initData.setUrl(getUrl(url));
        initData.setEnableNative(true);
        initData.setEnableSDKUtil(true);
        initData.setEnableSpeech(true);

        // A new controller bound to inputPanel is made on each call, so onNewIntent replaces the
        // previous one; inputPanel must be looked up before this runs.
        chatController = new ChatController(inputPanel, this);
    }

    /**
     * 处理传入的参数，按映射表转换key
     */
    private Map<String, Object> handleParam(Map<String, Object> srcMap) {
        // Null or empty input gives an empty map. Otherwise keys listed in getChangeMap are
        // renamed and null values are dropped: {cihAccessToken:t, foo:null, bar:1} becomes
        // {accessToken:t, bar:1}. When several source keys map to one target, such as
        // cih_access_token and appAccessToken, the key iterated last wins, and HashMap iteration
        // order is not defined.
        if (srcMap == null || srcMap.size() == 0) {
            return new HashMap<>();
        }
        Map<String, String> keyChangeMap = getChangeMap();
        Set<String> keys = srcMap.keySet();
        Map<String, Object> map = new HashMap<>();
        for (String key : keys) {
            String newKey = keyChangeMap.get(key);
            Object value = srcMap.get(key);
            if (value == null) {
                continue;
            }
            if (newKey != null) {
                map.put(newKey, value);
            } else {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * key改变列表
     */
    private Map<String, String> getChangeMap() {
        // Maps several spellings of the same input to one name; keys not listed here pass through
        // handleParam unchanged.
        Map<String, String> map = new HashMap<>();
        /**
         * 渠道
         */
        map.put("cih_source_page", "entrance");
        map.put("cih_acs_qs_flag", "channel");
        map.put("cihAcsQsFlag", "channel");

        /**
         * 用户体系
         */
        map.put("cih_access_token", "accessToken");
        map.put("cihAccessToken", "accessToken");
        map.put("appAccessToken", "accessToken");
        map.put("mid", "appMid");

        /**
         * 入口参数
         */
        map.put("cih_app_version", "appVersion");
        map.put("cihAppVersion", "appVersion");
        map.put("cih_acs_qs_id", "acsId");
        map.put("cih_acs_qs_content", "acsContent");
        map.put("cih_product", "productId");
        map.put("warehouse", "saleSite");
        map.put("cih_advisory_kind", "advisoryKind");
        map.put("cih_order_sn", "orderSn");
        map.put("cih_ui_version", "uiVersion");

        return map;
    }

    /**
     * An empty url falls back to the V3 robot URL. The builder then appends a millisecond nt
     * timestamp, containerVersion and every non-empty paramsMap value as UTF-8 URL-encoded text,
     * and cih_client_b2cuserid is never added. For example, paramsMap {platform=app} gives
     * base?1=1&nt=<time>&containerVersion=6.0&platform=app, plus push_marketing_flag=1 when
     * vchatAidl reports isSetOpenUrl.
     */
    private String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = BaseConfig2.getNewRobotV3UrlI();
        }
        StringBuilder builder = new StringBuilder(url);

        // The fixed 1=1 pair lets every later parameter start with an ampersand.
        builder.append("?1=1");
        builder.append("&nt=").append(System.currentTimeMillis());
        builder.append("&containerVersion=").append(getContainerVersion());
        if (Chat2Service.paramsMap != null) {
            Set<String> keys = Chat2Service.paramsMap.keySet();
            for (String key : keys) {
                try {
                    // 跳过该参数
                    if ("cih_client_b2cuserid".equals(key)) {
                        continue;
                    }
                    String value = StringUtil.parseEmptyStr(Chat2Service.paramsMap.get(key));
                    if (!StringUtil.isEmptyStr(value)) {
                        // Keys are appended as they are; only the values are encoded.
                        builder.append("&" + key + "=")
                                .append(URLEncoder.encode(value, "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtils.e(TAG, "UnsupportedEncodingException", e);
                }
            }
        }
        try {
            if (vchatAidl != null && vchatAidl.isSetOpenUrl()) {
                builder.append("&push_marketing_flag=1");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vchatAidl.isSetOpenUrl() error", e);
        }
        return builder.toString();
    }

    /**
     * Splits the query on ampersands and each pair on equals signs, keeping only the first two
     * parts. A pair with no equals sign or with an empty value, such as "a=", is skipped; "a=b=c"
     * stores a=b, and a later duplicate key overwrites an earlier one.
     */
    private void parseUrlParams(String query) {
        if (StringUtil.isEmptyStr(query)) {
            return;
        }

        String[] params = query.split("&");
        for (String param : params) {
            String[] temp = param.split("=");
            if (temp.length >= 2) {
                Chat2Service.paramsMap.put(temp[0], temp[1]);
            }
        }
    }

    /**
     * Uses getIntent(), the activity's current intent, and then attaches listeners through the
     * base class's initListener.
     */
    @Override
    protected void init(int flav) {
        initData(getIntent());
        initListener();
    }

    /**
     * Adds the base class's web view as the container's first child, full size and with id 100.
     * Index 0 draws it below the container's other children. The BackgroundColor preference is
     * applied when present, and the view then requests touch focus.
     */
    @Override
    protected void createViews() {
        appView.getView().setId(100);
        webViewContainer.addView(appView.getView(), 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (preferences.contains("BackgroundColor")) {
            try {
                int bgColor = preferences.getInteger("BackgroundColor", Color.BLACK);
                // Background colour supplied
                appView.getView().setBackgroundColor(bgColor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        appView.getView().requestFocusFromTouch();
        // Any touch on the page collapses the input panel's extension area; returning false leaves
        // the event for the web view.
        appView.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (inputPanel != null) {
                    inputPanel.switchExtPanel(false);
                }
                return false;
            }
        });
    }

    @Override
    protected void initViews() {

    }

    /**
     * Returns null; the title bar is kept in chatHeader and reached through getTitleBar.
     */
    @Override
    public View getChatHeader() {
        return null;
    }

    /**
     * chatController gets the first chance to handle back. Next comes the leave dialog when
     * JSConfiger asks for one, and only if both decline do the double-press helper and the base
     * back handling run.
     */
    @Override
    public void onBackPressed() {
        boolean handle = false;
        if (chatController != null) {
            handle = chatController.handleBack();
        }
        if (!handle) {
            if (JSConfiger.singleton().needShowDialog()) {
                handle = showLeaveDialog();
            }
        }

        if (!handle) {
            doubleClickExit.onBackPress();
            super.onBackPressed();
        }
    }

    /**
     * chatController may take the url for its pop-menu web view; the main web view loads it only
     * when the controller declines or does not exist yet.
     */
    @Override
    public void loadUrl(String url) {
        if (chatController == null || !chatController.loadPopMenuWebViewIfNeed(url)) {
            super.loadUrl(url);
        }
    }

    /**
     * Returns true when a dialog is shown or toggled, which stops the rest of back handling. With
     * showOutChatView 1, operate switch 1299 either sends the keep-alive request and returns
     * false, or the bottom IosLikeDialog is toggled. Otherwise a confirm dialog sends the offline
     * request and finishes; if it cannot be shown, that happens at once and false is returned.
     */
    private boolean showLeaveDialog() {
        boolean isShow = false;
        if (JSConfiger.singleton().getShowOutChatView() == 1) {
            if (VchatService.getOperateSwitch("1299")) {
                sendRequest(JSConfiger.singleton().getKeepAliveAPI());
                return false;
            } else {
                if (this.iosLikeDialog == null) {
                    IosLikeDialog dialog = new IosLikeDialog(this);
                    dialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The wrapper is kept in the field, so later back presses reuse one dialog and
                    // one listener.
                    this.iosLikeDialog = new ChatPopMenu<>(dialog, true);
                    dialog.setListener(new IosLikeDialog.Listener() {
                        // Leave calls the offline API and keep-and-leave calls the keep-alive API;
                        // both close the dialog and finish after the delay, while continue only
                        // closes it.
                        @Override
                        public void onLeaveClick() {
                            sendRequest(JSConfiger.singleton().getOffLineAPI());
                            iosLikeDialog.dismiss();
                            finishDelay();
                        }

                        @Override
                        public void onKeepAndLeaveClick() {
                            sendRequest(JSConfiger.singleton().getKeepAliveAPI());
                            iosLikeDialog.dismiss();
                            finishDelay();
                        }

                        @Override
                        public void onContinueClick() {
                            iosLikeDialog.dismiss();
                        }
                    });
                }

                if (!this.iosLikeDialog.isShowing()) {
                    // Anchored to the bottom of contentRoot with no offset, and the stored
                    // showOutChatView value is passed along; a press while the dialog is showing
                    // dismisses it but still returns true.
                    this.iosLikeDialog
                            .showAtLocation(contentRoot, Gravity.BOTTOM, 0, 0,
                                    JSConfiger.singleton().getShowOutChatView());
                } else {
                    iosLikeDialog.dismiss();
                }
                isShow = true;
            }
        } else {
            try {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.chat2_leave_dialog_line_leave_message)
                        .setPositiveButton(R.string.chat2_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendRequest(JSConfiger.singleton().getOffLineAPI());
                                finishDelay();
                            }
                        })
                        .setNegativeButton(R.string.chat2_cancel, new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                dialog.show();
                isShow = true;
            } catch (Exception e) {
                Log.e(TAG, "showLeaveDialog error", e);
                sendRequest(JSConfiger.singleton().getOffLineAPI());
                finishDelay();
            }
        }
        return isShow;
    }

    /**
     * Finishes 300 ms later through ThreadManager id 2; each call posts its own finish.
     */
    private void finishDelay() {
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300L);
    }

    /**
     * Teardown order is the base class, the controller, the shared JSConfiger filled by onJSCall,
     * and then the close receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatController != null) {
            chatController.onActivityDestroy();
        }
        JSConfiger.release();
        unregisterReceiver();
    }

    /**
     * Posts a GET to ThreadManager id 0 and returns at once; 10000 is passed as the timeout
     * argument, the response is ignored, and an empty url from JSConfiger is passed through as it
     * is.
     */
    private void sendRequest(final String url) {
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                OkHttpUtil
                        .httpGet(url, null, 10000, null, getApplicationContext());
            }
        });
    }

    private void registerReceiver() {
        myRec = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits the action to action_close; this check also guards
                // against a null intent before finishing after the delay.
                if (intent != null && ACTION_CLOSE.equals(intent.getAction())) {
                    finishDelay();
                }
            }
        };
        try {
            // A registration error is printed and ignored, so the activity still starts without
            // the receiver.
            registerReceiver(myRec,
                    new IntentFilter(ChatSwitcher2ActivityV3.ACTION_CLOSE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver() {
        try {
            // A failure, such as a receiver that was never registered, is only printed, so
            // onDestroy still completes.
            unregisterReceiver(myRec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

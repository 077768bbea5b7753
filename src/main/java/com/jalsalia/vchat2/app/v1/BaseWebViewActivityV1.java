/*
 * Hosts a web page in a WebView and exposes native bridge objects to its JavaScript. onCreate
 * starts and binds Chat2Service, and isConnectVChatService(true) builds the layout. openUrl then
 * chooses which bridges (speech, native, SDK info, plus any extras from getInitData) to inject
 * before loading the page. Bridge calls go to the inherited vchatAidl, the bound chatBinder and
 * the static Chat2Service.paramsMap. Chat events come back through onReceive and go to vchatEvent,
 * which exists only after openUrl ran with native enabled. onDestroy undoes the registrations, the
 * WebView and the service binding.
 */
package com.jalsalia.vchat2.app.v1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.aidl.ChatServiceAidl;
import com.jalsalia.vchat2.app.Chat2Activity;
import com.jalsalia.vchat2.app.Chat2WebViewCallback;
import com.jalsalia.vchat2.app.IBaseWebViewActivity;
import com.jalsalia.vchat2.app.WebViewData;
import com.jalsalia.vchat2.app.WebViewStartTask;
import com.jalsalia.vchat2.app.js.SpeechEvent;
import com.jalsalia.vchat2.app.js.VChatEvent;
import com.jalsalia.vchat2.photopicker.activity.GalleryActivity;
import com.jalsalia.vchat2.photopicker.activity.PhotoPickerActivity;
import com.jalsalia.vchat2.photopicker.utils.GlideImageLoader;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.speech.DefaultVCSpeechListener;
import com.jalsalia.vchat2.utils.ClipboardUtils;
import com.jalsalia.vchat2.utils.CommonUtils;
import com.jalsalia.vchat2.utils.DevUtils;
import com.jalsalia.vchat2.utils.FileUtils;
import com.jalsalia.vchat2.utils.ImageUtils;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.NetConnectionUtils;
import com.jalsalia.vchat2.utils.NotifyUtils;
import com.jalsalia.vchat2.utils.PropertiesUtil;
import com.jalsalia.vchat2.utils.StringUtil;
import com.jalsalia.vchat2.utils.VibraUtils;
import com.jalsalia.vchat2.utils.WebViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses must supply getInitData, which gives the URL and the flags that pick the bridges to
 * inject. They may override getLayout, getCallBack and beforeLoadPage to change the layout, the
 * WebView callback or what happens just before loading.
 */
public abstract class BaseWebViewActivityV1 extends BaseActivityV1 implements IBaseWebViewActivity {

    private static final String TAG = "BaseWebViewActivityV1";

    protected WebView webView;

    protected ProgressBar progress;

    /**
     * Kept across activity recreation through onSaveInstanceState and onCreate. When true,
     * initViews shows the error view instead of the WebView, and onBackPressed stops handing the
     * back key to the page.
     */
    protected boolean isLoadError;

    protected RelativeLayout errView;
    protected Button retryBtn;

    /**
     * Set from the page through controlAndroidBackBtn or through setControlBack. While true, and
     * while the page has loaded without error and vchatEvent exists, the back key is sent to the
     * page instead of being handled natively.
     */
    protected boolean controlBack;
    protected RelativeLayout chatHeader;

    // 用于Service connect、disConnect
    private ChatServiceAidl chatBinder;

    /**
     * Reset to false on every create. It becomes true through the page's onPageFinish bridge call
     * or through setPageFinish.
     */
    private boolean isPageFinish;

    private SpeechFunc speechFunc;
    private SdkUtilFunc sdkUtilFunc;
    protected VchatNativeFunc vchatNativeFunc;
    private SpeechEvent speechEvent;
    protected VChatEvent vchatEvent;
    /**
     * Set when camera permission is granted, and read back in onActivityResult for request code 1
     * to find the captured image.
     */
    private File captureFile;

    /**
     * chatBinder is non-null only between onServiceConnected and onServiceDisconnected, so every
     * user of it checks for null first.
     */
    private ServiceConnection chatServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.i(getName(), "chatBinder onServiceDisconnected");
            chatBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.i(getName(), "chatBinder onServiceConnected");
            chatBinder = ChatServiceAidl.Stub.asInterface(service);
        }
    };

    /**
     * Kept in a field so onDestroy can cancel a load that is still running.
     */
    private WebViewStartTask startTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoadError = false;
        isPageFinish = false;
        // Only the error flag is restored, so after recreation initViews can show the error view
        // at once instead of an empty WebView.
        if (savedInstanceState != null) {
            LogUtils.i(getName(), "onCreate savedInstanceState is not null");
            isLoadError = savedInstanceState.getBoolean("isLoadError");
        }

        // The service is started before it is bound, so unbinding in onDestroy alone does not stop
        // it.
        Intent intent = new Intent(this, Chat2Service.class);
        startService(intent);
        bindService(intent, chatServiceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onBackPressed() {
        // Checks run in a fixed order: the page's own back handling first, then WebView history,
        // then finish. For example, with controlBack true but isLoadError true, a failed page
        // falls through to history or finish and cannot hold the back key.
        if (controlBack && !isLoadError && vchatEvent != null) {
            vchatEvent.onBackClickEvent();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void isConnectVChatService(boolean isConnected) {
        if (isConnected) {
            LogUtils.i("base webview isConnectVChatService");
            // Builds the screen only once the chat service reports a connection. Otherwise it only
            // shows a toast and never builds the layout.
            init(getLayout());
        } else {
            showToast(getString(R.string.chat2_load_error));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        LogUtils.i("base webview init views");
        webView = (WebView) findViewById(R.id.chat_webview);
        progress = (ProgressBar) findViewById(R.id.progress);
        errView = (RelativeLayout) findViewById(R.id.err_view);
        retryBtn = (Button) findViewById(R.id.vchat_retry);
        chatHeader = (RelativeLayout) findViewById(R.id.chat_header);
        // The header stays hidden until beforeLoadPage shows it or the page calls showBar.
        chatHeader.setVisibility(View.GONE);
        // Restores the error screen without waiting for a new load when the saved state says the
        // last load failed.
        if (isLoadError) {
            progress.setVisibility(View.GONE);
            errView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry reruns the whole start task for the init URL, not just a WebView reload.
                doTask();
            }
        });
    }

    protected void doTask() {
        // A new task is made on every call because an AsyncTask can run only once. It is stored so
        // onDestroy can cancel it.
        startTask = new WebViewStartTask(this);
        executeTask(startTask, getInitData().getUrl());
    }

    @Override
    public void doAfterPermission(int type, boolean isAgree) {
        // The type values match the bridge calls: 3 from checkPermission, 0 from openPictureAlbum
        // and 1 from takePhoto. When granted, 3 tells the page yes, 0 opens the picker with
        // request code 0, and 1 starts the camera and keeps the target file.
        if (isAgree) {
            if (type == 3) {
                speechEvent.onCheckPermissionEvent(true);
            } else if (type == 0) {
                startActivityForResult(new Intent(this, PhotoPickerActivity.class), 0);
            } else if (type == 1) {
                captureFile = ImageUtils.getImageFromCamera(this);
            }
        } else {
            // When denied, only the speech request gets an answer sent back to the page. Every
            // type is then passed to the parent with false.
            if (type == 3) {
                speechEvent.onCheckPermissionEvent(false);
            }
            super.doAfterPermission(type, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the photo picker, started in doAfterPermission. Its paths come in the
        // "result" string list extra, and only a RESULT_OK result with data is used.
        if (requestCode == 0) {
            if (data != null && resultCode == RESULT_OK) {
                final ArrayList<String> filePaths =
                        data.getStringArrayListExtra("result");
                handlePic(filePaths);
            }
        } else if (requestCode == 1) {
            // The camera branch ignores resultCode and data. It treats the capture as done only if
            // captureFile now exists on disk.
            if (captureFile != null && captureFile.exists()) {
                ArrayList<String> filePaths = new ArrayList<>();
                filePaths.add(captureFile.getAbsolutePath());
                handlePic(filePaths);
            }
        }
    }

    private void handlePic(final ArrayList<String> filePaths) {
        // 后台压缩图片并以base64回传给页面
        executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (String path : filePaths) {
                    try {
                        byte[] bmpByte = ImageUtils.compressImageFile(path);
                        if (bmpByte != null && bmpByte.length > 0) {
                            vchatEvent.onPhotoEvent(FileUtils.encodeBase64(bmpByte));
                        } else {
                            showToast(getString(R.string.chat2_open_photo_error));
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "copy file error file=" + path, e);
                        showToast(getString(R.string.chat2_open_photo_error));
                    }
                }
                return null;
            }
        });
    }

    protected int getLayout() {
        return R.layout.chat2_activity_chat_wv;
    }

    protected Chat2WebViewCallback getCallBack() {
        return new Chat2WebViewCallback(this);
    }

    /**
     * Called by openUrl just before loading, so the header becomes visible only once a page load
     * starts.
     */
    protected void beforeLoadPage() {
        chatHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void openUrl(String url) {
        LogUtils.i("open url: " + url);
        // Keys are the global names under which the page's JavaScript reaches each bridge object.
        Map<String, Object> injectObjs = new HashMap<>();

        // Speech support also registers a speech listener with Chat2Service under getName(), which
        // onDestroy removes. speechEvent is null unless this flag is set.
        if (getInitData().isEnableSpeech()) {
            speechEvent = new SpeechEvent(webView);
            speechFunc = new SpeechFunc();
            injectObjs.put("VCHATSPEECH", speechFunc);
            Chat2Service.addSpeechListener(getName(), new DefaultVCSpeechListener(speechEvent));
        }

        // Without the native flag, vchatEvent stays null. onReceive then drops every chat event,
        // onBackPressed never hands the back key to the page, and photo results have no event
        // object to send to.
        if (getInitData().isEnableNative()) {
            vchatNativeFunc = new VchatNativeFunc();
            vchatEvent = new VChatEvent(this);
            injectObjs.put("VCHATNATIVE", vchatNativeFunc);
        }

        if (getInitData().isEnableSDKUtil()) {
            sdkUtilFunc = new SdkUtilFunc();
            injectObjs.put("SDKUTIL", sdkUtilFunc);
        }
        // Extra objects are added last, and HashMap.putAll replaces existing keys. So an extra
        // named "SDKUTIL" would replace the built-in SDK bridge.
        if (getInitData().getInjectObjs() != null && getInitData().getInjectObjs().size() > 0) {
            injectObjs.putAll(getInitData().getInjectObjs());
        }
        beforeLoadPage();
        LogUtils.i(TAG, "load url " + url);
        WebViewUtils.loadUrl(getApplicationContext(), webView, getCallBack(), url, null, injectObjs);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the error flag is saved. Page state and bridge objects are rebuilt when the page is
        // opened again.
        outState.putBoolean("isLoadError", isLoadError);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are removed by the same getName() key used to register them in openUrl and
        // connect2Chat.
        Chat2Service.unregisterMsgListener(getName());
        Chat2Service.removeSpeechListener(getName());
        if (startTask != null) {
            startTask.cancel(true);
        }

        if (webView != null) {
            // History is cleared and a blank page is loaded before the view is detached, so the
            // old page stops running.
            webView.clearHistory();
            // 加载一个空白页面
            webView.loadUrl("about:blank");
            // 将webview从父布局中移除
            try {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
            } catch (Throwable e) {
                Log.e(TAG, "remove webView from parent error", e);
            }
            // Set to null so later calls such as onBackPressed or getWebView see no view.
            webView = null;
        }

        // 断开聊天service
        try {
            // The chat connection is closed through the binder before unbinding, because
            // chatBinder can't be used after the unbind. If the unbind throws, the catch logs it
            // and GlideImageLoader.freeMemory is skipped.
            if (chatBinder != null) {
                chatBinder.disConnect();
            }
            unbindService(chatServiceConn);

            // 释放图片加载内存
            GlideImageLoader.freeMemory(this);

        } catch (Exception e) {
            LogUtils.e(TAG, "cancelService unbindService error", e);
        }

    }

    @Override
    public void openVChat(String senderId) {
        // The launching intent, with its extras, is reused and pointed at Chat2Activity. The
        // open-chat action is reported only when an action handler is set and senderId is
        // non-empty. The new activity starts and this one finishes even if the report throws.
        vchatExit = false;
        Intent intent = getIntent();
        intent.setClass(this, Chat2Activity.class);
        try {
            if (vchatAidl != null && vchatAidl.isSetVChatAction() && !TextUtils.isEmpty(senderId)) {
                Map<String, Object> param = new HashMap<>();
                param.put("queueCode", senderId);
                vchatAidl.onDoAction("active_te_vchat_open_chat_activity", param);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vchatAidl.onDoAction", e);
        }

        startActivity(intent);
        finishWithoutAnim();
    }

    @Override
    public RelativeLayout getChatHeader() {
        return chatHeader;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progress;
    }

    @Override
    public RelativeLayout getErrorView() {
        return errView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setLoadError(boolean isLoadError) {
        this.isLoadError = isLoadError;
    }

    @Override
    public void setPageFinish(boolean isPageFinish) {
        this.isPageFinish = isPageFinish;
    }

    @Override
    public boolean isPageFinish() {
        return isPageFinish;
    }

    @Override
    public ChatServiceAidl getChatBinder() {
        return chatBinder;
    }

    @Override
    public void setControlBack(boolean isControlBack) {
        this.controlBack = isControlBack;
    }

    @Override
    public SpeechEvent getSpeechEvent() {
        return speechEvent;
    }

    @Override
    public VChatEvent getVChatEvent() {
        return vchatEvent;
    }

    /**
     * open acs
     */
    protected void openVipAcs() {
        try {
            // This activity finishes whether or not the jump to the other screen happened or
            // threw.
            if (vchatAidl != null && vchatAidl.isSetOpenAcs()) {
                vchatAidl.jump2Acs();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vchatAidl.isSetOpenAcs() error", e);
        }
        finishWithoutAnim();
    }

    @Override
    public void onReceive(final String contentType, final String messageVos) {
        // Dispatch is posted to handler so the page events run there instead of on the caller's
        // thread. vchatEvent is checked inside the post, at the time it actually runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (vchatEvent == null) {
                    return;
                }
                switch (contentType) {
                    case "CONNECTING":
                        vchatEvent.onConnectingEvent();
                        break;
                    case "CONNECT_ERROR":
                        vchatEvent.onErrorConnectEvent();
                        break;
                    // A disconnect is reported to the page as the same error event as a failed
                    // connect.
                    case "DISCONNECT":
                        vchatEvent.onErrorConnectEvent();
                        break;
                    case "CONNECT_FINISH":
                        vchatEvent.onFinishConnectEvent();
                        break;
                    case "MESSAGE":
                        try {
                            // An empty JSON array is not forwarded, so the page only receives
                            // batches that hold messages. Content types not listed here are
                            // ignored.
                            if (!"[]".equals(messageVos)) {
                                vchatEvent.onChatEvent(messageVos);
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "JSON ERROR", e);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public String getContainerVersion() {
        // Returned to the page through the containerVersion bridge call.
        return "2.0";
    }

    @Override
    public abstract WebViewData getInitData();

    // 语音事件类
    public class SpeechFunc {

        private static final String TAG = "SpeechFunc";

        /**
         * Stays -1 until an init call succeeds. initialRobotRecognizer sets 3 and
         * initialOnLineRecognizer sets 2, and the last successful init wins. startListening passes
         * this value through and refuses to start while it is still -1. Each openUrl makes a new
         * SpeechFunc, so the value resets.
         */
        private int SPEECH_FROM = -1;

        /**
         * 初始化语音---机器人
         */
        @JavascriptInterface
        public void initialRobotRecognizer() {
            try {
                // Init runs only when a speech manager has been set on vchatAidl. Otherwise it
                // logs an error and leaves SPEECH_FROM unchanged.
                if (vchatAidl != null && vchatAidl.isSetSpeechManager()) {
                    Log.i(TAG, "SpeechFunc initialRobotRecognizer");
                    vchatAidl.initSpeech();
                    SPEECH_FROM = 3;
                } else {
                    Log.e(TAG, "SpeechFunc initialRobotRecognizer speechManager not init");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "SpeechFunc initialRobotRecognizer error", e);
            }
        }

        /**
         * 初始化语音--- 在线客服
         */
        @JavascriptInterface
        public void initialOnLineRecognizer() {
            try {
                if (vchatAidl != null && vchatAidl.isSetSpeechManager()) {
                    Log.i(TAG, "SpeechFunc initialOnLineRecognizer");
                    vchatAidl.initSpeech();
                    SPEECH_FROM = 2;
                } else {
                    Log.e(TAG, "SpeechFunc initialOnLineRecognizer speechManager not init");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "SpeechFunc initialOnLineRecognizer error", e);
            }
        }

        /**
         * 开始语音识别
         */
        @JavascriptInterface
        public void startListening() {
            try {
                // Requires both a speech manager and an earlier successful init. Each missing
                // precondition is logged separately.
                if (vchatAidl != null && vchatAidl.isSetSpeechManager()) {
                    if (SPEECH_FROM != -1) {
                        Log.i(TAG, "SpeechFunc startListening");
                        vchatAidl.startSpeech(SPEECH_FROM);
                    } else {
                        Log.e(TAG, "SpeechFunc startListening start error, must init first");
                    }
                } else {
                    Log.e(TAG, "SpeechFunc startListening speechManager not init");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "SpeechFunc startListening error", e);
            }
        }

        /**
         * 结束语音识别
         */
        @JavascriptInterface
        public void stopListening() {
            try {
                // Stopping does not check SPEECH_FROM and does not reset it, so a later
                // startListening reuses the same mode.
                if (vchatAidl != null && vchatAidl.isSetSpeechManager()) {
                    Log.i(TAG, "SpeechFunc stopListening");
                    vchatAidl.stopSpeech();
                } else {
                    Log.e(TAG, "SpeechFunc stopListening speechManager not init");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "SpeechFunc stopListening error", e);
            }
        }

        /**
         * 切换机器人
         */
        @JavascriptInterface
        public boolean isSwitchRobot() {
            try {
                // Returns false when there is no speech manager and also when the remote call
                // throws, so the page cannot tell false apart from failure.
                if (vchatAidl != null && vchatAidl.isSetSpeechManager()) {
                    boolean flag = vchatAidl.isSwitchRobot();
                    Log.i(TAG, "SpeechFunc isSwitchRobot flag=" + flag);
                    return flag;
                } else {
                    Log.e(TAG, "SpeechFunc isSwitchRobot speechManager not init return false");
                    return false;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "SpeechFunc isSwitchRobot error", e);
            }
            return false;
        }

        /**
         * 切换在线
         */
        @JavascriptInterface
        public boolean isSwitchOnLine() {
            try {
                if (vchatAidl != null && vchatAidl.isSetSpeechManager()) {
                    boolean flag = vchatAidl.isSwitchOnLine();
                    Log.i(TAG, "SpeechFunc isSwitchOnLine flag=" + flag);
                    return flag;
                } else {
                    Log.e(TAG, "SpeechFunc isSwitchOnLine speechManager not init return false");
                    return false;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "SpeechFunc isSwitchOnLine error", e);
            }
            return false;
        }

        /**
         * 检查麦克风权限
         */
        @JavascriptInterface
        public void checkPermission() {
            Log.i(TAG, "SpeechFunc checkPermission");
            // The answer arrives later through doAfterPermission, which calls
            // speechEvent.onCheckPermissionEvent with the result for type 3.
            doPermissionAction(3);
        }
    }

    /**
     * Gives the page device, network and app details as plain strings.
     */
    public class SdkUtilFunc {

        private static final String TAG = "SdkUtilFunc";

        @JavascriptInterface
        public String getSystemVersion() {
            LogUtils.i(TAG, "getSystemVersion开始执行....");
            return Build.VERSION.RELEASE;
        }

        @JavascriptInterface
        public String getDeviceName() {
            LogUtils.i(TAG, "getDeviceName开始执行....");
            return android.os.Build.MODEL;
        }

        /**
         * 手机识别码
         */
        @JavascriptInterface
        public String getDeviceId() {
            LogUtils.i(TAG, "getDeviceId开始执行....");
            return DevUtils.getDevId(getApplicationContext());
        }

        /**
         * 手机网络类型
         */
        @JavascriptInterface
        public String getNetType() {
            LogUtils.i(TAG, "getNetType开始执行....");
            // Joins the provider name and the numeric network type with a colon.
            return DevUtils.getProvidersName(getApplicationContext()) + ":"
                    + String.valueOf(NetConnectionUtils.getNetworkType(getApplicationContext()));
        }

        /**
         * 获取接入SDK版本号
         */
        @JavascriptInterface
        public String getSDKVersion() {
            LogUtils.i(TAG, "getSDKVersion开始执行....");
            return "2.5.1WPC";
        }

        /**
         * 获取JS端需要回传的参数
         */
        @JavascriptInterface
        public String getParamsString() {
            LogUtils.i(TAG, "getParamsString开始执行....");
            // These four entries are written into the shared static paramsMap on every call, so
            // other readers of that map see them too, including keepAlive, which saves the whole
            // map. StringUtil.removeEmptyVal's output is turned into JSON. If building the JSON
            // throws, the page gets an empty string.
            Chat2Service.paramsMap.put("cih_mac", DevUtils.getMac(getApplicationContext()));
            Chat2Service.paramsMap.put("cih_vendornum", "10000");
            Chat2Service.paramsMap.put("cih_source_kind", "2");
            Chat2Service.paramsMap.put("cih_app_version", CommonUtils.getAppVersionName(getApplicationContext()));
            String json = "";
            try {
                json = new JSONObject(StringUtil.removeEmptyVal(Chat2Service.paramsMap)).toString();
                LogUtils.i(TAG, "getParamsString接口返回=" + json);
            } catch (Exception e) {
                LogUtils.e(TAG, "JsonUtil.toJsonString异常", e);
            }
            return json;
        }

        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public String getMid() {
            // An absent "mid" entry gives an empty string. Otherwise the stored value's toString
            // is returned.
            return Chat2Service.paramsMap.get("mid") == null ? "" : Chat2Service.paramsMap.get("mid").toString();
        }

        /**
         * 获取用户信息
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public String getGid() {
            return "";
        }
    }

    /**
     * Gives the page control over the chat connection, navigation, storage, photos, clipboard and
     * the native header.
     */
    public class VchatNativeFunc {

        private static final String TAG = "VchatNativeFunc";

        /**
         * 播放欢迎音
         */
        @JavascriptInterface
        public void playWelcomeSound() {
            LogUtils.i(TAG, "playWelcomeSound开始执行....");
            NotifyUtils.sound(getApplicationContext());
            VibraUtils.vibra(getApplicationContext());
        }

        /**
         * 保存当前参数后关闭页面
         */
        @JavascriptInterface
        public void keepAlive() {
            LogUtils.i(TAG, "keepAlive开始执行....");
            try {
                // The parameter map is saved as JSON under "param" in the "vchat_native" store
                // only when it is non-empty. The page then closes even if saving failed.
                if (!Chat2Service.paramsMap.isEmpty()) {
                    JSONObject json = new JSONObject(Chat2Service.paramsMap);
                    PropertiesUtil.saveData(getApplicationContext(), "param", json.toString(),
                            "vchat_native");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "vchatAidl.setKeepOnline", e);
            }
            finish();
        }

        /**
         * js调用app 返回
         */
        @JavascriptInterface
        public void goBack() {
            LogUtils.i(TAG, "goBack开始执行....");
            finish();
        }

        /**
         * 获取js发送的 参数 并埋点
         */
        @JavascriptInterface
        public void eventLog(String eventID, String state, String stateDesc, String module, String result) {
            LogUtils.i(TAG,
                    "eventLog开始执行，入参eventID=" + eventID + ",state=" + state + ",stateDesc=" + stateDesc
                            + ",module=" + module + ",result=" + result);
            try {
                // 调用 VchatAidl 埋点
                Map<String, Object> resultMap = JsonUtil.jsonStrToMap(result);
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                }
                if (vchatAidl != null && vchatAidl.isSetVChatAction()) {
                    vchatAidl.onDoAction(eventID, resultMap);
                }
            } catch (Exception e) {
                Log.e(TAG, "调用app埋点报错", e);
            }
        }

        @JavascriptInterface
        public void goToAppPage(String json) {
            LogUtils.i(TAG, "goToAppPage " + "params[json=" + json + "]");
            try {
                if (vchatAidl != null) {
                    // The JSON string is passed on unchanged, and nothing happens if vchatAidl is
                    // null.
                    vchatAidl.jump2App(json);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "goToAppPage error " + "params[json=" + json + "]", e);
            }
        }

        /**
         * 释放webview
         */
        @JavascriptInterface
        public void releaseWebView() {
            LogUtils.i(TAG, "releaseWebView开始执行....");
            try {
                // The keep-online flag is cleared before finishing. If that fails, the error is
                // logged and the page still closes.
                if (vchatAidl != null) {
                    vchatAidl.setKeepOnline(false);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "vchatAidl.setKeepOnline", e);
            }
            finish();
        }

        /**
         * 显示大图模式
         */
        @JavascriptInterface
        public void openPhoto(String[] key, int index) {
            LogUtils.i(TAG, "openPhoto " + "params[key=" + key + ",index=" + index + "]");
            // A null or empty list opens nothing. index goes out as the "CURR_PHOTO" extra without
            // being checked against the list size here.
            if (key == null || key.length == 0) {
                return;
            }
            ArrayList<String> photoList = new ArrayList<>(
                    Arrays.asList(key));
            Intent intent = new Intent(BaseWebViewActivityV1.this, GalleryActivity.class);
            // The list is handed over through the static GalleryActivity.photoList field, not
            // through the intent.
            GalleryActivity.photoList = photoList;
            intent.putExtra("CURR_PHOTO", index);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openPictureAlbum() {
            // Type 0 leads doAfterPermission to open the photo picker. Results come back through
            // onActivityResult and handlePic as base64 photo events.
            doPermissionAction(0);
        }

        @JavascriptInterface
        public void takePhoto() {
            // Type 1 leads doAfterPermission to start the camera and keep captureFile for
            // onActivityResult.
            doPermissionAction(1);
        }

        @JavascriptInterface
        public void onPageFinish() {
            isPageFinish = true;
        }

        @JavascriptInterface
        public void saveData(String key, String value) {
            LogUtils.i(TAG, "saveData " + "params[key=" + key + ",value=" + value + "]");
            try {
                // saveData, queryData and removeData all use the "vchat_cache" store, which is
                // separate from the "vchat_native" store that keepAlive writes.
                PropertiesUtil.saveData(getApplicationContext(), key, value, "vchat_cache");
            } catch (Exception e) {
                LogUtils.e(TAG, "saveData error", e);
            }
        }

        @JavascriptInterface
        public String queryData(String key) {
            LogUtils.i(TAG, "queryData " + "params[key=" + key + "]");
            return PropertiesUtil.getData(getApplicationContext(), key, "vchat_cache");
        }

        @JavascriptInterface
        public void removeData(String key) {
            LogUtils.i(TAG, "removeData " + "params[key=" + key + "]");
            try {
                PropertiesUtil.removeData(getApplicationContext(), key, "vchat_cache");
            } catch (Exception e) {
                LogUtils.e(TAG, "removeData error", e);
            }
        }

        @JavascriptInterface
        public void putInPasteboard(String text) {
            LogUtils.i(TAG, "putInPasteboard " + "params[text=" + text + "]");
            ClipboardUtils.copyToClipboard(BaseWebViewActivityV1.this, text);
        }

        /**
         * 建立链接，但此方法不具有等待功能链接成功之后，会有UI_TYPE_CONNECT_FINISH回调
         */
        @JavascriptInterface
        public void connect2Chat(String senderId, String token) {
            LogUtils.i(TAG, "connect2Chat " + "params[senderId=" + senderId + ",token=***]");
            // Does nothing until the service is bound. The message listener is registered before
            // connecting so that connection events reach onReceive. The connect call does not
            // wait, and success arrives later as CONNECT_FINISH.
            if (chatBinder != null) {
                try {
                    Chat2Service.registerMsgListener(getName(), BaseWebViewActivityV1.this);
                    chatBinder.connectServer(senderId, token, null, false);
                } catch (Exception e) {
                    LogUtils.e(TAG, "chatBinder.connectServer error", e);
                }
            }
        }

        @JavascriptInterface
        public void disConnect2Chat() {
            Log.i(TAG, "disConnect2Chat");
            if (chatBinder != null) {
                try {
                    // The disconnect comes first. If it throws, the catch skips the unregister and
                    // the listener stays registered until onDestroy.
                    chatBinder.disConnect();
                    Chat2Service.unregisterMsgListener(getName());
                } catch (Exception e) {
                    LogUtils.e(TAG, "chatBinder.disConnect error", e);
                }
            }
        }

        @JavascriptInterface
        public void openAcs() {
            Log.i(TAG, "openAcs");
            // Opening that screen always finishes this activity too, as openVipAcs does.
            openVipAcs();
        }

        /**
         * 此容器的版本号
         */
        @JavascriptInterface
        public String containerVersion() {
            String version = getContainerVersion();
            Log.i(TAG, "containerVersion =" + version);
            return version;
        }

        /**
         * 控制android 返回键
         */
        @JavascriptInterface
        public void controlAndroidBackBtn(final int flag) {
            Log.i(TAG, "controlAndroidBackBtn flag=" + flag);
            // Only the value 1 hands the back key to the page, and any other value gives it back
            // to native handling.
            if (flag == 1) {
                controlBack = true;
            } else {
                controlBack = false;
            }
        }

        /**
         * 显示隐藏自定义导航
         */
        @JavascriptInterface
        public void showBar(final int state, final String title) {
            Log.i(TAG, "showBar state=" + state + " title=" + title);
            // View changes are posted with runOnUiThread so they happen on the UI thread whichever
            // thread the bridge call arrives on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == 1) {
                        chatHeader.setVisibility(View.VISIBLE);
                        // An empty title leaves the previous header text in place and only changes
                        // the header's visibility.
                        if (!TextUtils.isEmpty(title)) {
                            titleTv.setText(title);
                        }
                    } else {
                        chatHeader.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * H5打开新的webview
         */
        @JavascriptInterface
        public void openURL(String url) {
            Log.i(TAG, "openURL url=" + url);
            // An empty URL is ignored. Otherwise a new NewWebViewActivityV1 is started with the
            // URL in the "openUrl" extra, and this page stays open beneath it.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setClass(BaseWebViewActivityV1.this, NewWebViewActivityV1.class);
                intent.putExtra("openUrl", url);
                startActivity(intent);
            }
        }
    }

}

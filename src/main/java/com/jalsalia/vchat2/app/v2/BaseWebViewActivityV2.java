/*
 * Hosts a chat page in a web view and connects it to native features. On create it starts and
 * binds Chat2Service. When the base reports the vchat service as connected, it initialises the
 * layout. Subclasses then call doTask, which runs WebViewStartTask with the init data URL. openUrl
 * creates the speech and native event bridges before loading the page. Picked or captured photos
 * are compressed on a background task and sent to the page as base64 through vChatEvent. Service
 * messages are posted to the handler and routed to vChatEvent by type. isLoadError survives
 * recreation and drives both the error view and back-key handling.
 */
package com.jalsalia.vchat2.app.v2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.aidl.ChatServiceAidl;
import com.jalsalia.vchat2.app.Chat2Activity;
import com.jalsalia.vchat2.app.Chat2WebViewCallback;
import com.jalsalia.vchat2.app.IBaseWebViewActivity;
import com.jalsalia.vchat2.app.WebViewData;
import com.jalsalia.vchat2.app.WebViewStartTask;
import com.jalsalia.vchat2.app.js.SpeechEvent;
import com.jalsalia.vchat2.app.js.VChatEvent;
import com.jalsalia.vchat2.photopicker.activity.PhotoPickerActivity;
import com.jalsalia.vchat2.photopicker.adapter.PhotoPickerAdapter;
import com.jalsalia.vchat2.photopicker.bean.ImageBean;
import com.jalsalia.vchat2.photopicker.utils.GlideImageLoader;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.speech.DefaultVCSpeechListener;
import com.jalsalia.vchat2.utils.DevUtils;
import com.jalsalia.vchat2.utils.FileUtils;
import com.jalsalia.vchat2.utils.ImageUtils;
import com.jalsalia.vchat2.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewActivityV2 extends BaseActivityV2 implements IBaseWebViewActivity {
    private static final String TAG = "BaseWebViewActivityV2";

    /**
     * When true and the page has not failed to load, the back key goes to the page through
     * vChatEvent instead of navigating web history.
     */
    protected boolean controlBack;

    protected Button retryBtn;
    protected ProgressBar progress;
    protected View errView;
    protected WebViewData initData;
    /**
     * Set when camera permission is granted (code 1) and read back in onActivityResult for request
     * code 1.
     */
    protected File captureFile;
    /**
     * Written to the saved state and restored in onCreate, so a recreated activity shows the error
     * view instead of the page.
     */
    protected boolean isLoadError;
    protected View chatHeader;
    protected VChatEvent vChatEvent;
    protected SpeechEvent speechEvent;

    private WebViewStartTask startTask;

    private boolean isPageFinish;
    /**
     * AIDL proxy for the bound Chat2Service. It is null until onServiceConnected and again after a
     * disconnect, so every use must check for null.
     */
    private ChatServiceAidl chatBinder;

    @Override
    public abstract WebViewData getInitData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are reset first so a fresh start never inherits stale values; the error flag
        // is then overridden only from saved state.
        isLoadError = false;
        isPageFinish = false;
        if (savedInstanceState != null) {
            LogUtils.i(getName(), "onCreate savedInstanceState is not null");
            isLoadError = savedInstanceState.getBoolean("isLoadError");
        }

        try {
            Intent serviceIntent = new Intent(this, Chat2Service.class);
            // Starting the service as well as binding keeps it alive after unbindService in
            // onDestroy. Failures are only printed, and the activity carries on without
            // chatBinder.
            startService(serviceIntent);
            bindService(serviceIntent, chatServiceConn, BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection chatServiceConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtils.i(getName(), "chatBinder onServiceConnected");
            chatBinder = ChatServiceAidl.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            LogUtils.i(getName(), "chatBinder onServiceDisconnected");
            chatBinder = null;
        }
    };

    @Override
    public void onBackPressed() {
        // Order of handling: the page's own back handler if allowed and vChatEvent exists, then
        // web view history, then finishing. If vChatEvent is null, control falls through to the
        // web view path.
        if (controlBack && !isLoadError) {
            if (vChatEvent != null) {
                vChatEvent.onBackClickEvent();
                return;
            }
        }
        WebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void isConnectVChatService(boolean isConnect) {
        super.isConnectVChatService(isConnect);
        if (isConnect) {
            LogUtils.i("base webview isConnectVChatService");
            // The layout is only initialised here on a successful connection; a failed connection
            // shows a toast instead.
            init(getLayout());
        } else {
            this.showToast(getString(R.string.chat2_load_error));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        LogUtils.i("base webview init views");
        progress = (ProgressBar) this.findViewById(R.id.progress);
        errView = this.findViewById(R.id.err_view);
        retryBtn = (Button) this.findViewById(R.id.vchat_retry);
        chatHeader = this.findViewById(R.id.chat_header);
        // The header stays hidden until beforeLoadPage makes it visible.
        chatHeader.setVisibility(View.GONE);

        // A restored error state hides both the progress bar and the web view, so the user sees
        // the retry view.
        if (isLoadError) {
            progress.setVisibility(View.GONE);
            errView.setVisibility(View.VISIBLE);
            getWebView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doTask();
            }
        });
    }

    /**
     * 开始启动任务
     */
    protected void doTask() {
        // Does nothing when there is no init data or its URL is empty. The task is kept in
        // startTask so onDestroy can cancel it.
        if (getInitData() != null && !TextUtils.isEmpty(getInitData().getUrl())) {
            startTask = new WebViewStartTask(this);
            this.executeTask(startTask, getInitData().getUrl());
        }
    }

    /**
     * 6.0权限授权后操作处理
     *
     * @param code    权限类型
     * @param granted true 授权成功  false 授权失败
     */
    @Override
    public void doAfterPermission(int code, boolean granted) {
        // Code 3 is the speech permission, 0 opens the photo picker with request code 0, and 1
        // starts a camera capture. If code 3 is granted but speechEvent is null, control falls
        // through, matches neither 0 nor 1, and nothing happens. On denial, the speech bridge is
        // told first, and super then handles the denial for every code.
        if (granted) {
            if (code == 3) {
                if (speechEvent != null) {
                    speechEvent.onCheckPermissionEvent(true);
                    return;
                }
            }

            if (code == 0) {
                Intent chatActivity = new Intent(this, PhotoPickerActivity.class);
                this.startActivityForResult(chatActivity, 0);
            } else if (code == 1) {
                captureFile = ImageUtils.getImageFromCamera(this);
            }
        } else {
            if (code == 3) {
                if (speechEvent != null) {
                    speechEvent.onCheckPermissionEvent(false);
                }
            }


            super.doAfterPermission(code, granted);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is read from the static PhotoPickerAdapter.mSelectedImage, not from the
        // returned Intent; data is only checked for null.
        if (requestCode == 0) {
            if (data != null && resultCode == RESULT_OK) {
                handlePic(PhotoPickerAdapter.mSelectedImage, this);
            }
        } else if (requestCode == 1) {
            // A cancelled capture returns a result other than OK, and the file must exist on disk
            // before it is sent.
            if (resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
                ArrayList<String> filePaths = new ArrayList<>();
                filePaths.add(captureFile.getAbsolutePath());
                handlePic(filePaths);
            }
        }
    }

    protected void sendPhoto(String base64) {
        // Expects vChatEvent to have been created in openUrl, which happens only when the init
        // data enables native events.
        vChatEvent.onPhotoEvent(base64);
    }

    /**
     * Files are compressed and sent one by one, in list order, inside doInBackground. An empty
     * result or an exception shows a toast and moves on to the next file.
     */
    private void handlePic(final ArrayList<String> filePaths) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (String filePath : filePaths) {
                    try {
                        byte[] bytes = ImageUtils.compressImageFile(filePath);
                        if (bytes != null && bytes.length > 0) {
                            sendPhoto(FileUtils.encodeBase64(bytes));
                        } else {
                            showToast(getString(R.string.chat2_open_photo_error));
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "copy file error file=" + filePath, e);
                        showToast(getString(R.string.chat2_open_photo_error));
                    }
                }

                return null;
            }
        };
        executeTask(asyncTask);
    }

    private void handlePic(final ArrayList<ImageBean> images, final Context context) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Iterates a shallow copy, so changes to the shared selection list during the
                    // loop cannot break the iteration.
                    ArrayList<ImageBean> urls = (ArrayList<ImageBean>) images.clone();
                    for (ImageBean bean : urls) {

                        try {
                            byte[] bytes = null;
                            // On Android Q and later, the image is read through its content Uri;
                            // earlier versions use the file path.
                            if (DevUtils.isAtLeastQ()){
                                bytes = ImageUtils.compressImageUri(context,bean.getUri());
                            }else{
                                bytes = ImageUtils.compressImageFile(bean.getPath());
                            }

                            if (bytes != null && bytes.length > 0) {
                                sendPhoto(FileUtils.encodeBase64(bytes));
                            } else {
                                showToast(getString(R.string.chat2_open_photo_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.chat2_open_photo_error));
                        }
                    }
                } catch (Exception e) {
                    // This outer catch covers failures of the copy or cast; per-image failures are
                    // handled by the inner catch.
                    LogUtils.e(TAG, "handlePic error", e);
                }
                return null;
            }
        };
        executeTask(asyncTask);
    }

    protected int getLayout() {
        return R.layout.chat2_activity_chat_wv;
    }

    protected Chat2WebViewCallback getCallBack() {
        return new Chat2WebViewCallback(this);
    }

    /**
     * Hook that runs just before the URL is loaded; subclasses can override it to change header
     * handling.
     */
    protected void beforeLoadPage() {
        if (getChatHeader() != null) {
            getChatHeader().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openUrl(String url) {
        init();
        LogUtils.i("v2 open url: " + url);
        // The speech listener is registered under getName(), and onDestroy removes it with the
        // same key, so getName must stay constant for the activity.
        if (getInitData().isEnableSpeech()) {
            speechEvent = new SpeechEvent(getWebView());
            Chat2Service.addSpeechListener(getName(), new DefaultVCSpeechListener(speechEvent));
        }

        if (getInitData().isEnableNative()) {
            vChatEvent = new VChatEvent(this);
        }

        // The header is shown before loadUrl, so it is visible while the page loads.
        beforeLoadPage();
        LogUtils.i(TAG, "v2 load url " + getInitData().getUrl());
        loadUrl(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isLoadError", isLoadError);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed using the same getName() key that was used to register them.
        Chat2Service.unregisterMsgListener(getName());
        Chat2Service.removeSpeechListener(getName());

        if (startTask != null) {
            // cancel(true) allows the running start task to be interrupted.
            startTask.cancel(true);
        }

        try {
            if (chatBinder != null) {
                // The page connection is closed before unbinding. All three steps share one catch,
                // so an exception in an earlier step skips the later ones.
                chatBinder.disConnect();
            }
            unbindService(chatServiceConn);
            GlideImageLoader.freeMemory(this);
        } catch (Exception e){
            LogUtils.e(TAG, "cancelService unbindService error" , e);
        }
    }

    @Override
    public void openVChat(String queueCode) {
        // Reuses the launching Intent, retargeted to Chat2Activity, so the chat activity receives
        // the same extras.
        vchatExit = false;
        Intent intent = getIntent();
        intent.setClass(this, Chat2Activity.class);
        try {
            if (vchatAidl != null) {
                // The host is told about the open only when it registered an action handler and a
                // queue code is present. Errors are logged, and the chat activity still starts.
                if (vchatAidl.isSetVChatAction() && !TextUtils.isEmpty(queueCode)) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("queueCode", queueCode);
                    vchatAidl.onDoAction("active_te_vchat_open_chat_activity", params);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vchatAidl.onDoAction", e);
        }

        startActivity(intent);

        finishWithoutAnim();
    }

    protected void openVipAcs() {
        try {
            // Jumps only when the host enables it; the activity finishes in every case, even after
            // an error.
            if (vchatAidl != null && vchatAidl.isSetOpenAcs()) {
                vchatAidl.jump2Acs();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vchatAidl.isSetOpenAcs() error", e);
        }

        finishWithoutAnim();
    }

    @Override
    public void onReceive(final String type, final String message) {
        // Dispatch is posted to the handler. It is dropped entirely while vChatEvent is null, and
        // unknown types are ignored.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (vChatEvent == null) {
                    return;
                }
                switch (type) {
                    case "CONNECTING":
                        vChatEvent.onConnectingEvent();
                        break;
                    case "CONNECT_FINISH":
                        vChatEvent.onFinishConnectEvent();
                        break;
                    case "CONNECT_ERROR":
                    case "DISCONNECT":
                        vChatEvent.onErrorConnectEvent();
                        break;
                    case "MESSAGE":
                        try {
                            // An empty JSON array message is skipped rather than forwarded to the
                            // page.
                            if (!"[]".equals(message)) {
                                vChatEvent.onChatEvent(message);
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "JSON ERROR", e);
                        }
                        break;
                }
            }
        });
    }

    public View getChatHeader() {
        return chatHeader;
    }

    public ProgressBar getProgressBar() {
        return progress;
    }

    public View getErrorView() {
        return errView;
    }

    public WebView getWebView() {
        // Returns null until appView exists.
        return appView != null ? (WebView) appView.getWebView() : null;
    }

    public void setLoadError(boolean loadError) {
        isLoadError = loadError;
    }

    public void setPageFinish(boolean pageFinish) {
        isPageFinish = pageFinish;
    }

    public boolean isPageFinish() {
        return isPageFinish;
    }

    public ChatServiceAidl getChatBinder() {
        return chatBinder;
    }

    @Override
    public void setControlBack(boolean controlBack) {
        this.controlBack = controlBack;
    }

    public SpeechEvent getSpeechEvent() {
        return speechEvent;
    }

    public VChatEvent getVChatEvent() {
        return vChatEvent;
    }

    @SuppressWarnings("unused")
    public void onKeyboardShow(double x, double y, double width, double height) {
        vChatEvent.onKeyboardShowEvent(x, y, width, height);
    }
    @SuppressWarnings("unused")
    public void onKeyboardHide() {
        vChatEvent.onKeyboardHideEvent();
    }

    public String getContainerVersion() {
        // Sent to the page as the containerVersion parameter by ChatSwitcher2ActivityV2.
        return "4.0";
    }
}

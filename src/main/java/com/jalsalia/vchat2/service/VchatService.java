/*
 * Stores app-supplied callbacks in static fields and exposes them through the VChatAidl binder, so
 * a bound client can check whether each callback is set and invoke it. Binder methods return false
 * or do nothing while the matching field is null. onStartCommand starts and binds Chat2Service,
 * and the resulting ChatServiceAidl proxy carries speech events from VChatSpeechManager to it. A
 * receiver registered in onCreate turns the action broadcasts from Chat2Service into
 * OnVchatActionListener calls. onDestroy or serviceIsExit runs doExit, which clears listeners,
 * unbinds and clears speech.
 */
package com.jalsalia.vchat2.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.aidl.ChatServiceAidl;
import com.jalsalia.vchat2.aidl.VChatAidl;
import com.jalsalia.vchat2.callback.CookieSetter;
import com.jalsalia.vchat2.callback.LightDarkInterface;
import com.jalsalia.vchat2.callback.OnOpenAcsListener;
import com.jalsalia.vchat2.callback.OnOpenUrlListener;
import com.jalsalia.vchat2.callback.OnPageBackListener;
import com.jalsalia.vchat2.callback.OnVchatActionListener;
import com.jalsalia.vchat2.callback.OperationSwitch;
import com.jalsalia.vchat2.speech.VChatSpeechListener;
import com.jalsalia.vchat2.speech.VChatSpeechManager;
import com.jalsalia.vchat2.utils.LogUtils;

import java.text.MessageFormat;
import java.util.Map;

public class VchatService extends Service{

    private final static String TAG = "VchatService";
    /**
     * These extra keys match the ones Chat2Service writes into its onOpen broadcast.
     */
    public static final String ACTION_TYPE = "actionType";
    public static final String ACTION_KEY = "actionKey";
    public static final String ACTION_VAL = "actionVal";
    public static final String SUB_TYPE = "subType";

    private static OnOpenUrlListener openUrlListener;
    private static OnPageBackListener pageBackListener;
    private static OnOpenAcsListener openAcsListener;
    private static OnVchatActionListener vchatActionListener;
    private static VChatSpeechManager speechManager;
    private static CookieSetter cookieSetter;
    /**
     * Written and read only through the binder here; doExit leaves it unchanged.
     */
    public static boolean isKeepOnlineExit = false;
    /**
     * Defaults to 0 until setAppTheme is called; the binder's getAppTheme returns it.
     */
    private static int appTheme;
    private static LightDarkInterface lightDarkInterface;
    /**
     * Null until the Chat2Service connection completes and again after a disconnect. Speech events
     * arriving while it is null are logged and then dropped.
     */
    private ChatServiceAidl chatBinder;

    public static LightDarkInterface getLightDarkInterface() {
        return lightDarkInterface;
    }

    public static void setLightDarkInterface(LightDarkInterface l) {
        lightDarkInterface = l;
    }

    public static CookieSetter getCookieSetter() {
        return cookieSetter;
    }

    public static void setCookieSetter(CookieSetter cookie) {
        cookieSetter = cookie;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, "onStartCommand");
        try {
            // Starting Chat2Service before binding keeps it running after unbind until it is
            // stopped. Every start command binds again.
            Intent chatServiceIntent = new Intent(this, Chat2Service.class);
            startService(chatServiceIntent);
            bindService(chatServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }catch(Exception e){
            LogUtils.e(TAG, "bindService error", e);
        }
        return START_NOT_STICKY;
    }

    public static void setOpenUrlListener(OnOpenUrlListener listener){
        Log.i(TAG, "setOpenUrlListener=" + listener);
        openUrlListener = listener;
    }

    public static void setPageBackListener(OnPageBackListener listener){
        Log.i(TAG, "setPageBackListener=" + listener);
        pageBackListener = listener;
    }

    private static OperationSwitch operationSwitch;

    public static void setOperationSwitch(OperationSwitch operationSwitch) {
        VchatService.operationSwitch = operationSwitch;
    }

    /**
     * Returns false when no switch has been set.
     */
    public static boolean getOperateSwitch(String mapKey) {
        return VchatService.operationSwitch != null && VchatService.operationSwitch.getOperateSwitch(mapKey);
    }

    public static void switchJalsaliaWebView() {
        if (VchatService.operationSwitch != null) {
            VchatService.operationSwitch.injectWebView();
        }
    }

    public static void setOpenAcsListener(OnOpenAcsListener listener){
        Log.i(TAG, "setOpenAcsListener=" + listener);
        openAcsListener = listener;
    }

    public static void setOnVchatActionListener(OnVchatActionListener listener){
        Log.i(TAG, "setOnVchatActionListener=" + listener);
        vchatActionListener = listener;
    }

    public static void setSpeechManager(VChatSpeechManager manager){
        Log.i(TAG, "setSpeechManager=" + manager);
        speechManager = manager;
    }

    @Override
    public void onCreate() {
        LogUtils.i(TAG, "onCreate");
        super.onCreate();
        //注册广播接收器
        registerReceiver(myRec, new IntentFilter("com.jalsalia.vchat2.doaction"),
                "jalsalia.permission.access_my_components", null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, "onBind");
        return stub;
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "onDestroy");
        // The receiver is unregistered before doExit so that no action broadcast reaches listeners
        // that are being cleared.
        unregisterReceiver(myRec);
        super.onDestroy();
        doExit();
    }

    /**
     * Overloads the framework method. It catches the exception thrown when the connection is not
     * bound, so doExit can continue.
     */
    private void unbindService(){
        try{
            unbindService(serviceConnection);
        }catch(Exception e){
            LogUtils.e(TAG, "unbindService error", e);
        }
    }

    /**
     * openUrlListener acts as a once-only flag: cleanup runs only when an open-URL listener is
     * set, and a second call, such as onDestroy after serviceIsExit, just logs. The cookie setter,
     * operation switch, theme and light/dark interface are left untouched.
     */
    private void doExit(){
        if(openUrlListener != null){
            openUrlListener = null;
            pageBackListener = null;
            openAcsListener = null;
            vchatActionListener = null;
            try {
                //解绑函数
                unbindService();
                if (speechManager != null) {
                    Log.i(TAG, "clearSpeech");
                    speechManager.clearSpeech();
                    speechManager = null;
                }
            }catch (Exception e){
                LogUtils.e(TAG, "unbindService error", e);
            }
        }else{
            Log.i(TAG, "doExit multi times");
        }
    }

    /**
     * Keeps chatBinder in step with the Chat2Service binding so that speech callbacks know whether
     * a proxy exists.
     */
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            LogUtils.i(TAG, "chatBinder onServiceDisconnected");
            chatBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            LogUtils.i(TAG, "chatBinder onServiceConnected");
            chatBinder = ChatServiceAidl.Stub.asInterface(service);
        }
    };

    /**
     * Handles only actionType 1, and only while an action listener is set. subType 1 goes to
     * onDoAction; any other value, including a missing one (-1), goes to onPageLoadAction. Any
     * failure, such as unparsable JSON, is caught and logged.
     */
    private BroadcastReceiver myRec= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                int actionType = intent.getIntExtra(ACTION_TYPE, -1);
                if(actionType == 1 && vchatActionListener != null){
                    String actionKey = intent.getStringExtra(ACTION_KEY);
                    Map<String, Object> actionVal = JsonUtil.jsonStrToMap(intent.getStringExtra(ACTION_VAL));
                    int subType = intent.getIntExtra(SUB_TYPE, -1);
                    if(subType == 1) {
                        vchatActionListener.onDoAction(actionKey, actionVal);
                    }else{
                        vchatActionListener.onPageLoadAction(actionKey, actionVal);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "BroadcastReceiver", e);
            }
        }
    };

    /**
     * Each is* method lets a remote caller check whether a callback exists before invoking the
     * matching no-op-when-null method.
     */
    private VChatAidl.Stub stub = new VChatAidl.Stub() {

        @Override
        public boolean isSetOpenUrl() throws RemoteException {
            return openUrlListener != null;
        }

        @Override
        public void jump2App(String topic) throws RemoteException{
            if(openUrlListener == null) return;
            openUrlListener.jump2App(topic);
        }

        @Override
        public boolean isSetPageBack() throws RemoteException {
            return pageBackListener != null;
        }

        @Override
        public void onPageBack(String pageName) throws RemoteException {
            //仅仅是回调
            if(pageBackListener == null) return;
            pageBackListener.onPageBack(pageName);
        }

        @Override
        public boolean isSetOpenAcs() throws RemoteException {
            return openAcsListener != null;
        }

        @Override
        public void jump2Acs() throws RemoteException {
            if(openAcsListener == null) return;
            openAcsListener.jump2Acs();
        }

        @Override
        public boolean isSetVChatAction() throws RemoteException {
            return vchatActionListener != null;
        }

        @Override
        public void onDoAction(String actionKey, Map actionVal) throws RemoteException {
            if(vchatActionListener == null) return;
            vchatActionListener.onDoAction(actionKey, actionVal);
        }

        @Override
        public void onPageLoadAction(String actionKey, Map actionVal) throws RemoteException {
            if(vchatActionListener == null) return;
            vchatActionListener.onPageLoadAction(actionKey, actionVal);
        }

        @Override
        public boolean isSetSpeechManager() throws RemoteException {
            return speechManager != null;
        }

        @Override
        public boolean initSpeech() throws RemoteException {
            if(speechManager != null){
                return speechManager.initSpeech(VchatService.this);
            }
            return false;
        }

        // Each speech event is wrapped and forwarded through chatBinder to Chat2Service; the int
        // topic is passed to the manager unchanged. A failure on any forwarded call is logged and
        // does not reach the speech manager.
        @Override
        public void startSpeech(int topic) throws RemoteException {
            if(speechManager != null){
                //内部类
                speechManager.startSpeech(new VChatSpeechListener() {
                    @Override
                    public void onResult(String msg, boolean isLast) {
                        Log.i(TAG, MessageFormat.format("MySpeechListener onResult msg={0}, isLast={1}", msg, isLast));
                        if(chatBinder != null){
                            try {
                                chatBinder.onResult(msg, isLast);
                            }catch(Exception e){
                                LogUtils.e(TAG, "chatBinder.onResult error", e);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, MessageFormat.format("MySpeechListener onError msg={0}", msg));
                        if(chatBinder != null){
                            try {
                                chatBinder.onError(msg);
                            }catch(Exception e){
                                LogUtils.e(TAG, "chatBinder.onError error", e);
                            }
                        }
                    }

                    @Override
                    public void onBeginOfSpeech() {
                        Log.i(TAG, "MySpeechListener onBeginOfSpeech");
                        if(chatBinder != null){
                            try {
                                chatBinder.onBeginOfSpeech();
                            }catch(Exception e){
                                LogUtils.e(TAG, "chatBinder.onBeginOfSpeech error", e);
                            }
                        }
                    }

                    @Override
                    public void onEndOfSpeech() {
                        Log.i(TAG, "MySpeechListener onEndOfSpeech");
                        if(chatBinder != null){
                            try {
                                chatBinder.onEndOfSpeech();
                            }catch(Exception e){
                                LogUtils.e(TAG, "chatBinder.onEndOfSpeech error", e);
                            }
                        }
                    }

                    @Override
                    public void onEvent(int speechId, int arg1, int arg2, Bundle bundle) {
                        // The bundle is only logged, because chatBinder.onEvent takes three ints
                        // and no Bundle.
                        Log.i(TAG, MessageFormat.format("MySpeechListener onEvent speechId={0}, arg1={1}, arg2={2}, bundle={3}", speechId, arg1, arg2, bundle));
                        if(chatBinder != null){
                            try {
                                chatBinder.onEvent(speechId, arg1, arg2);
                            }catch(Exception e){
                                LogUtils.e(TAG, "chatBinder.onEvent error", e);
                            }
                        }
                    }
                }, topic);
            }
        }

        @Override
        public void stopSpeech() throws RemoteException {
            if(speechManager != null){
                speechManager.stopSpeech();
            }
        }


        @Override
        public boolean isSwitchOnLine() throws RemoteException {
            if(speechManager != null){
                return speechManager.isSwitchOnLine();
            }
            return false;
        }

        @Override
        public boolean isSwitchRobot() throws RemoteException {
            if(speechManager != null){
                return speechManager.isSwitchRobot();
            }
            return false;
        }

        @Override
        public void clearSpeech() throws RemoteException {
            if(speechManager != null){
                speechManager.clearSpeech();
            }
        }

        @Override
        public void sendAccuracyCp(float topic) throws RemoteException {
            if(speechManager != null){
                speechManager.sendAccuracyCp(topic);
            }
        }

        @Override
        public void setKeepOnline(boolean topic) throws RemoteException {
            // Only stores the flag; nothing here acts on it apart from isKeepOnline.
            isKeepOnlineExit = topic;
        }

        @Override
        public boolean isKeepOnline() throws RemoteException {
            return isKeepOnlineExit;
        }

        @Override
        public void serviceIsExit() throws RemoteException {
            // Runs the same cleanup as onDestroy. Afterwards the binder still answers, but the
            // jump and action methods do nothing because their listeners are null.
            doExit();
        }

        @Override
        public int getAppTheme() throws RemoteException {
            return appTheme;
        }
    };

    /**
     * Takes effect for later getAppTheme calls from bound clients.
     */
    public static void setAppTheme(int theme) {
        appTheme = theme;
    }
}

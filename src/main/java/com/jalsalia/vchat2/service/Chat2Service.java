/*
 * Runs a WebSocket chat connection for a bound client and passes its events to static listener
 * maps. A client binds and calls connectServer through the AIDL binder, which stores the
 * credentials, builds a VChatMsgListener and continues on a ThreadManager thread. That thread
 * fetches an address over HTTP when a Wi-Fi proxy is detected, opens the socket through
 * WebSocket2Task, then starts the heartbeat and reconnect tasks. Incoming text goes through
 * handleMsg, which records the latest msgIndex before notifying each OnReceiveMsgListener. Speech
 * callbacks arriving on the binder are relayed to the registered VChatSpeechListeners.
 * executorService exists only between onCreate and onDestroy, so connect calls belong in that
 * window.
 */
package com.jalsalia.vchat2.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.csc.chat2.util.ThreadManager;
import com.jalsalia.vchat2.aidl.ChatServiceAidl;
import com.jalsalia.vchat2.callback.OnReceiveMsgListener;
import com.jalsalia.vchat2.speech.VChatSpeechListener;
import com.jalsalia.vchat2.utils.BaseConfig2;
import com.jalsalia.vchat2.utils.DevUtils;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.NotifyUtils;
import com.jalsalia.vchat2.utils.OkHttpUtil;
import com.jalsalia.vchat2.ws.HeartBeat2Task;
import com.jalsalia.vchat2.ws.Reconnect2Task;
import com.jalsalia.vchat2.ws.VChatMsgListener;
import com.jalsalia.vchat2.ws.WebSocket2Task;
import com.jalsalia.vchat2.ws.WebSocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import okio.ByteString;

import org.json.JSONObject;

public class Chat2Service extends Service{

    private final static String TAG = "Chat2Service";

    /**
     * Built anew on each connectServer call whose isReGetChatRoom is false, and handed to every
     * WebSocket2Task and HeartBeat2Task; it stays null until the first such call.
     */
    private VChatMsgListener vChatMsgListener;
    /**
     * At most one task of each kind is tracked; before a replacement is created, a still-running
     * task is cancelled with interruption.
     */
    private WebSocket2Task connectTask;
    private HeartBeat2Task heartBeat2Task;
    private Reconnect2Task reconnect2Task;

    /**
     * These values and msgIndex are reset together by connectServer and returned, in order, by
     * getChatParam.
     */
    private String senderId;          //用户ID
    private String token;
    private String dev;

    //消息box的index
    private String msgIndex;

    /**
     * The listener maps are static, so registrations outlive any single service instance. They are
     * plain HashMaps. receiveMsgListeners is guarded by locking on itself, and notifyMsgListener
     * iterates over a snapshot. speechListeners has no locking.
     */
    public static Map<String, Object> paramsMap = new HashMap<>();
    private static Map<String, OnReceiveMsgListener> receiveMsgListeners = new HashMap<>();
    private static Map<String, VChatSpeechListener> speechListeners = new HashMap<>();

    /**
     * Read when disConnect closes the socket and when startTask builds the heartbeat and reconnect
     * tasks; its value at that moment is what those tasks receive.
     */
    public static WebSocketClient wsClient;

    /**
     * A cached pool creates threads on demand, so a connect blocked in get does not hold back the
     * heartbeat, reconnect or close tasks.
     */
    private ExecutorService executorService;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        LogUtils.i(TAG, "onCreate");
        super.onCreate();
        executorService = Executors.newCachedThreadPool();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, "onStartCommand");
        // The system does not recreate this service after killing it, so clients must bind and
        // call connectServer again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "onDestroy");
        super.onDestroy();
        NotifyUtils.cancelAll(getApplicationContext());
        if(executorService != null && !executorService.isShutdown()){
            // shutdownNow interrupts running tasks; tasks submitted after this point are rejected.
            executorService.shutdownNow();
        }
    }

    /**
     * Removing a topic that is not registered does nothing.
     */
    public static void unregisterMsgListener(String topic){
        synchronized (receiveMsgListeners) {
            if(receiveMsgListeners.containsKey(topic)){
                receiveMsgListeners.remove(topic);
            }
        }
    }

    /**
     * Listeners are called outside the lock, so a callback can register or unregister without
     * deadlock or concurrent modification. Each call has its own try/catch, so one failing
     * listener does not stop the rest. Call order follows HashMap iteration, not registration
     * order.
     */
    protected void notifyMsgListener(String contentType, String msg){
        Log.i(TAG, "contentType=" + contentType + " & msg=" + msg);
        List<OnReceiveMsgListener> listeners;
        synchronized (receiveMsgListeners) {
            listeners = new ArrayList<>(receiveMsgListeners.values());
        }
        if(!listeners.isEmpty()) {
            for (OnReceiveMsgListener listener : listeners) {
                if (listener != null) {
                    try{
                        listener.onReceive(contentType, msg);
                    }catch (Exception e){
                        Log.e(TAG, "notifyMsgListener", e);
                    }
                }
            }
        }
    }

    /**
     * With isReGetChatRoom true, only the credentials are refreshed and msgIndex is reset; the
     * existing socket and tasks stay as they are. For example, connectServer("u","t","d",true)
     * leaves msgIndex "0" and sends no CONNECTING event.
     */
    private void connectServer(String senderId, String token, String dev, boolean isReGetChatRoom) {
        this.senderId = senderId;
        this.token = token;
        this.dev = dev;
        msgIndex = "0";
        if(isReGetChatRoom){
            return;
        }
        // Later followed by CONNECT_FINISH from startTask, which runs whether or not the
        // connection succeeded.
        notifyMsgListener("CONNECTING", null);
        //创建消息监听，随后连接ws
        vChatMsgListener = new VChatMsgListener() {
            @Override
            public void onOpen(Response response) {
                try{
                    // The analytics broadcast uses actionType 1 and subType 1, which
                    // VchatService's receiver routes to onDoAction with this map parsed back from
                    // JSON.
                    Map argMap = new HashMap<>();
                    argMap.put("sender", senderId);
                    argMap.put("token", token);
                    argMap.put("open", "true");
                    //增加埋点
                    Intent intent = new Intent();
                    intent.setAction("com.jalsalia.vchat2.doaction");
                    intent.putExtra("actionType", 1);
                    intent.putExtra("actionKey", "active_te_vchat_ws_connect");
                    intent.putExtra("actionVal", JsonUtil.mapToStr(argMap));
                    intent.putExtra("subType", 1);
                    sendBroadcast(intent);
                }catch (Exception e){
                    Log.e(TAG, "active_te_vchat_ws_connect", e);
                }
            }

            @Override
            public void onMessage(String text)  {
                //Receive
                handleMsg(text);
            }

            // Binary frames, closing, closed and failure events are ignored here, so registered
            // listeners receive no event for them.
            @Override
            public void onMessage(ByteString bytes) {

            }

            @Override
            public void onClosing(int i, String s) {

            }

            @Override
            public void onClosed(int i, String s) {

            }

            @Override
            public void onFailure(Throwable throwable, Response response) {

            }
        };
        doWsAsync();
    }

    private void doWsAsync() {
        // Work moves off the binder thread because doWs can block for up to 15 seconds; the binder
        // call returns at once.
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                String address = null;
                //设备使用了WIFI代理
                if(DevUtils.isWifiProxy(Chat2Service.this)){
                    Log.i(TAG, "您使用了代理");
                    // Only the proxy path produces an address; it is then also passed to the
                    // heartbeat task.
                    address = doProxy();
                }else{
                    // Without a proxy, the socket task is given a null address.
                    doWs(address);
                }
                //启动心跳等任务
                startTask(address);
            }
        });
    }

    /**
     * Expects a reply of the form "host#scheme". "a#ws" gives address "a" and connects to it.
     * "a#x" returns "a" without connecting. "a#" splits to one part, so it connects with null. An
     * empty reply or "HTTP_FAILED" also connects with null.
     */
    private String doProxy() {
        String address = null;
        String lastResult = OkHttpUtil.httpGet(BaseConfig2.getGetAddressUrl(), null, 5000, null, Chat2Service.this);
        if (!TextUtils.isEmpty(lastResult) && !"HTTP_FAILED".equals(lastResult)) {
            String addressAndPort[] = lastResult.split("#");
            if (addressAndPort.length == 2) {
                address = addressAndPort[0];
                if ("ws".equals(addressAndPort[1])) {
                    doWs(address);
                }
            }else{
                doWs(address);
            }
        }else{
            doWs(address);
        }
        return address;
    }

    /**
     * The earlier attempt is cancelled first so that connectTask always refers to the newest one.
     * get waits up to 15000 ms; a timeout or failure is only logged, and the caller still goes on
     * to startTask.
     */
    private void doWs(String address) {
        if (connectTask != null && !connectTask.isCancelled()) {
            connectTask.cancel(true);
        }
        connectTask = new WebSocket2Task(Chat2Service.this, vChatMsgListener, address);
        connectTask.executeOnExecutor(executorService);
        try {
            //同步
            connectTask.get(15000L,
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.e(TAG, "connect time out", e);
        }
    }

    public static void registerMsgListener(String topic, OnReceiveMsgListener listener){
        synchronized (receiveMsgListeners) {
            receiveMsgListeners.put(topic, listener);
        }
    }

    /**
     * Runs on the calling binder thread and waits up to 5 seconds for the socket to close on the
     * pool. Only after that are the heartbeat and reconnect tasks cancelled.
     */
    private void disConnect() {
        try {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (wsClient != null) {
                        wsClient.close();
                    }
                    return null;
                }
            };
            task.executeOnExecutor(executorService);
            task.get(5, TimeUnit.SECONDS);
            if (heartBeat2Task != null && !heartBeat2Task.isCancelled()) {
                heartBeat2Task.cancel(true);
            }
            if (reconnect2Task != null && !reconnect2Task.isCancelled()) {
                reconnect2Task.cancel(true);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "disConnect error", e);
        }
    }

    /**
     * A null listener is ignored, and a second listener for the same topic replaces the first.
     */
    public static void addSpeechListener(String topic, VChatSpeechListener listener){
        if(listener != null) {
            speechListeners.put(topic, listener);
        }
    }

    public static void removeSpeechListener(String topic){
        if(speechListeners != null){
            speechListeners.remove(topic);
        }
    }

    //获取msgIndex并保存
    private void handleMsg(String msg) {
        // Every non-blank message is forwarded as MESSAGE, even when it is not JSON or fails to
        // parse. Only a JSON object with success "true" and a non-empty msgBatch.msgIndex updates
        // msgIndex. For example, {"success":"true","msgBatch":{"msgIndex":"42"}} sets it to "42".
        if(msg != null && !msg.trim().isEmpty()){
            if(msg.startsWith("{")){
                try {
                    JSONObject msgObj = new JSONObject(msg);
                    if ("true".equals(msgObj.getString("success"))) {
                        JSONObject encryDataObj =
                                msgObj.getJSONObject("msgBatch");
                        String msgBox = encryDataObj.getString("msgIndex");
                        if(msgBox != null && msgBox.length() > 0){
                            msgIndex = msgBox;
                        }
                    }
                } catch (Exception e){
                    Log.e(TAG, "handleMsg", e);
                }
            }
            notifyMsgListener("MESSAGE", msg);
        }
    }

    /**
     * Synchronized so that two connect threads cannot interleave the cancel-and-replace of both
     * task fields.
     */
    private synchronized void startTask(String address) {
        notifyMsgListener("CONNECT_FINISH", null);
        if (heartBeat2Task != null && !heartBeat2Task.isCancelled()) {
            heartBeat2Task.cancel(true);
        }
        heartBeat2Task = new HeartBeat2Task(vChatMsgListener, wsClient, Chat2Service.this, address);
        heartBeat2Task.executeOnExecutor(executorService);

        if (reconnect2Task != null && !reconnect2Task.isCancelled()) {
            reconnect2Task.cancel(true);
        }
        reconnect2Task = new Reconnect2Task(wsClient);
        reconnect2Task.executeOnExecutor(executorService);
    }

    /**
     * Elements are null until connectServer first runs; msgIndex is "0" right after each
     * connectServer call.
     */
    public String[] getChatParam(){
        return new String[]{senderId, token, dev, msgIndex};
    }

    /**
     * Runs on binder threads. Speech callbacks loop over speechListeners directly, with no
     * snapshot or catch, so a listener that throws ends the loop.
     */
    private ChatServiceAidl.Stub mBinder = new ChatServiceAidl.Stub() {

        @Override
        public void connectServer(String senderId, String token, String dev, boolean isReGetchatroom) throws RemoteException {
            Chat2Service.this.connectServer(senderId, token, dev, isReGetchatroom);
        }

        @Override
        public void disConnect() throws RemoteException {
            Chat2Service.this.disConnect();
        }

        @Override
        public void onResult(String msg, boolean isLast) throws RemoteException {
            if(speechListeners != null && !speechListeners.isEmpty()) {
                for (VChatSpeechListener listener : speechListeners.values()) {
                    if (listener != null) {
                        listener.onResult(msg, isLast);
                    }
                }
            }
        }

        @Override
        public void onError(String msg) throws RemoteException {
            if(speechListeners != null && !speechListeners.isEmpty()) {
                for (VChatSpeechListener listener : speechListeners.values()) {
                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            }
        }

        @Override
        public void onBeginOfSpeech() throws RemoteException {
            if(speechListeners != null && !speechListeners.isEmpty()) {
                for (VChatSpeechListener listener : speechListeners.values()) {
                    if (listener != null) {
                        listener.onBeginOfSpeech();
                    }
                }
            }
        }

        @Override
        public void onEndOfSpeech() throws RemoteException {
            if(speechListeners != null && !speechListeners.isEmpty()) {
                for (VChatSpeechListener listener : speechListeners.values()) {
                    if (listener != null) {
                        listener.onEndOfSpeech();
                    }
                }
            }
        }

        @Override
        public void onEvent(int speechId, int arg1, int arg2) throws RemoteException {
            if(speechListeners != null && !speechListeners.isEmpty()) {
                for (VChatSpeechListener listener : speechListeners.values()) {
                    if (listener != null) {
                        // The AIDL call carries only three ints, so listeners always get a null
                        // Bundle.
                        listener.onEvent(speechId, arg1, arg2, null);
                    }
                }
            }
        }

    };
}

/*
 * Keeps push registration current and holds the MQTT service running. Binding with action "push"
 * starts a background PushAPI registration; once it succeeds, MQTTService is bound with
 * BIND_AUTO_CREATE. The isRegister flag remembers success so later binds skip straight to binding.
 * Login, logout and warehouse-change events arrive through EventBus on the main thread, clear the
 * flag and register again.
 */
package com.jalsalia.hhcws.push;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.jalsalia.hhcws.push.mqtt.MQTTService;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WSService extends Service {
    private static final String TAG = "MqttPush";
    private int serviceId;
    private PushAPI api;
    /**
     * Set true only when api.registerPush succeeds; every session or warehouse event clears it.
     */
    private boolean isRegister = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "push WSService onCreate");
        api = new PushAPI(this);
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "push WSService onStartCommand");
        // A plain start does no work, because registration happens only on bind; the system does
        // not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "push WSService onBind");
        // Any other bind gets the binder without triggering registration.
        if(null!=intent && !TextUtils.isEmpty(intent.getAction()) && "push".equals(intent.getAction())) {
            registerPushInBackground();
        }
        return binder;
    }


    private void registerPushInBackground() {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Log.d(TAG,"push WSService start");
                try {
                if (isRegister) {
                    Log.d(TAG, "push 已注册,启动MQTT服务");
                    bindService();
                }else {
                    isRegister = api.registerPush();
                    if(isRegister){
                        Log.d(TAG, "push 注册完毕,启动MQTT服务");
                        bindService();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
                return null;
            }
        });
    }


    /**
     * BIND_AUTO_CREATE creates MQTTService if needed and keeps it alive while bound. The callbacks
     * are empty because no MQTTService methods are called through its binder.
     */
    private void bindService(){
        Intent it = new Intent(WSService.this, MQTTService.class);
        bindService(it,new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
        EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d(TAG, "push WSService destory");
    }


    /**
     * Holds no methods; clients get a handle only.
     */
    MyBinder binder = new MyBinder();
    class MyBinder extends Binder {

    }
    /**
     * Code 1 is logged as login and any other code as logout. Both cases clear the flag and redo
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        if (event.code == 1) {
            Log.d(TAG, "检测到登陆成功");
            isRegister = false;
            registerPushInBackground();
        } else {
            Log.d(TAG, "检测到退出登录");
            isRegister = false;
            registerPushInBackground();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarehouseChanged(WarehouseEvent event){
        Log.d(TAG, "检测到分仓发生变化");
        isRegister = false;
        registerPushInBackground();
    }
}

package com.jalsalia.hhcws.push.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the MQTT push service (an outside push broker that can't be had here).
 * WSService binds it once the device is registered, the settings screens stop it when push is
 * switched off. It keeps no broker connection: messages from the push server would reach
 * {@code PushUtil.notification}, which shows them.
 */
public class MQTTService extends Service {
    private static final String TAG = "MqttPush";

    private final IBinder mBinder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "MQTTService stand-in created, no broker connection");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}

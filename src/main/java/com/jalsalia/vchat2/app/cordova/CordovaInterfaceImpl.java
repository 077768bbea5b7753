/*
 * Gives plugins their host. The activity serves as both Activity and Context, and one cached
 * thread pool handles background work. Permissions are checked and requested through
 * ActivityCompat. Activity launches remember which plugin asked. onMessage acts only on "exit" and
 * returns null for every event.
 */
package com.jalsalia.vchat2.app.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.ralvevo.jalsalia.commons.cordova.ICordovaInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The host side of one page: its activity, a thread pool for plugin work and the page events.
 * Hosts override onMessage to follow the page (progress, errors).
 */
public class CordovaInterfaceImpl implements CordovaInterface, ICordovaInterface {

    protected final Activity activity;
    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones; each host instance gets
     * its own pool.
     */
    protected final ExecutorService threadPool;
    /**
     * The last plugin that started an activity for a result. Only one is held, so a second launch
     * replaces the first.
     */
    protected CordovaPlugin activityResultCallback;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
        this.threadPool = Executors.newCachedThreadPool();
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The plugin is recorded before launching, so it is in place before any result can come
        // back.
        setActivityResultCallback(command);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * "exit" closes the page; other events are left to the host.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            activity.finish();
        }
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // This is asynchronous: the answer arrives through the activity's permission result
        // callback, not as a return value.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

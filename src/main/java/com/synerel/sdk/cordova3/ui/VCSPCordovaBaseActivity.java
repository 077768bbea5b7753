/*
 * Implements CordovaInterface on an activity, so a CordovaWebView made with the activity as its
 * context picks it up without further wiring. It keeps one pending plugin for activity results, a
 * cached thread pool that plugins share, and closes itself when the page sends "exit"; other
 * messages and titles are ignored unless a subclass overrides them.
 */
package com.synerel.sdk.cordova3.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.synerel.sdk.cordova3.tencent.CordovaInterface;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A screen hosting a CordovaWebView: the web view and its plugins reach it as their
 * CordovaInterface.
 */
public abstract class VCSPCordovaBaseActivity extends AppCompatActivity implements CordovaInterface {

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Holds a single plugin: a later startActivityForResult or setActivityResultCallback replaces
     * it.
     */
    protected CordovaPlugin activityResultCallback;

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        // The plugin is recorded before the activity starts, so the result always finds it in
        // place.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * "exit" closes the screen.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void onReceiveTitle(WebView webView, String title) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            // Cleared before the call, so each registration gets one result; a plugin that starts
            // another activity from onActivityResult registers itself again.
            activityResultCallback = null;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets tasks already submitted finish but rejects new ones.
        threadPool.shutdown();
    }
}

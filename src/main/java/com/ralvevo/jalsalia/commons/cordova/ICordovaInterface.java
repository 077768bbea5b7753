/*
 * The host side of a Cordova page. Plugins take the activity and a shared thread pool from it, and
 * the web view reports its page events back through onMessage.
 */
package com.ralvevo.jalsalia.commons.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

/**
 * What a Cordova host (an activity or a popup tab) gives its web view and plugins.
 */
public interface ICordovaInterface {

    Activity getActivity();

    ExecutorService getThreadPool();

    /**
     * Page events ("onPageStarted", "onPageFinished", "onProgressChanged", "onReceivedError") are
     * sent here by the web view.
     */
    Object onMessage(String id, Object data);
}

/*
 * Lists what a hosting activity offers to plugins. Plugins start activities and register
 * themselves through setActivityResultCallback so they receive the result. They can also broadcast
 * messages to the other plugins, where a non-null return stops propagation. The interface further
 * gives access to the activity and its context, hands out an executor for work, and lets plugins
 * request and check Android permissions, with the request code identifying the plugin callback.
 */
package com.jalsalia.vchat2.app.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * What the hosting activity offers to plugins: starting activities for
 * results, messaging, a thread pool and permission handling.
 */
public interface CordovaInterface {

	/**
	 * Launch an activity for which you would like a result when it finished. When this activity exits,
	 * your onActivityResult() method will be called.
	 *
	 * @param command
	 *            The command object
	 * @param intent
	 *            The intent to start
	 * @param requestCode
	 *            The request code that is passed to callback to identify the
	 *            activity
	 */
	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

	/**
	 * Set the plugin to be called when an activity result is returned.
	 * 
	 * @param plugin
	 *            The plugin
	 */
	void setActivityResultCallback(CordovaPlugin plugin);

	/**
	 * The main Activity.
	 *
	 * @return the Activity
	 */
	Activity getActivity();

	/**
	 * The context of the main Activity.
	 * 
	 * @return a Context object
	 */
	Context getContext();

	/**
	 * Send a message to all plugins.
	 * 
	 * @param id
	 *            The message id
	 * @param data
	 *            The message data
	 * @return Object to stop propagation or null
	 */
	Object onMessage(String id, Object data);

	/**
	 * Returns the ExecutorService that the host exposes to plugins for running tasks.
	 */
	ExecutorService getThreadPool();

	/**
	 * Called when a plugin needs a permission from Android to be able to perform an
	 * action.
	 *
	 * @param plugin home plugin that should be notified of the permission result
	 * @param requestCode code identifying the request in the result callback
	 * @param permission String defining the permission that is being requested
	 */
	void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

	/**
	 * A helper that combines calls to primitive version of requestPermission.
	 */
	void requestPermissions(CordovaPlugin plugin, int requestCode, String permissions[]);

	/**
	 * Check whether a particular permission has been granted.
	 */
	boolean hasPermission(String permission);
}

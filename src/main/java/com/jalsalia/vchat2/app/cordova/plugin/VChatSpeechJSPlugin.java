/*
 * Exposes speech recognition controls to the web page as plugin actions, each fetching the
 * VChatAidl proxy from the hosting activity and forwarding the call to it. The two init actions
 * record the chosen recognizer in SPEECH_FROM, and startListening passes that value to
 * startSpeech, so one init must succeed before listening can start. Every action first checks that
 * the proxy exists and has a speech manager. Results go back as 1 for success or true and 0
 * otherwise, with error(0) kept for thrown exceptions, except in startListening.
 */
package com.jalsalia.vchat2.app.cordova.plugin;

import android.util.Log;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.ralvevo.jalsalia.commons.cordova.ICordovaArgs;
import com.jalsalia.vchat2.aidl.VChatAidl;
import com.jalsalia.vchat2.utils.LogUtils;

/**
 * @Funcition:实现语音和声控
 */

public class VChatSpeechJSPlugin extends VChatCordovaPlugin {
    private static final String TAG = "SpeechFunc";
    /**
     * Recognizer source chosen by the last successful init: 3 after initialRobotRecognizer, 2
     * after initialOnLineRecognizer, -1 until either succeeds. It is shared by all actions on this
     * plugin instance and is never reset by stopListening.
     */
    private int SPEECH_FROM = -1;

    /**
     * 开启机器人语音识别
     */
    public void initialRobotRecognizer(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        try {
            VChatAidl vChatProxy = getActivity().getVchatAidl();
            // A missing proxy or speech manager is reported as success(0), not as an error, so the
            // page gets a normal callback carrying 0 and SPEECH_FROM stays as it was.
            if (vChatProxy == null || !vChatProxy.isSetSpeechManager()) {
                Log.e(TAG, "SpeechFunc initialRobotRecognizer speechManager not init");
                callbackContext.success(0);
                return;
            }
            Log.i(TAG, "SpeechFunc initialRobotRecognizer");
            vChatProxy.initSpeech();
            // Set only after initSpeech returns without throwing, so a failed init keeps the
            // earlier choice.
            SPEECH_FROM = 3;
            callbackContext.success(1);
        } catch (Exception e) {
            LogUtils.e(TAG, "SpeechFunc initialRobotRecognizer error", e);
            callbackContext.error(0);
        }
    }

    /**
     * 开启在线语音识别
     */
    public void initialOnLineRecognizer(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        try {
            VChatAidl vChatProxy = getActivity().getVchatAidl();
            if (vChatProxy == null || !vChatProxy.isSetSpeechManager()) {
                Log.e(TAG, "SpeechFunc initialOnLineRecognizer speechManager not init");
                callbackContext.success(0);
                return;
            }
            Log.i(TAG, "SpeechFunc initialOnLineRecognizer");
            vChatProxy.initSpeech();
            // Same steps as the robot path but records 2; calling both inits in turn keeps only
            // the value of the last one.
            SPEECH_FROM = 2;
            callbackContext.success(1);
        } catch (Exception e) {
            LogUtils.e(TAG, "SpeechFunc initialOnLineRecognizer error", e);
            callbackContext.error(0);
        }
    }

    //开始识别
    public void startListening(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        try {
            VChatAidl vChatProxy = getActivity().getVchatAidl();
            if (vChatProxy == null || !vChatProxy.isSetSpeechManager()) {
                Log.e(TAG, "SpeechFunc startListening speechManager not init");
            } else {
                // Blocks listening before any init: calling startListening first logs the message
                // and falls through to success(0).
                if (SPEECH_FROM != -1) {
                    Log.i(TAG, "SpeechFunc startListening");
                    vChatProxy.startSpeech(SPEECH_FROM);
                    callbackContext.success(1);
                    return;
                } else {
                    Log.e(TAG, "SpeechFunc startListening start error, must init first");
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "SpeechFunc startListening error", e);
        }
        // Every failure path ends here, caught exceptions included, so this action always answers
        // through success and never through error: 1 after startSpeech, 0 otherwise.
        callbackContext.success(0);
    }

    //停止识别
    public void stopListening(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        try {
            VChatAidl vChatProxy = getActivity().getVchatAidl();
            if (vChatProxy == null || !vChatProxy.isSetSpeechManager()) {
                Log.e(TAG, "SpeechFunc stopListening speechManager not init");
                callbackContext.success(0);
                return;
            }
            Log.i(TAG, "SpeechFunc stopListening");
            // Needs no prior init; SPEECH_FROM is kept, so a later startListening reuses the same
            // recognizer.
            vChatProxy.stopSpeech();
            callbackContext.success(1);
        } catch (Exception e) {
            LogUtils.e(TAG, "SpeechFunc stopListening error", e);
            callbackContext.error(0);
        }
    }

    //是否正在接入机器人
    public void isSwitchRobot(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        try {
            VChatAidl vChatProxy = getActivity().getVchatAidl();
            if (vChatProxy == null || !vChatProxy.isSetSpeechManager()) {
                Log.e(TAG, "SpeechFunc isSwitchRobot speechManager not init return false");
                callbackContext.success(0);
                return;
            }
            boolean flag = vChatProxy.isSwitchRobot();
            Log.i(TAG, "SpeechFunc isSwitchRobot flag=" + flag);
            // The flag is sent as 1 or 0 because the callback carries an int; a missing speech
            // manager also reads as 0.
            callbackContext.success(flag ? 1 : 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "SpeechFunc isSwitchRobot error", e);
            callbackContext.error(0);
        }
    }

    //是否正在接入在线识别
    public void isSwitchOnLine(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        try {
            VChatAidl vChatProxy = getActivity().getVchatAidl();
            if (vChatProxy == null || !vChatProxy.isSetSpeechManager()) {
                Log.e(TAG, "SpeechFunc isSwitchOnLine speechManager not init return false");
                callbackContext.success(0);
                return;
            }
            boolean flag = vChatProxy.isSwitchOnLine();
            Log.i(TAG, "SpeechFunc isSwitchOnLine flag=" + flag);
            callbackContext.success(flag ? 1 : 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "SpeechFunc isSwitchOnLine error", e);
            callbackContext.error(0);
        }
    }

    //检查权限
    public void checkPermission(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        Log.i(TAG, "SpeechFunc checkPermission");
        // There is no proxy check and no try block here, so an exception from doPermissionAction
        // goes to the caller instead of becoming error(0).
        callbackContext.success(getActivity().doPermissionAction(3) ? 1 : 0);
    }
}

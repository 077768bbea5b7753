/*
 * Contract the chat drives: startSpeech takes the listener that receives results, and the two
 * switches report host settings as booleans.
 */
package com.jalsalia.vchat2.speech;

import android.content.Context;

/**
 * The host app's speech recognizer, set through VchatService.setSpeechManager.
 */
public interface VChatSpeechManager {

    boolean initSpeech(Context context);

    void startSpeech(VChatSpeechListener listener, int type);

    void stopSpeech();

    boolean isSwitchOnLine();

    boolean isSwitchRobot();

    void clearSpeech();

    void sendAccuracyCp(float accuracy);
}

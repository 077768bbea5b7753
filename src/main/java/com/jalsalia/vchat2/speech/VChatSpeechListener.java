/*
 * Callbacks fired during recognition; isLast marks the last result, and onEvent carries raw
 * recognizer events.
 */
package com.jalsalia.vchat2.speech;

import android.os.Bundle;

/**
 * Speech recognition events.
 */
public interface VChatSpeechListener {

    void onResult(String msg, boolean isLast);

    void onError(String msg);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle bundle);
}

/*
 * Adapts the recognizer's listener interface to SpeechEvent, so results a VChatSpeechManager
 * reports reach the page.
 */
package com.jalsalia.vchat2.speech;

import android.os.Bundle;

import com.jalsalia.vchat2.app.js.SpeechEvent;

/**
 * Passes speech events on to the page.
 */
public class DefaultVCSpeechListener implements VChatSpeechListener {

    private final SpeechEvent speechEvent;

    public DefaultVCSpeechListener(SpeechEvent speechEvent) {
        this.speechEvent = speechEvent;
    }

    @Override
    public void onResult(String msg, boolean isLast) {
        speechEvent.onResultEvent(msg);
    }

    @Override
    public void onError(String msg) {
        speechEvent.onErrorSpeechEvent(msg);
    }

    @Override
    public void onBeginOfSpeech() {
        speechEvent.onBeginOfSpeechEvent();
    }

    @Override
    public void onEndOfSpeech() {
        speechEvent.onEndOfSpeechEvent();
    }

    /**
     * Raw recognizer events are dropped; only results, errors and speech start and end reach the
     * page.
     */
    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }
}

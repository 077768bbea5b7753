/*
 * Immutable pair of an event name and its data text, set once in the constructor and only read
 * afterwards.
 */
package com.synerel.sdk.cordova3.base;

/**
 * An event a page emits (action emitEvent), posted on the EventBus for the app's modules.
 */
public class VCSPEmitEvent {

    private final String event;
    private final String data;

    public VCSPEmitEvent(String event, String data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }
}

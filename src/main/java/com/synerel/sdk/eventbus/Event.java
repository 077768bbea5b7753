/*
 * Base of the SDK's event-bus messages: an int code for the kind and optional text; subclasses add
 * their own fields.
 */
package com.synerel.sdk.eventbus;

/**
 * EventBus 事件基类：code 为事件类型，msg 为附带信息。
 */
public class Event {
    public int code;
    public String msg;

    public Event() {
    }

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

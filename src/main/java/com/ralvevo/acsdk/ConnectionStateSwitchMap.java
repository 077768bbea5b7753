package com.ralvevo.acsdk;

public abstract class ConnectionStateSwitchMap {
    public static final int[] $SwitchMap$com$ralvevo$acsdk$ConnectionState;

    static {
        // Slots default to zero, so any state not set below falls to the default branch of a
        // switch using this table.
        int[] map = new int[EventType.values().length];
        try {
            EventType login = EventType.LOGIN;
            // Index five is fixed here rather than taken from LOGIN's ordinal.
            map[5] = 1;
        } catch (NoSuchFieldError e) {
            // the constant may be missing at runtime; it then stays unmapped
        }
        $SwitchMap$com$ralvevo$acsdk$ConnectionState = map;
    }
}

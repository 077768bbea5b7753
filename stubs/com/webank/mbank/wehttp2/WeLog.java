// Stand-in for WeBank's HTTP library (com.webank.mbank.wehttp2, vendor AAR only): log levels and sink.
package com.webank.mbank.wehttp2;

public final class WeLog {
    private WeLog() {
    }

    public enum Level {
        NONE, BODY
    }

    public interface Logger {
        void log(String message);
    }
}

// Stand-in for WeBank's HTTP library (com.webank.mbank.wehttp2, vendor AAR only): one request, its
// error kinds and the callback it reports to (on the main thread).
package com.webank.mbank.wehttp2;

import java.io.IOException;

import okhttp3.Call;

public class WeReq {
    /** Where a request failed: no answer, an HTTP error status, an unreadable answer, or before sending. */
    public enum ErrType {
        NETWORK, HTTP, PARSE, LOCAL
    }

    public interface Callback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, ErrType errType, int code, String msg, IOException e);

        void onFinish();
    }

    private final Call call;

    WeReq(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}

/*
 * Decorates an OkHttp response body so that every read reports progress to a ProgressListener,
 * under the URL the body was built with. Each report carries the running byte count, the declared
 * length and whether the end was reached.
 */
package com.synerel.sdk.base.utils.glide;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装响应体，读取时把已读字节数报告给 ProgressListener。
 */
public class ProgressResponseBody extends ResponseBody {
    private final String url;
    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody, ProgressListener listener) {
        this.url = url;
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, because a new wrapper per call would restart the byte count and
        // split the stream across buffers.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The end of the stream returns -1, which adds nothing and marks done: reads of
                // 8192, 3000 and then -1 report 8192, 11192 and 11192 done.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (listener != null) {
                    // contentLength can be -1 when the server sends no length.
                    listener.update(url, totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}

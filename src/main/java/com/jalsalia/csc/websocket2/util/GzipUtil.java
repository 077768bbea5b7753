/*
 * Compresses and expands byte arrays with Deflater and Inflater; noWrap true selects raw deflate
 * data without the zlib header and checksum, and both sides must use the same flag.
 */
package com.jalsalia.csc.websocket2.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class GzipUtil {
    public static final int COMPRESS_LEVEL = 6;

    public static byte[] gzip(byte[] data, boolean noWrap) {
        Deflater deflater = new Deflater(COMPRESS_LEVEL,noWrap);
        deflater.setInput(data);
        deflater.finish();
        // The buffer starts at the input length plus 100 and doubles whenever it fills, so a
        // 10-byte input begins with 110 bytes.
        byte[] output = new byte[data.length + 100];
        int len = 0;
        while (!deflater.finished()) {
            if (len == output.length) {
                output = Arrays.copyOf(output, output.length * 2);
            }
            len += deflater.deflate(output, len, output.length - len);
        }
        deflater.end();
        // Trims the result to the len bytes actually written.
        byte[] bs = new byte[len];
        System.arraycopy(output, 0, bs, 0, len);
        return bs;
    }

    public static byte[] unGzip(byte[] data, boolean nowrap) throws DataFormatException, IOException {
        Inflater inflater = new Inflater(nowrap);
        inflater.setInput(data);
        byte[] buf = new byte[data.length + 100];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int len = 0;
        try {
            // Stops once the stream ends, or when an inflate call yields nothing and no input is
            // left.
            while (!inflater.finished() && (len > 0 || !inflater.needsInput())) {
                len = inflater.inflate(buf);
                output.write(buf, 0, len);
            }
            inflater.end();
            return output.toByteArray();
        } catch (DataFormatException e) {
            throw e;
        }finally {
            output.close();
        }
    }
}

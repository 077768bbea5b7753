// Stand-in for VasDolly's channel reader (com.tencent.vasdolly:helper, not served): the channel an APK was packed
// for is read here from the comment of the installed APK's zip end record; an APK without one has no channel (null).
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {
    private static final int END_RECORD_SIGNATURE = 0x06054b50;
    private static final int END_RECORD_SIZE = 22;

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        // Only the zip comment is read, taken whole as the channel; VasDolly also reads a channel
        // kept in the APK Signing Block of v2-signed APKs.
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // the end record sits at most 64 KB (its comment) before the end of the file
            long stop = Math.max(0, length - END_RECORD_SIZE - 0xffff);
            for (long at = length - END_RECORD_SIZE; at >= stop; at--) {
                file.seek(at);
                if (Integer.reverseBytes(file.readInt()) != END_RECORD_SIGNATURE) {
                    continue;
                }
                file.seek(at + END_RECORD_SIZE - 2);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                if (commentLength == 0 || at + END_RECORD_SIZE + commentLength != length) {
                    return null;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                String channel = new String(comment, StandardCharsets.UTF_8).trim();
                return channel.isEmpty() ? null : channel;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}

/*
 * Turns a Uri into a File the caller can read. A file Uri maps straight to its path; anything else
 * is streamed through the content resolver into the cache directory. Any failure is logged and
 * gives null.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.net.Uri;

import com.synerel.sdk.log.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转本地文件：file 直接取路径，其他内容复制到缓存目录的 fileName。
 */
public class UriUtils {

    public static File uri2File(Context context, Uri uri, String fileName) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // An existing cache file with this name is overwritten, so callers that pass the same
        // fileName share one file.
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            MyLog.error(UriUtils.class, e);
            return null;
        }
    }
}

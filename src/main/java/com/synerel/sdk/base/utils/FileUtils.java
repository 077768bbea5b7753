/*
 * File helpers that log failures through MyLog and return null or false instead of throwing.
 */
package com.synerel.sdk.base.utils;

import com.synerel.sdk.log.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 文件读取与复制，失败时记录日志。
 */
public class FileUtils {

    public static byte[] File2byte(File file) {
        try {
            // Reads the whole file into memory; a missing or unreadable file returns null.
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            MyLog.error(FileUtils.class, e);
            return null;
        }
    }

    public static boolean copyFile(File src, File dst) {
        // Returns false without touching dst when src is missing or either argument is null.
        if (src == null || dst == null || !src.exists()) {
            return false;
        }
        // Opening dst truncates any existing file. Try-with-resources closes both streams even
        // when copying fails.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            MyLog.error(FileUtils.class, e);
            return false;
        }
    }
}

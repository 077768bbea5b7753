package com.jalsalia.hhcws.version;

import android.os.Environment;

import java.io.File;

public class FileHelper {

    /**
     * Remove the file from the file system.
     */
    public static boolean removeFile(File file) {
        // Null yields false instead of throwing.
        if (file != null) {
            return file.delete();
        }
        return false;
    }

    /**
     * Just remove the subFiles of the dir, not include the dir.
     */
    public static void removeDir(File file) {
        // Any failure while listing or deleting is swallowed, so callers get no signal that some
        // children remain.
        try {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    // Only direct children are deleted; a non-empty subdirectory fails to delete
                    // and stays.
                    for (File child : children) {
                        if (child.exists()) {
                            removeFile(child);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Remove the direct children of the directory, same as removeDir.
     */
    public static void deleteAll(File file) {
        removeDir(file);
    }

    /**
     * True only when external storage is mounted.
     */
    public static boolean isSDCardAvaiable() {
        String status = Environment.getExternalStorageState();
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(status); // 判断sd卡是否存在
        return sdCardExist;
    }

    public static String getSdCardDir() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}

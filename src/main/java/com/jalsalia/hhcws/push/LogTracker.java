/*
 * Appends a string to a text file under the app's folder in external storage, using one file name
 * per second of wall-clock time. writePushLogToFile formats the current time, makes sure the
 * folder exists, then opens the file in append mode, writes and closes it. Errors are printed or
 * ignored, never thrown to the caller.
 */
package com.jalsalia.hhcws.push;

import android.os.Environment;

import com.synerel.sdk.base.BaseApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogTracker {

    /**
     * Built once when the class loads, so BaseApplication must already hold an app context at that
     * point.
     */
    private static final String PUSH_LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + BaseApplication.getAppContext().getPackageName() + File.separator + "log";

    // 写入本地日志文件
    public static void writePushLogToFile(String logContent) {
        long timeStamp = System.currentTimeMillis();
        String timeString = "";
        try {
            Date date = new Date(timeStamp);
            // "hh" is the 12-hour clock, so 01:05:00 and 13:05:00 on the same day both produce a
            // name ending in 010500 and share a file; calls within the same second also share one.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
            timeString = format.format(date);
        } catch (Exception e) {
            // Falls back to raw milliseconds if formatting throws.
            timeString = String.valueOf(timeStamp);
        }
        checkDir();
        String name = timeString + ".txt";
        String fileName = PUSH_LOG_DIR + File.separator + name;
        writeToFile(fileName, logContent);
    }

    /**
     * Creates the whole folder path when it is missing; any failure is swallowed and shows up only
     * as the later write failing.
     */
    private static void checkDir() {
        try {
            File file = new File(PUSH_LOG_DIR);

            if (!file.exists()) {
                file.mkdirs();
            }

        } catch (Throwable e) {

        }
    }

    private static void writeToFile(File file, String content) {

        BufferedWriter out = null;

        try {

            // Append mode keeps the existing content and adds the text with no separator or line
            // break; closing the writer flushes it.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    file, true)));
            out.write(content);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Same as the File overload, except the file is opened from its path.
     */
    private static void writeToFile(String fileName, String content) {

        BufferedWriter out = null;

        try {

            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    new File(fileName), true)));
            out.write(content);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

}

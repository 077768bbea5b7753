/*
 * Whole-file byte helpers used by DataStorageImpl. toByteArray returns null on any error,
 * including a missing file, and writeByteArray replaces a file's contents while printing and
 * swallowing errors. Both close their streams in finally, and errors on close are ignored.
 */
package com.synerel.sdk.smartroute.internal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class IoUtil {
    public static byte[] toByteArray(File file) {
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(file);
            // available() only sizes the starting buffer; the loop reads until -1, so the result
            // holds the whole file even if the estimate is too small.
            ByteArrayOutputStream ao = new ByteArrayOutputStream(fi.available());
            byte[] buffer = new byte[512];
            int n;
            n = fi.read(buffer);
            while (n != -1) {
                ao.write(buffer, 0, n);
                n = fi.read(buffer);
            }
            return ao.toByteArray();
        } catch (Exception e) {
            //do nothing.
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static void writeByteArray(File file, byte[] data) {
        FileOutputStream foutStream = null;
        try {
            foutStream = new FileOutputStream(file);
            foutStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (foutStream != null) {
                    foutStream.close();
                }
            } catch (Exception e) {
            }
        }
    }



}

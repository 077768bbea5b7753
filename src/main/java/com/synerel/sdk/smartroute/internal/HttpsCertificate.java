/*
 * Copies a certificate bundled in the app's assets into internal storage, where AppEnv reports its
 * path to the native resolver. init skips the copy when a stored file of the same size exists, and
 * prints and swallows any I/O error.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HttpsCertificate {
    static final String CA_FILE_IN_ASSERT = "synerel.com-pub.cer";

    public static File getLocalPemFile(Context context) {
        return new File(context.getFilesDir() + "/" + CA_FILE_IN_ASSERT);
    }

    public static void init(Context context) {
        try {
            InputStream inputStream = context.getAssets().open(CA_FILE_IN_ASSERT);
            int lenAssert = inputStream.available();
            File caOutFile = getLocalPemFile(context);
            // Size equality is the only freshness test, so a stored file of equal length is kept
            // as it is.
            if (caOutFile.exists() && caOutFile.length() == lenAssert) {
                inputStream.close();
                return;
            }

            caOutFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(caOutFile);

            byte[] bytes = new byte[2048];
            int n;
            // Copies in 2048-byte chunks until read returns 0 or -1 at the end of the asset.
            while ((n = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, n);
            }
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Returns the absolute path of h5/html under the app's internal files directory, creating the
 * folders on first use.
 */
package com.synerel.sdk.cordova.utils;

import com.synerel.sdk.base.BaseApplication;

import java.io.File;

/**
 * Where the app keeps H5 pages that ship inside it (Cordova.startNativeH5WebActivity opens
 * html/<name>.html from here).
 */
public class H5FileDirManager {

    public static String getHtmlPath() {
        File dir = new File(BaseApplication.getAppContext().getFilesDir(), "h5/html");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

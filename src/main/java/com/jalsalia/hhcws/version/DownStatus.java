/*
 * Integer status codes for a download's state; all eight values differ, so they can be compared
 * with == or used as switch cases.
 */
package com.jalsalia.hhcws.version;

public class DownStatus {

    public static final int DOWN_ING = 11111;
    public static final int DOWN_SUCCEED = 2222;
    public static final int DOWN_ERROR = 3333;
    public static final int DOWN_STOP = 4444;
    public static final int DOWN_APK_WRONG_ERROR = 10000;
    public static final int DOWN_ERROR_400 = 400;
    public static final int DOWN_ERROR_404 = 404;
    public static final int DOWN_ERROR_500 = 500;
}

/*
 * Finds the name of the current process, so a caller can tell the main process, whose name is the
 * package name, from the others.
 */
package com.ralvevo.acsdk

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File

internal object ProcessNameResolver {

    fun isMainProcess(context: Context): Boolean = getProcessName(context) == context.packageName

    fun getProcessName(context: Context): String = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and later give the name directly.
            Application.getProcessName() ?: ""
        } else {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                ?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
                ?: File("/proc/self/cmdline").readText().trim('\u0000', ' ', '\n')
        }
    }.getOrElse {
        // Any failure gives "" here, which becomes the package name, so isMainProcess is then
        // true.
        ThrowableLogger.recordThrowable(it)
        ""
    }.ifEmpty { context.packageName }
}

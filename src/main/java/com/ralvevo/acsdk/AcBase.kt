/*
 * Provides the shared base for SDK setup, device-id lookup and re-reporting, and loads the native
 * library when each instance is built. In the main process, init attaches the context and host,
 * registers activity tracking, and stores the params. It then sends the first report and starts
 * the periodic work in one background task, and sets isInit last. Other processes only attach the
 * context. isInit gates re-reporting, so it does nothing until that task has finished.
 */
package com.ralvevo.acsdk

import android.app.Application
import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

open class AcBase {

    /**
     * Becomes true only after the first report and startup tasks have completed inside the
     * main-process init task.
     */
    var isInit: Boolean = false

    init {
        // A load failure is recorded, not thrown, so creating the object never fails on it.
        runCatching {
            System.loadLibrary("acsdk")
        }.getOrElse {
            it.recordThrowable()
        }
    }

    fun getAcDeviceIdBase(context: Context?, params: Map<String, String>?): String {
        return runCatching {
            // When the caller passes no context, the context SdkCore already holds is used.
            val contextOrNull = context ?: SdkCore.getContext()
            if (contextOrNull != null) {
                SdkCore.attachContext(contextOrNull)
                // A non-empty cached token wins; otherwise the token is read from the device info
                AcsdkCache.syncReadVipTk()
                    .takeIf { it.isNotEmpty() }
                    ?: BootInfo.getVipToken()
            } else {
                "a2025090316550205679cccbd3637f62f20f8c36e0e1558a0701f1d457f32cf6891a07794e26e9199c016"
            }
        }.getOrElse {
            // Any failure, like a missing context, yields a fixed string, so callers always get a
            // non-null value.
            it.recordThrowable()
            "a2025090316550205679cccbd3637f62f20f8c36e0e1558a0701f1d457f32cf6891a07794e26e9199c016"
        }
    }


    fun initAcSdkBase(
        context: Context?,
        params: AcSdk.Params?,
        call: (String) -> Unit = { }
    ) {

        if (context == null) {
            // The callback is only invoked here, so no other outcome of init is reported through
            // it.
            call("传入的上下文为空")
            return
        }
        if (isInit) return
        runCatching {
            if (ProcessNameResolver.isMainProcess(context)) {
                // The full setup only runs in the main process
                CoroutinePools.defaultScopeLazy.eventMarkSingleTask {
                    SdkCore.attachContext(context, params?.host)
                    launchHookProcess(context)
                    // Awaiting keeps isInit false until the first report and startup tasks are
                    // done.
                    startSenseAutoReport(context, params).await()
                    isInit = true
                }
            } else {
                SdkCore.attachContext(context)
            }
        }.getOrElse {
            it.recordThrowable()
        }
    }

    fun reReportBase(params: Map<String, String>?) {
        runCatching {
            // Null or empty params, or a call before init has finished, do nothing.
            params?.takeIf { isInit && it.isNotEmpty() }
                ?.let {
                    AcsdkCache.putParams(it)
                    CoroutinePools.callerRunsScopeLazy.eventMarkSingleTask(reReportTask)
                }
        }.getOrElse {
            it.recordThrowable()
        }
    }

    /** Follows the activities of the process, so front/back events name the top activity. */
    private fun launchHookProcess(context: Context) {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(ActivityNameTracker())
    }

    /**
     * Keeps the init params for the reports, sends the first report and then starts the periodic
     * work; the deferred completes when that is done.
     */
    private fun startSenseAutoReport(context: Context, params: AcSdk.Params?): Deferred<Unit> =
        CoroutinePools.ioScopeL.value.async {
            params?.let {
                // The uid becomes the cached token that acLogin and acLogout later compare
                // against.
                AcsdkCache.cachedVipToken = it.uid
                AcsdkCache.cacheTtlMillis = it.timeInterval
                // Because map plus lets the right side win, channel and mars_cid replace any
                // extras under the same keys.
                AcsdkCache.putParams(it.extras + mapOf("channel" to it.channel, "mars_cid" to it.mars_cid))
                AcsdkCache.setLaunchPackage(it.launchPackage)
            }
            SdkCore.sendRequest(EventType.ZERO)
            SdkCore.runStartupTasks()
        }
}

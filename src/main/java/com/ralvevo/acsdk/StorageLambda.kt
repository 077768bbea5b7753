/*
 * Passes value to readFilesDirFile for ".t_f" with mode 0, only if SdkCore yields a context.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineScope

fun storageTask(value: String): suspend CoroutineScope.() -> Unit = {
    SdkCore.getContext()?.let { ctx ->
        readFilesDirFile(ctx, ".t_f", value, 0)
    }
}

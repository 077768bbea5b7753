package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 轮询处理器：按间隔多次调用 [action]，作用域失效时停止。
 *
 * @param period 循环之间等待的毫秒数。
 * @param scope 提供协程上下文，读取其中的 [CoroutineName]。
 * @param action 每次循环执行的挂起函数。
 */
internal suspend fun CoroutineScope.PeriodicAction(
    period: Long,
    scope: ScopeRunner,
    action: suspend CoroutineScope.() -> Unit
) {
    val name = scope.context[CoroutineName]?.name
    // The action runs first, then waits period ms. Cancellation is seen at delay or this check, so
    // an action already running is allowed to finish.
    while (isActive) {
        action(this)
        delay(period)
    }
}

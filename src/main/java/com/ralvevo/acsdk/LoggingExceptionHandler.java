/*
 * Acts as a coroutine exception handler registered under the key given to its constructor.
 * handleException only reads the exception's message and discards it, so uncaught coroutine
 * exceptions routed here are neither rethrown nor recorded.
 */
package com.ralvevo.acsdk;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public LoggingExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) {
        exception.getMessage();
    }
}

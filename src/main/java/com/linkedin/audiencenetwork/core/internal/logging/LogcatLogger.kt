/*
 * Routes each debug, warn or error call to the matching android.util.Log method and passes any
 * throwable along. The level check runs first, so a dropped line never invokes its message lambda.
 */
package com.linkedin.audiencenetwork.core.internal.logging

import android.content.Context
import android.util.Log
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlin.coroutines.CoroutineContext

/**
 * Writes to Logcat under the prefix tag, at or above [logcatLoggingLevel].
 */
class LogcatLogger(
    appContext: Context,
    ioCoroutineContext: CoroutineContext,
    private val prefixTag: String,
    moduleName: String,
    private val logcatLoggingLevel: LogcatLoggingLevel
) : Logger {

    override fun debug(tag: String, message: () -> String) {
        // The tag is plain concatenation: prefix "Lan-" with tag "FileStorage" logs as
        // "Lan-FileStorage".
        if (isLoggable(LogcatLoggingLevel.DEBUG)) Log.d(prefixTag + tag, message())
    }

    override fun warn(tag: String, message: () -> String, throwable: Throwable?) {
        if (isLoggable(LogcatLoggingLevel.WARN)) Log.w(prefixTag + tag, message(), throwable)
    }

    override fun error(tag: String, message: () -> String, throwable: Throwable?) {
        if (isLoggable(LogcatLoggingLevel.ERROR)) Log.e(prefixTag + tag, message(), throwable)
    }

    /**
     * Compares enum order DEBUG < WARN < ERROR: with WARN configured, debug() is dropped while
     * warn() and error() are written.
     */
    private fun isLoggable(level: LogcatLoggingLevel) = level >= logcatLoggingLevel
}

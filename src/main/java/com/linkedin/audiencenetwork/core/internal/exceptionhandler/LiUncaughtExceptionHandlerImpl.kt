package com.linkedin.audiencenetwork.core.internal.exceptionhandler

import android.content.Context
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger

/**
 * Logs an uncaught exception and, unless [handleSdkCrashesGracefully], passes it on to the handler
 * that was the default when this one was built.
 */
class LiUncaughtExceptionHandlerImpl(
    appContext: Context,
    private val logger: Logger,
    private val handleSdkCrashesGracefully: Boolean
) : LiUncaughtExceptionHandler {

    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        logger.error(TAG, { "Uncaught exception in thread ${thread.name}" }, throwable)
        if (!handleSdkCrashesGracefully) {
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    private companion object {
        private const val TAG = "LiUncaughtExceptionHandler"
    }
}

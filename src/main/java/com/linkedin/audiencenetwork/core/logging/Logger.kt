package com.linkedin.audiencenetwork.core.logging

/**
 * Each message is a lambda, so it is only built when the line is written.
 */
interface Logger {
    fun debug(tag: String, message: () -> String)

    fun warn(tag: String, message: () -> String, throwable: Throwable? = null)

    fun error(tag: String, message: () -> String, throwable: Throwable? = null)
}

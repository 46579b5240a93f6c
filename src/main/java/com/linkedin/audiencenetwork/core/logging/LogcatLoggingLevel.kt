package com.linkedin.audiencenetwork.core.logging

/**
 * Lines below the configured level are not written; the levels are in ascending order.
 */
enum class LogcatLoggingLevel {
    DEBUG,
    WARN,
    ERROR
}

package com.linkedin.audiencenetwork.core

interface Clock {
    /**
     * The current time in milliseconds since the epoch.
     */
    fun currentTimeMillis(): Long
}

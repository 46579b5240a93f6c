/*
 * Implements Clock by reading the system wall-clock time in milliseconds since the epoch.
 */
package com.linkedin.audiencenetwork.core.internal

import com.linkedin.audiencenetwork.core.Clock

class ClockImpl : Clock {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}

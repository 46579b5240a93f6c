package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier

/**
 * The number of permits of a provided Semaphore.
 */
@Qualifier
annotation class SemaphorePermits(val value: Int)

/*
 * Tracking service built from the network service, IO coroutine context and crash handler.
 */
package com.linkedin.audiencenetwork.core.internal.tracking

import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.tracking.TrackingService
import kotlin.coroutines.CoroutineContext

/**
 * The three values are constructor parameters only, not stored properties.
 */
class TrackingServiceImpl(
    networkService: NetworkService,
    ioCoroutineContext: CoroutineContext,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler
) : TrackingService

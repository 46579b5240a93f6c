/*
 * Telemetry service built from six collaborators, taken in the order TelemetryServiceImpl_Factory
 * passes them.
 */
package com.linkedin.audiencenetwork.core.internal.telemetry

import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import kotlin.coroutines.CoroutineContext

/**
 * The parameters are not properties, so they can be used only while the object is being
 * constructed.
 */
class TelemetryServiceImpl(
    logger: Logger,
    coreService: CoreService,
    networkService: NetworkService,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    ioCoroutineContext: CoroutineContext,
    lanSdkDataProvider: LanSdkDataProvider
) : TelemetryService

/*
 * Implements CoreService with a class whose constructor takes the app context, the logger, the
 * default, IO and main coroutine contexts, a mutex, a ConnectivityManager and a
 * CapabilitiesHelper, and keeps none of them as properties.
 */
package com.linkedin.audiencenetwork.core.internal

import android.content.Context
import android.net.ConnectivityManager
import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

class CoreServiceImpl(
    appContext: Context,
    logger: Logger,
    defaultCoroutineContext: CoroutineContext,
    ioCoroutineContext: CoroutineContext,
    mainCoroutineContext: CoroutineContext,
    mutex: Mutex,
    connectivityManager: ConnectivityManager,
    capabilitiesHelper: CapabilitiesHelper
) : CoreService

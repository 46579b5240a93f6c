/*
 * Implements CapabilitiesHelper with a class that takes the app context and the uncaught-exception
 * handler at construction but keeps neither as a property.
 */
package com.linkedin.audiencenetwork.core.internal

import android.content.Context
import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler

class CapabilitiesHelperImpl(
    appContext: Context,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler
) : CapabilitiesHelper

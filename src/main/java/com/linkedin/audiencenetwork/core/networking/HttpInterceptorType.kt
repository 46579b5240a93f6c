package com.linkedin.audiencenetwork.core.networking

import javax.inject.Qualifier

/**
 * Tells the HttpInterceptors apart, such as the AUTHENTICATED one.
 */
@Qualifier
annotation class HttpInterceptorType(val value: String)

package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier

/**
 * Tells apart the SDK's settings that share a type, such as its String properties.
 */
@Qualifier
annotation class SdkProperty(val value: String)

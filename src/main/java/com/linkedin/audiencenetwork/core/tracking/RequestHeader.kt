/*
 * Serializable request header; the page key defaults to UNKNOWN when not given.
 */
package com.linkedin.audiencenetwork.core.tracking

import kotlinx.serialization.Serializable

@Serializable
data class RequestHeader(
    val pageKey: String = "UNKNOWN",
)

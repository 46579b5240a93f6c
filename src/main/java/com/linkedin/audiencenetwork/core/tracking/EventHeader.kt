/*
 * Serializable header for a tracking event; every field has a default except the timestamp, which
 * callers must supply.
 */
package com.linkedin.audiencenetwork.core.tracking

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The timestamp is written under the JSON key time.
 */
@Serializable
data class EventHeader(
    val memberId: Int = 0,
    val service: String = "",
    val guid: String = "",
    @SerialName("time")
    val timestampInMillis: Long,
    val server: String = "",
)

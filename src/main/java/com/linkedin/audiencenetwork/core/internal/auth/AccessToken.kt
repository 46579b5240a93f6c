package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.data.DataModel

/**
 * The token server's answer (the token and its lifetime in seconds), and, once built by
 * AccessTokenBuilder, the kept token with the time it expires at.
 */
data class AccessToken(
    val accessToken: String,
    val expiresIn: Long,
    val expiresAtMillis: Long = 0
) : DataModel

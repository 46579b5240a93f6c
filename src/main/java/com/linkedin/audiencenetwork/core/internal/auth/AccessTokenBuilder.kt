package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.logging.Logger

/**
 * Turns the token server's answer into the token to keep, expiring after its lifetime by [clock].
 */
class AccessTokenBuilder(
    private val logger: Logger,
    private val clock: Clock
) {
    fun build(answer: AccessToken): AccessToken {
        logger.debug(TAG) { "Access token received, valid for ${answer.expiresIn} s" }
        return answer.copy(expiresAtMillis = clock.currentTimeMillis() + answer.expiresIn * 1000)
    }

    private companion object {
        private const val TAG = "AccessTokenBuilder"
    }
}

package com.linkedin.audiencenetwork.core.auth

interface AuthenticationService {
    /**
     * The current access token, or null when none can be had.
     */
    suspend fun getAccessToken(): String?
}

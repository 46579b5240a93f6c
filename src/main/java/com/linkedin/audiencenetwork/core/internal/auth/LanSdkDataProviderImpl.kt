package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import dagger.Lazy

/**
 * Takes the authentication service lazily, since that service is built with this provider.
 */
class LanSdkDataProviderImpl(
    clientApplicationId: String,
    clientVersion: String,
    lanSdkVersion: String,
    authenticationService: Lazy<AuthenticationService>
) : LanSdkDataProvider

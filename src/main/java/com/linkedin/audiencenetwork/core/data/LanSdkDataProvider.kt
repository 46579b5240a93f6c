/*
 * Declares LanSdkDataProvider, a memberless interface that LanSdkDataProviderImpl implements and
 * AuthenticationServiceImpl receives.
 */
package com.linkedin.audiencenetwork.core.data

interface LanSdkDataProvider

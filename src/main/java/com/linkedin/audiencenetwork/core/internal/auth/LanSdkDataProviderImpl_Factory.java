/*
 * Builds a new LanSdkDataProviderImpl on each get() call from three Strings read from their
 * providers and a Lazy wrapped around the authentication-service provider. DoubleCheck.lazy wraps
 * that provider without calling it, so building never touches the authentication service. The
 * first Lazy.get() calls the provider, and later calls return that same instance.
 */
package com.linkedin.audiencenetwork.core.internal.auth;

import com.linkedin.audiencenetwork.core.auth.AuthenticationService;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanSdkDataProviderImpl_Factory implements Factory {
  private final Provider clientApplicationIdProvider;

  private final Provider clientVersionProvider;

  private final Provider lanSdkVersionProvider;

  private final Provider authenticationServiceProvider;

  public LanSdkDataProviderImpl_Factory(
      Provider clientApplicationIdProvider,
      Provider clientVersionProvider,
      Provider lanSdkVersionProvider,
      Provider authenticationServiceProvider) {
    this.clientApplicationIdProvider = clientApplicationIdProvider;
    this.clientVersionProvider = clientVersionProvider;
    this.lanSdkVersionProvider = lanSdkVersionProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public LanSdkDataProviderImpl get() {
    // Each get() wraps a fresh Lazy, so two built providers cache the service separately and each
    // asks the provider once.
    return newInstance((String) clientApplicationIdProvider.get(), (String) clientVersionProvider.get(), (String) lanSdkVersionProvider.get(), DoubleCheck.lazy(authenticationServiceProvider));
  }

  public static LanSdkDataProviderImpl_Factory create(
      Provider clientApplicationIdProvider,
      Provider clientVersionProvider,
      Provider lanSdkVersionProvider,
      Provider authenticationServiceProvider) {
    return new LanSdkDataProviderImpl_Factory(clientApplicationIdProvider, clientVersionProvider, lanSdkVersionProvider, authenticationServiceProvider);
  }

  /**
   * Takes a Lazy that is already made, so the caller decides how the service is deferred.
   */
  public static LanSdkDataProviderImpl newInstance(String clientApplicationId, String clientVersion, String lanSdkVersion, Lazy<AuthenticationService> authenticationService) {
    return new LanSdkDataProviderImpl(clientApplicationId, clientVersion, lanSdkVersion, authenticationService);
  }
}

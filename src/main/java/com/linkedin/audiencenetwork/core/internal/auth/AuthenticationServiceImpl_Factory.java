/*
 * Builds a new AuthenticationServiceImpl on each get() call. It reads all thirteen providers once,
 * casts each value to its constructor parameter type, and passes the values in constructor order
 * through newInstance. The providers arrive at construction or through create(), which takes the
 * same list in the same order. If a provider yields the wrong type, get() throws
 * ClassCastException.
 */
package com.linkedin.audiencenetwork.core.internal.auth;

import android.content.Context;

import com.linkedin.audiencenetwork.core.Clock;
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider;
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.NetworkService;
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore;
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.sync.Mutex;

public final class AuthenticationServiceImpl_Factory implements Factory {
  private final Provider appContextProvider;

  private final Provider loggerProvider;

  private final Provider liUncaughtExceptionHandlerProvider;

  /**
   * The IO and main contexts share one type, so mixing up their order in get(), create() or
   * newInstance would still compile but would run token lookups on the wrong context.
   */
  private final Provider ioCoroutineContextProvider;

  private final Provider mainCoroutineContextProvider;

  /**
   * Each built service locks the Mutex this provider yields. Two services keep each other's token
   * fetches apart only if the provider hands both of them the same Mutex.
   */
  private final Provider mutexProvider;

  private final Provider keyValueStoreProvider;

  /**
   * The client API key arrives as a plain String and is sent as the apiKey field of each token
   * request.
   */
  private final Provider clientApiKeyProvider;

  private final Provider networkServiceProvider;

  private final Provider accessTokenBuilderProvider;

  private final Provider lanSdkDataProviderProvider;

  private final Provider telemetryServiceProvider;

  /**
   * The service compares the time against this clock, while AccessTokenBuilder stamps expiries
   * using the clock from its own provider. The readings of those two clocks together decide when a
   * token is reused.
   */
  private final Provider clockProvider;

  public AuthenticationServiceImpl_Factory(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider liUncaughtExceptionHandlerProvider,
      Provider ioCoroutineContextProvider,
      Provider mainCoroutineContextProvider,
      Provider mutexProvider,
      Provider keyValueStoreProvider,
      Provider clientApiKeyProvider,
      Provider networkServiceProvider,
      Provider accessTokenBuilderProvider,
      Provider lanSdkDataProviderProvider,
      Provider telemetryServiceProvider,
      Provider clockProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.liUncaughtExceptionHandlerProvider = liUncaughtExceptionHandlerProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.mainCoroutineContextProvider = mainCoroutineContextProvider;
    this.mutexProvider = mutexProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.clientApiKeyProvider = clientApiKeyProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.accessTokenBuilderProvider = accessTokenBuilderProvider;
    this.lanSdkDataProviderProvider = lanSdkDataProviderProvider;
    this.telemetryServiceProvider = telemetryServiceProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public AuthenticationServiceImpl get() {
    // Java evaluates the arguments left to right, so the providers are invoked in constructor
    // order.
    return newInstance((Context) appContextProvider.get(), (Logger) loggerProvider.get(), (LiUncaughtExceptionHandler) liUncaughtExceptionHandlerProvider.get(), (CoroutineContext) ioCoroutineContextProvider.get(), (CoroutineContext) mainCoroutineContextProvider.get(), (Mutex) mutexProvider.get(), (KeyValueStore) keyValueStoreProvider.get(), (String) clientApiKeyProvider.get(), (NetworkService) networkServiceProvider.get(), (AccessTokenBuilder) accessTokenBuilderProvider.get(), (LanSdkDataProvider) lanSdkDataProviderProvider.get(), (TelemetryService) telemetryServiceProvider.get(), (Clock) clockProvider.get());
  }

  /**
   * Only stores the providers; nothing is built until get() is called.
   */
  public static AuthenticationServiceImpl_Factory create(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider liUncaughtExceptionHandlerProvider,
      Provider ioCoroutineContextProvider,
      Provider mainCoroutineContextProvider,
      Provider mutexProvider,
      Provider keyValueStoreProvider,
      Provider clientApiKeyProvider,
      Provider networkServiceProvider,
      Provider accessTokenBuilderProvider,
      Provider lanSdkDataProviderProvider,
      Provider telemetryServiceProvider,
      Provider clockProvider) {
    return new AuthenticationServiceImpl_Factory(appContextProvider, loggerProvider, liUncaughtExceptionHandlerProvider, ioCoroutineContextProvider, mainCoroutineContextProvider, mutexProvider, keyValueStoreProvider, clientApiKeyProvider, networkServiceProvider, accessTokenBuilderProvider, lanSdkDataProviderProvider, telemetryServiceProvider, clockProvider);
  }

  /**
   * Bypasses the providers and builds straight from values that are already made, in the same
   * order.
   */
  public static AuthenticationServiceImpl newInstance(Context appContext, Logger logger, LiUncaughtExceptionHandler liUncaughtExceptionHandler, CoroutineContext ioCoroutineContext, CoroutineContext mainCoroutineContext, Mutex mutex, KeyValueStore keyValueStore, String clientApiKey, NetworkService networkService, AccessTokenBuilder accessTokenBuilder, LanSdkDataProvider lanSdkDataProvider, TelemetryService telemetryService, Clock clock) {
    return new AuthenticationServiceImpl(appContext, logger, liUncaughtExceptionHandler, ioCoroutineContext, mainCoroutineContext, mutex, keyValueStore, clientApiKey, networkService, accessTokenBuilder, lanSdkDataProvider, telemetryService, clock);
  }
}

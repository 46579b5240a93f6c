/*
 * Dagger factory that builds a new TelemetryServiceImpl on each get(). It pulls the logger, core
 * service, network service, crash handler, IO coroutine context and data provider from six
 * providers kept since construction. create() only wraps the constructor, and get() also builds
 * through newInstance().
 */
package com.linkedin.audiencenetwork.core.internal.telemetry;

import com.linkedin.audiencenetwork.core.CoreService;
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider;
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class TelemetryServiceImpl_Factory implements Factory {
  /**
   * The fields hold raw javax.inject.Provider values, so types are checked only by the casts in
   * get().
   */
  private final Provider loggerProvider;

  private final Provider coreServiceProvider;

  private final Provider networkServiceProvider;

  private final Provider liUncaughtExceptionHandlerProvider;

  private final Provider ioCoroutineContextProvider;

  private final Provider lanSdkDataProviderProvider;

  /**
   * The providers are only stored here; nothing is fetched until get().
   */
  public TelemetryServiceImpl_Factory(
      Provider loggerProvider,
      Provider coreServiceProvider,
      Provider networkServiceProvider,
      Provider liUncaughtExceptionHandlerProvider,
      Provider ioCoroutineContextProvider,
      Provider lanSdkDataProviderProvider) {
    this.loggerProvider = loggerProvider;
    this.coreServiceProvider = coreServiceProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.liUncaughtExceptionHandlerProvider = liUncaughtExceptionHandlerProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.lanSdkDataProviderProvider = lanSdkDataProviderProvider;
  }

  @Override
  public TelemetryServiceImpl get() {
    // Each provider is asked once per get(), in constructor order. A scoped provider yields a
    // shared object and an unscoped one yields a new object. A binding of the wrong type throws
    // ClassCastException.
    return newInstance((Logger) loggerProvider.get(), (CoreService) coreServiceProvider.get(), (NetworkService) networkServiceProvider.get(), (LiUncaughtExceptionHandler) liUncaughtExceptionHandlerProvider.get(), (CoroutineContext) ioCoroutineContextProvider.get(), (LanSdkDataProvider) lanSdkDataProviderProvider.get());
  }

  public static TelemetryServiceImpl_Factory create(
      Provider loggerProvider,
      Provider coreServiceProvider,
      Provider networkServiceProvider,
      Provider liUncaughtExceptionHandlerProvider,
      Provider ioCoroutineContextProvider,
      Provider lanSdkDataProviderProvider) {
    return new TelemetryServiceImpl_Factory(loggerProvider, coreServiceProvider, networkServiceProvider, liUncaughtExceptionHandlerProvider, ioCoroutineContextProvider, lanSdkDataProviderProvider);
  }

  public static TelemetryServiceImpl newInstance(Logger logger, CoreService coreService, NetworkService networkService, LiUncaughtExceptionHandler liUncaughtExceptionHandler, CoroutineContext ioCoroutineContext, LanSdkDataProvider lanSdkDataProvider) {
    // Argument order must match the Kotlin constructor, with the logger first and the data
    // provider last.
    return new TelemetryServiceImpl(logger, coreService, networkService, liUncaughtExceptionHandler, ioCoroutineContext, lanSdkDataProvider);
  }
}

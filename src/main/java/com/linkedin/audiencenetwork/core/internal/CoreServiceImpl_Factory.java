/*
 * Builds a new CoreServiceImpl on each get() call. It asks each of the eight providers for its
 * value once, casts the value to the matching constructor parameter type, and hands all eight to
 * newInstance in the constructor's order. The providers are set at construction and never
 * replaced, so one factory always draws from the same sources. If a provider yields the wrong
 * type, get() throws ClassCastException before any instance is made.
 */
package com.linkedin.audiencenetwork.core.internal;

import android.content.Context;
import android.net.ConnectivityManager;

import com.linkedin.audiencenetwork.core.CapabilitiesHelper;
import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.sync.Mutex;

public final class CoreServiceImpl_Factory implements Factory {
  private final Provider appContextProvider;

  private final Provider loggerProvider;

  /**
   * The three coroutine-context providers share one type, so swapping any two here, in get() or in
   * create() would still compile but would hand the service the wrong context. The order default,
   * IO, main must match the constructor.
   */
  private final Provider defaultCoroutineContextProvider;

  private final Provider ioCoroutineContextProvider;

  private final Provider mainCoroutineContextProvider;

  private final Provider mutexProvider;

  private final Provider connectivityManagerProvider;

  private final Provider capabilitiesHelperProvider;

  public CoreServiceImpl_Factory(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider defaultCoroutineContextProvider,
      Provider ioCoroutineContextProvider,
      Provider mainCoroutineContextProvider,
      Provider mutexProvider,
      Provider connectivityManagerProvider,
      Provider capabilitiesHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.defaultCoroutineContextProvider = defaultCoroutineContextProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.mainCoroutineContextProvider = mainCoroutineContextProvider;
    this.mutexProvider = mutexProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.capabilitiesHelperProvider = capabilitiesHelperProvider;
  }

  @Override
  public CoreServiceImpl get() {
    // Every provider is called on each get(), so whether two services share a Mutex or a logger
    // depends on those providers and not on this factory.
    return newInstance((Context) appContextProvider.get(), (Logger) loggerProvider.get(), (CoroutineContext) defaultCoroutineContextProvider.get(), (CoroutineContext) ioCoroutineContextProvider.get(), (CoroutineContext) mainCoroutineContextProvider.get(), (Mutex) mutexProvider.get(), (ConnectivityManager) connectivityManagerProvider.get(), (CapabilitiesHelper) capabilitiesHelperProvider.get());
  }

  public static CoreServiceImpl_Factory create(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider defaultCoroutineContextProvider,
      Provider ioCoroutineContextProvider,
      Provider mainCoroutineContextProvider,
      Provider mutexProvider,
      Provider connectivityManagerProvider,
      Provider capabilitiesHelperProvider) {
    return new CoreServiceImpl_Factory(appContextProvider, loggerProvider, defaultCoroutineContextProvider, ioCoroutineContextProvider, mainCoroutineContextProvider, mutexProvider, connectivityManagerProvider, capabilitiesHelperProvider);
  }

  /**
   * Builds directly from values that are already made, without going through the providers.
   */
  public static CoreServiceImpl newInstance(Context appContext, Logger logger, CoroutineContext defaultCoroutineContext, CoroutineContext ioCoroutineContext, CoroutineContext mainCoroutineContext, Mutex mutex, ConnectivityManager connectivityManager, CapabilitiesHelper capabilitiesHelper) {
    return new CoreServiceImpl(appContext, logger, defaultCoroutineContext, ioCoroutineContext, mainCoroutineContext, mutex, connectivityManager, capabilitiesHelper);
  }
}

/*
 * Dagger factory that builds a new TrackingServiceImpl on each get() from the network service, IO
 * coroutine context and crash handler providers stored at construction. get() and other callers
 * build through newInstance().
 */
package com.linkedin.audiencenetwork.core.internal.tracking;

import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.networking.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class TrackingServiceImpl_Factory implements Factory {
  /**
   * This is a raw javax.inject.Provider, so the type is checked only by the cast in get().
   */
  private final Provider networkServiceProvider;

  private final Provider ioCoroutineContextProvider;

  private final Provider liUncaughtExceptionHandlerProvider;

  public TrackingServiceImpl_Factory(
      Provider networkServiceProvider,
      Provider ioCoroutineContextProvider,
      Provider liUncaughtExceptionHandlerProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.liUncaughtExceptionHandlerProvider = liUncaughtExceptionHandlerProvider;
  }

  @Override
  public TrackingServiceImpl get() {
    // Each provider is asked once per call, so an unscoped binding gives new objects each time; a
    // mismatched type throws ClassCastException.
    return newInstance((NetworkService) networkServiceProvider.get(), (CoroutineContext) ioCoroutineContextProvider.get(), (LiUncaughtExceptionHandler) liUncaughtExceptionHandlerProvider.get());
  }

  public static TrackingServiceImpl_Factory create(
      Provider networkServiceProvider,
      Provider ioCoroutineContextProvider,
      Provider liUncaughtExceptionHandlerProvider) {
    return new TrackingServiceImpl_Factory(networkServiceProvider, ioCoroutineContextProvider, liUncaughtExceptionHandlerProvider);
  }

  public static TrackingServiceImpl newInstance(NetworkService networkService, CoroutineContext ioCoroutineContext, LiUncaughtExceptionHandler liUncaughtExceptionHandler) {
    // Arguments keep the Kotlin constructor's order: network service, coroutine context, crash
    // handler.
    return new TrackingServiceImpl(networkService, ioCoroutineContext, liUncaughtExceptionHandler);
  }
}

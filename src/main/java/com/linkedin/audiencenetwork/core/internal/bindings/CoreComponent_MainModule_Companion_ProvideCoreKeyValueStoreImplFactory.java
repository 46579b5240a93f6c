/*
 * Produces the core KeyValueStore. It reads the app context, logger, IO context,
 * uncaught-exception handler, mutex and Gson from their providers, in that order, and passes them
 * to the module's provideCoreKeyValueStoreImpl. A null result throws NullPointerException at
 * get(), and a provider value of the wrong type throws ClassCastException.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;

import com.google.gson.Gson;
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.sync.Mutex;

public final class CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory implements Factory {
  private final Provider appContextProvider;

  private final Provider loggerProvider;

  private final Provider ioCoroutineContextProvider;

  private final Provider liUncaughtExceptionHandlerProvider;

  /**
   * AuthenticationServiceImpl_Factory and CoreServiceImpl_Factory also take a Mutex provider.
   * Whether the store and those services lock one Mutex or separate ones depends on which
   * providers are passed in.
   */
  private final Provider mutexProvider;

  private final Provider gsonProvider;

  public CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider ioCoroutineContextProvider,
      Provider liUncaughtExceptionHandlerProvider,
      Provider mutexProvider,
      Provider gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.liUncaughtExceptionHandlerProvider = liUncaughtExceptionHandlerProvider;
    this.mutexProvider = mutexProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public KeyValueStore get() {
    // Each get() calls the module method again and nothing is cached here, so a new store object
    // may come back each time.
    return provideCoreKeyValueStoreImpl((Context) appContextProvider.get(), (Logger) loggerProvider.get(), (CoroutineContext) ioCoroutineContextProvider.get(), (LiUncaughtExceptionHandler) liUncaughtExceptionHandlerProvider.get(), (Mutex) mutexProvider.get(), (Gson) gsonProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory create(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider ioCoroutineContextProvider,
      Provider liUncaughtExceptionHandlerProvider,
      Provider mutexProvider,
      Provider gsonProvider) {
    return new CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory(appContextProvider, loggerProvider, ioCoroutineContextProvider, liUncaughtExceptionHandlerProvider, mutexProvider, gsonProvider);
  }

  /**
   * This static entry takes values that are already made and still applies the null check.
   */
  public static KeyValueStore provideCoreKeyValueStoreImpl(Context appContext, Logger logger, CoroutineContext ioCoroutineContext, LiUncaughtExceptionHandler liUncaughtExceptionHandler, Mutex mutex, Gson gson) {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideCoreKeyValueStoreImpl(appContext, logger, ioCoroutineContext, liUncaughtExceptionHandler, mutex, gson));
  }
}

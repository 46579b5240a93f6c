/*
 * Dagger factory that builds a new LiUncaughtExceptionHandlerImpl on each get() from three
 * providers stored at construction. create() only wraps the constructor, and get() builds through
 * newInstance().
 */
package com.linkedin.audiencenetwork.core.internal.exceptionhandler;

import android.content.Context;

import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiUncaughtExceptionHandlerImpl_Factory implements Factory {
  private final Provider appContextProvider;

  private final Provider loggerProvider;

  private final Provider handleSdkCrashesGracefullyProvider;

  public LiUncaughtExceptionHandlerImpl_Factory(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider handleSdkCrashesGracefullyProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.handleSdkCrashesGracefullyProvider = handleSdkCrashesGracefullyProvider;
  }

  @Override
  public LiUncaughtExceptionHandlerImpl get() {
    // The providers are raw, so each value is cast here; a binding of the wrong type fails with
    // ClassCastException.
    return newInstance((Context) appContextProvider.get(), (Logger) loggerProvider.get(), (Boolean) handleSdkCrashesGracefullyProvider.get());
  }

  public static LiUncaughtExceptionHandlerImpl_Factory create(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider handleSdkCrashesGracefullyProvider) {
    return new LiUncaughtExceptionHandlerImpl_Factory(appContextProvider, loggerProvider, handleSdkCrashesGracefullyProvider);
  }

  public static LiUncaughtExceptionHandlerImpl newInstance(Context appContext, Logger logger, Boolean handleSdkCrashesGracefully) {
    // The Kotlin constructor takes a primitive boolean, so this Boolean is unboxed and a null one
    // throws NullPointerException.
    return new LiUncaughtExceptionHandlerImpl(appContext, logger, handleSdkCrashesGracefully);
  }
}

/*
 * Builds a new CapabilitiesHelperImpl on each get() call. It pulls the app context and the
 * uncaught-exception handler from the two providers given at construction and passes them to the
 * constructor through newInstance. The providers are stored untyped, so get() casts their values,
 * and a provider that yields another type makes get() throw ClassCastException.
 */
package com.linkedin.audiencenetwork.core.internal;

import android.content.Context;

import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CapabilitiesHelperImpl_Factory implements Factory {
  private final Provider appContextProvider;

  private final Provider liUncaughtExceptionHandlerProvider;

  public CapabilitiesHelperImpl_Factory(
      Provider appContextProvider,
      Provider liUncaughtExceptionHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.liUncaughtExceptionHandlerProvider = liUncaughtExceptionHandlerProvider;
  }

  @Override
  public CapabilitiesHelperImpl get() {
    return newInstance((Context) appContextProvider.get(), (LiUncaughtExceptionHandler) liUncaughtExceptionHandlerProvider.get());
  }

  /**
   * Makes a new factory on every call; unlike ClockImpl_Factory, this one holds providers, so no
   * instance is shared.
   */
  public static CapabilitiesHelperImpl_Factory create(
      Provider appContextProvider,
      Provider liUncaughtExceptionHandlerProvider) {
    return new CapabilitiesHelperImpl_Factory(appContextProvider, liUncaughtExceptionHandlerProvider);
  }

  public static CapabilitiesHelperImpl newInstance(Context appContext, LiUncaughtExceptionHandler liUncaughtExceptionHandler) {
    return new CapabilitiesHelperImpl(appContext, liUncaughtExceptionHandler);
  }
}

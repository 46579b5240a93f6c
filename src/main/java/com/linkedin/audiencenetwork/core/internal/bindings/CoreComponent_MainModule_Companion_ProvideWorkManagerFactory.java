/*
 * Builds a WorkManager through the module's companion from the application Context, a Logger and a
 * LogcatLoggingLevel. get() reads all three providers on each call and passes their values to the
 * static provideWorkManager; create() just wraps the providers in a new factory.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Factory;

import android.content.Context;

import androidx.work.WorkManager;

import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel;
import com.linkedin.audiencenetwork.core.logging.Logger;

import javax.inject.Provider;

public final class CoreComponent_MainModule_Companion_ProvideWorkManagerFactory implements Factory {
  private final Provider appContextProvider;

  private final Provider loggerProvider;

  private final Provider logcatLoggingLevelProvider;

  public CoreComponent_MainModule_Companion_ProvideWorkManagerFactory(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider logcatLoggingLevelProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.logcatLoggingLevelProvider = logcatLoggingLevelProvider;
  }

  @Override
  public WorkManager get() {
    // Each value is cast from a raw Provider, so a provider of the wrong type fails here with
    // ClassCastException.
    return provideWorkManager((Context) appContextProvider.get(), (Logger) loggerProvider.get(), (LogcatLoggingLevel) logcatLoggingLevelProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideWorkManagerFactory create(
      Provider appContextProvider,
      Provider loggerProvider,
      Provider logcatLoggingLevelProvider) {
    return new CoreComponent_MainModule_Companion_ProvideWorkManagerFactory(appContextProvider, loggerProvider, logcatLoggingLevelProvider);
  }

  public static WorkManager provideWorkManager(Context appContext, Logger logger,
      LogcatLoggingLevel logcatLoggingLevel) {
    // No checkNotNullFromProvides wrap here, so the module's result, null included, is returned
    // unchanged.
    return CoreComponent.MainModule.Companion.provideWorkManager(appContext, logger, logcatLoggingLevel);
  }
}

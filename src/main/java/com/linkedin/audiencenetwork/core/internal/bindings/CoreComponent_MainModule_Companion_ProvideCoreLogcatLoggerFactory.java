/*
 * Produces the core Logger. On each get() it reads the app context, logcat logging level, prefix
 * tag String and IO context from their providers and passes them to the module's
 * provideCoreLogcatLogger. A null result throws NullPointerException, and a provider value of the
 * wrong type throws ClassCastException before the module method runs.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;

import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel;
import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory implements Factory {
  private final Provider appContextProvider;

  private final Provider logcatLoggingLevelProvider;

  /**
   * Only the String cast checks the prefix tag, so this provider must yield the tag and not
   * another String binding such as the client API key.
   */
  private final Provider prefixTagProvider;

  private final Provider ioCoroutineContextProvider;

  public CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory(
      Provider appContextProvider,
      Provider logcatLoggingLevelProvider,
      Provider prefixTagProvider,
      Provider ioCoroutineContextProvider) {
    this.appContextProvider = appContextProvider;
    this.logcatLoggingLevelProvider = logcatLoggingLevelProvider;
    this.prefixTagProvider = prefixTagProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
  }

  @Override
  public Logger get() {
    // Nothing is cached: each get() calls the module method again.
    return provideCoreLogcatLogger((Context) appContextProvider.get(), (LogcatLoggingLevel) logcatLoggingLevelProvider.get(), (String) prefixTagProvider.get(), (CoroutineContext) ioCoroutineContextProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory create(
      Provider appContextProvider,
      Provider logcatLoggingLevelProvider,
      Provider prefixTagProvider,
      Provider ioCoroutineContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory(appContextProvider, logcatLoggingLevelProvider, prefixTagProvider, ioCoroutineContextProvider);
  }

  public static Logger provideCoreLogcatLogger(Context appContext, LogcatLoggingLevel logcatLoggingLevel, String prefixTag, CoroutineContext ioCoroutineContext) {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideCoreLogcatLogger(appContext, logcatLoggingLevel, prefixTag, ioCoroutineContext));
  }
}

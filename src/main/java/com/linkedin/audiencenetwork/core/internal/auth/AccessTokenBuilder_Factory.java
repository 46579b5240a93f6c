/*
 * Builds a new AccessTokenBuilder on each get() call from the logger and the clock that its two
 * untyped providers yield; a value of the wrong type throws ClassCastException. AccessTokenBuilder
 * reads this clock to set each token's expiry, so the clock provider chosen here decides every
 * expiresAtMillis.
 */
package com.linkedin.audiencenetwork.core.internal.auth;

import com.linkedin.audiencenetwork.core.Clock;
import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessTokenBuilder_Factory implements Factory {
  private final Provider loggerProvider;

  private final Provider clockProvider;

  public AccessTokenBuilder_Factory(
      Provider loggerProvider,
      Provider clockProvider) {
    this.loggerProvider = loggerProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public AccessTokenBuilder get() {
    return newInstance((Logger) loggerProvider.get(), (Clock) clockProvider.get());
  }

  public static AccessTokenBuilder_Factory create(
      Provider loggerProvider,
      Provider clockProvider) {
    return new AccessTokenBuilder_Factory(loggerProvider, clockProvider);
  }

  public static AccessTokenBuilder newInstance(Logger logger, Clock clock) {
    return new AccessTokenBuilder(logger, clock);
  }
}

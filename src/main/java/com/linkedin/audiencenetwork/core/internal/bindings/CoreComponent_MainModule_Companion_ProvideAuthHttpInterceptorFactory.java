/*
 * Produces the HttpInterceptor. It reads the logger and the IO context from their providers, wraps
 * the authentication-service provider in a DoubleCheck Lazy, and hands all three to the module's
 * provideAuthHttpInterceptor. Preconditions.checkNotNullFromProvides throws NullPointerException
 * if that method returns null, so get() never yields null.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import com.linkedin.audiencenetwork.core.auth.AuthenticationService;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

/**
 * The authentication service is handed on as a Lazy, so the interceptor reaches it only on
 * its first request.
 */
public final class CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory implements Factory {
  private final Provider loggerProvider;

  private final Provider authenticationServiceProvider;

  private final Provider ioCoroutineContextProvider;

  public CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory(
      Provider loggerProvider,
      Provider authenticationServiceProvider,
      Provider ioCoroutineContextProvider) {
    this.loggerProvider = loggerProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
  }

  @Override
  public HttpInterceptor get() {
    // Nothing is cached here: each get() makes a new Lazy and calls the module method again.
    return provideAuthHttpInterceptor((Logger) loggerProvider.get(), DoubleCheck.lazy(authenticationServiceProvider), (CoroutineContext) ioCoroutineContextProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory create(
      Provider loggerProvider,
      Provider authenticationServiceProvider,
      Provider ioCoroutineContextProvider) {
    // Only stores the providers; no interceptor is made until get() is called.
    return new CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory(loggerProvider, authenticationServiceProvider, ioCoroutineContextProvider);
  }

  /**
   * The parameter is a Lazy rather than a Provider, so callers of this static method choose how
   * the service is deferred.
   */
  public static HttpInterceptor provideAuthHttpInterceptor(Logger logger, Lazy<AuthenticationService> authenticationService, CoroutineContext ioCoroutineContext) {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideAuthHttpInterceptor(logger, authenticationService, ioCoroutineContext));
  }
}

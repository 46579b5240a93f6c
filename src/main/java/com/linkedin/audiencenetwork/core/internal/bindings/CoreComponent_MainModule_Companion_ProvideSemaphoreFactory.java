/*
 * Hands out a coroutine Semaphore from the module's companion; get() and provideSemaphore() both
 * defer to the module, and create() returns one shared, lazily built factory held in
 * InstanceHolder.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import kotlinx.coroutines.sync.Semaphore;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CoreComponent_MainModule_Companion_ProvideSemaphoreFactory implements Factory {
  @Override
  public Semaphore get() {
    return provideSemaphore();
  }

  public static CoreComponent_MainModule_Companion_ProvideSemaphoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Semaphore provideSemaphore() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null here.
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideSemaphore());
  }

  private static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideSemaphoreFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideSemaphoreFactory();
  }
}

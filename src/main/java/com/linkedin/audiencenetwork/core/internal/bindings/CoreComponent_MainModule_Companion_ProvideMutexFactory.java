/*
 * Dagger factory for a coroutine Mutex; get() and the static provideMutex() both call the module's
 * companion, and create() returns one shared factory.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.sync.Mutex;

/**
 * Each get() builds a new Mutex; scoping is left to whoever wraps this factory.
 */
public final class CoreComponent_MainModule_Companion_ProvideMutexFactory implements Factory {
  @Override
  public Mutex get() {
    return provideMutex();
  }

  public static CoreComponent_MainModule_Companion_ProvideMutexFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Mutex provideMutex() {
    // A null from the companion throws NullPointerException here, so it never reaches the injected
    // field or parameter.
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideMutex());
  }

  private static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideMutexFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideMutexFactory();
  }
}

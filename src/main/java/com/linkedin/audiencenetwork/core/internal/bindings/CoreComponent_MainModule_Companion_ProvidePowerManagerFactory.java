/*
 * Supplies a PowerManager made by the module's companion from an application Context. get() draws
 * the context from the held provider and forwards it to the static providePowerManager, so the
 * instance and static paths give the same result; create() only wraps a provider in a new factory.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;
import android.os.PowerManager;

import javax.inject.Provider;

public final class CoreComponent_MainModule_Companion_ProvidePowerManagerFactory implements Factory {
  /**
   * Read anew on each get(); the factory keeps no PowerManager of its own.
   */
  private final Provider appContextProvider;

  public CoreComponent_MainModule_Companion_ProvidePowerManagerFactory(
      Provider appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PowerManager get() {
    return providePowerManager((Context) appContextProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvidePowerManagerFactory create(
      Provider appContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvidePowerManagerFactory(appContextProvider);
  }

  /**
   * The component calls this static form directly, bypassing any Provider. The module result
   * passes through checkNotNullFromProvides.
   */
  public static PowerManager providePowerManager(Context appContext) {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.providePowerManager(appContext));
  }
}

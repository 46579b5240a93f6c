/*
 * Builds a new ClockImpl on each get() call. The factory holds no state, so create() returns one
 * shared instance, which InstanceHolder makes on first use.
 */
package com.linkedin.audiencenetwork.core.internal;

import dagger.internal.Factory;

public final class ClockImpl_Factory implements Factory {
  @Override
  public ClockImpl get() {
    return newInstance();
  }

  public static ClockImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ClockImpl newInstance() {
    return new ClockImpl();
  }

  private static final class InstanceHolder {
    private static final ClockImpl_Factory INSTANCE = new ClockImpl_Factory();
  }
}

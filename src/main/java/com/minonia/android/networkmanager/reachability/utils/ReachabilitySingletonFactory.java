/*
 * Stateless factory whose shared instance is created by the nested holder class on first access to
 * create(); every get() call returns a new ReachabilityUtils.
 */
package com.minonia.android.networkmanager.reachability.utils;

import dagger.internal.Factory;

public final class ReachabilitySingletonFactory implements Factory {
  @Override
  public Object get() {
    return new ReachabilityUtils();
  }

  public static ReachabilitySingletonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final ReachabilitySingletonFactory INSTANCE = new ReachabilitySingletonFactory();
  }
}

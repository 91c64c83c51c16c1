/*
 * Dagger factory for OkHttpInstantiator, which has no dependencies: get makes a new instance on
 * every call.
 */
package com.minonia.mobilecomponents.android.ixvavio.helpers;

import dagger.internal.Factory;

public final class OkHttpInstantiator_Factory implements Factory<OkHttpInstantiator> {
  @Override
  public OkHttpInstantiator get() {
    return newInstance();
  }

  public static OkHttpInstantiator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpInstantiator newInstance() {
    return new OkHttpInstantiator();
  }

  /**
   * With this lazy holder, the JVM builds INSTANCE only when create first touches the class, and
   * class initialization runs once even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final OkHttpInstantiator_Factory INSTANCE = new OkHttpInstantiator_Factory();
  }
}

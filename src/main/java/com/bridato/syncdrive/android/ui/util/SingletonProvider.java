/*
 * Provides a new UiUtilsHolder on every get call; getInstance returns a single provider that the
 * nested holder class creates on first access.
 */
package com.bridato.syncdrive.android.ui.util;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {
  public static SingletonProvider getInstance() {
    return SingletonHolder.instance;
  }

  @Override
  public Object get() {
    return new UiUtilsHolder();
  }

  private static final class SingletonHolder {
    private static final SingletonProvider instance = new SingletonProvider();
    }
}

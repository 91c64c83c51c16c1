/*
 * Provides a new EmptyItem on each get call, while getInstance always returns one shared provider,
 * which the holder class creates on first use.
 */
package com.bridato.syncdrive.android.ui.util;

import dagger.internal.Factory;

public final class SingletonEmptyItemProvider implements Factory {
  public static SingletonEmptyItemProvider getInstance() {
    return SingletonHolder.instance;
  }

  @Override
  public Object get() {
    return new EmptyItem();
  }

  private static final class SingletonHolder {
    private static final SingletonEmptyItemProvider instance = new SingletonEmptyItemProvider();
    }
}

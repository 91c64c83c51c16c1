/*
 * Dagger factory that resolves a PrivateFolderSettings on each get() and wraps it in a new
 * PrivateFolderSettingsProvider, so every call returns a separate wrapper.
 */
package com.minonia.android.features.privatefolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivateFolderRepositoryFactory implements Factory {
  private final Provider<PrivateFolderSettings> dataProvider;

  public PrivateFolderRepositoryFactory(final Provider<PrivateFolderSettings> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public Object get() {
    PrivateFolderSettings data = dataProvider.get();
    return new PrivateFolderSettingsProvider(data);
  }
}

package com.bridato.syncdrive.android.ui.util;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Factory that builds a new UiHelper from the current Resources on every get call.
 */
public final class ResourcesBasedFactory implements Factory {
  private final Provider<Resources> resourcesProvider;

  public ResourcesBasedFactory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Object get() {
    return new UiHelper(resourcesProvider.get());
  }
}

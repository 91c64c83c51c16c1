/*
 * Supplies SlideshowManager instances to Dagger from five providers, creating a new manager on
 * each get call. The provider named settingsProvider supplies the ConfigManager that the manager
 * reads for its slideshow options.
 */
package com.bridato.syncdrive.android.ui.cast;

import android.content.res.Resources;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SlideshowManager_Factory implements Factory<SlideshowManager> {
  private final Provider<ConfigManager> settingsProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CastSessionController> castManagerProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  private final Provider<Resources> resourcesProvider;

  public SlideshowManager_Factory(Provider<ConfigManager> settingsProvider,
      Provider<Logger> loggerProvider, Provider<CastSessionController> castManagerProvider,
      Provider<PreferenceStore> preferencesProvider, Provider<Resources> resourcesProvider) {
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
    this.castManagerProvider = castManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public SlideshowManager get() {
    // Arguments follow the constructor's order: ConfigManager, Logger, CastSessionController,
    // PreferenceStore, then Resources.
    return new SlideshowManager(settingsProvider.get(), loggerProvider.get(), castManagerProvider.get(), preferencesProvider.get(), resourcesProvider.get());
  }
}

/*
 * Dagger factory that builds a new SipConfigImpl on each get() call from resources, config,
 * feature, authentication-storage and app-info dependencies. Four of these are resolved when get()
 * runs; the FeatureManager is handed over as its provider.
 */
package app.di.resource;

import android.content.res.Resources;

import app.config4.ConfigManager;
import app.config4.FeatureManager;

import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceFactory implements Factory {
  private final Provider<Resources> resourcesProvider;

  private final Provider<ConfigManager> prefsProvider;

  private final Provider<FeatureManager> configProvider;

  private final Provider<AuthenticationStorage> settingsProvider;

  private final Provider<AppInfo> sessionProvider;

  public ResourceFactory(
          final Provider<Resources> resourcesProvider,
          final Provider<ConfigManager> prefsProvider,
          final Provider<FeatureManager> configProvider,
          final Provider<AuthenticationStorage> settingsProvider,
          final Provider<AppInfo> sessionProvider) {
    this.resourcesProvider = resourcesProvider;
    this.prefsProvider = prefsProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // Argument order matters: Resources, ConfigManager, the FeatureManager provider itself rather
    // than an instance, AuthenticationStorage, then AppInfo. SipConfigImpl decides when, or
    // whether, to call get() on that provider.
    return new SipConfigImpl(
            this.resourcesProvider.get(),
            this.prefsProvider.get(),
            this.configProvider,
            this.settingsProvider.get(),
            this.sessionProvider.get()
    );
  }
}

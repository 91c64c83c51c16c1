/*
 * Dagger factory that builds CloudInterfaceDependencies holders. The constructor only stores
 * thirteen providers. Each get() call creates a fresh holder, resolves twelve of those providers
 * into its fields and copies the thirteenth across unresolved.
 */
package com.minonia.android.features.printservice.sdk.fuji;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.thumbnails.ThumbnailLinkBuilder;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.FileSelveTroTable;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.FileUris;

import app.auth6.AuthSession;

import app.config4.ConfigManager;
import app.config4.FeatureManager;

import dagger.internal.Factory;

import app.lazy.SettingsHolder;

import javax.inject.Provider;

import app.sharing2.ActionHandler;

import app.sync4.ClientSyncRepository;

import text.TextUtils2;

public final class CloudInterfaceDependenciesFactory implements Factory {
  /**
   * Field names do not match the types they supply: clientSyncProvider gives FileUris,
   * featureFlags gives ConfigManager and settingsStore gives FileSelveTroTable. The holder's
   * fields use the same names, so get() copies each value to the field of the same name.
   */
  private final Provider<FileUris> clientSyncProvider;

  private final Provider<SettingsHolder> cacheProvider;

  private final Provider<ActionHandler> accountProvider;

  private final Provider<AuthSession> sessionProvider;

  private final Provider<DateAndUrlConverter> utilProvider;

  private final Provider<TextUtils2> preferencesProvider;

  private final Provider<ThumbnailLinkBuilder> thumbnailCache;

  private final Provider<Logger> logger;

  private final Provider<ThumbnailLoader> thumbnailManager;

  private final Provider<ClientSyncRepository> networkMonitor;

  private final Provider<ConfigManager> featureFlags;

  private final Provider<FileSelveTroTable> settingsStore;

  private final Provider<FeatureManager> dataProvider;

  /**
   * Arguments arrive in a different order from the fields: featureFlags, settingsStore,
   * networkMonitor and thumbnailManager follow logger in that order. Every parameter has a
   * distinct Provider type, so passing them in field order instead would not compile.
   */
  public CloudInterfaceDependenciesFactory(
      final Provider<FileUris> clientSyncProvider,
      final Provider<SettingsHolder> cacheProvider,
      final Provider<ActionHandler> accountProvider,
      final Provider<AuthSession> sessionProvider,
      final Provider<DateAndUrlConverter> utilProvider,
      final Provider<TextUtils2> preferencesProvider,
      final Provider<ThumbnailLinkBuilder> thumbnailCache,
      final Provider<Logger> logger,
      final Provider<ConfigManager> featureFlags,
      final Provider<FileSelveTroTable> settingsStore,
      final Provider<ClientSyncRepository> networkMonitor,
      final Provider<ThumbnailLoader> thumbnailManager,
      final Provider<FeatureManager> dataProvider
  ) {
    this.clientSyncProvider = clientSyncProvider;
    this.cacheProvider = cacheProvider;
    this.accountProvider = accountProvider;
    this.sessionProvider = sessionProvider;
    this.utilProvider = utilProvider;
    this.preferencesProvider = preferencesProvider;
    this.thumbnailCache = thumbnailCache;
    this.logger = logger;
    this.featureFlags = featureFlags;
    this.settingsStore = settingsStore;
    this.networkMonitor = networkMonitor;
    this.thumbnailManager = thumbnailManager;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object get() {
    CloudInterfaceDependencies dependencies = new CloudInterfaceDependencies();
    dependencies.clientSyncProvider = clientSyncProvider.get();
    dependencies.cacheProvider = cacheProvider.get();
    dependencies.accountProvider = accountProvider.get();
    dependencies.sessionProvider = sessionProvider.get();
    dependencies.utilProvider = utilProvider.get();
    dependencies.preferencesProvider = preferencesProvider.get();
    dependencies.thumbnailCache = thumbnailCache.get();
    dependencies.logger = logger.get();
    dependencies.featureFlags = featureFlags.get();
    dependencies.settingsStore = settingsStore.get();
    dependencies.networkMonitor = networkMonitor.get();
    dependencies.thumbnailManager = thumbnailManager.get();
    // The feature manager is handed on as a provider, not resolved here
    dependencies.dataProvider = dataProvider;
    return dependencies;
  }
}

/*
 * Plain holder for the objects the cloud print service hands to its message handler.
 * CloudInterfaceDependenciesFactory.get() fills the package-private fields one by one, and
 * CloudInterfaceFujiService.onCreate() reads them. There is no constructor logic and no null
 * check, so a field read before the factory sets it is null.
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

import app.lazy.SettingsHolder;

import javax.inject.Provider;

import app.sharing2.ActionHandler;

import app.sync4.ClientSyncRepository;

import text.TextUtils2;

public class CloudInterfaceDependencies {
  FileUris clientSyncProvider;

  SettingsHolder cacheProvider;

  AuthSession sessionProvider;

  ActionHandler accountProvider;

  DateAndUrlConverter utilProvider;

  TextUtils2 preferencesProvider;

  ThumbnailLinkBuilder thumbnailCache;

  Logger logger;

  ThumbnailLoader thumbnailManager;

  ClientSyncRepository networkMonitor;

  ConfigManager featureFlags;

  FileSelveTroTable settingsStore;

  /**
   * Stays a provider, so a FeatureManager is only obtained when something calls get() on it.
   */
  Provider<FeatureManager> dataProvider;
}

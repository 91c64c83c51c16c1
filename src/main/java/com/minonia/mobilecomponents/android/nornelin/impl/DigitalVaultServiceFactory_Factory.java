/*
 * Dagger Factory that assembles a NorneLinConfiguration from twenty-five injected providers. The
 * constructor only stores them. Each get builds a new configuration, calling get on twenty-two
 * providers at that moment. The PrivateFolderSyncTask, SyncEngine and UsageProvider providers are
 * passed on unresolved, so those three are looked up whenever the configuration asks for them.
 * Read each field by its Provider type parameter.
 */
package com.minonia.mobilecomponents.android.nornelin.impl;

import app.clientsync.query.VaultSyncManager;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.common.service.ServiceHelper;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.config4.UserAgent;
import app.config4.DebugConfig;
import app.config4.MemoryConfig;
import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.dv.repo.FeatureState;
import app.dv.repo.UsageProvider;
import app.dv.repo.RepositoryProvider;
import app.request2.FileRequestBuilder;
import app.account3.NotificationCenter;
import app.sync4.SyncConfigurationPreferences;
import app.sync4.ClientSyncRepository;
import app.sync.api.SyncEngine;
import app.description.MimeTypeHelper;
import cache.validation.LocalCacheValidatorFactory;
import app.device.LocalFileDao;
import media.date.FileDateHelper;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

/** Builds a {@link NorneLinConfiguration}, resolving most dependencies when called. */
public final class DigitalVaultServiceFactory_Factory implements Factory<NorneLinConfiguration> {
  /**
   * Supplies ConfigManager, resolved in get and passed as the first configuration argument.
   */
  private final Provider<ConfigManager> accountProvider;

  private final Provider<AuthSession> deviceInfoProvider;

  private final Provider<AuthenticationStorage> networkStateProvider;

  private final Provider<UserAgent> fileStoreProvider;

  private final Provider<FeatureState> preferencesProvider;

  private final Provider<DebugConfig> cacheProvider;

  /**
   * Supplies the LocalCacheValidatorFactory itself, not a validator; it is resolved in get and
   * passed seventh.
   */
  private final Provider<LocalCacheValidatorFactory> mediaProvider;

  private final Provider<LocalFileDao> uploadPolicyProvider;

  /**
   * Unlike most fields, this PrivateFolderSyncTask provider is handed to the configuration itself
   * as the ninth argument. The configuration therefore decides when, and how often, a task is
   * obtained.
   */
  private final Provider<PrivateFolderSyncTask> privateFolderProvider;

  private final Provider<FileDateHelper> sessionProvider;

  /**
   * SyncEngine provider, passed on unresolved as the eleventh argument in the same way.
   */
  private final Provider<SyncEngine> userProvider;

  /**
   * Resolved in get, so each configuration holds whatever SyncState the provider returned at build
   * time, not the provider.
   */
  private final Provider<SyncState> syncStateProvider;

  private final Provider<MemoryConfig> eventProvider;

  private final Provider<AnalyticsTracker> bundleProvider;

  private final Provider<PreferenceStore> backupPolicyProvider;

  /**
   * UsageProvider provider, passed on unresolved as the sixteenth argument.
   */
  private final Provider<UsageProvider> fileOperationProvider;

  private final Provider<RepositoryProvider> transferStatusProvider;

  private final Provider<FileRequestBuilder> notificationProvider;

  /**
   * VaultSyncManager, resolved in get and passed nineteenth.
   */
  private final Provider<VaultSyncManager> contextProvider;

  private final Provider<NotificationCenter> rlHelperProvider;

  private final Provider<SyncConfigurationPreferences> sharingProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ClientSyncRepository> featureFlagProvider;

  /**
   * ServiceHelper, resolved in get and passed as the twenty-fourth argument.
   */
  private final Provider<ServiceHelper> serviceHelperProvider;

  /**
   * MimeTypeHelper provider, resolved last in get as the twenty-fifth argument.
   */
  private final Provider<MimeTypeHelper> clientProvider;

  /**
   * Parameter order must match the order the values are passed into NorneLinConfiguration in
   * get; swapping two of the same position would hand the wrong dependency over without a compile
   * error only if the types matched.
   */
  public DigitalVaultServiceFactory_Factory(
      Provider<ConfigManager> accountProvider,
      Provider<AuthSession> deviceInfoProvider,
      Provider<AuthenticationStorage> networkStateProvider,
      Provider<UserAgent> fileStoreProvider,
      Provider<FeatureState> preferencesProvider,
      Provider<DebugConfig> cacheProvider,
      Provider<LocalCacheValidatorFactory> mediaProvider,
      Provider<LocalFileDao> uploadPolicyProvider,
      Provider<PrivateFolderSyncTask> privateFolderProvider,
      Provider<FileDateHelper> sessionProvider,
      Provider<SyncEngine> userProvider,
      Provider<SyncState> syncStateProvider,
      Provider<MemoryConfig> eventProvider,
      Provider<AnalyticsTracker> bundleProvider,
      Provider<PreferenceStore> backupPolicyProvider,
      Provider<UsageProvider> fileOperationProvider,
      Provider<RepositoryProvider> transferStatusProvider,
      Provider<FileRequestBuilder> notificationProvider,
      Provider<VaultSyncManager> contextProvider,
      Provider<NotificationCenter> rlHelperProvider,
      Provider<SyncConfigurationPreferences> sharingProvider,
      Provider<Logger> loggerProvider,
      Provider<ClientSyncRepository> featureFlagProvider,
      Provider<ServiceHelper> serviceHelperProvider,
      Provider<MimeTypeHelper> clientProvider) {
    // Assignments only, with no null checks. A null provider fails with NullPointerException when
    // get calls it; for the three passed unresolved, the null reaches the configuration instead.
    this.accountProvider = accountProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.networkStateProvider = networkStateProvider;
    this.fileStoreProvider = fileStoreProvider;
    this.preferencesProvider = preferencesProvider;
    this.cacheProvider = cacheProvider;
    this.mediaProvider = mediaProvider;
    this.uploadPolicyProvider = uploadPolicyProvider;
    this.privateFolderProvider = privateFolderProvider;
    this.sessionProvider = sessionProvider;
    this.userProvider = userProvider;
    this.syncStateProvider = syncStateProvider;
    this.eventProvider = eventProvider;
    this.bundleProvider = bundleProvider;
    this.backupPolicyProvider = backupPolicyProvider;
    this.fileOperationProvider = fileOperationProvider;
    this.transferStatusProvider = transferStatusProvider;
    this.notificationProvider = notificationProvider;
    this.contextProvider = contextProvider;
    this.rlHelperProvider = rlHelperProvider;
    this.sharingProvider = sharingProvider;
    this.loggerProvider = loggerProvider;
    this.featureFlagProvider = featureFlagProvider;
    this.serviceHelperProvider = serviceHelperProvider;
    this.clientProvider = clientProvider;
  }

  /**
   * Builds a new NorneLinConfiguration on every call. Java evaluates the arguments left to right,
   * so if one provider throws, the providers after it are not called and no configuration is
   * created.
   */
  @Override
  public NorneLinConfiguration get() {
    // Three dependencies are handed over as providers; the rest are resolved here.
    return new NorneLinConfiguration(
        accountProvider.get(),
        deviceInfoProvider.get(),
        networkStateProvider.get(),
        fileStoreProvider.get(),
        preferencesProvider.get(),
        cacheProvider.get(),
        mediaProvider.get(),
        uploadPolicyProvider.get(),
        privateFolderProvider,
        sessionProvider.get(),
        userProvider,
        syncStateProvider.get(),
        eventProvider.get(),
        bundleProvider.get(),
        backupPolicyProvider.get(),
        fileOperationProvider,
        transferStatusProvider.get(),
        notificationProvider.get(),
        contextProvider.get(),
        rlHelperProvider.get(),
        sharingProvider.get(),
        loggerProvider.get(),
        featureFlagProvider.get(),
        serviceHelperProvider.get(),
        clientProvider.get());
  }
}

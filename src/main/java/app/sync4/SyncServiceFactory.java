package app.sync4;

import android.app.ActivityManager;
import android.content.Context;

import app.account3.NotificationCenter;
import app.account3.SyncNotificationListener;
import app.account4.AndroidAccountHelper;
import app.analytics.backup.BackupAnalyticsProvider;
import analytics.backup.MediaBackupAnalytics;
import app.backup.tracking.ErrorCallback;
import app.config.PreferenceStore;
import app.config3.AppConfigManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config5.SelectionController;
import app.contacts.sync.ContactsBackUpService;
import app.di.placeholder.Placeholder;
import app.permission.PermissionManager;
import app.sync3.SyncRequestFactory;

import backup.report.BackupSummaryMapper;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.ContactAnalyticHandler;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PremiumStorageAlarmScheduler;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.model.util.sync.SyncBackUpTask;
import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a BackupController on each get() call from thirty-seven providers. The argument order
 * must match the BackupController constructor exactly, since several arguments share types.
 */
public final class SyncServiceFactory implements d_2 {
  private final a_2<Context> contextProvider;

  private final a_2<SyncNotificationListener> notificationListenerProvider;

  private final a_2<SyncRequestFactory> syncRequestFactoryProvider;

  private final a_2<Logger> loggerProvider;

  private final a_2<SelectionController> selectionControllerProvider;

  private final a_2<ConfigManager> configManagerProvider;

  private final a_2<StorageLocator> storageLocatorProvider;

  private final a_2<DataStorage> dataStorageProvider;

  private final a_2<BackupStatusStore> backupStatusStoreProvider;

  private final a_2<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;

  private final a_2<UploadQueue> uploadQueueProvider;

  private final a_2<SyncState> syncStateProvider;

  private final a_2<NabUtil> nabUtilProvider;

  private final a_2<PreferenceManager2> preferenceManagerProvider;

  private final a_2<PreferenceStore> preferenceStoreProvider;

  private final a_2<AppFeedbackSender> appFeedbackSenderProvider;

  private final a_2<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProvider;

  private final a_2<BackupAnalyticsProvider> backupAnalyticsProvider;

  private final a_2<ContactAnalyticHandler> contactAnalyticHandlerProvider;

  private final a_2<ActivityManager> activityManagerProvider;

  private final a_2<AccountPropertiesManager> accountPropertiesManagerProvider;

  private final a_2<NotificationCenter> notificationCenterProvider;

  private final a_2<PermissionManager> permissionManagerProvider;

  private final a_2<AndroidAccountHelper> accountHelperProvider;

  private final a_2<PremiumStorageAlarmScheduler> alarmSchedulerProvider;

  private final a_2<AppConfigManager> appConfigManagerProvider;

  private final a_2<BackupSummaryMapper> backupSummaryMapperProvider;

  private final a_2<CoroutineContextPool> coroutineContextPoolProvider;

  private final a_2<ContactsBackUpService> contactsBackUpServiceProvider;

  private final a_2<ErrorCallback> errorCallbackProvider;

  private final a_2<AppInfoProvider> appInfoProvider;

  private final a_2<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProvider;

  private final a_2<FeatureManager> featureManagerProvider;

  private final a_2<Placeholder> placeholderProvider;

  private final a_2<ServiceHelper> serviceHelperProvider;

  private final a_2<MediaBackupAnalytics> mediaBackupAnalyticsProvider;

  private final a_2<SyncBackUpTask> syncBackUpTaskProvider;

  /**
   * Only stores the providers; no dependency is created until get() runs.
   */
  public SyncServiceFactory(a_2<Context> contextProvider,
      a_2<SyncNotificationListener> notificationListenerProvider,
      a_2<SyncRequestFactory> syncRequestFactoryProvider, a_2<Logger> loggerProvider,
      a_2<SelectionController> selectionControllerProvider,
      a_2<ConfigManager> configManagerProvider,
      a_2<StorageLocator> storageLocatorProvider, a_2<DataStorage> dataStorageProvider,
      a_2<BackupStatusStore> backupStatusStoreProvider,
      a_2<SyncConfigurationPreferences> syncConfigurationPreferencesProvider,
      a_2<UploadQueue> uploadQueueProvider, a_2<SyncState> syncStateProvider,
      a_2<NabUtil> nabUtilProvider, a_2<PreferenceManager2> preferenceManagerProvider,
      a_2<PreferenceStore> preferenceStoreProvider,
      a_2<AppFeedbackSender> appFeedbackSenderProvider,
      a_2<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProvider,
      a_2<BackupAnalyticsProvider> backupAnalyticsProvider,
      a_2<ContactAnalyticHandler> contactAnalyticHandlerProvider,
      a_2<ActivityManager> activityManagerProvider,
      a_2<AccountPropertiesManager> accountPropertiesManagerProvider,
      a_2<NotificationCenter> notificationCenterProvider,
      a_2<PermissionManager> permissionManagerProvider,
      a_2<AndroidAccountHelper> accountHelperProvider,
      a_2<PremiumStorageAlarmScheduler> alarmSchedulerProvider,
      a_2<AppConfigManager> appConfigManagerProvider,
      a_2<BackupSummaryMapper> backupSummaryMapperProvider,
      a_2<CoroutineContextPool> coroutineContextPoolProvider,
      a_2<ContactsBackUpService> contactsBackUpServiceProvider,
      a_2<ErrorCallback> errorCallbackProvider, a_2<AppInfoProvider> appInfoProvider,
      a_2<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProvider,
      a_2<FeatureManager> featureManagerProvider, a_2<Placeholder> placeholderProvider,
      a_2<ServiceHelper> serviceHelperProvider,
      a_2<MediaBackupAnalytics> mediaBackupAnalyticsProvider,
      a_2<SyncBackUpTask> syncBackUpTaskProvider) {
    this.contextProvider = contextProvider;
    this.notificationListenerProvider = notificationListenerProvider;
    this.syncRequestFactoryProvider = syncRequestFactoryProvider;
    this.loggerProvider = loggerProvider;
    this.selectionControllerProvider = selectionControllerProvider;
    this.configManagerProvider = configManagerProvider;
    this.storageLocatorProvider = storageLocatorProvider;
    this.dataStorageProvider = dataStorageProvider;
    this.backupStatusStoreProvider = backupStatusStoreProvider;
    this.syncConfigurationPreferencesProvider = syncConfigurationPreferencesProvider;
    this.uploadQueueProvider = uploadQueueProvider;
    this.syncStateProvider = syncStateProvider;
    this.nabUtilProvider = nabUtilProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.appFeedbackSenderProvider = appFeedbackSenderProvider;
    this.nabSyncServiceHandlerFactoryProvider = nabSyncServiceHandlerFactoryProvider;
    this.backupAnalyticsProvider = backupAnalyticsProvider;
    this.contactAnalyticHandlerProvider = contactAnalyticHandlerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.backupSummaryMapperProvider = backupSummaryMapperProvider;
    this.coroutineContextPoolProvider = coroutineContextPoolProvider;
    this.contactsBackUpServiceProvider = contactsBackUpServiceProvider;
    this.errorCallbackProvider = errorCallbackProvider;
    this.appInfoProvider = appInfoProvider;
    this.backUpSkipAnalyticsProvider = backUpSkipAnalyticsProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.placeholderProvider = placeholderProvider;
    this.serviceHelperProvider = serviceHelperProvider;
    this.mediaBackupAnalyticsProvider = mediaBackupAnalyticsProvider;
    this.syncBackUpTaskProvider = syncBackUpTaskProvider;
  }

  @Override
  public Object get() {
    // Most providers are resolved immediately, but syncConfigurationPreferences, uploadQueue,
    // permissionManager, featureManager and syncBackUpTask are passed as providers. The controller
    // can then resolve them lazily or repeatedly. Swapping any of these to an eager get() changes
    // when those objects are created and may introduce a dependency cycle.
    return new BackupController(contextProvider.get(), notificationListenerProvider.get(), syncRequestFactoryProvider.get(), loggerProvider.get(), selectionControllerProvider.get(), configManagerProvider.get(), storageLocatorProvider.get(), dataStorageProvider.get(), backupStatusStoreProvider.get(), syncConfigurationPreferencesProvider, uploadQueueProvider, syncStateProvider.get(), nabUtilProvider.get(), preferenceManagerProvider.get(), preferenceStoreProvider.get(), appFeedbackSenderProvider.get(), nabSyncServiceHandlerFactoryProvider.get(), backupAnalyticsProvider.get(), contactAnalyticHandlerProvider.get(), activityManagerProvider.get(), accountPropertiesManagerProvider.get(), notificationCenterProvider.get(), permissionManagerProvider, accountHelperProvider.get(), alarmSchedulerProvider.get(), appConfigManagerProvider.get(), backupSummaryMapperProvider.get(), coroutineContextPoolProvider.get(), contactsBackUpServiceProvider.get(), errorCallbackProvider.get(), appInfoProvider.get(), backUpSkipAnalyticsProvider.get(), featureManagerProvider, placeholderProvider.get(), serviceHelperProvider.get(), mediaBackupAnalyticsProvider.get(), syncBackUpTaskProvider);
  }
}

/*
 * Dagger factory that assembles a new BackupController on each get call from thirty-seven injected
 * providers. Thirty-two are resolved on the spot and their instances passed to the constructor.
 * The providers for sync configuration preferences, the upload queue, the permission manager, the
 * feature manager and the sync backup task are passed through unresolved, so the controller
 * obtains those objects itself, when and as often as it needs them.
 */
package app.sync4;

import android.app.ActivityManager;
import android.content.Context;

import app.account3.NotificationCenter;
import app.account3.SyncNotificationListener;
import app.account4.AndroidAccountHelper;
import tracking.BackupAnalyticsTracker;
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
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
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

public final class SyncServiceFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<SyncNotificationListener> notificationListenerProvider;

  private final Provider<SyncRequestFactory> syncRequestFactoryProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<SelectionController> selectionControllerProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<StorageLocator> storageLocatorProvider;

  private final Provider<DataStorage> dataStorageProvider;

  private final Provider<BackupStatusStore> backupStatusStoreProvider;

  /**
   * Handed to the controller as a Provider, so the preferences it sees come from each of its own
   * calls rather than from an instance fixed at build time.
   */
  private final Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;

  /**
   * Also handed over unresolved; the controller reaches the upload queue through this provider
   * instead of keeping one captured during get.
   */
  private final Provider<UploadQueue> uploadQueueProvider;

  /**
   * Resolved once per get, so each controller keeps the SyncState it was built with for its whole
   * life.
   */
  private final Provider<SyncState> syncStateProvider;

  private final Provider<NabUtil> nabUtilProvider;

  private final Provider<PreferenceManager2> preferenceManagerProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<AppFeedbackSender> appFeedbackSenderProvider;

  private final Provider<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProvider;

  private final Provider<BackupAnalyticsTracker> backupAnalyticsProvider;

  private final Provider<ContactAnalyticHandler> contactAnalyticHandlerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  /**
   * Handed over unresolved, like the configuration and upload queue providers.
   */
  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<AndroidAccountHelper> accountHelperProvider;

  /**
   * Supplies a StorageUpgradeNotificationUtil, resolved once per get.
   */
  private final Provider<StorageUpgradeNotificationUtil> alarmSchedulerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<BackupSummaryMapper> backupSummaryMapperProvider;

  /**
   * Supplies an AttributeModelReporter, resolved once per get.
   */
  private final Provider<AttributeModelReporter> coroutineContextPoolProvider;

  private final Provider<ContactsBackUpService> contactsBackUpServiceProvider;

  private final Provider<ErrorCallback> errorCallbackProvider;

  /**
   * Supplies a Refreshable, resolved once per get.
   */
  private final Provider<Refreshable> appInfoProvider;

  private final Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProvider;

  /**
   * Handed over unresolved, so the controller obtains the FeatureManager at its own call sites
   * rather than at construction.
   */
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Placeholder> placeholderProvider;

  private final Provider<ServiceHelper> serviceHelperProvider;

  private final Provider<MediaBackupAnalytics> mediaBackupAnalyticsProvider;

  /**
   * The fifth provider handed over unresolved; it becomes the last constructor argument.
   */
  private final Provider<SyncBackUpTask> syncBackUpTaskProvider;

  /**
   * Only stores the thirty-seven providers; nothing is resolved here, so creating the factory
   * creates no dependency.
   */
  public SyncServiceFactory(Provider<Context> contextProvider,
      Provider<SyncNotificationListener> notificationListenerProvider,
      Provider<SyncRequestFactory> syncRequestFactoryProvider, Provider<Logger> loggerProvider,
      Provider<SelectionController> selectionControllerProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<StorageLocator> storageLocatorProvider, Provider<DataStorage> dataStorageProvider,
      Provider<BackupStatusStore> backupStatusStoreProvider,
      Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider,
      Provider<UploadQueue> uploadQueueProvider, Provider<SyncState> syncStateProvider,
      Provider<NabUtil> nabUtilProvider, Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AppFeedbackSender> appFeedbackSenderProvider,
      Provider<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProvider,
      Provider<BackupAnalyticsTracker> backupAnalyticsProvider,
      Provider<ContactAnalyticHandler> contactAnalyticHandlerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<AndroidAccountHelper> accountHelperProvider,
      Provider<StorageUpgradeNotificationUtil> alarmSchedulerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<BackupSummaryMapper> backupSummaryMapperProvider,
      Provider<AttributeModelReporter> coroutineContextPoolProvider,
      Provider<ContactsBackUpService> contactsBackUpServiceProvider,
      Provider<ErrorCallback> errorCallbackProvider, Provider<Refreshable> appInfoProvider,
      Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<Placeholder> placeholderProvider,
      Provider<ServiceHelper> serviceHelperProvider,
      Provider<MediaBackupAnalytics> mediaBackupAnalyticsProvider,
      Provider<SyncBackUpTask> syncBackUpTaskProvider) {
    // All fields are final, so leaving out any of these assignments stops compilation rather than
    // producing a null at get time.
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
    // Arguments follow the BackupController constructor order. The bare providers at positions
    // ten, eleven, twenty-three, thirty-three and thirty-seven must stay providers because the
    // constructor takes them in that form, while every other argument is resolved here once per
    // call. Whether two controllers share a resolved instance depends on each provider's binding
    // scope, which this factory does not control.
    return new BackupController(contextProvider.get(), notificationListenerProvider.get(), syncRequestFactoryProvider.get(), loggerProvider.get(), selectionControllerProvider.get(), configManagerProvider.get(), storageLocatorProvider.get(), dataStorageProvider.get(), backupStatusStoreProvider.get(), syncConfigurationPreferencesProvider, uploadQueueProvider, syncStateProvider.get(), nabUtilProvider.get(), preferenceManagerProvider.get(), preferenceStoreProvider.get(), appFeedbackSenderProvider.get(), nabSyncServiceHandlerFactoryProvider.get(), backupAnalyticsProvider.get(), contactAnalyticHandlerProvider.get(), activityManagerProvider.get(), accountPropertiesManagerProvider.get(), notificationCenterProvider.get(), permissionManagerProvider, accountHelperProvider.get(), alarmSchedulerProvider.get(), appConfigManagerProvider.get(), backupSummaryMapperProvider.get(), coroutineContextPoolProvider.get(), contactsBackUpServiceProvider.get(), errorCallbackProvider.get(), appInfoProvider.get(), backUpSkipAnalyticsProvider.get(), featureManagerProvider, placeholderProvider.get(), serviceHelperProvider.get(), mediaBackupAnalyticsProvider.get(), syncBackUpTaskProvider);
  }
}

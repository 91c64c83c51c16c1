/*
 * Dagger factory for LogoutTaskFactory. It holds the same nineteen providers and, on each get(),
 * builds a new LogoutTaskFactory around them without resolving any. Null checks therefore happen
 * later: null providers fail in the LogoutTaskFactory constructor, and null values fail in
 * createLogoutTask, each reported with its 1-based index.
 */
package app.logout;

import app.config4.ConfigManager;
import app.contacts.sync.SyncController;
import app.favorites.FavoritesAnalytics;
import app.offline.AuthStateController;
import app.toast.ToastHelper;
import app.transfer.CancelAllTask;
import app.account3.NotificationCenter;
import app.clientsync.query.VaultSyncManager;
import app.lazy.ModelHolder;

import android.content.Context;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.ServiceUnavailableHandler;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.TimerManager;
import com.bridato.syncdrive.android.model.util.UploadQueueTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutTaskFactoryProvider
  implements Factory
{
  /**
   * These fields are kept in the same order as LogoutTaskFactory's constructor parameters, and
   * get() passes them straight through in that order.
   */
  private final Provider<Logger> loggerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ModelHolder> deviceInfoProvider;
  private final Provider<TimerManager> accountSettingsProvider;
  private final Provider<ConfigManager> sessionManagerProvider;
  private final Provider<AuthenticationStorage> networkStateProvider;
  private final Provider<AuthStateController> transferStoreProvider;
  private final Provider<VaultSyncManager> uploadSchedulerProvider;
  private final Provider<UploadQueue> uploadQueueProvider;
  private final Provider<UploadQueueTask> taskQueueProvider;
  private final Provider<CancelAllTask> notificationProvider;
  private final Provider<ToastHelper> jobSchedulerProvider;
  private final Provider<ServiceUnavailableHandler> serviceUnavailableProvider;
  private final Provider<NotificationCenter> credentialsProvider;
  private final Provider<NabUtil> nabUtilProvider;
  private final Provider<SyncController> fileTransferProvider;
  private final Provider<LogoutHelper> logoutHelperProvider;
  private final Provider<FavoritesAnalytics> featureProvider;
  private final Provider<Clearable> logoutEventProvider;
  
  /**
   * Stores the providers as given, with no null checks. A null provider is reported only when
   * get() hands it to LogoutTaskFactory, which throws with that provider's index.
   */
  public LogoutTaskFactoryProvider(final Provider<Logger> loggerProvider, final Provider<Context> contextProvider, final Provider<ModelHolder> deviceInfoProvider, final Provider<TimerManager> accountSettingsProvider, final Provider<ConfigManager> sessionManagerProvider, final Provider<AuthenticationStorage> networkStateProvider, final Provider<AuthStateController> transferStoreProvider, final Provider<VaultSyncManager> uploadSchedulerProvider, final Provider<UploadQueue> uploadQueueProvider, final Provider<UploadQueueTask> taskQueueProvider, final Provider<CancelAllTask> notificationProvider, final Provider<ToastHelper> jobSchedulerProvider, final Provider<ServiceUnavailableHandler> serviceUnavailableProvider, final Provider<NotificationCenter> credentialsProvider, final Provider<NabUtil> nabUtilProvider, final Provider<SyncController> fileTransferProvider, final Provider<LogoutHelper> logoutHelperProvider, final Provider<FavoritesAnalytics> featureProvider, final Provider<Clearable> logoutEventProvider) {
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.accountSettingsProvider = accountSettingsProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.networkStateProvider = networkStateProvider;
    this.transferStoreProvider = transferStoreProvider;
    this.uploadSchedulerProvider = uploadSchedulerProvider;
    this.uploadQueueProvider = uploadQueueProvider;
    this.taskQueueProvider = taskQueueProvider;
    this.notificationProvider = notificationProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.serviceUnavailableProvider = serviceUnavailableProvider;
    this.credentialsProvider = credentialsProvider;
    this.nabUtilProvider = nabUtilProvider;
    this.fileTransferProvider = fileTransferProvider;
    this.logoutHelperProvider = logoutHelperProvider;
    this.featureProvider = featureProvider;
    this.logoutEventProvider = logoutEventProvider;
  }
  
  /**
   * Each call returns a new LogoutTaskFactory that shares these same Provider objects, so
   * factories from separate calls all resolve their dependencies through the same providers.
   */
  @Override
  public Object get() {
    return new LogoutTaskFactory(this.loggerProvider, this.contextProvider, this.deviceInfoProvider, this.accountSettingsProvider, this.sessionManagerProvider, this.networkStateProvider, this.transferStoreProvider, this.uploadSchedulerProvider, this.uploadQueueProvider, this.taskQueueProvider, this.notificationProvider, this.jobSchedulerProvider, this.serviceUnavailableProvider, this.credentialsProvider, this.nabUtilProvider, this.fileTransferProvider, this.logoutHelperProvider, this.featureProvider, this.logoutEventProvider);
  }
}

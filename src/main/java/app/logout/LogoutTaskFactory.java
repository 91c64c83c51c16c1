/*
 * Builds LogOutTask instances. The constructor keeps nineteen dependency providers, and
 * createLogoutTask resolves most of them at call time, checks each value for null, and passes them
 * to the task along with the caller's callback, flags and ResultReceiver. Null checks use the
 * @AutoFactory message with 1-based argument indices, so an error names the position of the
 * missing dependency. The UploadQueueTask and CancelAllTask providers are handed over unresolved,
 * for the task to resolve itself.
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
import android.os.ResultReceiver;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.ServiceUnavailableHandler;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.TimerManager;
import com.bridato.syncdrive.android.model.util.UploadQueueTask;
import com.minonia.android.features.logout.LogOutTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import javax.inject.Provider;

public class LogoutTaskFactory
{
  private final Provider<Logger> loggerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ModelHolder> deviceInfoProvider;
  /**
   * Several field names do not describe their types; for example, accountSettingsProvider yields a
   * TimerManager and jobSchedulerProvider a ToastHelper. When wiring, go by the type.
   */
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
   * Checks every provider at construction, so a null provider throws here with its position from 1
   * to 19 instead of failing during logout. For example, a null sessionManagerProvider throws with
   * "Argument index: 5".
   */
  public LogoutTaskFactory(final Provider<Logger> loggerProvider, final Provider<Context> contextProvider, final Provider<ModelHolder> deviceInfoProvider, final Provider<TimerManager> accountSettingsProvider, final Provider<ConfigManager> sessionManagerProvider, final Provider<AuthenticationStorage> networkStateProvider, final Provider<AuthStateController> transferStoreProvider, final Provider<VaultSyncManager> uploadSchedulerProvider, final Provider<UploadQueue> uploadQueueProvider, final Provider<UploadQueueTask> taskQueueProvider, final Provider<CancelAllTask> notificationProvider, final Provider<ToastHelper> jobSchedulerProvider, final Provider<ServiceUnavailableHandler> serviceUnavailableProvider, final Provider<NotificationCenter> credentialsProvider, final Provider<NabUtil> nabUtilProvider, final Provider<SyncController> fileTransferProvider, final Provider<LogoutHelper> logoutHelperProvider, final Provider<FavoritesAnalytics> featureProvider, final Provider<Clearable> logoutEventProvider) {
    this.loggerProvider = requireArgument(loggerProvider, 1);
    this.contextProvider = requireArgument(contextProvider, 2);
    this.deviceInfoProvider = requireArgument(deviceInfoProvider, 3);
    this.accountSettingsProvider = requireArgument(accountSettingsProvider, 4);
    this.sessionManagerProvider = requireArgument(sessionManagerProvider, 5);
    this.networkStateProvider = requireArgument(networkStateProvider, 6);
    this.transferStoreProvider = requireArgument(transferStoreProvider, 7);
    this.uploadSchedulerProvider = requireArgument(uploadSchedulerProvider, 8);
    this.uploadQueueProvider = requireArgument(uploadQueueProvider, 9);
    this.taskQueueProvider = requireArgument(taskQueueProvider, 10);
    this.notificationProvider = requireArgument(notificationProvider, 11);
    this.jobSchedulerProvider = requireArgument(jobSchedulerProvider, 12);
    this.serviceUnavailableProvider = requireArgument(serviceUnavailableProvider, 13);
    this.credentialsProvider = requireArgument(credentialsProvider, 14);
    this.nabUtilProvider = requireArgument(nabUtilProvider, 15);
    this.fileTransferProvider = requireArgument(fileTransferProvider, 16);
    this.logoutHelperProvider = requireArgument(logoutHelperProvider, 17);
    this.featureProvider = requireArgument(featureProvider, 18);
    this.logoutEventProvider = requireArgument(logoutEventProvider, 19);
  }
  
  /**
   * Returns its argument unchanged when it is non-null, which lets it wrap assignments inline. The
   * index is used only to build the exception message.
   */
  private static <T> T requireArgument(final T t, final int n) {
    if (t == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + n);
    }
    return t;
  }
  
  /**
   * Each call resolves the providers again and builds a new LogOutTask. The values are checked
   * again because a non-null Provider can still return null. The indices match the constructor's,
   * so a given number names the same dependency in either failure. logoutCallback, b,
   * resultReceiver and b2 are not checked and reach the task exactly as given.
   */
  public LogOutTask createLogoutTask(final LogoutCallback logoutCallback, final boolean b, final ResultReceiver resultReceiver, final boolean b2) {
    final Logger logger = requireArgument(this.loggerProvider.get(), 1);
    final Context context = requireArgument(this.contextProvider.get(), 2);
    final ModelHolder modelHolder = requireArgument(this.deviceInfoProvider.get(), 3);
    final TimerManager timerManager = requireArgument(this.accountSettingsProvider.get(), 4);
    final ConfigManager configManager = requireArgument(this.sessionManagerProvider.get(), 5);
    final AuthenticationStorage authenticationStorage = requireArgument(this.networkStateProvider.get(), 6);
    final AuthStateController authStateController = requireArgument(this.transferStoreProvider.get(), 7);
    final VaultSyncManager vaultSyncManager = requireArgument(this.uploadSchedulerProvider.get(), 8);
    final UploadQueue uploadQueue = requireArgument(this.uploadQueueProvider.get(), 9);
    // Indices 10 and 11 are skipped: these two providers are passed on as Providers, so their
    // values are not resolved or null-checked here.
    final Provider<UploadQueueTask> taskQueueProvider = this.taskQueueProvider;
    final Provider<CancelAllTask> notificationProvider = this.notificationProvider;
    final ToastHelper toastHelper = requireArgument(this.jobSchedulerProvider.get(), 12);
    final ServiceUnavailableHandler serviceUnavailableHandler = requireArgument(this.serviceUnavailableProvider.get(), 13);
    final NotificationCenter notificationCenter = requireArgument(this.credentialsProvider.get(), 14);
    final NabUtil nabUtil = requireArgument(this.nabUtilProvider.get(), 15);
    final SyncController syncController = requireArgument(this.fileTransferProvider.get(), 16);
    final LogoutHelper logoutHelper = requireArgument(this.logoutHelperProvider.get(), 17);
    final FavoritesAnalytics favoritesAnalytics = requireArgument(this.featureProvider.get(), 18);
    final Clearable clearable = requireArgument(this.logoutEventProvider.get(), 19);
    // The argument order must match LogOutTask's constructor. The two flags are both boolean, so
    // swapping b and b2 would compile without any error.
    return new LogOutTask(logger, context, modelHolder, timerManager, configManager, authenticationStorage, authStateController, vaultSyncManager, uploadQueue, taskQueueProvider, notificationProvider, toastHelper, serviceUnavailableHandler, notificationCenter, nabUtil, syncController, logoutHelper, favoritesAnalytics, clearable, logoutCallback, b, resultReceiver, b2);
  }
}

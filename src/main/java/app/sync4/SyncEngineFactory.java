package app.sync4;

import android.content.Context;

import app.contacts.sync.SyncController;
import app.factory.sync.MessageSyncController;
import app.permission.PermissionManager;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a SyncServiceChecker each time get() is called, reading every dependency from its
 * provider at that moment.
 */
public final class SyncEngineFactory implements d_2 {
  private final a_2<Context> contextProvider;

  private final a_2<Logger> loggerProvider;

  private final a_2<BackupController> syncManagerProvider;

  private final a_2<MessageSyncController> messageCheckerProvider;

  private final a_2<UploadQueue> uploadQueueProvider;

  private final a_2<SyncConfigurationPreferences> configurationProvider;

  private final a_2<SyncController> syncControllerProvider;

  private final a_2<NabUtil> nabUtilProvider;

  private final a_2<PermissionManager> permissionManagerProvider;

  private final a_2<LocalItemResolver> localItemResolverProvider;

  private final a_2<AssetScannerSdkManager> assetScannerSdkManagerProvider;

  /**
   * Each argument only stores a provider here; nothing is resolved until get() runs, so
   * construction order does not matter.
   */
  public SyncEngineFactory(a_2<Context> contextProvider, a_2<Logger> loggerProvider,
      a_2<BackupController> syncManagerProvider,
      a_2<MessageSyncController> messageCheckerProvider,
      a_2<UploadQueue> uploadQueueProvider,
      a_2<SyncConfigurationPreferences> configurationProvider,
      a_2<SyncController> syncControllerProvider, a_2<NabUtil> nabUtilProvider,
      a_2<PermissionManager> permissionManagerProvider,
      a_2<LocalItemResolver> localItemResolverProvider,
      a_2<AssetScannerSdkManager> assetScannerSdkManagerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.messageCheckerProvider = messageCheckerProvider;
    this.uploadQueueProvider = uploadQueueProvider;
    this.configurationProvider = configurationProvider;
    this.syncControllerProvider = syncControllerProvider;
    this.nabUtilProvider = nabUtilProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.localItemResolverProvider = localItemResolverProvider;
    this.assetScannerSdkManagerProvider = assetScannerSdkManagerProvider;
  }

  @Override
  public Object get() {
    // The BackupController is passed as its provider, not resolved here, so the checker resolves
    // it itself later. This matters because the BackupController factory may in turn depend on
    // this checker, and resolving it eagerly could form a cycle. All other providers are resolved
    // at once, on every call.
    return new SyncServiceChecker(contextProvider.get(), loggerProvider.get(), syncManagerProvider, messageCheckerProvider.get(), uploadQueueProvider.get(), configurationProvider.get(), syncControllerProvider.get(), nabUtilProvider.get(), permissionManagerProvider.get(), localItemResolverProvider.get(), assetScannerSdkManagerProvider.get());
  }
}

/*
 * Dagger factory that builds a new SyncServiceChecker on each get call from eleven injected
 * dependencies. Ten are resolved from their providers at that moment, while the BackupController
 * provider is passed through unresolved, so the checker chooses when to obtain one. The
 * constructor only stores the providers, so building the factory resolves none of them.
 */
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

public final class SyncEngineFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The only provider handed on as is; this factory never calls get on it, so no BackupController
   * is obtained while a checker is being built.
   */
  private final Provider<BackupController> syncManagerProvider;

  private final Provider<MessageSyncController> messageCheckerProvider;

  private final Provider<UploadQueue> uploadQueueProvider;

  private final Provider<SyncConfigurationPreferences> configurationProvider;

  private final Provider<SyncController> syncControllerProvider;

  private final Provider<NabUtil> nabUtilProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<LocalItemResolver> localItemResolverProvider;

  private final Provider<AssetScannerSdkManager> assetScannerSdkManagerProvider;

  /**
   * Parameters are stored one to one in their fields; being final, each must be assigned here or
   * the class will not compile.
   */
  public SyncEngineFactory(Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<BackupController> syncManagerProvider,
      Provider<MessageSyncController> messageCheckerProvider,
      Provider<UploadQueue> uploadQueueProvider,
      Provider<SyncConfigurationPreferences> configurationProvider,
      Provider<SyncController> syncControllerProvider, Provider<NabUtil> nabUtilProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<LocalItemResolver> localItemResolverProvider,
      Provider<AssetScannerSdkManager> assetScannerSdkManagerProvider) {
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
    // Arguments follow the SyncServiceChecker constructor order. Each call resolves the ten
    // providers again, so whether two checkers share an instance depends on each provider's
    // binding scope, not on this factory.
    return new SyncServiceChecker(contextProvider.get(), loggerProvider.get(), syncManagerProvider, messageCheckerProvider.get(), uploadQueueProvider.get(), configurationProvider.get(), syncControllerProvider.get(), nabUtilProvider.get(), permissionManagerProvider.get(), localItemResolverProvider.get(), assetScannerSdkManagerProvider.get());
  }
}

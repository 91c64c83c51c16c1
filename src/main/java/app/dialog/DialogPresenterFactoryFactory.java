/*
 * Adapts DialogPresenterFactory to Dagger's Factory interface so the object graph can obtain it
 * through a single get call. It keeps the same fifteen providers in the same order and hands them
 * over unchanged, building a new DialogPresenterFactory on each get. No checking happens here; a
 * null provider is reported only when DialogPresenterFactory's constructor runs its index-numbered
 * checks inside get.
 */
package app.dialog;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import app.mediastore.DownloadController;
import app.permission.PermissionManager;
import app.toast.ToastHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory is implemented as a raw type, so get returns Object and callers must cast; the
 * suppression silences the unchecked and raw-type warnings this causes.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DialogPresenterFactoryFactory implements Factory {
  // Field names mirror DialogPresenterFactory's constructor parameters rather than the types they
  // hold, so wire by position and type, e.g. storageProvider supplies MimeTypeHelper and
  // sessionProvider supplies DownloadController.
  private final Provider<Logger> utilProvider;

  private final Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;

  private final Provider<MimeTypeHelper> storageProvider;

  private final Provider<FileUtils> preferencesProvider;

  private final Provider<AdHocDownloader> adHocDownloaderProvider;

  private final Provider<ContextMenuHelper> presenterProvider;

  private final Provider<DialogFactory> dialogFactoryProvider;

  private final Provider<ToastHelper> networkProvider;

  private final Provider<ConfigManager> analyticsProvider;

  private final Provider<DateAndUrlConverter> errorHandlerProvider;

  private final Provider<AnalyticsTracker> eventLoggerProvider;

  private final Provider<FileIntentFactory> stringProvider;

  private final Provider<DataStorage> shareProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<DownloadController> sessionProvider;

  // Parameters are stored as given with no null check, so construction itself cannot fail here.
  public DialogPresenterFactoryFactory(Provider<Logger> utilProvider,
      Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider,
      Provider<MimeTypeHelper> storageProvider, Provider<FileUtils> preferencesProvider,
      Provider<AdHocDownloader> adHocDownloaderProvider,
      Provider<ContextMenuHelper> presenterProvider, Provider<DialogFactory> dialogFactoryProvider,
      Provider<ToastHelper> networkProvider, Provider<ConfigManager> analyticsProvider,
      Provider<DateAndUrlConverter> errorHandlerProvider,
      Provider<AnalyticsTracker> eventLoggerProvider, Provider<FileIntentFactory> stringProvider,
      Provider<DataStorage> shareProvider, Provider<PermissionManager> permissionManagerProvider,
      Provider<DownloadController> sessionProvider) {
    this.utilProvider = utilProvider;
    this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
    this.storageProvider = storageProvider;
    this.preferencesProvider = preferencesProvider;
    this.adHocDownloaderProvider = adHocDownloaderProvider;
    this.presenterProvider = presenterProvider;
    this.dialogFactoryProvider = dialogFactoryProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.stringProvider = stringProvider;
    this.shareProvider = shareProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.sessionProvider = sessionProvider;
  }

  // Each call builds a new DialogPresenterFactory instead of caching one. Every provider has a
  // distinct generic type, so an argument order that mismatched DialogPresenterFactory's
  // constructor would not compile.
  @Override
  public Object get() {
    return new DialogPresenterFactory(utilProvider, thumbnailCacheManagerProvider, storageProvider, preferencesProvider, adHocDownloaderProvider, presenterProvider, dialogFactoryProvider, networkProvider, analyticsProvider, errorHandlerProvider, eventLoggerProvider, stringProvider, shareProvider, permissionManagerProvider, sessionProvider);
  }
}

/*
 * Supplies MoveFilesHelper instances for injection. The constructor keeps eight providers, and
 * each get resolves every one of them and builds a new helper. No helper is shared between calls,
 * although a provider may still return the same dependency objects each time.
 */
package move;

import app.analytics.AnalyticsTracker;
import app.clientsync.query.VaultSyncManager;
import app.config.PreferenceStore;
import app.move.MoveDialogControllerFactory;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.minonia.android.util.Logger;

import description3.DescriptionLoader;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MoveFilesHelperFactory implements Factory {
  private final Provider<Logger> loggerProvider;

  private final Provider<DescriptionLoader> serviceProvider;

  private final Provider<VaultSyncManager> photoProvider;

  private final Provider<MessageLooperThread> nodeProvider;

  private final Provider<PreferenceStore> eventProvider;

  private final Provider<MoveDialogControllerFactory> resultProvider;

  private final Provider<ToastHelper> sessionProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Providers are stored without checks; a null provider fails only when get dereferences it.
   */
  public MoveFilesHelperFactory(
      Provider<Logger> loggerProvider,
      Provider<DescriptionLoader> serviceProvider,
      Provider<VaultSyncManager> photoProvider,
      Provider<MessageLooperThread> nodeProvider,
      Provider<PreferenceStore> eventProvider,
      Provider<MoveDialogControllerFactory> resultProvider,
      Provider<ToastHelper> sessionProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.loggerProvider = loggerProvider;
    this.serviceProvider = serviceProvider;
    this.photoProvider = photoProvider;
    this.nodeProvider = nodeProvider;
    this.eventProvider = eventProvider;
    this.resultProvider = resultProvider;
    this.sessionProvider = sessionProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Object get() {
    // The argument order matches MoveFilesHelper's constructor. Every parameter has a distinct
    // type, so a misordered argument fails to compile.
    return new MoveFilesHelper(
        loggerProvider.get(),
        serviceProvider.get(),
        photoProvider.get(),
        nodeProvider.get(),
        eventProvider.get(),
        resultProvider.get(),
        sessionProvider.get(),
        analyticsProvider.get());
  }
}

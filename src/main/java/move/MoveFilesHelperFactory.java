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

/**
 * Builds a new MoveFilesHelper on each get, resolving every provider at that moment.
 */
public final class MoveFilesHelperFactory implements d_2 {
  private final a_2<Logger> loggerProvider;

  private final a_2<DescriptionLoader> serviceProvider;

  private final a_2<VaultSyncManager> photoProvider;

  private final a_2<MessageLooperThread> nodeProvider;

  private final a_2<PreferenceStore> eventProvider;

  private final a_2<MoveDialogControllerFactory> resultProvider;

  private final a_2<ToastHelper> sessionProvider;

  private final a_2<AnalyticsTracker> analyticsProvider;

  public MoveFilesHelperFactory(
      a_2<Logger> loggerProvider,
      a_2<DescriptionLoader> serviceProvider,
      a_2<VaultSyncManager> photoProvider,
      a_2<MessageLooperThread> nodeProvider,
      a_2<PreferenceStore> eventProvider,
      a_2<MoveDialogControllerFactory> resultProvider,
      a_2<ToastHelper> sessionProvider,
      a_2<AnalyticsTracker> analyticsProvider) {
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
    // The argument order must match the MoveFilesHelper constructor, where the looper thread comes
    // before the preference store.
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

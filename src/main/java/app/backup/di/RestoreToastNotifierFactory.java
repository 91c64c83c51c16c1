package app.backup.di;

import android.content.Context;
import android.os.Looper;

import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.account3.NotificationCenter;
import app.description.list.FileController;
import app.description.list.PlaylistQueryController;
import app.config4.ConfigManager;
import app.toast.ToastHelper;
import app.transfer.CancelAllTask;
import app.transfer.DownloadQueue;
import app.warning.LargeFileWarningIntentFactory;
import app.bundle.BundleBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.backup.di.DownloadFileActionFactory;

/**
 * Builds a new RestoreToastNotifier on each get call, from providers injected once.
 */
public final class RestoreToastNotifierFactory implements d_2 {
	private final a_2<ToastHelper> toasterProvider;
	private final a_2<DownloadDescriptionItemHolder> transferClientProvider;
	/**
	 * Passed on as a provider rather than resolved, because the notifier's constructor takes a
	 * provider for this dependency.
	 */
	private final a_2<BundleBuilder> usageTrackerProvider;
	private final a_2<DownloadFileActionFactory> transferQueueProvider;
	private final a_2<PlaylistQueryController> settingsStoreProvider;
	private final a_2<FileController> preferenceStoreProvider;
	private final a_2<NotificationCenter> connectionMonitorProvider;
	private final a_2<DownloadQueue> taskDispatcherProvider;
	private final a_2<Logger> loggerProvider;
	/**
	 * Like the usage tracker, this is handed over as a provider, so CancelAllTask is resolved by
	 * the notifier, not here.
	 */
	private final a_2<CancelAllTask> taskQueueProvider;
	private final a_2<LargeFileWarningIntentFactory> intentFactoryProvider;
	private final a_2<Context> contextProvider;
	private final a_2<ConfigManager> schedulerProvider;
	private final a_2<ThreadUtils> threadUtilsProvider;
	private final a_2<Looper> looperProvider;
	private final a_2<ApplicationLabelFormatter> stringResolverProvider;

	public RestoreToastNotifierFactory(a_2<ToastHelper> toaster, a_2<DownloadDescriptionItemHolder> transferClient,
									   a_2<BundleBuilder> usageTracker, a_2<DownloadFileActionFactory> transferQueue,
									   a_2<PlaylistQueryController> settingsStore, a_2<FileController> preferenceStore,
									   a_2<NotificationCenter> connectionMonitor, a_2<DownloadQueue> taskDispatcher,
									   a_2<Logger> loggerProvider, a_2<CancelAllTask> taskQueueProvider,
									   a_2<LargeFileWarningIntentFactory> intentFactory, a_2<Context> contextProvider,
									   a_2<ConfigManager> scheduler, a_2<ThreadUtils> threadUtilsProvider,
									   a_2<Looper> looper, a_2<ApplicationLabelFormatter> stringResolver) {
		this.toasterProvider = toaster;
		this.transferClientProvider = transferClient;
		this.usageTrackerProvider = usageTracker;
		this.transferQueueProvider = transferQueue;
		this.settingsStoreProvider = settingsStore;
		this.preferenceStoreProvider = preferenceStore;
		this.connectionMonitorProvider = connectionMonitor;
		this.taskDispatcherProvider = taskDispatcher;
		this.loggerProvider = loggerProvider;
		this.taskQueueProvider = taskQueueProvider;
		this.intentFactoryProvider = intentFactory;
		this.contextProvider = contextProvider;
		this.schedulerProvider = scheduler;
		this.threadUtilsProvider = threadUtilsProvider;
		this.looperProvider = looper;
		this.stringResolverProvider = stringResolver;
	}

	@Override
	public final Object get() {
		// Arguments must keep the constructor's order. Several neighbours have unrelated types,
		// but a swap between two of the same type would still compile.
		return new RestoreToastNotifier(toasterProvider.get(), transferClientProvider.get(), usageTrackerProvider,
				transferQueueProvider.get(), settingsStoreProvider.get(), preferenceStoreProvider.get(),
				connectionMonitorProvider.get(), taskDispatcherProvider.get(), loggerProvider.get(), taskQueueProvider,
				intentFactoryProvider.get(), contextProvider.get(), schedulerProvider.get(), threadUtilsProvider.get(),
				looperProvider.get(), stringResolverProvider.get());
	}
}

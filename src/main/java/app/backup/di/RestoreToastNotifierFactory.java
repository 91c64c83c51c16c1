/*
 * Builds RestoreToastNotifier instances for Dagger from sixteen injected providers. The
 * constructor only stores each provider, and nothing is resolved until get is called. Each call to
 * get then creates a fresh notifier, calling get on fourteen of the providers. The remaining two,
 * the BundleBuilder and CancelAllTask providers, are passed through unresolved, so the notifier
 * can obtain those objects itself later, possibly more than once. Arguments in get must follow the
 * order of RestoreToastNotifier's constructor parameters.
 */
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

public final class RestoreToastNotifierFactory implements Factory {
	private final Provider<ToastHelper> toasterProvider;
	private final Provider<DownloadDescriptionItemHolder> transferClientProvider;
	/**
	 * Kept as a provider and handed on unresolved to match the Provider parameter of
	 * RestoreToastNotifier.
	 */
	private final Provider<BundleBuilder> usageTrackerProvider;
	private final Provider<DownloadFileActionFactory> transferQueueProvider;
	private final Provider<PlaylistQueryController> settingsStoreProvider;
	private final Provider<FileController> preferenceStoreProvider;
	private final Provider<NotificationCenter> connectionMonitorProvider;
	private final Provider<DownloadQueue> taskDispatcherProvider;
	private final Provider<Logger> loggerProvider;
	/**
	 * Like usageTrackerProvider, this is passed to the notifier as a provider and never resolved
	 * here.
	 */
	private final Provider<CancelAllTask> taskQueueProvider;
	private final Provider<LargeFileWarningIntentFactory> intentFactoryProvider;
	private final Provider<Context> contextProvider;
	private final Provider<ConfigManager> schedulerProvider;
	private final Provider<ThreadUtils> threadUtilsProvider;
	private final Provider<Looper> looperProvider;
	private final Provider<ApplicationLabelFormatter> stringResolverProvider;

	/**
	 * Several parameter names differ from the field names; each argument is stored in the field of
	 * the same Provider type.
	 */
	public RestoreToastNotifierFactory(Provider<ToastHelper> toaster, Provider<DownloadDescriptionItemHolder> transferClient,
									   Provider<BundleBuilder> usageTracker, Provider<DownloadFileActionFactory> transferQueue,
									   Provider<PlaylistQueryController> settingsStore, Provider<FileController> preferenceStore,
									   Provider<NotificationCenter> connectionMonitor, Provider<DownloadQueue> taskDispatcher,
									   Provider<Logger> loggerProvider, Provider<CancelAllTask> taskQueueProvider,
									   Provider<LargeFileWarningIntentFactory> intentFactory, Provider<Context> contextProvider,
									   Provider<ConfigManager> scheduler, Provider<ThreadUtils> threadUtilsProvider,
									   Provider<Looper> looper, Provider<ApplicationLabelFormatter> stringResolver) {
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

	/**
	 * Implements the raw Factory interface, so the result is typed Object and callers must cast
	 * it. No instance is cached, so each call resolves the providers again and yields a new
	 * notifier.
	 */
	@Override
	public final Object get() {
		return new RestoreToastNotifier(toasterProvider.get(), transferClientProvider.get(), usageTrackerProvider,
				transferQueueProvider.get(), settingsStoreProvider.get(), preferenceStoreProvider.get(),
				connectionMonitorProvider.get(), taskDispatcherProvider.get(), loggerProvider.get(), taskQueueProvider,
				intentFactoryProvider.get(), contextProvider.get(), schedulerProvider.get(), threadUtilsProvider.get(),
				looperProvider.get(), stringResolverProvider.get());
	}
}

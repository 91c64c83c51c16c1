/*
 * Turns the outcomes of a download or restore request, reported through hooks overridden from
 * DescriptionLoader, into feedback for the user. Most outcomes show a short toast whose text
 * depends on whether the request was a restore or a download. Preparation shows a long toast, and
 * a blocked restore opens a warning screen instead. Toasts are built inside a runnable handed to
 * the inherited post method rather than directly in the hook. The constructor forwards every
 * dependency except the toast helper, warning intent factory and string formatter to the
 * superclass.
 */
package app.backup.di;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;
import com.minonia.syncdrive.btcloud.R;

import app.account3.NotificationCenter;
import app.description.list.FileController;
import app.description.list.PlaylistQueryController;
import app.config4.ConfigManager;
import app.toast.ToastHelper;
import app.transfer.CancelAllTask;
import app.transfer.DownloadQueue;
import app.warning.LargeFileWarningIntentFactory;
import app.bundle.BundleBuilder;
import javax.inject.Provider;
import description3.DescriptionLoader;
import app.backup.di.DownloadFileActionFactory;

public class RestoreToastNotifier extends DescriptionLoader {

	private final ToastHelper toaster;
	private final LargeFileWarningIntentFactory intentFactory;
	private final ApplicationLabelFormatter stringResolver;

	public RestoreToastNotifier(ToastHelper toaster, DownloadDescriptionItemHolder transferClient,
								Provider<BundleBuilder> usageTrackerProvider, DownloadFileActionFactory transferQueue,
								PlaylistQueryController settingsStore, FileController preferenceStore,
								NotificationCenter connectionMonitor, DownloadQueue taskDispatcher,
								Logger logger, Provider<CancelAllTask> taskQueueProvider,
								LargeFileWarningIntentFactory intentFactory, Context context, ConfigManager scheduler,
								ThreadUtils threadUtils, Looper looper, ApplicationLabelFormatter stringResolver) {
		super(transferClient, usageTrackerProvider, transferQueue, settingsStore, preferenceStore, connectionMonitor,
				taskDispatcher, logger, taskQueueProvider, context, scheduler, threadUtils, looper);
		this.toaster = toaster;
		this.intentFactory = intentFactory;
		this.stringResolver = stringResolver;
	}

	/**
	 * isLong maps true to Toast.LENGTH_LONG and false to LENGTH_SHORT; every caller in this class
	 * passes false.
	 */
	void showToast(int res, boolean isLong) {
		post(() -> toaster.makeToastWithResId(res, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
	}

	@Override
	protected void onRestoreBlocked(String trigger) {
		Intent intent = intentFactory.getWarningIntent(context, trigger);
		// setFlags replaces any flags the factory set. NEW_TASK is needed when starting an
		// activity from a context that is not an Activity, and NO_HISTORY keeps the warning out of
		// the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onEmptySelection(boolean isRestore) {
		int resourceId = isRestore ? R.string.item_not_added_to_restore_toast
				: R.string.item_not_added_to_download_toast;
		showToast(resourceId, false);
	}

	@Override
	protected void onBatchDone(boolean isRestore, boolean hasItem) {
		// For example, a restore with hasItem false shows no_items_added_to_restore_toast, while
		// hasItem true shows the same text as onEmptySelection(true).
		int resourceId = isRestore ? (hasItem ? R.string.item_not_added_to_restore_toast
				: R.string.no_items_added_to_restore_toast)
				: (hasItem ? R.string.item_not_added_to_download_toast
				: R.string.no_items_added_to_download_toast);
		showToast(resourceId, false);
	}

	@Override
	protected void onEmptyList(boolean isRestore) {
		int resourceId = isRestore ? R.string.no_items_to_restore_toast
				: R.string.no_items_to_download_toast;
		showToast(resourceId, false);
	}

	@Override
	protected void onPrepare() {
		// The message is resolved before posting, so only the toast display runs inside the
		// runnable.
		String msg = stringResolver.getFormattedString(R.string.preparing_search_download_toast);
		post(() -> toaster.makeToast(msg, Toast.LENGTH_LONG).show());
	}

	@Override
	protected void onError(ModelException unused) {
		// The exception's details are neither shown nor logged, so every error gives the same
		// short toast.
		showToast(R.string.preparing_search_download_error_toast, false);
	}
}

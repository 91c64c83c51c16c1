/*
 * Runs a restore of messages, call logs and media, and keeps the still-pending kinds in
 * restoreTypes. onPreExecute starts the foreground service. doInBackground holds a wake lock,
 * fills restoreTypes, starts the message and call-log services with their own listeners, and then
 * hands any media items to the description loader with this task registered for transfer events.
 * Each completion or state change removes its kind and calls stopForegroundServiceIfIdle, so the
 * service stops once the last kind is removed. The transport client's finished flag is set true at
 * start and false on failure, on cancellation, on the secondary event, or when there is no media.
 */
package com.minonia.mobilecomponents.android.restore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;


import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.restore.RestoreForeGroundService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService;
import com.minonia.mobilecomponents.android.messageminder.MessageManager;
import com.minonia.mobilecomponents.android.messageminder.MessagesService;
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.minonia.syncdrive.btcloud.R;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.lazy.ModelHolder;

import description3.DescriptionLoader;

import app.api.model.MessageCounts;

import app.restore5.RestoreTimeRange;


import app.rcs.RcsSettings;

import app.restore.RestoreFacade;

import app.analytics.AnalyticsTracker;

import transfer3.TransferCallback;

import app.transfer3.TransferTracker;

import app.transfer.progress2.TransferListener;

import app.transfer.progress2.TransferTask;

import settings.AppSettings;

@AutoFactory(allowSubclasses = true)
public class RestoreTask extends AsyncTask implements MessageLooperThread.TwoEventListener, TransferListener {
	MessagesService callLogsService;
	MessagesService messagesService;
	/**
	 * Kinds still in progress. The list is replaced with a fresh one in doInBackground and shrunk
	 * by the listeners; when it is empty the foreground service is stopped. It is never assigned
	 * null.
	 */
	List<RestoreType> restoreTypes = new ArrayList<>();
	Context context;
	MessagesServiceFactory callLogsFactory;
	MessagesServiceFactory messagesFactory;
	AppSettings restoreNotifier;
	final CallLogsListener callLogsListener;
	final MessagesListener messagesListener;
	private DescriptionLoader mediaRestorer;
	private final app.restore3.RestoreCallback sdkHelper;
	private final PowerManager.WakeLock wakeLock;
	private final MessageCounts restoreParams;
	private final boolean restoreMessages;
	private final boolean restoreCallLogs;
	private final BackupController wakeLockManager;
	private final DownloadDescriptionItemHolder transportClient;
	private final MessageLooperThread listenerRegistry;
	private final List<DescriptionItem> descriptionItems;
	/**
	 * Passed to the settings before each message service starts, and to the description loader for
	 * media.
	 */
	final boolean isFullRestore;
	private final RestoreTimeRange progressInfo;
	DigitalVaultRestoreService dvRestoreService;
	TransferCallback dvRestoreHelper;
	ServiceHelper serviceHelper;
	AppFeedbackSender feedbackManager;
	RestoreFacade restoreScheduler;
	AnalyticsTracker progressReporter;
	final RestoreCallback restoreCallback;

	@SuppressLint("InvalidWakeLockTag")
	public RestoreTask(@Provided Logger logger, @Provided Context context, @Provided ModelHolder modelHolder,
			@Provided app.restore3.RestoreCallback callback, @Provided BackupController backupController, @Provided PowerManager manager,
			@Provided DescriptionLoader descriptionLoader, @Provided DownloadDescriptionItemHolder client, @Provided MessageLooperThread lThread, @Provided  RestoreCallback painter,
			@Provided RcsSettings rcsSettings, @Provided MessagesServiceFactory callLogsServiceFactory,	@Provided MessagesServiceFactory messagesServiceFactory,
			@Provided AppSettings settings,
			@Provided AppFeedbackSender sender,
			@Provided RestoreFacade scheduler,
			@Provided AnalyticsTracker tracker,
			@Provided DigitalVaultRestoreService restoreService,
			@Provided TransferCallback restoreCallback,
			@Provided ServiceHelper serviceManager,
			List<DescriptionItem> descriptionItems, MessageCounts messageCounts,
			boolean restoreMessages, boolean restoreCallLogs, boolean isFullRestore,
			RestoreTimeRange restoreTimeRange) {
		super(logger, modelHolder);
		this.context = context;
		this.sdkHelper = callback;
		this.wakeLockManager = backupController;
		this.transportClient = client;
		this.listenerRegistry = lThread;
		this.restoreCallback = painter;
		this.restoreParams = messageCounts;
		this.restoreMessages = restoreMessages;
		this.restoreCallLogs = restoreCallLogs;
		this.descriptionItems = descriptionItems;
		this.isFullRestore = isFullRestore;
		this.progressInfo = restoreTimeRange;
		this.callLogsFactory = callLogsServiceFactory;
		this.messagesFactory = messagesServiceFactory;
		this.restoreNotifier = settings;
		this.messagesListener = new MessagesListener();
		this.callLogsListener = new CallLogsListener();
		this.mediaRestorer = descriptionLoader;
		this.dvRestoreService = restoreService;
		this.serviceHelper = serviceManager;
		this.feedbackManager = sender;
		this.dvRestoreHelper = restoreCallback;
		this.restoreScheduler = scheduler;
		this.progressReporter = tracker;
		// A partial wake lock keeps the CPU running with the screen
		// off. The lock is acquired and released only in doInBackground.
		this.wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RESTORE");
	}

	/**
	 * Media progress is only logged; it is not forwarded to restoreCallback.
	 */
	@Override
	public void onProgress(TransferTask transferTask, float progress) {
		mLog.d("RestoreTask", "restoreProgress");
	}

	/**
	 * Handles the end of the media transfer. MEDIA is removed and the service may stop before the
	 * result is computed.
	 */
	@Override
	public void onComplete(TransferTask transferTask) {
		removeRestoreType(RestoreTask.RestoreType.MEDIA);
		stopForegroundServiceIfIdle(this);
		restoreCallback.onSuccess();
		int failureCount = transferTask.getRequest().getFailures();
		int status = transferTask.getRequest().getStatus();
		// The request status is added to the failure count as a count. For example, status 10 and
		// failures 2 give itemCount 12.
		int itemCount = status + failureCount;
		int value = itemCount;
		// items not in state 3 or 4 are counted as failed
		for(DescriptionItem item : transportClient.getItems()) {
			int state = item.getDvtFolderItemState();
			if (3 == state || 4 == state) {
				continue;
			}
			value--;
		}

		// The result is only reported once the transport has finished and at least one item was
		// counted. MULTI_FILE_DOWNLOAD is recorded in every case, while RESTORE is recorded only
		// when nothing failed.
		if (transportClient.isFinished() && itemCount > 0) {
			Map<String, String> attributes = new HashMap<>();
			if (value != itemCount) {
				attributes.put("Status", "Failed");
				attributes.put("Failed Files", String.valueOf(itemCount - value));
			} else {
				attributes.put("Failed Files", String.valueOf(0));
				attributes.put("Status", "Succeeded");
				feedbackManager.recordEvent("RESTORE");
			}
			attributes.put("Total Files", String.valueOf(itemCount));
			progressReporter.trackEvent(R.string.event_restore_result, attributes);
		}
		feedbackManager.recordEvent("MULTI_FILE_DOWNLOAD");
		mLog.d("RestoreTask", "restoreCompleted");
	}

	/**
	 * Any media state change is reported as Failed, whatever errorCode is. Total Files is status
	 * plus failures, computed as in onComplete.
	 */
	@Override
	public void onStateChanged(TransferTask transferTask, int errorCode) {
		removeRestoreType(RestoreTask.RestoreType.MEDIA);
		stopForegroundServiceIfIdle(this);
		int fail = transferTask.getRequest().getFailures();
		int status = transferTask.getRequest().getStatus();
		Map<String, String> attributes = new HashMap<>();
		attributes.put("Status", "Failed");
		attributes.put("Failed Files", String.valueOf(fail));
		attributes.put("Total Files", String.valueOf(status + fail));
		progressReporter.trackEvent(R.string.event_restore_result, attributes);
	}

	@Override
	public void onStart(TransferTask transferTask) {
		mLog.d("RestoreTask", "restoreStarted");
	}

	/**
	 * Returns TRUE once setup has finished, not once restoring is done; results arrive later
	 * through the listeners.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		Boolean result;
		try {
			wakeLockManager.acquireWakeLock(this.wakeLock, "RestoreTask");
			this.transportClient.notifyFinished(true);
			// This task receives the two-event callbacks only while the message and call-log
			// restores are being started. It is removed again before the media work begins.
			this.listenerRegistry.addListener(this);
			this.restoreTypes = new ArrayList<>();
			if(this.restoreMessages) {
				this.restoreTypes.add(RestoreTask.RestoreType.MSG);
			}

			if(this.restoreCallLogs) {
				this.restoreTypes.add(RestoreTask.RestoreType.CALL_LOGS);
			}

			if(this.descriptionItems != null && !this.descriptionItems.isEmpty()) {
				this.restoreTypes.add(RestoreTask.RestoreType.MEDIA);
			}

			// With nothing to restore, the list is already empty, so the service stops at once.
			if(this.restoreTypes.isEmpty()) {
				this.restoreCallback.onRestoreFinished();
				stopForegroundServiceIfIdle(this);
			} else {
				this.restoreCallback.onRestoreStarted();
			}

			// Called after all kinds have been added, so the callback sees the full set before any
			// startRestoreType.
			this.restoreCallback.setRestoreTypes(this.restoreTypes);
			if(this.restoreMessages) {
				this.restoreCallback.startRestoreType(RestoreTask.RestoreType.MSG);
				this.mLog.d("RestoreTask", "to restore messages");
				this.startMessagesRestore();
			}

			if(this.restoreCallLogs) {
				this.restoreCallback.startRestoreType(RestoreTask.RestoreType.CALL_LOGS);
				this.mLog.d("RestoreTask", "to restore call logs");
				this.startCallLogsRestore();
			}

			this.listenerRegistry.removeListener(this);
			// The media path registers the restore service and this task, then loads descriptions.
			// Its completion comes later through onComplete or onStateChanged.
			if (this.descriptionItems != null && !this.descriptionItems.isEmpty()) {
				mLog.d("RestoreTask", "to restore media");

				dvRestoreService.addFolderItemTransferObserver(dvRestoreHelper);
				restoreScheduler.registerService(116L, dvRestoreService);
				restoreScheduler.register(this);
				mediaRestorer.loadDescriptions(this.descriptionItems, true, this.isFullRestore);
			}
			result = Boolean.TRUE;
		} catch (Throwable e) {
			this.mLog.e("RestoreTask", "ERROR in Messages restore task", e, new Object[0]);
			this.transportClient.notifyFinished(false);
			this.serviceHelper.stopService(RestoreForeGroundService.class);
			result = Boolean.FALSE;
		} finally {
			this.mLog.d("RestoreTask", "restore task finally reached");
			wakeLockManager.releaseWakeLock(this.wakeLock, "RestoreTask");
			// media restore keeps the transport busy until it finishes on its own
			if(this.descriptionItems == null || this.descriptionItems.isEmpty()) {
				transportClient.notifyFinished(false);
			}
		}

		return result;
	}

	/**
	 * Exceptions are not caught here and reach the catch in doInBackground. The service is built
	 * from the same restoreParams and progressInfo as the messages service.
	 */
	private void startCallLogsRestore() {
		this.callLogsService = this.callLogsFactory.createMessagesService(this.restoreParams, this.progressInfo);
		this.restoreNotifier.setFullRestore(isFullRestore);
		this.callLogsService.getRequest().setTransferredBytes(1L);
		this.callLogsService.addListener(this.callLogsListener);
		this.callLogsService.start();
	}

	/**
	 * The finally block runs sdkHelper.execute on API 28 and lower even if setup throws, and the
	 * exception still propagates. When the method returns, it always returns true.
	 */
	boolean startMessagesRestore() {
		try {
			this.messagesService = this.messagesFactory.createMessagesService(this.restoreParams, this.progressInfo);
			this.restoreNotifier.setFullRestore(isFullRestore);
			this.messagesService.getRequest().setTransferredBytes(8L);
			this.messagesService.addListener(this.messagesListener);
			this.messagesService.start();
		} finally {
			// only run on Android 9 (API 28) and lower
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
				this.sdkHelper.execute();
			}

			this.mLog.d("RestoreTask", "Messages restore task - finally");
		}
		return true;
	}

	/**
	 * List.remove(Object) removes the first match. A kind that is already absent leaves the list
	 * unchanged, so repeated callbacks for one kind are harmless.
	 */
	void removeRestoreType(RestoreTask.RestoreType type) {
		List<RestoreType> types = this.restoreTypes;
		if(types != null && types.size() > 0) {
			this.restoreTypes.remove(type);
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		mLog.d("RestoreTask", "onPostExecute.called");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The foreground service starts before doInBackground runs. It is stopped by
		// stopForegroundServiceIfIdle once every type has been removed, or when setup fails.
		Intent intent = new Intent(context, RestoreForeGroundService.class);
		serviceHelper.startService(RestoreForeGroundService.class, intent);
	}

	/**
	 * Cancels only the services that were created. The finally block makes sure both notifications
	 * are sent even if a cancel throws.
	 */
	@Override
	public void onPrimary() {
		try {
			if (this.callLogsService != null) {
				this.callLogsService.cancelRestore();
			}
			if (this.messagesService != null) {
				this.messagesService.cancelRestore();
			}
		} finally {
			this.restoreCallback.notifyFinished(true);
			this.transportClient.notifyFinished(false);
		}
	}

	@Override
	public void onSecondary() {
		mLog.d("RestoreTask", "onRestoreCompleted.called");
		transportClient.notifyFinished(false);
	}

	public enum RestoreType {
		MSG,
		CALL_LOGS,
		MEDIA
	}

	/**
	 * Callers also use onProgress, onSuccess, onPaused, onError, onFinished and
	 * onMessagesRestoredDate, which are inherited from MessageManager.Listener.
	 */
	public interface RestoreCallback extends MessageManager.Listener {
		void onRestoreStarted();

		boolean isRestoring();

		void onRestoreFinished();

		void notifyFinished(boolean finished);

		void startRestoreType(RestoreType type);

		void setRestoreTypes(List<RestoreType> types);
	}

	public class CallLogsListener implements TransferListener {

		@Override
		public void onProgress(TransferTask transferTask, float progress) {
			TransferTracker tracker = transferTask.getRequest();
			// Forwards the tracker's status and failure counts, plus getCall() from the restore
			// parameters, or 0 when those parameters are null.
			RestoreTask.this.restoreCallback.onProgress(tracker.getStatus(), tracker.getFailures(), RestoreTask.getRequestId(RestoreTask.this));
		}

		@Override
		public void onComplete(TransferTask transferTask) {
			// The observer store is shared: every listener hears each messages service's completion.
			if (transferTask != RestoreTask.this.callLogsService) return;
			RestoreTask.this.mLog.d("RestoreTask", "restoreCompleted for Call Logs");
			RestoreTask.this.removeRestoreType(RestoreType.CALL_LOGS);
			RestoreTask.this.restoreCallback.onSuccess();
			stopForegroundServiceIfIdle(RestoreTask.this);
		}

		@Override
		public void onStateChanged(TransferTask transferTask, int errorCode) {
			// Unlike onComplete, this does not compare the task with callLogsService.
			RestoreTask.this.removeRestoreType(RestoreType.CALL_LOGS);
			RestoreTask.reportRestoreError(RestoreTask.this, transferTask, errorCode);
			stopForegroundServiceIfIdle(RestoreTask.this);
		}

		@Override
		public void onStart(TransferTask transferTask) {
			RestoreTask.this.restoreCallback.onRestoreStarted();
		}
	}

	public class MessagesListener implements TransferListener {
		@Override
		public void onProgress(TransferTask transferTask, float progress) {
			// Ignores the progress value and reports the range's end date, the current time and
			// the range's start date, in that order.
			RestoreTask.this.restoreCallback.onMessagesRestoredDate(RestoreTask.this.progressInfo.getEndDate(), new Date(), RestoreTask.this.progressInfo.getStartDate());
		}

		@Override
		public void onComplete(TransferTask transferTask) {
			if (transferTask != RestoreTask.this.messagesService) return;
			RestoreTask.this.mLog.d("RestoreTask", "restoreCompleted for Messages");
			RestoreTask.this.removeRestoreType(RestoreType.MSG);
			RestoreTask.this.restoreCallback.onSuccess();
			stopForegroundServiceIfIdle(RestoreTask.this);
		}

		@Override
		public void onStateChanged(TransferTask transferTask, int errorCode) {
			RestoreTask.this.removeRestoreType(RestoreType.MSG);
			RestoreTask.reportRestoreError(RestoreTask.this, transferTask, errorCode);
			stopForegroundServiceIfIdle(RestoreTask.this);
		}

		@Override
		public void onStart(TransferTask transferTask) {
			RestoreTask.this.restoreCallback.onRestoreStarted();
		}
	}

	static int getRequestId(RestoreTask task) {
		MessageCounts counts = task.restoreParams;
		return counts != null ? counts.getCall() : 0;
	}

	/**
	 * Maps the tracker state to a callback. PAUSED goes to onPaused and FAILED goes to onError
	 * with the code in the message. Any other state, including null, goes to onFinished.
	 */
	static void reportRestoreError(RestoreTask task, TransferTask transferTask, int errorId) {
		Objects.requireNonNull(task);
		TransferTracker tracker = transferTask.getRequest();
		// The state is compared by value with these literals.
		if("PAUSED".equals(tracker.getState())) {
			task.restoreCallback.onPaused(errorId);
		} else if("FAILED".equals(tracker.getState())) {
			task.restoreCallback.onError(new Exception("restore failed error code " + errorId), errorId);
		} else {
			task.restoreCallback.onFinished(errorId);
		}

	}

	/**
	 * Called after each type is removed, and when there is nothing to restore.
	 */
	static void stopForegroundServiceIfIdle(RestoreTask task) {
		// restoreTypes is never null, because it is initialised at declaration and only ever
		// replaced with a new list.
		if(task.restoreTypes.isEmpty()) {
			task.serviceHelper.stopService(RestoreForeGroundService.class);
		}
	}
}

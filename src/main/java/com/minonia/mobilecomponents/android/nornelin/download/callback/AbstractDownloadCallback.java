/*
 * Base for download callbacks that ties a transfer callback to the BackgroundTask running the
 * transfer. Once setTask stores the task, cancel forwards to it and isCancelled reports its state.
 * Before that, cancel does nothing and isCancelled returns false. The progress, start and status
 * hooks are empty, while the finish and out-of-space hooks only write a debug line through the
 * logger given to the constructor.
 */
package com.minonia.mobilecomponents.android.nornelin.download.callback;

import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;

import app.transfer4.FileTransferTask;

/**
 * Subclasses must supply onError; the other hooks default to no-ops or a debug log, so override
 * only those that matter.
 */
public abstract class AbstractDownloadCallback<T> implements FileTransferTask.TransferCallback<T> {
	protected final Logger logger;

	/**
	 * Null until setTask is called; cancel and isCancelled both guard against that.
	 */
	private BackgroundTask<T> task;

    protected AbstractDownloadCallback(final Logger logger) {
        this.logger = logger;
    }

    @Override
    public abstract boolean onError(final Exception e);

    public void onStarted() {}

    public void onProgress(final long downloadBytes, final long totalBytes, final long remainSeconds, final long speed,
			final int progressPercent, final int finishedCount) {}

	@Override
    public void onStatus(final int errorCode) {}

    public void onFileStarted(final String itemName, final long maxSize){}

    @Override
	public void setTask(BackgroundTask task) {
		this.task = task;
	}

    @Override
	public void cancel() {
		if (task != null) {
			logger.debug("datalayer.gui.callback.AbstractDownloadCallback", "cancel() - mTask cancelled.");
			task.cancel();
		}
	}

    public void onFinished2(final boolean isCancelled, final long totalSizeOfFilesToDownload, final int downloadedCount) {
		logger.debug("datalayer.gui.callback.AbstractDownloadCallback", "onFinished()");
	}

	@Override
	public boolean isCancelled() {
		// Returns true only when a task is set and reports itself cancelled, and logs only in that
		// case.
		if (task != null) {
			final boolean cancelled = task.isCancelled();
			if (cancelled) {
				logger.debug("datalayer.gui.callback.AbstractDownloadCallback", "isCancelled() returns true");
				return true;
			}
		}
		return false;
	}

    public void onOutOfSpace2() {
		logger.debug("datalayer.gui.callback.AbstractDownloadCallback", "onOutOfSpace()");
	}
}

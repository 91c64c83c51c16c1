package ly.img.android.lannovo.backend.model.state;

import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.lannovo.backend.model.state.manager.BrivatixState;
import ly.img.android.lannovo.utils.ExportProgress;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Tracks whether an export is running and how far it has got, and forwards progress to an optional
 * listener on the main thread.
 */
public class ProgressState extends BrivatixState {
    private ThreadUtils.MainThreadTask progressTask;

    private ExportProgress progress;
    private ProgressListener listener;

    private AtomicBoolean finished = new AtomicBoolean(false);
    private AtomicBoolean exporting = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);

    public ProgressState() {
        exporting = new AtomicBoolean(false);
        progress = new ExportProgress();
        listener = null;

        // One reusable task is created; it reads the listener when it runs, so a listener removed
        // in the meantime gets no call.
        progressTask = new ThreadUtils.MainThreadTask() {
            @Override
            public void run() {
                ProgressListener listener = ProgressState.this.listener;
                if (listener != null) {
                    listener.onProgress(getProgress());
                }
            }
        };
    }

    /**
     * Returns the current export progress.
     */
    public float getProgress() {
        // Reads lock on the progress object; updates made in updateExportProgress take the same
        // lock.
        synchronized (progress) {
            return progress.getProgress();
        }
    }

    /**
     * This function returns true if a export is in progress at the moment.
     */
    public boolean isExporting() {
        return exporting.get();
    }

    /**
     * This function returns true while the editor source is being loaded.
     */
    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Marks the source as loading, if it is not already.
     */
    public void startLoading() {
        if (loading.compareAndSet(false, true)) {
            notifyChanged("ProgressState.LOADING_START");
        }
    }

    /**
     * Marks a running load as finished.
     */
    public void finishLoading() {
        if (loading.compareAndSet(true, false)) {
            notifyChanged("ProgressState.LOADING_FINISH");
        }
    }

    /**
     * This function returns true if a export is finished.
     */
    public boolean isFinished() {
        return finished.get();
    }

    /**
     * Marks a running export as no longer running and resets the progress.
     */
    public synchronized void finishExport() {
        // Only a running export is finished, so repeated calls fire EXPORT_FINISH and reset the
        // progress only once.
        if (exporting.compareAndSet(true, false)) {
            finished.set(true);
            notifyChanged("ProgressState.EXPORT_FINISH");
            progress.reset();
        }
    }

    /**
     * Marks the export as running, if it is not already.
     */
    public void startExport() {
        // compareAndSet makes sure that concurrent callers send EXPORT_START only once.
        if (exporting.compareAndSet(false, true)) {
            finished.set(false);
            notifyChanged("ProgressState.EXPORT_START");
        }
    }

    /**
     * Update the exportProgress state and send the changes to all listeners.
     *
     * @param cluster          the progress cluster to update
     * @param progressNumber   a number that increases from 0 to the endValueInMillis parameter
     * @param endValueInMillis until where here your countUp will be counted
     */
    public void updateExportProgress(int cluster, long progressNumber, long endValueInMillis) {

        synchronized (progress) {
            progress.update(cluster, progressNumber, endValueInMillis);
        }
        notifyChanged("ProgressState.EXPORT_PROGRESS");
        // Progress is posted to the main thread only while a listener is set; the state change
        // event is sent in every case.
        if (listener != null) {
            ThreadUtils.runOnMainThread(progressTask);
        }
    }

    /**
     * Set a interface listener to get quick updates without the overhead of state changes.
     *
     * @param listener to register
     */
    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * This is an interface you can implement if you want to write a listener.
     * Be careful with this listener. It gets called on every progress update.
     * This listener get called from the uiThread.
     *
     * @see #setProgressListener(ProgressListener)
     */

    public interface ProgressListener {
        /**
         * This function get called on each progress update.
         *
         * @param progress the current overall progress
         */
        void onProgress(float progress);
    }
}

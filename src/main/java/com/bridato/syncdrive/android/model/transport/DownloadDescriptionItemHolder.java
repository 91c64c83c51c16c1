/*
 * Tracks the items of one download or restore, together with failed, cancelled and finished flags
 * and a weakly held Listener. Items are added without duplicates, and their sizes can be summed.
 * onDownloadFinished records the completion time through PreferenceManager2, empties the list and
 * reports a stop to the listener. List-changing methods and the size sum synchronize on the
 * holder, while the flags are read and written without that lock.
 */
package com.bridato.syncdrive.android.model.transport;

import com.elsadex.libs.spa.ListFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class DownloadDescriptionItemHolder {

    private final List<DescriptionItem> descriptionItems = ListFactory.newList();

    private final Logger log;
    private final DateAndUrlConverter fileNameProvider;
    private final PreferenceManager2 fileStore;

    private boolean failed;
    private boolean cancelled;
    private volatile boolean finished;

    private WeakReference<Listener> listener;

    public DownloadDescriptionItemHolder(Logger log, DateAndUrlConverter fileNameProvider, PreferenceManager2 preferenceManager) {
        this.log = log;
        this.fileNameProvider = fileNameProvider;
        this.fileStore = preferenceManager;
    }

    public synchronized void addItem(DescriptionItem item) {
        // contains uses DescriptionItem.equals, so an item equal to one already held is not added
        // again.
        if (!descriptionItems.contains(item)) {
            descriptionItems.add(item);
        }
    }

    public synchronized void cancelItem(DescriptionItem item) {
        log.d("util.DownloadDescriptionItemHolder", "cancelItem()");
        // The item stays in the list; only its own state is set to failed.
        item.setFailed();
    }

    public List<DescriptionItem> getItems() {
        // Returns the held list itself, not a copy, and without taking the holder's lock.
        return descriptionItems;
    }

    public synchronized long getTotalSize() {
        long totalSize = 0;
        for (DescriptionItem item : descriptionItems) {
            // Only items whose state equals 6 are counted. For example, sizes 100 and 250 in that
            // state plus 400 in another state give 350.
            if (6 == item.getDvtFolderItemState()) {
                totalSize += item.getContentType().getSize();
            }
        }
        return totalSize;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * A restore runs the download of these items: its service registers the listener and drops it
     * once the restore has stopped.
     */
    public boolean isRestoreMode() {
        // Reads the field once into a local, so a concurrent setListener(null) cannot clear it
        // between the null check and get().
        WeakReference<Listener> ref = listener;
        // Also false once the listener has been garbage collected, even if setListener(null) was
        // never called.
        return null != ref && null != ref.get();
    }

    /**
     * Items of a restore or download are still held; the list is emptied when the download finishes.
     */
    public synchronized boolean isRestoreInProgress() {
        return !descriptionItems.isEmpty();
    }

    public synchronized void onDownloadFinished() {
        log.d("util.DownloadDescriptionItemHolder", "onDownloadFinished(): save list to file");

        // Generate new timestamp
        Date lastDownloadDate = new Date();
        String timestamp = fileNameProvider.formatDate(lastDownloadDate);
        fileStore.saveLastDownloadDate(timestamp);

        descriptionItems.clear();
        // Passing false leaves finished false afterwards and calls onStopped, not onCompleted, on
        // a live listener, still under the holder's lock.
        notifyFinished(false);
    }

    public void setCancelled(boolean isCancelled) {
        cancelled = isCancelled;
    }

    public void setFailed(boolean isFailed) {
        log.d("util.DownloadDescriptionItemHolder", "setIsFailed was: %b will be: %b", failed, isFailed);
        failed = isFailed;
    }

    public void setListener(Listener listener) {
        if (null != listener) {
            // Held weakly, so the holder does not keep the listener alive; passing null clears it.
            this.listener = new WeakReference<>(listener);
        } else {
            this.listener = null;
        }
    }

    public void notifyFinished(boolean result) {
        // finished is volatile, so other threads see the new value, and the listener is called on
        // the calling thread.
        this.finished = result;

        Listener listener = null;
        if (null != this.listener) {
            listener = this.listener.get();
        }
        if (null != listener) {

            if (result) {
                listener.onCompleted();
            } else {
                listener.onStopped();
            }
        }
    }

    /**
     * Listener for changing the state of Downloader
     */
    public interface Listener {

        /**
         * Called when the finished state is set
         */
        void onCompleted();

        /**
         * Called when the finished state is cleared
         */
        void onStopped();
    }
}

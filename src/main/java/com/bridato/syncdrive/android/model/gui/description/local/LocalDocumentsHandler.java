package com.bridato.syncdrive.android.model.gui.description.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.minonia.android.util.Logger;

import app.contents.LocalDocumentSource;

import java.util.List;

/**
 * Checks and stores info whether there are local documents or not
 * and makes the data available through {@link LocalDocumentsHandler} instance for later use.
 *
 * @see #getLastScanResult()
 * @see #isEnabled()
 * @see #isScanning()
 * @see #scan()
 */
public class LocalDocumentsHandler {
    private final Logger logger;
    private final LocalDocumentSource documentSource;
    private final SharedPreferences preferences;

    private volatile boolean scanning;
    private volatile boolean lastScanResult;
    private volatile boolean enabled;
    private long lastScanningTime;
    private static final long INITIAL_LAST_SCANNING_TIME_IN_MS = -1L;

    public LocalDocumentsHandler(Logger logger, LocalDocumentSource documentSource, Context context) {
        this.logger = logger;
        this.documentSource = documentSource;
        this.preferences = context.getSharedPreferences("LocalDocumentsHandler", Context.MODE_PRIVATE);
        this.lastScanningTime = this.preferences.getLong("last_scanning_time",
                INITIAL_LAST_SCANNING_TIME_IN_MS);
        // A stored time later than the current clock, for instance after the clock moved back, is
        // discarded and the unscanned default is used.
        if (System.currentTimeMillis() < lastScanningTime) {
            this.lastScanningTime = INITIAL_LAST_SCANNING_TIME_IN_MS;
        }
    }

    /**
     * @return the result of the last successful scan.
     */
    public boolean getLastScanResult() {
        return lastScanResult;
    }

    /**
     * Scans local storage to check if there are documents that haven't been backed up.
     * The result is also available afterwards via {@link #getLastScanResult()} method.
     *
     * @return If documents were found the result will be {@code true}, otherwise {@code false}.
     *
     * @see #getLastScanResult()
     */
    public synchronized boolean scan() {
        // Synchronized so only one scan runs at a time; the volatile flags let other threads poll
        // progress without locking.
        scanning = true;
        boolean result = false;

        try {
            // The check always uses the initial value -1, not the stored scanning time, so every
            // scan looks at all content.
            result = documentSource.hasContentNotBackedUp(INITIAL_LAST_SCANNING_TIME_IN_MS);

            lastScanResult = result;
            // Result and time are only updated on success; a failed scan keeps the previous result
            // and returns false.
            lastScanningTime = System.currentTimeMillis();
            preferences.edit().putLong("last_scanning_time", lastScanningTime).apply();
        } catch (ModelException | SecurityException exc) {
            logger.error("LocalDocumentsHandler", "exc: %s", exc);
        }

        // Not in a finally block, so an unchecked exception other than SecurityException leaves
        // scanning set to true.
        scanning = false;
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isScanning() {
        return scanning;
    }

    public List<DocumentDescriptionItem> getDocuments() {
        return documentSource.listDocuments();
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

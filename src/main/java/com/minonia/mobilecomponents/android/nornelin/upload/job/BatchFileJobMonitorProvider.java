/*
 * Builds a BatchFileJobMonitor for one job UID, pairing that runtime value with a browser and a
 * manager obtained from Providers. The providers are stored at construction and queried only
 * inside create, so each monitor gets whatever its bindings yield at that moment.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.job;

import com.minonia.mobilecomponents.android.ixvavio.apis.IxvaVioBrowser;

import javax.inject.Provider;

import transfer4.NorneLinManager;

/**
 * Creates {@link BatchFileJobMonitor BatchFileJobMonitor} instances<br/>
 */
public final class BatchFileJobMonitorProvider {
    private final Provider<IxvaVioBrowser> ixvaVioBrowser;
    private final Provider<NorneLinManager> norneLinManager;

    public BatchFileJobMonitorProvider(
        final Provider<IxvaVioBrowser> ixvaVioBrowser,
        final Provider<NorneLinManager> norneLinManager) {
        super();
        this.ixvaVioBrowser = ixvaVioBrowser;
        this.norneLinManager = norneLinManager;
    }

    /**
     * Each call builds a new monitor; jobUid is not checked, so null or empty values reach the
     * constructor unchanged.
     */
    public BatchFileJobMonitor create(String jobUid) {
        final IxvaVioBrowser ixvaVioBrowser = this.ixvaVioBrowser.get();
        final NorneLinManager norneLinManager = this.norneLinManager.get();
        return new BatchFileJobMonitor(jobUid,
            ixvaVioBrowser, norneLinManager);
    }
}

package com.bridato.syncdrive.android.model.nab;

import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.minonia.android.util.Logger;

/**
 * Makes a {@link NabSyncServiceHandler} for each caller's callback.
 */
public class NabSyncServiceHandlerFactory {

    private final Logger log;

    public NabSyncServiceHandlerFactory(Logger log) {
        this.log = log;
    }

    public NabSyncServiceHandler create(NabCallback callback) {
        return new NabSyncServiceHandler(log, callback);
    }
}

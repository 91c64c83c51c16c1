package com.bridato.syncdrive.android.model.nab;

import android.os.Handler;
import android.os.Looper;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.utils.NabConstants;
import com.minonia.android.util.Logger;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in (stubs/) for the client of the NAB account service: the outside service, bound by the
 * app, that runs the account operations ({@link SyncServiceOperationType}: tokens, account summary,
 * linking, account properties, members) against the NAB account server. Neither the service nor its
 * server is part of this app, so no call can reach them: each call is answered on the main thread
 * with the app's own "could not connect" failure ({@link NabConstants#REMOTE_CONNECTION_FAILURE}),
 * and the screens take the path they take when the service is unreachable.
 */
public class NabSyncServiceHandler {

    private static final String TAG = "NabSyncServiceHandler";

    private final Logger log;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger onGoingTasks = new AtomicInteger();
    private volatile NabCallback callback;

    public NabSyncServiceHandler(Logger log, NabCallback callback) {
        this.log = log;
        this.callback = callback;
    }

    public void makeServiceCall(final int operation, final Map<String, Object> params) {
        log.d(TAG, "makeServiceCall(%d, %s)", operation, params);
        onGoingTasks.incrementAndGet();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onGoingTasks.decrementAndGet();
                NabCallback target = callback;
                if (target != null) {
                    target.onNabCallFail(new NabException(NabConstants.REMOTE_CONNECTION_FAILURE));
                }
            }
        });
    }

    /** True while a call has not been answered yet. */
    public boolean checkForOnGoingTasks() {
        return onGoingTasks.get() > 0;
    }

    /** Drops the callback: answers still pending are no longer delivered. */
    public void unBindService() {
        callback = null;
    }
}

/*
 * Starts and runs a sync session, either on the calling thread or on a new low-priority thread,
 * and separately counts local modifications without a session. startSync rejects a start once two
 * are already counted in nestingCount, waits for any earlier thread to end, stores the handler,
 * listener and flags, and then enters syncLoop. syncLoop builds a SyncManager, creates or resumes
 * its engines, totals pending changes, and then either stops early or runs the session. It repeats
 * with the resume flag while the server asks to stop. Every return from syncLoop lowers
 * nestingCount, and listener events report progress and the final result.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.content.Context;

import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.config.CoreConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class SyncLauncher implements Runnable {

    protected Logger logger;
    protected SyncManager session;
    protected BSyncInfos lastSyncInfos;
    protected NetworkManager networkService;
    protected boolean running;

    protected SyncCallback handler;
    protected int syncFlags;
    /**
     * -1 means no session has counted changes yet; syncLoop uses it, with a null session, to
     * decide whether to build a fresh session.
     */
    protected int pendingChanges;
    /**
     * True when at least one engine reported itself active after the change count.
     */
    protected boolean hasChanges;
    protected SyncStateListener listener;
    /**
     * The previous background run, joined before a new one starts.
     */
    protected Thread thread;
    /**
     * Number of starts not yet finished, guarded by this object's lock in startSync and
     * decrementNesting.
     */
    protected int nestingCount;

    public SyncLauncher(NetworkManager networkService, BSyncInfos lastSyncInfos, Logger logger) {
        this.logger = logger;
        this.networkService = networkService;
        this.lastSyncInfos = lastSyncInfos;
        this.thread = null;
        this.pendingChanges = -1;
    }

    /**
     * Returns the data manager's totalCount after a modification check, or -1 if anything throws;
     * close2 runs whenever the manager was constructed, even after a failure.
     */
    public static int runSync(Context context, Logger logger, SyncCallback handler, Object contextClient, int maxLimit) {
        SyncDataManager dataSession = null;
        int result = 0;
        HashMap<String,Object> contextMap = new HashMap<>();
        contextMap.put("SYNC", Boolean.FALSE);
        if(contextClient != null)
            contextMap.put("UI", contextClient);
        try {
            dataSession = new SyncDataManager(logger,  handler, null, maxLimit, contextMap, null, context, false);
            dataSession.open2(200, false);
            dataSession.checkModifications(false, false);
            result = dataSession.totalCount;
        }
        catch (Exception e) {
            CoreConfig.SyncProductName product = CoreConfig.product;
            logger.error("NabCoreServices", "SYNC", e);
            result = -1;
        }
        if (dataSession != null) {
            dataSession.close2(2, null, null, null);
        }
        return result;
    }

    public int startSync(SyncCallback handler, SyncStateListener listener, int syncFlags) {
        synchronized (this) {
            // A third concurrent start returns 8219 without touching the count.
            if (nestingCount > 1) {
                return 8219;
            }
            nestingCount++;
        }
        if (thread != null) {
            boolean interrupted = false;
            // The join is retried until the old thread really ends; a swallowed interruption is
            // re-asserted on the current thread afterwards.
            while (true) {
                try {
                    thread.join();
                    break;
                } catch (Exception e) {
                    CoreConfig.SyncProductName product = CoreConfig.product;
                    this.logger.error("NabCoreServices", "SYNC", e);
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        this.listener = listener;
        this.handler = handler;
        this.syncFlags = syncFlags;
        running = true;
        // flag 4: run the sync in the calling thread
        if ((syncFlags & 4) > 0) {
            return syncLoop();
        }
        // The background thread runs syncLoop through run, so this path returns 0 at once and the
        // result reaches the caller only through listener events.
        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        return 0;
    }

    private int syncLoop() {
        int result = 0;
        boolean retry = true;
        while (retry) {
            // A fresh session is built on the first pass and on every retry, because a retry
            // resets pendingChanges to -1.
            if ((pendingChanges == -1) || (session == null)) {
                if (listener != null) {
                    ((SyncClient) listener).onEvent(0, 0, null);
                }
                if (listener != null) {
                    pendingChanges = 0;
                    int[] databaseIds = null;
                    ArrayList<Integer> dbIds = new ArrayList<Integer>();
                    Iterator<LastSyncInfos> dbIterator = lastSyncInfos.getLastSyncInfos().getDatabases();
                    if (dbIterator != null && dbIterator.hasNext()) {
                        while (dbIterator.hasNext()) {
                            LastSyncInfos currentLastSyncInfos = dbIterator.next();
                            // Event 18 carries the number of databases whose count is neither 2001
                            // nor 2002; for example, counts 2001, 2003 and 0 give 2.
                            if (!(currentLastSyncInfos.count == 2001 ||
                                    currentLastSyncInfos.count == 2002)) {
                                dbIds.add(currentLastSyncInfos.dbId);
                            }
                        }
                        if (dbIds.size() > 0) {
                            databaseIds = new int[dbIds.size()];
                            Iterator<Integer> itDbi = dbIds.iterator();
                            int cpt = 0;
                            while (itDbi.hasNext()) {
                                databaseIds[cpt] = itDbi.next().intValue();
                                cpt++;
                            }
                        }
                    }
                    int cpt = 0;
                    if (databaseIds != null) {
                        for (int i = 0; i < databaseIds.length; i++) {
                            cpt++;
                        }
                    }
                    ((SyncClient) listener).onEvent(18, cpt, null);
                }

                this.session = new SyncManager(this.networkService, this.handler, this.listener, this.lastSyncInfos, this.logger);
                // Flag 8 turns off saving of suspend information for this session.
                if ((syncFlags & 8) > 0) {
                    this.session.saveSuspendInfos = false;
                }
                // flag 1: resume the previously stopped sync
                if ((syncFlags & 1) > 0) {
                    CoreConfig.SyncProductName product = CoreConfig.product;
                    this.logger.debug("NabCoreServices", "SYNC - previous sync was stopped, so resume the sync");
                    // Stored cursors are gathered by dbId before the database list is freed, then
                    // handed to resumeSync.
                    Iterator<LastSyncInfos> currentCursorsDb = this.lastSyncInfos.getLastSyncInfos().getDatabases();
                    Hashtable<Integer, Object> currentCursors = new Hashtable<>(this.lastSyncInfos.getLastSyncInfos().getNbDatabases());
                    while (currentCursorsDb.hasNext()) {
                        LastSyncInfos currentLastSyncInfos = currentCursorsDb.next();
                        if (currentLastSyncInfos != null) {
                            if (currentLastSyncInfos.cursor != null) {
                                currentCursors.put(Integer.valueOf(currentLastSyncInfos.dbId), currentLastSyncInfos.cursor);
                            }
                        }
                    }
                    this.lastSyncInfos.getLastSyncInfos().freeDataBases();
                    result = this.session.resumeSync(currentCursors);
                } else {
                    result = this.session.createEngines();
                }
                // A non-zero create or resume result leaves the loop and is reported through the
                // final event 8 or 7.
                if (result != 0) {
                    CoreConfig.SyncProductName product = CoreConfig.product;
                    this.logger.debug("NabCoreServices", "SYNC - interrupting sync due to incorrect initialization: " + result);
                    break;
                }
                CoreConfig.SyncProductName product = CoreConfig.product;
                this.logger.debug("NabCoreServices", "SYNC - SyncLauncher.checkNumberOfChanges");
                this.pendingChanges = 0;
                // pendingChanges becomes the sum over all engines, and each engine's own count is
                // sent with event 11 in a single reused EventInfo.
                int[] ids = this.session.getEngineIds();
                if (ids != null) {
                    EventInfo msgInfo = new EventInfo();
                    String str = "";
                    for (int i = 0; i < ids.length; i++) {
                        int numberChanges = msgInfo.itemCount = this.session.syncEngineById(ids[i]);
                        this.pendingChanges += numberChanges;
                        str = str + "SYNC - SyncLauncher.checkNumberOfChanges: dbId=" + ids[i] + ", # = " + this.pendingChanges;
                        if (listener != null) {
                            ((SyncClient) listener).onEvent(11, ids[i], msgInfo);
                        }
                    }
                    product = CoreConfig.product;
                    this.logger.debug("NabCoreServices", str);
                }
                this.hasChanges = false;
                int[] dbIds = this.session.getEngineIds();
                if (dbIds != null) {
                    int i = 0;
                    while (i < dbIds.length) {
                        boolean busy = this.session.isEngineActive(dbIds[i]);
                        if (busy) {
                            this.hasChanges = busy;
                            break;
                        }
                        i++;
                    }
                }
                // A session that stopped during setup records error 8197, sends event 7 and
                // returns 8197 without syncing.
                if (session.stopped) {
                    this.lastSyncInfos.getLastSyncInfos().setLastSyncError(8197);
                    if (listener != null) {
                        ((SyncClient) listener).onEvent(7, 8197, null);
                    }
                    this.running = false;
                    this.session.finishSync(2);
                    this.session = null;
                    this.pendingChanges = -1;
                    decrementNesting();
                    return 8197;
                }
                // flag 2: nothing to do when there are no changes
                if (hasChanges || pendingChanges != 0 || (this.syncFlags & 2) <= 0) {
                    if (listener != null) {
                        ((SyncClient) listener).onEvent(16, this.syncFlags, null);
                    }
                } else {
                    this.session.finishSync(2);
                    this.session = null;
                    this.pendingChanges = -1;
                    if (listener != null) {
                        ((SyncClient) listener).onEvent(8, 8214, null);
                    }
                    this.running = false;
                    decrementNesting();
                    return 8214;
                }
            }
            result = this.session.sync();
            // When the server asks to stop, flag 1 is added so the next round resumes from saved
            // cursors instead of creating engines.
            retry = this.session.serverStopRequested;
            if (retry) {
                this.syncFlags |= 1;
                this.pendingChanges = -1;
            }
        }
        this.running = false;
        this.pendingChanges = -1;
        decrementNesting();
        EventInfo retryMsgInfo = null;
        // A positive HTTP status is passed along with the final event.
        if (this.session.httpStatusCode > 0) {
            retryMsgInfo = new EventInfo(this.session.httpStatusCode);
        }
        // Existing suspend information makes the final event 7 (suspended) instead of 8, with the
        // same result code.
        if (this.session.suspendInfos.alreadyExist()) {
            this.session = null;
            if (listener != null) {
                ((SyncClient) listener).onEvent(7, result, retryMsgInfo);
            }
            return result;
        }
        this.session = null;
        if (listener != null) {
            ((SyncClient) listener).onEvent(8, result, retryMsgInfo);
        }
        return result;
    }

    /**
     * Synchronized so it pairs with the locked check and increment in startSync.
     */
    private synchronized void decrementNesting() {
        nestingCount--;
    }

    @Override
    public void run() {
        syncLoop();
    }
}

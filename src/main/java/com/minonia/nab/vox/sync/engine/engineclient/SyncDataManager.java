/*
 * Connects a sync engine to one database's connector: it works out which local items to send,
 * keeps their sync state in a SyncMappingStore, and applies what the server sends back. The
 * constructor builds the connector and restores its saved state. open2 then chooses between a full
 * refresh and an incremental pass, and checkModifications fills the changed and deleted iterators
 * that getNextReplaced and getNextDeleted drain. Server results come back through handleResponse,
 * addItem and commitBatch, which write to the mapping, often through bufferedItems that commit2
 * moves into stored sync info. close2 ends the session by saving or clearing the mapping, writing
 * the connector state and terminating the connector.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.content.Context;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import app.connector.ConnectorFactory;
import sync.wbxml.CommandElement;
import sync.wbxml.SyncItemData;
import app.ui.thumbnail.ThumbnailUtilsKt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance serves the single database id given to its constructor, and every connector,
 * mapping and listener call it makes uses that id.
 */
public class SyncDataManager {

    /**
     * Tag used for every log call made here, including those sent through mapping.logger.
     */
    private static final String LOG_TAG_CORE = "NabCoreServices";

    /**
     * Set once in the constructor, which throws if it ends up null, so later methods dereference
     * it without checks.
     */
    protected SyncEngineClient connector;
    protected Logger logger;

    /**
     * Only passed on to the SyncMappingStore constructor.
     */
    private boolean useDefaultMapping;
    /**
     * loadedItems holds the entries read from storage, which the mapping scan consumes, and
     * bufferedItems holds pending deletions and other entries until commit2 stores them.
     */
    protected SyncMappingStore mapping;
    private SyncStateListener listener;
    /**
     * Kept from open2 so that the mapping scan can skip deletion detection for a resumed session
     * whose task passes isPendingStatus.
     */
    private int syncTask;
    private int dbId;
    /**
     * Set only when the constructor's state restore fails with exception type 26, and makes the
     * next open2 wipe the mapping and refresh.
     */
    private boolean forceRefresh;

    /**
     * When true, every in-filter connector item is streamed as new by getNextReplaced instead of
     * being diffed against the mapping, and getNextDeleted returns nothing.
     */
    protected boolean refresh;
    /**
     * Set only by resetForRefresh, and makes prepareChanges pass time 0 to the connector.
     */
    private boolean fullRefresh;
    private boolean mappingChanged;

    /**
     * End time of the previous sync, loaded in open2; in non-fullSync mode an item modified after
     * it counts as updated.
     */
    private long lastModificationDate;
    /**
     * Number of items the session expects to send, counted by the scans or taken from
     * connector.getCount in refresh mode.
     */
    protected int totalCount;
    private int deleteCount;

    /**
     * Set by open2 and committed as lastStartSyncTime by a status-0 close2.
     */
    private long startTime;

    /**
     * The cont argument of the last open2 call.
     */
    private boolean resume;
    private boolean suspended = false;

    private boolean cancelled;
    /**
     * Built by checkModifications and drained by getNextReplaced; null means no changed items are
     * left.
     */
    private Iterator<SyncItem> changedIterator;
    /**
     * Built by checkModifications and drained by getNextDeleted; null means no deletions are left.
     */
    private Iterator<SyncItem> deletedIterator;

    /**
     * Connector status read once in the constructor; sendOnly selects the mapping-based scan, and
     * fullSync selects hash comparison over date comparison.
     */
    private SyncOptions options;

    /**
     * Created lazily and reused, so sentItems keeps counting across successive commitBatch calls.
     */
    private EventInfo batchState;

    /**
     * Read as the first value of the saved state stream and written back first by close2, so both
     * sides must keep that order; it is also passed to buildKey.
     */
    private boolean savedFlag;

    /**
     * Restores state before the mapping store is opened. A SyncException of type 26 is downgraded
     * to a forced refresh and any other SyncException is rethrown. Any other failure drops the
     * connector, so the constructor ends with SyncException(22).
     */
    public SyncDataManager(Logger logger, SyncCallback connectorFactory, SyncStateListener listener,
                           int dbId, HashMap dataDict, DataInputStream dis, Context context,
                           boolean useDefaultMapping) throws SyncException {
        this.logger = logger;
        this.useDefaultMapping = useDefaultMapping;
        this.dbId = dbId;
        this.listener = listener;

        // The callback must be a ConnectorFactory, or the cast throws ClassCastException out of
        // the constructor.
        connector = ((ConnectorFactory) connectorFactory)
                .newConnector(dbId, context);

        if (connector != null) {
            try {
                // With no stream, savedFlag stays false and readState still receives the null
                // stream.
                if (dis != null) {
                    savedFlag = dis.readBoolean();
                }
                connector.readState(dataDict, dis);
            } catch (SyncException ex) {
                if (ex.getExceptionType() == 26) {
                    logger.w(LOG_TAG_CORE,
                            "SYNC DataManager: error while resuming the database. Slow sync requested.");
                    forceRefresh = true;
                } else {
                    logger.e(LOG_TAG_CORE, "SYNC DataManager: sync exception while initializing connector.", ex);
                    throw ex;
                }
            } catch (Exception ex) {
                // Clearing the connector routes this failure into the null check below, which
                // throws SyncException(22).
                connector = null;
                logger.e(LOG_TAG_CORE,"SYNC DataManager: error while initializing connector.", ex);
            }
        }
        if (connector == null) {
            logger.e(LOG_TAG_CORE, "SYNC -  BDataManager: failed to initialise connector for db " + dbId);
            throw new SyncException(22);
        }
        // The store is created only once a connector exists, so a failed construction never opens
        // it.
        mapping = new SyncMappingStore(context, logger, dbId,
                this.useDefaultMapping);
        totalCount = 0;
        options = connector.getStatus();
    }

    /**
     * Only sets a flag. The mapping scan checks it to stop iterating and to skip deletion
     * detection, and isValid reports it; the connector itself is not stopped.
     */
    public void cancel() {
        cancelled = true;
    }

    @SuppressWarnings("static-method")
    public boolean isDeltaSupported() {
        return false;
    }

    /**
     * Does nothing when both inputs are null or empty; otherwise it calls applyChanges on the
     * connector and, in fullSync mode, prepareChanges as well.
     */
    public void applyChanges(List<SyncMapping> commands,
                             Map<ItemMetadata, SyncItem> updates) {
        if ((commands != null && commands.size() > 0) || (updates != null && updates.size() > 0)) {
            connector.applyChanges(commands, updates);
            if (options.fullSync) {
                connector.prepareChanges(commands, updates);
            }
        }
    }

    /**
     * Picks one of three paths. sendOnly connectors are diffed against the mapping. Other
     * connectors, outside refresh, classify items by their own syncFlags. In refresh mode only
     * totalCount is set. Every path then calls mapping.loadItems.
     */
    public void checkModifications(boolean test, boolean forceMappingReload) throws SyncException {
        if (options.sendOnly) {
            checkModificationsWithMapping(test, forceMappingReload);
        } else if (!refresh) {
            // Passes the last modification date to the connector, or 0 in refresh, before items
            // are read.
            prepareChanges();

            ArrayList<SyncItem> updated = new ArrayList<SyncItem>();
            ArrayList<SyncItem> deleted = new ArrayList<SyncItem>();

            EventInfo einfo = new EventInfo();
            // Event 19 opens the scan with the connector's count, event 20 reports progress every
            // fifth item, and one more event 20 follows the loop.
            einfo.itemCount = connector.getCount();
            if (listener != null) {
                ((SyncClient) listener).onEvent(19, dbId, einfo);
            }

            while (connector.isSyncing()) {
                SyncItem next = connector.nextItem(false);
                einfo.sentItems++;
                // sentItems is incremented before the null check, so with 12 items progress events
                // fire at 5 and 10, then once more after the loop.
                if (einfo.sentItems % 5 == 0 && listener != null)
                    ((SyncClient) listener).onEvent(20, dbId, einfo);

                if (next == null) {
                    break;
                }
                // Items outside the filter are skipped and not counted.
                if (!next.inFilter)
                    continue;
                // Flags 1 and 2 become updates and flags 3 and 5 become deletions; any other
                // value, such as 0, is ignored.
                if (next.syncFlags == 1 || next.syncFlags == 2) {
                    updated.add(next);
                    totalCount++;
                } else if (next.syncFlags == 3 || next.syncFlags == 5) {
                    deleted.add(next);
                    totalCount++;
                }
            }
            // A null iterator tells getNextReplaced there is nothing to send.
            changedIterator = updated.size() > 0 ? updated.iterator() : null;
            if (listener != null)
                ((SyncClient) listener).onEvent(20, dbId, einfo);

            deleteCount = deleted.size();
            deletedIterator = deleted.size() > 0 ? deleted.iterator() : null;

        } else if (refresh) {
            // On a resumed session totalCount keeps its earlier value instead of taking the
            // connector count again.
            if (!resume) {
                totalCount = connector.getCount();
            }
            logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithConnector, Refresh");
        }
        mapping.loadItems();
    }

    /**
     * This diffs the connector's current items against the stored mapping. Known ids are removed
     * from mapping.loadedItems as they are seen, so whatever remains afterwards was deleted locally.
     * With test set, the method returns at the first counted change, leaving the mapping partly
     * consumed.
     */
    private void checkModificationsWithMapping(boolean test, boolean forceMappingReload) throws SyncException {
        // Remember current timestamp
        long startTime = System.currentTimeMillis();

        // The local startTime shadows the field set by open2, so the logged duration measures only
        // this scan.
        logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping, Start at : " + startTime);

        if (!refresh) {
            // Dropping and reloading the stored info makes loadedItems match what was persisted
            // before the diff starts.
            if (forceMappingReload) {
                logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping, reload mapping ");
                mapping.removeAll();
                mapping.loadSyncInfo();
            }
            // Holds every id the connector returns, in-filter or not, for the deletion pass below.
            ArrayList<String> currentIds = new ArrayList<String>();
            ArrayList<SyncItem> updated = new ArrayList<SyncItem>();

            prepareChanges();

            logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping, Last modification date = " + lastModificationDate);

            EventInfo einfo = new EventInfo();
            einfo.itemCount = connector.getCount();
            if (listener != null) {
                ((SyncClient) listener).onEvent(19, dbId, einfo);
            }

            // A cancel stops the scan partway, and the deletion pass below is skipped so unseen
            // mapping entries are not reported as deleted.
            while (connector.isSyncing() && !cancelled) {
                SyncItem next = connector.nextItem(false);
                einfo.sentItems++;

                if (einfo.sentItems % 5 == 0 && listener != null)
                    ((SyncClient) listener).onEvent(20, dbId, einfo);

                // No more items
                if (next == null) {
                    break;
                }

                currentIds.add(next.id);

                boolean added = false;
                // check item state
                if (mapping.empty) { // ->mapping is empty
                    mapping.addSyncInfo(next, true);
                    next.syncFlags = 1;
                    logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - Id = " + next.id + " Modification date = " + next.modificationDate + " STATE_NEW");
                    added = true;
                } else { // ->mapping is not empty
                    HashMap<String, SyncItem> knownItems = mapping.loadedItems;
                    // remove rather than get, so that only ids the connector no longer returns
                    // stay in loadedItems.
                    SyncItem previous = knownItems == null ? null : knownItems.remove(next.id);
                    if (previous != null) {
                        // Carrying the stored server id forward lets getNextReplaced put it on the
                        // key it builds.
                        next.serverId = previous.serverId;
                        if (options.fullSync) {
                            logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - Id = " + next.id + " Old hash code = " + previous.contentHash + " New hash code = " + next.contentHash);
                        }
                    } else {
                        if (options.fullSync) {
                            logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - New Id = " + next.id + " New hash code = " + next.contentHash);
                        }
                    }
                    if (options.fullSync) {
                        if (previous == null) { // ->id not in mapping
                            // new item
                            mapping.addSyncInfo(next, true);
                            next.syncFlags = 1;
                            added = true;
                        } else {  // ->id in mapping
                            // Example: stored hash 100 and new hash 101 give flag 2 and an updated
                            // mapping entry.
                            if (previous.contentHash != next.contentHash) { // ->hash code are NOT equal
                                // updated item
                                logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - " + previous.id
                                        + " UPDATED, Old hashcode = " + previous.contentHash + ", new hashcode = " + next.contentHash);
                                mapping.updateSyncInfoItem(next, true);
                                next.syncFlags = 2;
                                added = true;
                            } else { // ->hash code are equal
                                // Status 2 is what handleResponse records for response code 611,
                                // so such items are sent again even when their content is
                                // unchanged.
                                if (previous.status == 2) {
                                    mapping.updateSyncInfoItem(next, true);
                                    next.syncFlags = 2;
                                    added = true;
                                    logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - Id = " + next.id + " hashcode = " + next.contentHash + " STATE_UPDATED (TRY AGAIN)");
                                } else {
                                    // Flag 0 marks an unchanged item; it is not added or counted.
                                    next.syncFlags = 0;
                                }
                            }
                        }
                    } else {   // !options.fullSync

                        if (previous == null) { // ->id NOT in mapping
                            // new item
                            logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - Id = " + next.id + " Modification date = " + next.modificationDate + " STATE_NEW");
                            mapping.addSyncInfo(next, true);
                            next.syncFlags = 1;
                            added = true;
                        } else {  // ->id in mapping
                            // Example: if the last sync ended at 1000, an item modified at 1500 is
                            // updated, and one modified at 900 falls through to the status check.
                            if (next.modificationDate > lastModificationDate) {
                                // modified after last sync
                                logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - Id = " + next.id + " Modification date = " + next.modificationDate + " STATE_UPDATED");
                                mapping.updateSyncInfoItem(next, true);
                                next.syncFlags = 2;
                                added = true;
                            } else if (previous.status == 2) {
                                mapping.updateSyncInfoItem(next, true);
                                next.syncFlags = 2;
                                added = true;
                                logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - Id = " + next.id + " Modification date = " + next.modificationDate + " STATE_UPDATED (TRY AGAIN)");
                            } else {
                                next.syncFlags = 0;
                                logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping() - Id = " + next.id + " Modification date = " + next.modificationDate + " STATE_NO_CHANGE");
                            }
                        }
                    }
                }

                // Only new or updated in-filter items are counted. With test set, the first one
                // returns at once and both iterators keep their previous values.
                if (next.inFilter && added) {
                    totalCount++;
                    if (test) {
                        return;
                    }
                    updated.add(next);
                }
            }

            changedIterator = updated.size() > 0 ? updated.iterator() : null;
            if (listener != null)
                ((SyncClient) listener).onEvent(20, dbId, einfo);

            // check if there is any deleted items
            if (!cancelled) {
                // Deletions are looked for only when the mapping had stored entries.
                if (!mapping.empty) {
                    // Deletion detection is skipped for a resumed session whose task passes
                    // isPendingStatus.
                    if (!resume || !ThumbnailUtilsKt.isPendingStatus(syncTask)) {
                        ArrayList<SyncItem> deleted = new ArrayList<SyncItem>();
                        Iterator<SyncItem> ite = null;
                        if (mapping.loadedItems != null && mapping.loadedItems.size() != 0) {
                            ite = mapping.loadedItems.values().iterator();
                            // Clearing loadedItems means later lookups in this scan path find no
                            // stored entries until the mapping is loaded again.
                            mapping.loadedItems = null;
                        }
                        if (ite != null) {
                            // Leftover entries were never removed by the scan, so normally none of
                            // them matches. The loop still compares each against every seen id and
                            // clears a matched slot, so one seen id absorbs only one leftover.
                            int n = currentIds.size();
                            String[] loadedIds = new String[n];
                            currentIds.toArray(loadedIds);
                            SyncItem previous;
                            while (ite.hasNext()) {
                                previous = ite.next();
                                boolean found = false;
                                for (int i = 0; i < n; i++) {
                                    if (loadedIds[i] == null)
                                        continue;
                                    if (loadedIds[i].compareTo(previous.id) == 0) {
                                        loadedIds[i] = null;
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    totalCount++;
                                    if (test) {
                                        return;
                                    }
                                    deleted.add(previous);

                                    // Flag 3 makes commit2 remove the stored entry once the server
                                    // acknowledges the deletion.
                                    previous.syncFlags = 3;
                                    // buffer the deletion until it is committed
                                    mapping.bufferedItems.put(previous.id, previous);
                                    mapping.logger.d(LOG_TAG_CORE, "SYNC - BMapping - delete() - Buffered, Delete Id = "
                                            + previous.id + " Hash code = " + previous.contentHash);
                                }
                            }
                        }

                        deleteCount = deleted.size();
                        if (deleted.size() > 0) {
                            // With forceResume the deletions are also handed to the connector
                            // through addItems.
                            if (options.forceResume) {
                                connector.addItems(deleted);
                            }
                            deletedIterator = deleted.iterator();
                        }
                    }
                }
            }
            long endTime = System.currentTimeMillis();
            logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping, end at : " + endTime);
            logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping, Duration (in ms) : " + (endTime - startTime));
        } else {
            // Refresh builds no iterators; totalCount is simply the connector's full count.
            totalCount = connector.getCount();
            logger.d(LOG_TAG_CORE, "SYNC -  checkModificationsWithMapping, Refresh ("
                    + (refresh ? "_refresh" : "no mapping") + ")");
        }
    }

    public boolean isSuspended() {
        return suspended;
    }

    /**
     * Notes, at each point where the engine takes or hands in an entry, whether the connector has
     * paused; isSuspended reports it during the session as close2 does at its end.
     */
    public void checkpoint() {
        suspended = connector.isPaused();
    }

    /**
     * A data manager stays usable until its sync is cancelled.
     */
    public boolean isValid() {
        return !cancelled;
    }

    /**
     * Status 0 saves the session: it drops mapping entries whose end is 2 or 213, records start
     * and end times, and commits. Status 1 clears the mapping, status 2 flushes it, and any other
     * value leaves it as is. The connector state is then written and the connector terminated in
     * every case.
     */
    public void close2(int status, HashMap<String, ItemMapping> handledItems, HashMap<String, ItemMapping> updatingItems,
                       DataOutputStream dos) {
        if (mapping != null) {
            switch (status) {
                case 0:
                    if (handledItems != null) {
                        logger.d(LOG_TAG_CORE, "SYNC -  close(): SAVE: suspend info");
                        for (String name : handledItems.keySet()) {
                            ItemMapping item = handledItems.get(name);
                            // Only handled items that ended with 2 or 213 lose their stored info;
                            // all others keep it.
                            if (!(item.end == 2 || item.end == 213)) {
                                continue;
                            }
                            logger.d(LOG_TAG_CORE, "SYNC -  close(): SAVE: suspend info: remove " + item.key);
                            mapping.removeSyncInfo(item.key, false);
                        }
                    }
                    if (updatingItems != null) {
                        for (String name : updatingItems.keySet()) {
                            ItemMapping item = updatingItems.get(name);
                            if (!(item.end == 2 || item.end == 213)) {
                                continue;
                            }
                            mapping.removeSyncInfo(item.key, false);
                        }
                    }
                    // A nonzero stored start time is what lets the next open2 avoid the forced
                    // refresh it takes when lastStartSyncTime loads as 0.
                    mapping.lastStartSyncTime = startTime;
                    mapping.lastEndSyncTime = System.currentTimeMillis();
                    mapping.commit();
                    break;
                case 1:
                    logger.d(LOG_TAG_CORE, "SYNC -  BDataManager close(): CLEAR");
                    mapping.removeAll();
                    break;
                case 2:
                    logger.d(LOG_TAG_CORE, "SYNC -  BDataManager close(): NOTHING");
                    mapping.flush();
                    break;
                default:
                    break;
            }
        }
        try {
            if (dos != null) {
                // savedFlag goes first, matching the order in which the constructor reads it back.
                dos.writeBoolean(savedFlag);
            }
            connector.writeState(dos);
            // The pause state is read before terminate, so isSuspended reflects how the connector
            // ended.
            suspended = connector.isPaused();
        } catch (SyncException e) {
            // Write failures are only logged; the connector is still terminated and savedFlag
            // reset.
            logger.e(LOG_TAG_CORE, "SYNC", e);
        } catch (IOException e) {
            logger.e(LOG_TAG_CORE, "SYNC", e);
        }
        connector.terminate();
        savedFlag = false;
    }

    /**
     * Moves one buffered entry into stored sync info by its flag: 1 inserts, 2 updates with the
     * new server id and hash, and 3 or 5 removes. A null or empty id does nothing, and an id no
     * longer buffered is only logged, so a repeated commit for the same id has no effect.
     */
    protected void commit2(String internalId, String externalId) {
        mapping.logger.d(LOG_TAG_CORE, "SYNC - BMapping, commit() - Id = " + internalId);
        if (internalId != null && internalId.length() != 0) {
            SyncItem item = mapping.bufferedItems.remove(internalId);
            if (item == null) {
                mapping.logger.d(LOG_TAG_CORE, "SYNC - BMapping, commit() - Id = " + internalId + " doesn't exist");
            } else {
                // The creation time and the modification time passed on below are the same
                // timestamp.
                long modificationTime = item.createdTime = System.currentTimeMillis();
                item.serverId = externalId;
                switch (item.syncFlags) {
                    case 1:
                        mapping.insertSyncInfo(item, true);
                        break;
                    case 2:
                        // The long content hash is narrowed to int here, which keeps only its low
                        // 32 bits.
                        mapping.updateSyncInfo(item.id, externalId, (int) item.contentHash, item.status,
                                modificationTime, item.lastError, true);
                        break;
                    case 3:
                    case 5:
                        mapping.removeSyncInfo(item.id, true);
                        break;
                    default:
                        mapping.logger.d(LOG_TAG_CORE, "SYNC - BMapping, commit() - unknown state");
                        break;
                }
            }
        }
    }

    /**
     * Runs each command that carries a mapping and records a status on it. Type 3 with a server id
     * deletes the item; types 1 and 2 with metadata add or replace it. After an exception of type
     * 18, info.lastDatabase becomes 8212, and every later add or replace sharing that info gets
     * status 420 without calling the connector.
     */
    public SyncTypes.SyncMappings commitBatch(CommandBatch batch, LastSyncInfos info, int dbId) {
        if (batchState == null) {
            batchState = new EventInfo();
        }

        // Pass the ids deleted in this batch on to the connector.
        batch.collectDeletedIds();
        connector.setExcludedIds(batch.getDeletedIds());

        // itemCount carries the dbId argument, while the events below are sent with the instance's
        // own dbId field.
        batchState.itemCount = dbId;

        logger.d(LOG_TAG_CORE, "SYNC -  Commiting commands in batch mode");

        for (SyncSession session : batch.getCommands()) {
            SyncMapping change = session.mapping;
            if (change == null) {
                continue;
            }

            if (change.databaseId == 3 && change.serverId != null) {
                try {
                    logger.d(LOG_TAG_CORE, "SYNC -  batch-delete item with client id " + change.serverId);
                    connector.removeItem(change.serverId);
                    change.status = 200;
                } catch (SyncException ex) {
                    logger.e(LOG_TAG_CORE, "commitBatchCmds: sync exception while batch-deleting item "
                                    + change.serverId, ex);
                    change.status = 8200;
                } catch (IOException ex) {
                    logger.e(LOG_TAG_CORE, "commitBatchCmds: io exception while batch-deleting item "
                                    + change.serverId, ex);
                    change.status = 8200;
                }
                // The mapping entry is removed even when the connector delete failed and the
                // status is 8200.
                mapping.removeSyncInfo(change.serverId, true);
            } else if (change.metadata != null &&
                    (change.databaseId == 1 || change.databaseId == 2)) {
                if (info.lastDatabase == 8212) {
                    change.status = 420;
                } else {
                    try {
                        // Presetting 500 means an add that finds no item, or an exception of
                        // another type, leaves status 500.
                        change.status = 500;

                        if (change.databaseId == 1) {
                            logger.d(LOG_TAG_CORE, "SYNC -  batch-add item with server id "
                                    + change.metadata.serverId);
                            change.item = connector.findItem(change.metadata);
                            if (change.item != null) {
                                change.status = 201;
                                // The command's name becomes the local id of the item that was
                                // found.
                                change.name = change.item.id;
                            }

                        } else if (change.databaseId == 2) {
                            logger.d(LOG_TAG_CORE, "SYNC -  batch-replace item with client id " + change.metadata.name);

                            // The replacement item starts with zero times; its hash is recomputed
                            // from the connector and its modification date set to now.
                            change.item = new SyncItem(change.metadata.name, 0L, 0L);
                            change.item.serverId = change.metadata.serverId;
                            change.item.lastError = null;
                            long hashCode = connector.computeHash(change.item, change.metadata);
                            change.item.contentHash = hashCode;
                            change.item.modificationDate = System.currentTimeMillis();

                            logger.d(LOG_TAG_CORE, "SYNC -  batch-replace item with client id " + change.metadata.name
                                    + ", new hashcode = " + hashCode);

                            change.status = 200;
                        }
                    } catch (SyncException ex) {
                        logger.e(LOG_TAG_CORE,
                                "SYNC -  SyncException when " + (change.databaseId == 1 ? "add" : "replace")
                                        + " in batch mode with type " + ex.getExceptionType(), ex);
                        // Type 18 also sets info.lastDatabase, so the rest of the batch is
                        // short-circuited at the check above.
                        if (ex.getExceptionType() == 18) {
                            change.status = 420;
                            info.lastDatabase = 8212;
                        } else if (ex.getExceptionType() == 19) {
                            change.status = 424;
                        }
                    } catch (IOException ex) {
                        logger.e(LOG_TAG_CORE, "SYNC -  IOException when "
                                + (change.databaseId == 1 ? "add" : "replace") + " in batch mode", ex);
                        change.status = 500;
                    }
                }
                // The checksum is shown for every add or replace, including failed ones.
                batchState.display = change.metadata.checksum;
            }
            // Command entries without a mapping are skipped before this point and are not counted.
            batchState.sentItems++;
            if (listener != null)
                ((SyncClient) listener).onEvent(5, this.dbId, batchState);
        }

        logger.d(LOG_TAG_CORE, "SYNC -  BDataManager - batchModeEnd");

        // The connector's mappings are returned whatever the individual statuses were.
        return connector.getMappings();
    }

    /**
     * When the connector is ready it builds a key without an item. If that fails, or the connector
     * is not ready, a key is built for a fresh SyncItem made from the id argument, which shadows
     * the dbId field here.
     */
    public ItemMetadata getItemFromServer(String dbId, int network) throws SyncException {
        if (connector.isReady()) {
            try {
                return connector.buildKey(null, network, false);
            } catch (SyncException ex) {
                logger.e(LOG_TAG_CORE, "SYNC", ex);
            }
        }
        SyncItem item = new SyncItem(dbId, true);
        return connector.buildKey(item, network, false);
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    /**
     * Returns the same value as getConnectorName.
     */
    public String getDatabaseName() {
        return connector.getSyncId();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns nothing while refresh is set, even if deletions were collected, and clears the
     * iterator once exhausted so later calls stay null.
     */
    public SyncItem getNextDeleted() {
        if (deletedIterator != null && !refresh && deletedIterator.hasNext()) {
            return deletedIterator.next();
        }
        deletedIterator = null;
        return null;
    }

    /**
     * Keys come from three sources, tried in order. A ready connector gives a key with type 4. In
     * refresh mode the connector streams the next in-filter item, which is recorded as new with
     * type 1. Otherwise the next changed item yielding a non-null key is used, with its syncFlags
     * as the type. Null means no items are left.
     */
    public ItemMetadata getNextReplaced(int features) throws SyncException {
        ItemMetadata out = null;
        if (connector.isReady()) {
            try {
                out = connector.buildKey(null, features, false);
                out.type = 4;
                return out;
            } catch (SyncException e) {
                logger.e(LOG_TAG_CORE, "SYNC", e);
            }
        }
        if (refresh) {
            while (connector.isSyncing()) {
                SyncItem item = connector.nextItem(true);
                // A null item does not end the loop; only isSyncing becoming false does.
                if (item == null)
                    continue;
                if (!item.inFilter)
                    continue;

                if (listener != null) {
                    EventInfo einfo = new EventInfo();
                    einfo.itemName = item.id;
                    ((SyncClient) listener).onEvent(15, dbId, einfo);
                }

                // In refresh mode the first in-filter item's result is returned even when null;
                // only a non-null key stores the item in the mapping as new.
                out = connector.buildKey(item, features, savedFlag);
                if (out != null) {
                    item.syncFlags = 1;
                    mapping.addSyncInfo(item, true);
                    out.type = 1;
                }
                return out;
            }
        } else {
            if (changedIterator != null) {
                while (changedIterator.hasNext()) {
                    SyncItem item = changedIterator.next();

                    if (listener != null) {
                        EventInfo einfo = new EventInfo();
                        einfo.itemName = item.id;
                        ((SyncClient) listener).onEvent(15, dbId, einfo);
                    }
                    // Changed items whose key comes back null are skipped and the next one is
                    // tried.
                    out = connector.buildKey(item, features, savedFlag);
                    if (out != null) {
                        out.type = item.syncFlags;
                        // The server id here is the one the mapping scan copied from the stored
                        // entry.
                        out.serverId = item.serverId;
                        return out;
                    }
                }
            }
        }
        logger.d(LOG_TAG_CORE, "SYNC -  getNextReplaced - no more id");
        /* no more items, cleanup */
        changedIterator = null;
        return null;
    }

    public String getParameters() {
        return connector.getParameters();
    }

    public String getConnectorName() {
        return connector.getSyncId();
    }

    public boolean isTimestampsEnabled() {
        return options.verbose;
    }

    /**
     * A null or empty id is never mapped. Connectors that are not sendOnly treat every other id as
     * mapped, while sendOnly ones check the mapping, which decides addItem's path.
     */
    public boolean isMappedId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (options.sendOnly) {
                return mapping.containsItem(id);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A cmd 3 response marks a deletion item and commits the buffered entry with no server id. Any
     * other response uses the buffered item, or a new flag-1 item if none is buffered; refresh
     * forces flag 1. Code 611 sets status 2, which the next scan resends, and codes of 500 and
     * above set status 1.
     */
    public void handleResponse(CommandElement element) {
        if (element.cmd == 3) {
            SyncItem item = new SyncItem(element.sourceRef, 3, null);
            connector.markItem(item, element.targetRef, element.code);
            commit2(element.sourceRef, null);
            return;
        }
        HashMap<String, SyncItem> buffered = mapping.bufferedItems;
        SyncItem item = buffered == null ? null : buffered.get(element.sourceRef);
        if(item == null){
            item = new SyncItem(element.sourceRef, null);
            item.syncFlags = 1;
        }else if(refresh) {
            item.syncFlags = 1;
        }
        int statusCode = element.code;
        if(statusCode == 611) {
            item.status = 2;
        } else if(statusCode >= 500) {
            item.status = 1;
        }
        // Codes 215 and 213 skip the commit, so the buffered entry stays pending.
        if(statusCode != 215 && statusCode != 213) {
            if (statusCode == 420) {
                // With flag 0, commit2 reaches its unknown-state branch and drops the buffered
                // entry without storing it.
                item.syncFlags = 0;
            }
            commit2(element.sourceRef, element.targetRef);
        }
        SyncItemData[] children = element.items;
        if(children != null && children.length > 0) {
            for(SyncItemData child : children) {
                if(child == null || child.meta == null) {
                    continue;
                }
                String contentType = child.meta.type;

                if(contentType != null && contentType.equals("voxmobili/stream-hash")) {
                    byte[] md5Hash = child.rawData;
                    if(md5Hash == null) {
                        continue;
                    }
                    try {
                        new String(md5Hash, "UTF-8");
                    } catch(NumberFormatException e) {
                        logger.e(LOG_TAG_CORE, "SYNC", e);
                    } catch(UnsupportedEncodingException e) {
                        logger.e(LOG_TAG_CORE, "SYNC", e);
                    }
                }
            }
        }

        // Every response other than cmd 3 is marked on the connector, including those whose commit
        // was skipped.
        connector.markItem(item, element.targetRef, element.code);
    }

    @SuppressWarnings("static-method")
    public boolean isMultiStep() {
        return false;
    }

    /**
     * Chooses between refresh and an incremental pass. A non-resumed pending task refreshes
     * without loading the mapping. forceRefresh also refreshes and makes the method return true so
     * the caller knows the mapping was wiped. Otherwise the stored mapping is loaded, and a zero
     * stored start time forces a refresh. The connector's canContinue answer can still turn an
     * incremental pass into a refresh.
     */
    public boolean open2(int syncTask, boolean cont) throws SyncException {
        boolean connectorOK = false;
        suspended = false;
        resume = cont;
        this.syncTask = syncTask;

        logger.d(LOG_TAG_CORE,
                "SYNC -  open() begin for dbids " + dbId + ", syncTask=" + syncTask + ", resume=" + resume);
        // A connector failure caught in the constructor already throws there, so this check guards
        // direct use only.
        if (connector == null) {
            throw new SyncException(5);
        }

        refresh = false;
        boolean wipeMapping = false;

        if (!resume && ThumbnailUtilsKt.isPendingStatus(syncTask)) {
            refresh = true;
        } else if (forceRefresh) {
            logger.d(LOG_TAG_CORE, "SYNC -  DataManager open(): force refresh.");
            wipeMapping = true;
            refresh = true;
        }

        startTime = System.currentTimeMillis();
        long lastStartSyncDate = 0;

        if (!refresh) {
            mapping.loadSyncInfo();
            lastStartSyncDate = mapping.lastStartSyncTime;
            if (lastStartSyncDate == 0) {
                refresh = true;
                mapping.removeAll();
                logger.d(LOG_TAG_CORE, "SYNC -  DataManager open(): force refresh. lastStartSyncDate "
                        + lastStartSyncDate);
            } else {
                lastModificationDate = mapping.lastEndSyncTime;
            }
            // Commits 0 as the stored start time while keeping the loaded value in memory; a
            // status-0 close2 later commits startTime in its place.
            mapping.lastStartSyncTime = 0;
            mapping.commit();
            mapping.lastStartSyncTime = lastStartSyncDate;
        } else {
            mapping.lastStartSyncTime = 0;
        }

        if (refresh) {
            // A refresh converts the task with toPendingStatus, while a resumed incremental pass
            // uses task 225.
            syncTask = ThumbnailUtilsKt.toPendingStatus(syncTask);   // force refresh
        } else if (resume) {
            syncTask = 225;
        }
        try {
            boolean opened = connector.canContinue(syncTask);
            // Only an incremental pass reads the answer: true switches it to refresh and sets
            // connectorOK.
            if (!refresh) {
                refresh = opened;
                connectorOK = opened;
            }
        } catch (Exception e) {
            logger.e(LOG_TAG_CORE, " Error opening database " + connector.getSyncId(), e);
            // Any failure, SyncException included, is rethrown as SyncException(5).
            throw new SyncException(5);
        }

        if (refresh) {
            // Example: when open2 itself chose refresh, connectorOK is false and mappingChanged is
            // true; when the connector asked for it, mappingChanged is true only if the mapping
            // held entries before removeAll.
            mappingChanged = connectorOK ? !mapping.empty : true;
            mapping.removeAll();
        }

        // True only on the forceRefresh path.
        return wipeMapping;
    }

    public void prepareChanges() throws SyncException {
        // Example: with lastModificationDate 1000 an incremental pass passes 1000, while refresh
        // or fullRefresh passes 0.
        long time = (refresh || fullRefresh) ? 0 : lastModificationDate;
        connector.setSyncOptions(refresh, fullRefresh, time);
    }

    /**
     * Switches a running session to a full refresh: it resets counters, drops pending changes,
     * wipes the mapping and takes the connector's count. deletedIterator is left alone, but
     * getNextDeleted returns nothing while refresh is set.
     */
    public void resetForRefresh() throws SyncException {
        fullRefresh = refresh = true;
        totalCount = 0;
        deleteCount = 0;
        if (changedIterator != null) {
            changedIterator = null;
        }
        mapping.removeAll();
        totalCount = connector.getCount();
    }

    public boolean isMappingChanged() {
        return mappingChanged;
    }

    /**
     * For a mapped id it recomputes the hash, stores it in fullSync mode and returns 200.
     * Exception type 18 gives 420, and type 21 removes the stored info before returning 500. For
     * an unmapped id it looks the item up: found gives 201 and a stored entry, a folder gives 213,
     * and anything else gives 500.
     */
    public int addItem(ItemMetadata item) {
        int status;

        if (this.isMappedId(item.name)) {
            try {
                long hashCode = connector.computeHash(null, item);
                if (options != null && options.fullSync) {
                    mapping.updateSyncInfo(item.name, item.serverId, hashCode, 0,
                            System.currentTimeMillis(), null, false);
                }
                status = 200;
            } catch (SyncException ex) {
                logger.e(LOG_TAG_CORE, "SYNC", ex);
                if (ex.getExceptionType() == 18) {
                    status = 420;
                } else {
                    if (ex.getExceptionType() == 21) {
                        mapping.removeSyncInfo(item.name, false);
                    }
                    status = 500;
                }
            }
            return status;
        } else {
            SyncItem myItem;

            try {
                myItem = connector.findItem(item);
            } catch (SyncException ex) {
                logger.e(LOG_TAG_CORE, "SYNC", ex);
                if (ex.getExceptionType() == 18) {
                    status = 420;
                } else {
                    status = 500;
                }
                return status;
            }
            if (myItem != null) {
                // The metadata name is replaced with the local id, so the caller sees which item
                // was matched.
                item.name = myItem.id;
                myItem.createdTime = System.currentTimeMillis();
                mapping.insertSyncInfo(myItem, false);
                status = 201;
            } else if (item.folder) {
                status = 213;
            } else {
                status = 500;
            }
            return status;
        }
    }

    public boolean isReadOnly() {
        return options.useDefaults;
    }

    public boolean isAutoStart() {
        return options.autoStart;
    }

    @SuppressWarnings("static-method")
    public boolean isStreamingSupported() {
        return false;
    }

}

/*
 * Collects one batch of per-item commands as SyncSession entries and commits them together.
 * deleteEntry, addEntry and replaceEntry each set a status code on the command element and append
 * an entry whose mapping type (3, none, or 1/2) decides how flushCommands later keys it.
 * collectDeletedIds must run before flushCommands whenever the batch is non-empty, because
 * flushCommands reads deletedIds. flushCommands has the data manager commit the batch, merges the
 * returned statuses and sync ids into each entry, queues every status on the session, reports
 * results to the engine, stores new and updated ids, and then empties the batch.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.config.CoreConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sync.wbxml.CommandElement;
import sync.wbxml.SyncRequest;

/**
 * Batch of commands
 */
public class CommandBatch {

    protected Logger logger;
    /**
     * Pending entries in insertion order; flushCommands processes and clears them.
     */
    private List<SyncSession> commands;
    /**
     * Null until collectDeletedIds runs and null again after flushCommands.
     */
    private List<String> deletedIds;

    public CommandBatch(Logger logger) {
        this.logger = logger;
        commands = new ArrayList<>();
    }

    /**
     * A null id is logged and the command dropped; otherwise the element gets code 200 and a
     * type-3 mapping, which flushCommands keys by mapping.serverId.
     */
    public void deleteEntry(String id, CommandElement entry) {
        if (id == null) {
            CoreConfig.SyncProductName product = CoreConfig.product;
            logger.error("NabCoreServices", "SYNC -  deleteEntry: client ID not defined.");
        } else {
            SyncSession deletedEntry = new SyncSession();
            entry.code = 200;
            deletedEntry.itemState = entry;
            deletedEntry.mapping = new SyncMapping(3, null, id, null);
            commands.add(deletedEntry);
        }
    }


    /**
     * Two passes over the commands: the first counts type-2 mappings so the list is allocated at
     * exact size, and the second fills it with their metadata names.
     */
    public void collectDeletedIds() {
        int nbDeletedIds = 0;
        int nbReplaceIds = 0;
        for (SyncSession mappingCmd : commands) {
            if (mappingCmd.mapping != null && mappingCmd.mapping.databaseId == 2) {
                nbDeletedIds++;
            }
        }
        CoreConfig.SyncProductName product = CoreConfig.product;
        logger.debug("NabCoreServices", "SYNC - : # deletes = " + nbReplaceIds + ", # replaces = " + nbDeletedIds);
        deletedIds = new ArrayList<>(nbDeletedIds);
        for (SyncSession mappingCmd : commands) {
            if (mappingCmd.mapping != null && mappingCmd.mapping.databaseId == 2) {
                deletedIds.add(mappingCmd.mapping.metadata.name);
            }
        }
    }

    /**
     * The element gets code 213 and no mapping, so flushCommands only queues its status.
     */
    public void addEntry(SyncRequest state, CommandElement entry) {
        SyncSession createdEntry = new SyncSession();
        createdEntry.databaseState = state;
        createdEntry.itemState = entry;
        createdEntry.mapping = null; // no mapping: only the status is reported
        entry.code = 213;
        commands.add(createdEntry);
    }

    /**
     * A null item is ignored. The mapping is type 2 when the item's name is already mapped in the
     * data manager and type 1 otherwise, and the element gets code 200.
     */
    public void replaceEntry(SyncRequest state, ItemMetadata item, CommandElement entry, SyncDataManager dataSession) {
        if (item == null)
            return;
        boolean deleted = dataSession.isMappedId(item.name);
        if (deleted && item.name == null) {
            CoreConfig.SyncProductName product = CoreConfig.product;
            logger.error("NabCoreServices", "SYNC -  replaceEntry: sync item not defined.");
        } else {
            SyncSession updatedEntry = new SyncSession();
            updatedEntry.databaseState = state;
            updatedEntry.itemState = entry;
            updatedEntry.mapping = new SyncMapping(deleted ? 2 : 1, null, null, item);
            entry.code = 200;
            commands.add(updatedEntry);
        }
    }

    public void flushCommands(SyncManager sessionData, SyncEventListener conversion, SyncDataManager engine, LastSyncInfos lastSyncInfos, int forSync) {
        CoreConfig.SyncProductName product = CoreConfig.product;
        logger.debug("NabCoreServices","SYNC - : flushCommands, # contexts "+commands.size());
        List<SyncMapping> thisDocIds = null;
        Map<ItemMetadata, SyncItem> updatedIds = null;
        if (commands.size() > 0) {
            // intValues maps a key to a returned status, and stringValues maps an item name to a
            // newly assigned sync id.
            SyncTypes.SyncMappings returnIds = engine.commitBatch(this, lastSyncInfos, forSync);

            if (returnIds.stringValues != null) {
                thisDocIds = new ArrayList<>(returnIds.stringValues.size());
            }
            if (deletedIds.size() > 0) {
                updatedIds = new HashMap<>(deletedIds.size());
            }
            for (SyncSession mappingCmd : commands) {
                if (mappingCmd.mapping == null) { // only the status is reported for a command without mapping
                    CommandElement state = mappingCmd.itemState;
                    sessionData.pendingStatuses.add(state);
                    continue;
                }
                // The lookup key depends on mapping type: the mapping name for 1, the metadata
                // name for 2, and the server id otherwise.
                String cid = null;
                if (mappingCmd.mapping.databaseId == 1) {
                    cid = mappingCmd.mapping.name;
                } else if (mappingCmd.mapping.databaseId == 2) {
                    cid = mappingCmd.mapping.metadata.name;
                } else {
                    cid = mappingCmd.mapping.serverId;
                }
                Integer stat = null;
                if (cid != null && returnIds.intValues != null) {
                    stat = returnIds.intValues.get(cid);
                }
                // A returned status always wins. Without one, a type-1 mapping still at 201 with a
                // name takes its new sync id from stringValues, and only mappings that carry an
                // item are queued for storage.
                if (stat != null) {
                    mappingCmd.mapping.status = stat.intValue();
                }
                else if (mappingCmd.mapping.databaseId == 1 &&
                        mappingCmd.mapping.status == 201 && !TextUtils.isEmpty(mappingCmd.mapping.name)) {
                    if (returnIds.stringValues != null) {
                        String syncId = returnIds.stringValues.get(mappingCmd.mapping.name);
                        if (!TextUtils.isEmpty(syncId)) {
                            mappingCmd.mapping.metadata.name = syncId;
                            if (mappingCmd.mapping.item != null) {
                                mappingCmd.mapping.item.id = syncId;
                                thisDocIds.add(mappingCmd.mapping);
                            } else {
                                product = CoreConfig.product;
                                logger.error("NabCoreServices","SYNC - endSync: added item hasn't SyncId.");
                            }
                        }
                    }
                } else if (mappingCmd.mapping.databaseId == 2 && mappingCmd.mapping.status == 200) {
                    updatedIds.put(mappingCmd.mapping.metadata, mappingCmd.mapping.item);
                }

                CommandElement state = mappingCmd.itemState;
                // The element keeps 201 only when the mapping ended at 200; for example, element
                // 201 with mapping 200 stays 201, while element 200 with mapping 404 becomes 404.
                if (state.code != 201 || mappingCmd.mapping.status != 200)
                    state.code = mappingCmd.mapping.status;
                // Every command's element is queued on the session in command order, whether or
                // not it has a mapping.
                sessionData.pendingStatuses.add(state);

                // Without metadata, only an element with a source ref is reported, as a type-3
                // result carrying its code; otherwise the result goes through handleAddResult with
                // the stored request state.
                if (mappingCmd.mapping.metadata == null) {
                    if (state.sourceRef != null) {
                        ((BSyncEngine) conversion).addSyncResult2(state.sourceRef, false, 3, state.code, null);
                    }
                } else {
                    ((BSyncEngine) conversion).handleAddResult(mappingCmd.databaseState, state, mappingCmd.mapping.metadata);
                }
            }

            // Changes are applied once per batch; new items are then inserted and replaced items
            // refreshed with the current time, using the same data manager's mapping.
            if ((thisDocIds != null && thisDocIds.size() > 0) ||
                    (updatedIds != null && updatedIds.size() > 0)) {
                engine.applyChanges(thisDocIds, updatedIds);
                if (thisDocIds != null) {
                    for (SyncMapping mapping : thisDocIds) {
                        engine.mapping.insertSyncInfo(mapping.item, true);
                    }
                }
                if (updatedIds != null) {
                    Iterator<SyncItem> deletedItems = updatedIds.values().iterator();
                    while (deletedItems.hasNext()) {
                        SyncItem deletedItem = deletedItems.next();
                        // Refresh the stored metadata of the replaced items
                        engine.mapping.updateSyncInfo(deletedItem.id, deletedItem.serverId, deletedItem.contentHash, 0, System.currentTimeMillis(), deletedItem.lastError, true);
                    }
                }
            }
        }
        product = CoreConfig.product;
        engine.logger.debug("NabCoreServices","SYNC -  BDataManager - batchApply");
        // applyBatch runs even for an empty batch, and the lists are reset afterward so the object
        // can gather the next batch.
        engine.mapping.applyBatch();
        commands.clear();
        if (deletedIds != null) {
            deletedIds.clear();
            deletedIds = null;
        }
    }

    public List<SyncSession> getCommands() {
        return commands;
    }

    public List<String> getDeletedIds() {
        return deletedIds;
    }
}

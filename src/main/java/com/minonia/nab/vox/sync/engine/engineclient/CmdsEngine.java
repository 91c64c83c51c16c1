/*
 * Runs one database's part of a sync exchange, with the branch chosen by databaseInfo.count. For
 * count 2001, sendRequest writes an item-operation request naming each database, and
 * handleResponse stores each incoming item through a SyncDataManager and records its status by
 * name. Items added with status 201 are also kept as key pairs, which sendResults writes as a
 * folder list. For 2002 only the first response is read, for its item count and total size; for
 * 2003 sendRequest writes a sync request. sendRequest stores the command and message ids that
 * matchesSession compares, and startMessage must run at each new message so sendResults sends only
 * that message's pairs.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.config.CoreConfig;
import com.minonia.nab.vox.sync.engine.parser.SyncParserException;

import app.connector.ConnectorFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import sync.wbxml.ContentSpec;
import sync.wbxml.ExtendedItem;
import sync.wbxml.ItemList;
import sync.wbxml.ItemPair;
import sync.wbxml.RecordRef;
import sync.wbxml.SyncBlock;
import sync.wbxml.SyncEncoder;
import sync.wbxml.SyncItemData;
import sync.wbxml.SyncRequest;
import sync.wbxml.SyncResponseHeader;

/**
 * The Cmds engine.
 */

public class CmdsEngine {

    protected Logger logger;
    /**
     * Progress record reused for every event this engine sends; reset after each item whose
     * hasData is false.
     */
    private EventInfo stats;
    private SyncManager sessionData;
    private LastSyncInfos databaseInfo;
    /**
     * Server-key/local-key pairs for items added with status 201 in the current message; created
     * only for count 2001, so sendResults relies on that case.
     */
    private ArrayList<ItemPair> results;
    /**
     * Set by the first handleResponse so the start event 13 (or the 2002 count read) happens once
     * per engine.
     */
    private boolean initialized;
    /**
     * Cleared by each sendRequest that writes something, and set from outside through
     * setTerminated.
     */
    private boolean terminated;
    /**
     * Counts received items whose hasData is false; it is reported as stats.sentItems.
     */
    private int messageIndex;
    /**
     * Together with lastMsgId, recorded by sendRequest; both stay 0 until a request is written,
     * and matchesSession compares against them.
     */
    private int lastSessionId;
    private int lastMsgId;
    /**
     * Maps a source key to the local key it should receive; entries are removed as items claim
     * them, and the table is set to null once empty.
     */
    private Hashtable<String, String> pendingItems;
    /**
     * Created only for count 2001; handleResponse, sendRequest and sendResults use it on that
     * path.
     */
    private SyncDataManager dataSession;
    private SyncStateListener listener;

    /**
     * Only count 2001 gets a results list and a data manager; its context map carries the listener
     * under "SE" and, when a cursor was stored, that cursor under "UI".
     */
    public CmdsEngine(Logger logger, SyncManager sessionData, LastSyncInfos databaseInfo, SyncStateListener listener, DataInputStream in, String defaultEncoding) throws SyncException {
        this.logger = logger;
        this.sessionData = sessionData;
        this.databaseInfo = databaseInfo;
        this.listener = listener;
        stats = new EventInfo();
        if (databaseInfo.count == 2001) {
            results = new ArrayList<>();
            HashMap<String,Object> contextMap = new HashMap<>();
            contextMap.put("SE", this.listener);
            if(this.databaseInfo.cursor != null)
                contextMap.put("UI", this.databaseInfo.cursor);
            dataSession = new SyncDataManager(this.logger, this.sessionData.listener, this.listener, this.databaseInfo.dbId, contextMap, null, this.sessionData.syncInfos.getContext(), true);
        }
    }

    public void setTerminated(boolean isTerminationExpected) {
        this.terminated = isTerminationExpected;
    }

    /**
     * A new message starts: the id pairs sent by sendResults in the last message are dropped.
     */
    public void startMessage() {
        if (results != null) {
            results.clear();
        }
    }

    public LastSyncInfos getDatabaseInfo() {
        return databaseInfo;
    }

    /**
     * True only when both ids equal the ones recorded by the last sendRequest, which lets a reply
     * be tied to this engine's command.
     */
    public boolean matchesSession(int aMessageId, int aSessionId) {
        return ((this.lastMsgId == aMessageId) && (this.lastSessionId == aSessionId));
    }

    public boolean isTerminated() {
        CoreConfig.SyncProductName product = CoreConfig.product;
        logger.verbose("NabCoreServices", "SYNC - BCmdsEngine.isTerminated(): dbid=" + databaseInfo.dbId + ", _terminated=" + terminated);
        return terminated;
    }

    public void handleResponse(ExtendedItem extItem) {
        if ((databaseInfo.count) == 2001) {
            // On the first item, the database count is announced with event 13 before any item
            // event 5.
            if (!initialized) {
                initialized = true;
                stats.itemCount = databaseInfo.databases.length;
                if (listener != null) {
                    ((SyncClient) listener).onEvent(13, databaseInfo.dbId, stats);
                }
            }
            // An item that has a source key but no target key takes its local key from
            // pendingItems; a missing entry yields a null target key.
            if (pendingItems != null) {
                // check if local key is assigned
                SyncItemData syncItemData = extItem.items[0];
                if (syncItemData.source != null && syncItemData.source.key != null &&
                        (syncItemData.target == null || syncItemData.target.key == null)) {
                    // give it local key/name
                    if (syncItemData.target == null) {
                        syncItemData.target = new RecordRef();
                    }
                    syncItemData.target.key = pendingItems.remove(syncItemData.source.key);
                    if (pendingItems.size() == 0)
                        pendingItems = null;
                }
            }
            // The item's name comes from the target key, or from the item label when there is no
            // target; source and source-parent keys fill serverId and path.
            SyncItemData syncItemData = extItem.items[0];
            ItemMetadata address = new ItemMetadata();
             if (syncItemData.target != null) {
                address.name = syncItemData.target.key;
             } else {
                 address.name = extItem.label;
             }
            if (syncItemData.source != null) {
                address.serverId = syncItemData.source.key;
            }
            if (syncItemData.sourceParent != null) {
                address.path = syncItemData.sourceParent.key;
            }
            if (syncItemData.targetParent != null) {
                String aliasKey = syncItemData.targetParent.key;
            }
            // meta is read without a null check, so every incoming item must carry meta.
            address.mimeType = syncItemData.meta.type;
            address.data = syncItemData.rawData;
            address.folder = syncItemData.hasData;
            // A size that is not a decimal number makes parseInt throw.
            if (syncItemData.meta.size != null)
                address.size = Integer.parseInt(syncItemData.meta.size);
            int status;
            // Once addItem returns 420, lastDatabase becomes 8212 and every later item is given
            // status 420 without being offered to the data manager.
            if (databaseInfo.lastDatabase == 8212) {
                status = 420;
            } else {
                status = dataSession.addItem(address);
                if (status == 420)
                    databaseInfo.lastDatabase = 8212;
            }
            // Only items without data advance the counter; items with data report the current
            // count unchanged.
            if (!extItem.items[0].hasData) {
                messageIndex++;
                stats.sentItems = messageIndex;
            } else {
                stats.sentItems = messageIndex;
                dataSession.isDeltaSupported();
            }
            if (syncItemData.meta.totalSize != null)
                stats.size = Long.parseLong(syncItemData.meta.totalSize);
            stats.display = address.checksum;
            stats.itemName = address.serverId;
            // sentSize is seeded with the declared size only while it is 0, then grows by each raw
            // payload; for example, size 100 with 40 raw bytes gives 140.
            if (stats.sentSize == 0L)
                stats.sentSize = address.size;
            if (syncItemData.rawData != null)
                stats.sentSize = stats.sentSize + syncItemData.rawData.length;
            stats.itemCount = databaseInfo.databases.length;
            if (listener != null) {
                ((SyncClient) listener).onEvent(5, databaseInfo.dbId, stats);
            }
            if (!address.folder)
                stats.reset();
            // an added item without ID is reported as failed
            if (status == 201) {
                if (address.name == null || address.name.length() == 0)
                    status = 500;
                else {
                    ItemPair currentKeys = new ItemPair();
                    currentKeys.second = new RecordRef();
                    currentKeys.second.key = address.name;
                    currentKeys.first = new RecordRef();
                    currentKeys.first.key = address.serverId;
                    results.add(currentKeys);
                }
            }
            // Each named item with a status other than 213 is stored in mappingsByName with start
            // 1 and end = status; a repeated name overwrites the value but keeps its first
            // insertion position.
            if (status != 213) {
                if (address.name != null) {
                    CoreConfig.SyncProductName product = CoreConfig.product;
                    logger.debug("NabCoreServices", "SYNC - addSyncResult() - DbId = " + this.databaseInfo.dbId + " Type = " + 1 + " Id = "
                            + address.name + " Error = " + status);
                    ItemMapping idMapping = new ItemMapping();
                    idMapping.key = address.name;
                    idMapping.end = status;
                    idMapping.start = 1;
                    if (this.databaseInfo.mappingsByName == null)
                        this.databaseInfo.mappingsByName = new LinkedHashMap<>();
                    this.databaseInfo.mappingsByName.put(idMapping.key, idMapping);
                }
            }
        } else {
            // Count 2002 reads only the first response, and only when it has at least two items.
            if ((databaseInfo.count) == 2002 && !initialized) {
                initialized = true;
                SyncItemData syncItemData[] = extItem.items;
                // The first two items hold, as text, the item count and the total size;
                // parsing throws if either is not a number.
                if (syncItemData != null && syncItemData.length > 1) {
                    stats.itemCount = Integer.parseInt(new String(extItem.items[0].rawData));
                    stats.size = Long.parseLong(new String(extItem.items[1].rawData));
                    if (listener != null) {
                        ((SyncClient) listener).onEvent(13, databaseInfo.dbId, stats);
                    }
                }
            }
        }
    }

    public void sendRequest(SyncEncoder wbxml) throws SyncException {
        if ((databaseInfo.count) == 2001) {
            SyncResponseHeader itemResp = new SyncResponseHeader();
            // The data manager is opened before its connector name, parameters and connector are
            // read.
            dataSession.open2(2001, false);
            itemResp.cmdId = sessionData.nextCmdId();
            itemResp.target = dataSession.getConnectorName();
            String rootPath = dataSession.getParameters();
            // Any parameter string is appended directly to the connector name to form the request
            // target.
            if (rootPath != null)
                itemResp.target = itemResp.target + rootPath;
            // One item per database, each targeting the database's name; every item gets the same
            // connector description and data sources.
            itemResp.items = new SyncItemData[databaseInfo.databases.length];
            for (int iRecord = 0; iRecord < databaseInfo.databases.length; iRecord++) {
                itemResp.items[iRecord] = new SyncItemData();
                itemResp.items[iRecord].target = new RecordRef();
                itemResp.items[iRecord].target.key = databaseInfo.databases[iRecord].name;

                RecordRef info = itemResp.items[iRecord].target;
                String type = dataSession.connector.getDescription();
                SyncBlock[] properties = dataSession.connector.getDataSources();
                ContentSpec block;
                // A non-null description becomes an INCLUSIVE query; data sources are then added
                // to the same ContentSpec with the devinf WBXML content type.
                if (type != null) {
                    block = info.details = new ContentSpec();
                    block.query = type;
                    block.filterType = "INCLUSIVE";
                }

                if (properties != null) {
                    if (info.details == null)
                        info.details = new ContentSpec();
                    block = info.details;
                    block.contentType = "application/vnd.syncml-devinf+wbxml";
                    block.blocks = properties;
                }
            }

            wbxml.writeItemOperation(itemResp);
            // These ids are what matchesSession later checks against incoming replies.
            terminated = false;
            lastMsgId = itemResp.cmdId;
            lastSessionId = sessionData.messageId;
            return;
        }
        // Count 2002 writes nothing and leaves terminated and the stored ids as they were.
        if ((databaseInfo.count) == 2002)
            // nothing is sent for this type
            return;
        if ((databaseInfo.count) == 2003) {
            SyncRequest request = new SyncRequest(3);
            SyncEngineClient syncConnector;
            request.commandId = sessionData.nextCmdId();
            try {
                if (false) {
                    throw new IOException();
                }
                // The connector that supplies the sync id comes from the session listener, which
                // must be a ConnectorFactory; an IOException becomes SyncException code 20.
                syncConnector = ((ConnectorFactory) sessionData.listener).newConnector(databaseInfo.dbId, sessionData.syncInfos.getContext());
            } catch (IOException ioex) {
                throw new SyncException(20, ((Exception) (ioex)).getMessage());
            }
            request.syncId = syncConnector.getSyncId();
            request.items = new SyncItemData[databaseInfo.databases.length];
            for (int iRecord = 0; iRecord < databaseInfo.databases.length; iRecord++) {
                request.items[iRecord] = new SyncItemData();
                request.items[iRecord].target = new RecordRef();
                request.items[iRecord].target.key = databaseInfo.databases[iRecord].name;
            }

            try {
                wbxml.writeRequest(request);
            }
            catch(SyncParserException ex) {
                // Either way, the parser failure is rethrown as a SyncException with the parser's
                // exception type.
                if (ex.getExceptionType() != 7)
                    throw new SyncException(ex.getExceptionType());
                else
                    throw new SyncException(ex.getExceptionType());
            }
            terminated = false;
            lastMsgId = request.commandId;
            lastSessionId = sessionData.messageId;
        }
    }

    /**
     * Writes nothing when no pairs were gathered; otherwise sends every pair from this message, in
     * arrival order, with the database name as target and the connector name as source.
     */
    public void sendResults(SyncEncoder wbxml) {
        if (results.size() > 0) {
            ItemList itemList = new ItemList();
            itemList.commandId = sessionData.nextCmdId();
            itemList.target = new RecordRef();
            itemList.target.key = dataSession.getDatabaseName();
            itemList.source = new RecordRef();
            itemList.source.key = dataSession.getConnectorName();
            itemList.items = new ItemPair[results.size()];
            results.toArray(itemList.items);
            wbxml.writeFolderList(itemList);
        }
    }
}

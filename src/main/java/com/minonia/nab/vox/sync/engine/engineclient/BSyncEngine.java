/*
 * Drives the client side of one database's synchronization as a state machine kept in the state
 * field. The constructor opens a SyncDataManager, either fresh or from a saved resume stream.
 * buildSyncAlert produces the alert, sendItems writes local replaces, deletes and a deferred
 * create over as many messages as needed, fetchRequestedItems sends entries queued by
 * addPendingItem, and sendMap or sendResumeMap write id pairs. Server commands arrive through
 * replaceEntry, deleteEntry and acknowledgeOperation, which queue statuses on the session, while
 * handleStatus applies statuses; startMessage and endMessage bracket every message and advance the
 * state until completeSync. pendingMessage carries a request that did not fit into the previous
 * message, and terminate either saves resume data or closes the data manager.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.parser.SyncParserException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import com.minonia.nab.vox.sync.engine.engineclient.SyncModes.SyncModeHelper;
import app.config.provider.DateUtils2;
import sync.wbxml.CommandElement;
import sync.wbxml.ContentSpec;
import sync.wbxml.ExtendedItem;
import sync.wbxml.SyncRequest2;
import sync.wbxml.ItemList;
import sync.wbxml.ItemPair;
import sync.wbxml.QueryOptions;
import sync.wbxml.RecordRef;
import sync.wbxml.SyncBlock;
import sync.wbxml.SyncEncoder;
import sync.wbxml.SyncItemData;
import sync.wbxml.SyncMeta;
import sync.wbxml.SyncRequest;
import sync.wbxml.SyncState;

/**
 * Synchronization engine of one database: sends the alert, the local changes, the requested items and the id
 * mapping, and applies the commands and statuses received from the server.
 */
public class BSyncEngine  implements SyncEventListener
{
    /**
     * Supplies command ids through nextCmdId, the current messageId stamped on every SentCommand
     * and status, the lightProtocol flag, and the pendingStatuses list that incoming-command
     * statuses are added to.
     */
    private SyncManager session;

    protected Logger logger;
    /**
     * Per-database record: count holds the sync mode sent in the alert, lastDatabase holds status
     * values such as 8212 (set after addItem returns 420), and the two mapping maps collect
     * per-item results written by addSyncResult2.
     */
    private LastSyncInfos database;
    /**
     * Every progress callback casts this to SyncClient before calling onEvent, so a non-null
     * listener that is not a SyncClient fails at the first event.
     */
    private SyncStateListener listener;
    
    private SyncDataManager dataManager;
    /**
     * Created only when the data manager reports timestamps enabled; while non-null, incoming
     * replaces and deletes are handed to it and flushed in endMessage instead of being applied and
     * acknowledged one by one.
     */
    private CommandBatch batchManager;

    /**
     * terminate writes the current state number into the resume stream, and the constructor reads
     * it back distinguishing only 0, 2 (STATE_WAIT_SEND_ITEMS, which restores receivingItems) and
     * any other non-zero value.
     */
    private static final int STATE_WAITING_SYNC       = 0;
    private static final int STATE_SEND_ALERT         = 1;
    private static final int STATE_WAIT_SEND_ITEMS    = 2;
    private static final int STATE_SEND_MAPPING       = 3;
    private static final int STATE_SYNC_COMPLETED     = 4;
    private static final int STATE_TERMINATED         = 5;   //sync session should be stopped
    private static final int STATE_RESUME_FILES       = 6;   // load mapping + request server for items we didn't sync.
    private static final int STATE_WAIT_COMMAND = 7;
    /**
     * Starts as STATE_WAITING_SYNC or STATE_RESUME_FILES from the constructor; the is* query
     * methods near the end of the class all read it.
     */
    private int state;

    /**
     * Built once by buildSyncAlert and reused for every later alert with only a new command id.
     */
    private SyncState alertCommand;
    private boolean resumeMapSent;
    /**
     * Server id to client id pairs loaded from a resume stream; replaceEntry removes each pair as
     * it restores a target id and sets the map to null once it is empty.
     */
    private HashMap<String, String> resumeMap;

    /**
     * -1 means the change count is not known yet; checkNumberOfChanges replaces it with the data
     * manager's total, startSync with the server's announced count, and fetchRequestedItems with
     * the number of queued requests.
     */
    private int totalItems;
    private int itemCount;
    
    /**
     * Pairs of server id (first) and local name (second) built by handleAddResult for read-only
     * sources; sendMap writes them, terminate saves them, and startMessage clears them unless the
     * engine is suspended.
     */
    private ArrayList<ItemPair> mapItems;

    /**
     * Server id to local id for requests sent with only a target reference, so handleStatus can
     * recover the source reference a status arrives without; each entry is removed when used.
     */
    private HashMap<String, String> pendingIdMap;
    
    private EventInfo progress;

    private boolean opened;
    private boolean refresh;
    /**
     * Filled by addPendingItem; on its first round fetchRequestedItems copies it into
     * pendingEntries and sets it to null.
     */
    private ArrayList<EngineMessage> queuedItems;
    /**
     * Array of requested entries indexed by itemCount in fetchRequestedItems; entries are set to
     * null once sent, but hasPendingItems tests only the array length, so the array counts as
     * pending until it is dropped.
     */
    private EngineMessage pendingEntries[];
    private boolean stopAfterMessage;
    private boolean suspended;
    private boolean inMessage;
    /**
     * Moves from NOT_SENT to SENT_NOT_ACKNOWLEDGED in the first sendItems call, and to
     * SENT_AND_ACKNOWLEDGED on the sync command's status or, in light protocol, at the next
     * startMessage; terminate saves full resume data only in the last state.
     */
    private FirstSendSyncState firstSendState;
    private boolean firstPacket;
    private boolean firstRound;
    /**
     * startSync clears it and every incoming command sets it again; endMessage terminates the
     * engine with session error 8213 when a message ends in STATE_WAIT_SEND_ITEMS while it is
     * still false.
     */
    private boolean statusReceived;
    /**
     * Set when resuming from saved state 2; sendItems then writes an empty sync command without
     * fetching local changes.
     */
    private boolean receivingItems;
    /**
     * Makes the next checkNumberOfChanges discard the cached total and call checkModifications
     * again; startSync clears it.
     */
    private boolean checkNumberOfChangeRequired = false;

    private ArrayList<SentCommand> sentCommands;

    /**
     * Write offset into partialItem.data while replaceEntry assembles a chunked item; reset to 0
     * when the item completes or fails.
     */
    private int receivedBytes;
    /**
     * Item being assembled from chunks across replaceEntry calls; a non-null value forces later
     * calls into the chunk path even without hasData.
     */
    private ItemMetadata partialItem;
    /**
     * Set when a chunked item received its target id from resumeMap; on the last chunk it becomes
     * wasPending, turning a 200 into 201.
     */
    private boolean lastChunkSeen;
    
    /**
     * When non-null, sendItems writes it after all deletes as a mode 14 create request, and keeps
     * it here if the message is full.
     */
    private ItemMetadata deferredItem;
    
    /**
     * A deleted entry already taken from the data manager but not written, either because it did
     * not fit or because suspension stopped the loop; the next sendItems call starts its deletes
     * with it.
     */
    private SyncItem nextEntry;

    /**
     * Request carried into the next message: the remainder left by splitItem, or a whole request
     * that could not be split.
     */
    private SyncMeta   pendingMessage;

    /**
     * Constructor for a new sync session, or a resumed sync session if the input stream is not null.
     */
    public BSyncEngine(Logger ilogger,SyncManager session, LastSyncInfos dtb, SyncStateListener listener, DataInputStream resumeStream, String accountId, boolean syncEnabled) throws SyncException
    {
        this.logger = ilogger;
        this.session = session;
        database = dtb;
        sentCommands = new ArrayList<SentCommand>();
        mapItems = new ArrayList<ItemPair>();
        queuedItems = new ArrayList<EngineMessage>();
        this.listener = listener;
        progress = new EventInfo();

        opened = false;
        firstSendState = FirstSendSyncState.NOT_SENT;
        firstPacket = true;
        firstRound = true;
        totalItems = -1;
        statusReceived = true;
        pendingIdMap = new HashMap<String, String>();

        // Options handed to SyncDataManager: the sync flag always, the listener under "SE" and the
        // database cursor under "UI" only when present.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SYNC", (syncEnabled) ? Boolean.TRUE : Boolean.FALSE);
        if (this.listener != null)
        {
            params.put("SE", this.listener);
        }
        Object cursor = database.cursor;
        if (cursor != null)
        {
            params.put("UI", cursor);
        }

        // Resume layout read here: an int status, then, when it is non-zero, the map written by
        // terminate; the rest of the stream is read by SyncDataManager below.
        if (resumeStream != null)
        {
            try
            {
                int status = resumeStream.readInt();
                if (status == 0)
                {
                    logger.d("NabCoreServices", "SYNC: BSyncEngine - create, with resume info -> state = waiting for sync");
                    state = STATE_WAITING_SYNC;
                }
                else
                {
                    state = STATE_RESUME_FILES;
                    if (status == 2)
                    {
                        logger.d("NabCoreServices", "SYNC: BSyncEngine - create, with resume info -> state = receiving items");
                        receivingItems = true;
                    }
                    logger.d("NabCoreServices", "SYNC: BSyncEngine - create, with resume info -> load map");
                    resumeMap = loadResumeMap(logger, resumeStream);
                }
            }
            catch (IOException ex)
            {
                logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
            }
        }
        else
        {
            state = STATE_WAITING_SYNC;
        }

        // The same stream is passed on so the data manager reads its own section right after the
        // engine's map.
        dataManager = new SyncDataManager(logger, session.listener, this.listener, dtb.dbId, params, resumeStream, this.session.syncInfos.getContext(),true);
        if (dataManager.isTimestampsEnabled())
        {
            batchManager = new CommandBatch(logger);
        }

        // A resumed engine opens with the resume flag; a true result means the data manager wants
        // a full refresh, so the restored map and receiving flag are dropped and the engine starts
        // again from waiting.
        if (state == STATE_RESUME_FILES)
        {
            refresh = false;
            if (dataManager.open2(database.count,true))
            {
                logger.d("NabCoreServices", "SYNC: BSyncEngine - refresh requested");
                state = STATE_WAITING_SYNC;

                refresh = true;
                receivingItems = false;
                if (resumeMap != null)
                {
                    resumeMap.clear();
                    resumeMap = null;
                }
            }
        }
        else
        {
            // A fresh start always sets refresh, and the result of open2 is not used.
            refresh = true;
            dataManager.open2(database.count,false);
        }
        opened = true;
        logger.d("NabCoreServices", "SYNC -  BDataManager /Open");
    }

    /**
     * Skips the resume information of an engine in the stream.
     */
    public static void skipResumeInfo(Logger logger, DataInputStream resumeStream)
    {
        // Consumes exactly what a resumed engine would read for itself (status, the map when the
        // status is non-zero) followed by one boolean, so a caller can step past an engine it will
        // not build.
        try
        {
            if (resumeStream.readInt() != 0)
            {
                loadResumeMap(logger, resumeStream);
            }
            resumeStream.readBoolean();
        }
        catch (IOException ex)
        {
            logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
        }
    }

    /**
     * Load the id mapping (server id to client id) for resumed sync.
    */
    private static HashMap<String, String> loadResumeMap(Logger logger,DataInputStream resumeStream)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        String key, val;
        int size;
        try
        {
            // Layout: a pair count, then for each pair the client id followed by the server id,
            // the same order terminate writes them; the map is keyed by server id.
            size = resumeStream.readInt();
            for (int i = 0; i < size; i++)
            {
                val = resumeStream.readUTF();
                key = resumeStream.readUTF();
                logger.d("NabCoreServices", "SYNC -  loadMap(), resume - serverId = " + key + " clientId = " + val);
                map.put(key, val);
            }
        }
        catch (IOException ex)
        {
           logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
        }

        // Zero pairs, including a read failure before the first pair, yields null, which callers
        // test for; a failure after some pairs keeps the ones already read.
        if (map.size() == 0)
        {
            return null;
        }
        else
        {
            return map;
        }
    }

    /**
     * Stores the status code into the end field of the entry addSyncResult2 created, looking in
     * mappingsById first and mappingsByName second; a null or unknown id changes nothing.
     */
    private void updateSyncResult2(String id, int error)
    {
        if (id == null)
        {
            return;
        }
        logger.d("NabCoreServices", "SYNC -  updateSyncResult() - DbId = " + database.dbId + " Id = " + id + " Error = " + error);
        ItemMapping entry = (database.mappingsById != null) ? database.mappingsById.get(id) : null;
        if (entry == null)
        {
            LinkedHashMap<String, ItemMapping> byName = database.mappingsByName;
            if (byName != null)
            {
                entry = byName.get(id);
            }
        }
        if (entry != null)
        {
            entry.end = error;
        }
    }

    /**
     * Check total number of changes.
     */
    private void checkNumberOfChanges(boolean forceSync) throws SyncException
    {
        // With a pending recount request, totalItems is reset to -1 so checkModifications runs;
        // otherwise it runs only while the total is still unknown. totalItems is then refreshed
        // from totalCount either way; for example, flag false and totalItems 7 skips the call but
        // still copies totalCount.
        boolean checkRequired = checkNumberOfChangeRequired;
        if (checkRequired)
        {
            logger.d("NabCoreServices", "SYNC - checkNumberOfChanges = _bCheckNumberOfChangeRequired " + checkNumberOfChangeRequired);
            checkNumberOfChangeRequired = false;
            totalItems = -1;
        }
        if (totalItems == -1)
        {
            dataManager.checkModifications(forceSync,checkRequired);
        }
        totalItems = dataManager.totalCount;
    }

    /**
     * Reports event 17, stores the unsynced-item counts into the last-sync infos when they exist,
     * closes the data manager with reason 0 and clears opened, so a later terminate does nothing.
     */
    private void completeSync()
    {
        if (listener != null)
        {
            ((SyncClient)listener).onEvent(17, database.dbId, null);
        }
        if (session.syncInfos != null && session.syncInfos.getLastSyncInfos() != null)
        {
            session.syncInfos.getLastSyncInfos().setItemsInSyncCount(database.dbId,(dataManager.mapping != null) ? dataManager.mapping.countUnsyncedItems() : 0);
            session.syncInfos.getLastSyncInfos().setItemsInSyncCountBySource(database.dbId,(dataManager.mapping != null) ? dataManager.mapping.getHashCodeCounts() : null);
        }
        dataManager.close2(0, null, null, null);
        opened = false;
        state = STATE_SYNC_COMPLETED;        
    }

    /**
     * True while requests are still queued or while the array built by fetchRequestedItems exists
     * with any length.
     */
    private boolean hasPendingItems()
    {
        return (queuedItems != null && queuedItems.size() > 0) || (pendingEntries != null && pendingEntries.length > 0);
    }

    /**
     * Reports an incoming item: one whose first element has hasData set does not advance itemCount
     * and checkpoints the data manager instead; every other item adds one to the count.
     */
    private void recordReceivedItem(SyncRequest mimicRequest,ItemMetadata item)
    {
        if (!mimicRequest.items[0].hasData)
        {
            progress.sentItems = ++itemCount;
        }
        else 
        {
            progress.sentItems = itemCount;
            dataManager.checkpoint();
        }
        if (mimicRequest.dataSize > 0)
        {
            progress.size = mimicRequest.dataSize;
        }
        progress.display = item.checksum;
        progress.itemName = item.serverId;
        // sentSize is seeded from the item's announced size only when it is still zero, then grows
        // by this element's raw bytes.
        if (progress.sentSize == 0)
        {
            progress.sentSize = item.size;
        } 
        
        if (mimicRequest.items[0].rawData != null)
        {
            progress.sentSize += mimicRequest.items[0].rawData.length;
        }
        progress.itemCount = totalItems;
        progress.retryCount = 0;
        if (listener != null)
        {
            ((SyncClient)listener).onEvent(5, database.dbId, progress);
        }
        // Folder items keep their progress fields; every other item resets them after the event.
        if (!item.folder)
        {
            progress.reset();
        }
    }

    /**
     * Builds the sync alert command; it is created once and reused with a new command id afterwards.
     */
    public SyncState buildSyncAlert() throws SyncException
    {
        // The first call builds the alert from the database name (source) and connector name plus
        // optional parameters (target), the start time, and the connector's description and data
        // source blocks.
        if (alertCommand == null)
        {
            alertCommand = new SyncState(logger);
            alertCommand.count = session.nextCmdId();
            alertCommand.localChanges = new RecordRef();
            alertCommand.localChanges.key = dataManager.getDatabaseName();//from
                        
            alertCommand.remoteChanges = new RecordRef();
            alertCommand.remoteChanges.key = dataManager.getConnectorName();//to
            if (dataManager.getParameters() != null)
            {
               alertCommand.remoteChanges.key = alertCommand.remoteChanges.key + dataManager.getParameters();
            }  
            alertCommand.sourceUri = DateUtils2.formatDate(dataManager.getStartTime(), true, false, false);
            String filterData = dataManager.connector.getDescription();
            SyncBlock[] sb = dataManager.connector.getDataSources();
            // A connector description becomes an inclusive filter query; data source blocks are
            // attached with the device-info content type, sharing one ContentSpec with the filter
            // when both exist.
            if (filterData != null)
            {
                alertCommand.remoteChanges.details = new ContentSpec();
                alertCommand.remoteChanges.details.query = filterData;
                alertCommand.remoteChanges.details.filterType = "INCLUSIVE";
            }
            if (sb != null)
            {
                if (alertCommand.remoteChanges.details == null)
                {
                    alertCommand.remoteChanges.details = new ContentSpec();
                }  
                alertCommand.remoteChanges.details.contentType = "application/vnd.syncml-devinf+wbxml";
                alertCommand.remoteChanges.details.blocks = sb;
            }
            // Mode choice: a resumed engine sends 225; a refresh whose count is not yet in pending
            // form converts it with toPendingStatus, stores it and sends it; otherwise the stored
            // count is sent, and when that is not a pending status the last sync start time goes
            // into targetUri.
            if (state == STATE_RESUME_FILES)
            {  
                alertCommand.revision = 225;
            }
            else if (dataManager.refresh && !SyncModeHelper.isPendingStatus(database.count))
            {
                database.count = SyncModeHelper.toPendingStatus(database.count);
                alertCommand.revision = database.count;
            }
            else if (!SyncModeHelper.isPendingStatus(alertCommand.revision = database.count))
            {
                alertCommand.targetUri = DateUtils2.formatDate(dataManager.mapping.lastStartSyncTime, true, false, false);
            }
        }
        else
        {
            alertCommand.count = session.nextCmdId();
        }
        // Each alert is recorded with the current message id so removeSentCommand can match its
        // status.
        sentCommands.add(new SentCommand(alertCommand.count, session.messageId));
        // startMessage later moves this state to STATE_WAIT_SEND_ITEMS once all local changes are
        // counted as sent.
        state = STATE_SEND_ALERT;
        logger.d("NabCoreServices", "SYNC -  sendAlert() - Target.LocUri = " + alertCommand.remoteChanges.key + " - SyncMode = " + alertCommand.revision);
        return alertCommand;
    }

    public boolean isChangesPending()
    {
        return dataManager.connector.hasMore();
    }

    /**
     * Identifies one sent command by command id and message id; removeSentCommand requires both to
     * match.
     */
    private static class SentCommand
    {
        public int commandId;
        public int messageId;

        public SentCommand(int commandId, int messageId)
        {
            this.commandId = commandId;
            this.messageId = messageId;
        }

    }
    
    /**
     * Writes the sync command with the local changes; returns false when the message is full and items remain.
     */
    public boolean sendItems(SyncEncoder enc) throws IOException
    {
        // One sync command is written per call, with its command id carried in totalCount.
        QueryOptions query = new QueryOptions();
        query.totalCount = session.nextCmdId();

        // send the source only if not light protocol
        if (!session.lightProtocol)
        {
            query.from = new RecordRef();
            query.from.key = dataManager.getDatabaseName();// from
        }
        else
        {
            // In light protocol no source is sent and descending is set instead.
            query.descending = true;
        }
        query.to = new RecordRef();
        query.to.key = dataManager.getConnectorName();//to

        boolean finished = true;

        // Only the first call of the session counts the changes and reports event 12; startIndex
        // carries that count there and -1 on later calls, while a resumed receiving engine leaves
        // startIndex untouched and sets totalItems to 0.
        if (firstSendState == FirstSendSyncState.NOT_SENT)
        {
            firstSendState = FirstSendSyncState.SENT_NOT_ACKNOWLEDGED; 
            if (!receivingItems)
            {
                checkNumberOfChanges(false);
                query.startIndex = 0 + totalItems;
                // prepareChanges runs only when the stored sync mode is in pending form, as after
                // a refresh.
                if (SyncModeHelper.isPendingStatus(database.count))
                {
                    dataManager.prepareChanges();
                }
                itemCount = 0;
                progress.itemCount = totalItems;
                progress.retryCount = 0;
                if (listener != null)
                {
                    ((SyncClient)listener).onEvent(12, database.dbId, progress);
                }    
                progress.reset();
            }
            else
            {
                totalItems = 0;
            }
        }
        else
        {
            query.startIndex = -1;
        }

        // The header is written before any item, so a call that sends nothing still produces an
        // empty sync command closed by writeEnd.
        enc.writeQuery(query);
        sentCommands.add(new SentCommand(query.totalCount, session.messageId));

        if (!receivingItems)
        {
            SyncRequest item;
            ItemMetadata itm = null;
            // A new item is fetched only when nothing is carried over; otherwise the saved
            // remainder is written first under a fresh command id.
            if (pendingMessage == null)
            {
                if (refresh)
                {
                    progress.reset();
                }
                boolean retry;
                // Retries until getNextReplaced returns without throwing; each failing entry with
                // an id is marked through commit2 with status 1 (and syncFlags 1 during a refresh)
                // and counted, so progress can still reach the total.
                do
                {
                    try
                    {
                        dataManager.checkpoint();
                        itm = dataManager.getNextReplaced(enc.remainingSize());
                        retry = false;
                    }
                    catch (SyncException ex)
                    {
                        logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
                        if (ex.getId() != null)
                        {
                            // mark the entry that could not be loaded
                            String id = ex.getId();
                            HashMap<String, SyncItem> entries = dataManager.mapping.bufferedItems;
                            SyncItem failedEntry = (entries == null) ? null : entries.get(id);
                            if (failedEntry != null)
                            {
                                if (dataManager.refresh)
                                {
                                    failedEntry.syncFlags = 1;
                                }
                                failedEntry.status = 1;
                                dataManager.commit2(failedEntry.id, null);
                            }
                        }
                        itemCount++;
                        retry = true;
                    }
                }
                while (retry);
                // The fetched item is counted unless progress already carries the same name, so an
                // item already shown in progress is not counted a second time.
                if (itm != null && itm.name != null)
                {
                    if (progress != null)
                    {
                        if (progress.itemName == null || !progress.itemName.equals(itm.name))
                        {
                            itemCount++;
                        }
                    }
                    else
                    {
                        itemCount++;
                    }
                }
                item = null;
            }
            else
            {
                // use saved request if the previous message was full
                item = (SyncRequest) pendingMessage;
                item.commandId = session.nextCmdId();
                pendingMessage = null;
            }

            // true when the message is full
            boolean stopped;
            // Leaving itemBlock ends the loop with stopped true (too little room, a folder sent,
            // an item split or left whole, or suspension); the plain break after the source is
            // exhausted, or having nothing to send at all, reaches stopped false.
            sendLoop:
            {
                if (itm != null || item != null)
                {
                    while (true)
                    {
                        itemBlock:
                        {
                            // With itm null here, item is the carried-over request and is written
                            // unchanged.
                            if (itm != null)
                            {
                                // A suspended engine still records the fetched item's result below
                                // but builds no request for it and stops.
                                if (!suspended)
                                {
                                    // sentSize restarts from the item's size only when progress
                                    // names a different item, so the remainder of a split item
                                    // keeps accumulating.
                                    if (progress.itemName == null || !progress.itemName.equalsIgnoreCase(itm.name))
                                    {
                                        progress.sentSize = itm.size;
                                    }
                                    progress.display = itm.checksum;
                                    progress.itemName = itm.name;
                                    item = new SyncRequest(4);
                                    item.commandId = session.nextCmdId();
                                    item.deleted = itm.deleted;

                                    item.items = new SyncItemData[1];
                                    item.items[0] = new SyncItemData();
                                    item.items[0].hasData = false;
                                    item.items[0].source = new RecordRef();
                                    item.items[0].source.key = itm.name;
                                    // A read-only source sends the server id as target and
                                    // remembers it in pendingIdMap, so a status carrying only that
                                    // target can be matched back to the local name.
                                    if (itm.serverId != null && dataManager.isReadOnly())
                                    {
                                        item.items[0].target = new RecordRef();
                                        item.items[0].target.key = itm.serverId;
                                        pendingIdMap.put(itm.serverId, itm.name);
                                    }
                                    item.items[0].rawData = itm.data;
                                    item.mimeType = itm.mimeType;
                                    item.parentId = itm.parentId;

                                    // An empty path sends no source parent.
                                    if (itm.path != null && itm.path.length() > 0)
                                    {
                                        item.items[0].sourceParent = new RecordRef();
                                        item.items[0].sourceParent.key = itm.path;
                                    }

                                    // Folders are sent with hasData set, zero dataSize and their
                                    // size in itemSize, and the call stops right after writing
                                    // one.
                                    if (itm.folder)
                                    {
                                        progress.size = 0;
                                        item.items[0].hasData = true;
                                        item.dataSize = 0;
                                        item.itemSize = itm.size;
                                    }
                                    else if (itm.data != null)
                                    {
                                        progress.size = itm.data.length;
                                    }
                                }
                                // The result is recorded when the item is fetched: type 1 as kind
                                // 0, any other type except 4 as kind 4, both with error 2, which
                                // the status later overwrites through updateSyncResult2.
                                int type = itm.type;
                                if (type == 1)
                                {
                                    addSyncResult2(itm.name, false, 0, 2, itm.checksum);
                                }
                                else if (type != 4)
                                {
                                    addSyncResult2(itm.name, false, 4, 2, itm.checksum);
                                }
                                if (suspended)
                                {
                                    break itemBlock;
                                }
                            }
                            try
                            {
                                enc.writeUpdateRequest(item);
                                // Only requests the encoder accepted are recorded for matching
                                // statuses.
                                sentCommands.add(new SentCommand(item.commandId, session.messageId));

                                if (item.items[0].rawData != null)
                                {
                                    progress.sentSize += item.items[0].rawData.length;
                                }
                                progress.sentItems = itemCount;
                                progress.flags = 0;
                                progress.itemCount = totalItems;
                                progress.retryCount = 0;
                                if (listener != null)
                                {
                                    ((SyncClient)listener).onEvent(4, database.dbId, progress);
                                }
                                // After a folder, refresh is cleared and the loop stops; any other
                                // written item sets refresh and resets progress for the next one.
                                if (itm != null && itm.folder)
                                {
                                    refresh = false;
                                    break itemBlock;
                                }
                                refresh = true;
                                progress.reset();
                            }
                            catch (SyncParserException ex)
                            {
                                // Any encoder error other than type 7 aborts the message as an
                                // IOException; type 7 goes on to split the request using the
                                // exception's int parameter as the first part's byte count.
                                if (ex.getExceptionType() != 7)
                                {
                                    logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
                                    throw new IOException();
                                }
                                // the item does not fit: send a first part now and keep the rest pending
                                dataManager.checkpoint();
                                logger.d("NabCoreServices", "SYNC -  truncated item managed by the syncengine");
                                // splitItem leaves the remainder in pendingMessage; when it
                                // returns null because the limit is 0 or less, the whole request
                                // waits for the next message.
                                SyncRequest part = (SyncRequest) splitItem(item, ex.getIntParameter(), new SyncRequest(item.mode));
                                if (part != null)
                                {
                                    progress.sentSize += part.items[0].rawData.length;
                                    progress.sentItems = itemCount;
                                    progress.flags = 0;
                                    progress.itemCount = totalItems;
                                    progress.retryCount = 0;
                                    if (listener != null)
                                    {
                                        ((SyncClient)listener).onEvent(4, database.dbId, progress);
                                    }
                                    try
                                    {
                                        enc.writeUpdateRequest(part);
                                    }
                                    catch (SyncParserException ex1)
                                    {
                                        logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
                                        throw new IOException();
                                    }
                                    // The first part keeps the original command id, so that id is
                                    // recorded now and the remainder is later written under a new
                                    // one.
                                    sentCommands.add(new SentCommand(part.commandId, session.messageId));
                                }
                                break itemBlock;
                            }
                            // Another item is fetched only while at least 200 bytes remain, and it
                            // is requested for the space left; below that the message counts as
                            // full.
                            if (enc.remainingSize() >= 200)
                            {
                                dataManager.checkpoint();
                                boolean failed;
                                // Failures in this fetch are logged and counted but, unlike the
                                // first fetch, the failing entry is not marked through commit2.
                                do
                                {
                                    try
                                    {
                                        itm = dataManager.getNextReplaced(enc.remainingSize());
                                        failed = false;
                                    }
                                    catch (SyncException ex)
                                    {
                                        logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
                                        itemCount++;
                                        failed = true;
                                    }
                                }
                                while (failed);
                                if (itm != null)
                                {
                                    itemCount++;
                                }
                                if (itm == null || !suspended)
                                {
                                    if (itm == null)
                                    {
                                        break;
                                    }
                                    continue;
                                }
                            }
                        }
                        stopped = true;
                        break sendLoop;
                    }
                }
                stopped = false;
            }

            // When the source ran out early, itemCount jumps to the expected number of non-deleted
            // items so progress can complete; for example, totalItems 10 with 3 deletes and
            // itemCount 5 becomes 7.
            if (!stopped && itm == null && itemCount < totalItems - dataManager.getDeleteCount())
            {
                itemCount = totalItems - dataManager.getDeleteCount();
                progress.reset();
                logger.e("NabCoreServices", "SYNC -  we stop the synchronization on the database " + dataManager.getConnectorName() + " because the connector return null on a getEntrie call");
            }

            logger.d("NabCoreServices", "SYNC -  end send items, itemCount = " + itemCount + " itemDeleted = " + dataManager.getDeleteCount() + " totalItems = " + totalItems + " Stop = " + stopped + " Free = " + enc.remainingSize());
            // After a stop, finished stays true only when every item was counted and nothing is
            // carried over; deletes are not started in a call that stopped.
            if (stopped)
            {
                if (itemCount == totalItems)
                {
                    dataManager.checkpoint();
                    if (pendingMessage != null)
                    {
                        finished = false;
                    }
                }
                else
                {
                    finished = false;
                }
            }
            else
            {
                // send the deletes
                SyncItem entry = nextEntry;
                nextEntry = null;
                if (entry == null)
                {
                    entry = dataManager.getNextDeleted();
                }
                if (entry != null)
                {
                    dataManager.checkpoint();
                    // Read-only sources address deletes by server id, remembered in pendingIdMap,
                    // and others by local id.
                    boolean useServerId = dataManager.isReadOnly();
                    while (true)
                    {
                        itemCount++;
                        deleteBlock:
                        {
                            SyncRequest deleteRequest;
                            try
                            {
                                deleteRequest = new SyncRequest(3);
                                deleteRequest.commandId = session.nextCmdId();
                                deleteRequest.items = new SyncItemData[1];
                                deleteRequest.items[0] = new SyncItemData();
                                if (useServerId)
                                {
                                    deleteRequest.items[0].target = new RecordRef();
                                    deleteRequest.items[0].target.key = entry.serverId;
                                    pendingIdMap.put(entry.serverId, entry.id);
                                }
                                else
                                {
                                    deleteRequest.items[0].source = new RecordRef();
                                    deleteRequest.items[0].source.key = entry.id;
                                }
                                // syncFlags 5 sends the delete as a soft delete.
                                if (entry.syncFlags == 5)
                                {
                                    deleteRequest.softDelete = true;
                                }
                                enc.writeRequest(deleteRequest);
                                progress.sentItems = itemCount;
                                progress.itemCount = totalItems;
                                progress.retryCount = 0;
                                if (listener != null)
                                {
                                    ((SyncClient)listener).onEvent(4, database.dbId, progress);
                                }
                            }
                            catch (SyncParserException ex)
                            {
                                logger.e("NabCoreServices", "SYNC -  SyncParserException : " + ex.getExceptionType());
                                if (ex.getExceptionType() != 7)
                                {
                                    throw new IOException();
                                }
                                // A delete that does not fit is uncounted and, through the stop
                                // path, kept in nextEntry for the next call.
                                itemCount--;
                                break deleteBlock;
                            }
                            sentCommands.add(new SentCommand(deleteRequest.commandId, session.messageId));
                            // Each written delete is recorded as kind 2 with error 2 until its
                            // status arrives.
                            addSyncResult2(entry.id, false, 2, 2, null);
                            entry = dataManager.getNextDeleted();
                            // The loop goes on to the next entry unless the source is exhausted or
                            // the engine is suspended, in which case the fetched entry is saved in
                            // nextEntry.
                            if (entry == null || !suspended)
                            {
                                progress.reset();
                                if (entry == null)
                                {
                                    break;
                                }
                                continue;
                            }
                        }
                        stopped = true;
                        break;
                    }
                }
                if (stopped)
                {
                    nextEntry = entry;
                    finished = false;
                }
                else
                {
                    // The deferred create is tried only after every delete is written; if it does
                    // not fit it stays in deferredItem and the call reports unfinished.
                    ItemMetadata deferred = deferredItem;
                    deferredBlock:
                    {
                        if (deferred != null)
                        {
                            itemCount++;
                            try
                            {
                                SyncRequest request = new SyncRequest(14);
                                request.commandId = session.nextCmdId();
                                request.items = new SyncItemData[1];
                                request.items[0] = new SyncItemData();
                                request.items[0].source = new RecordRef();
                                request.items[0].source.key = deferred.name;
                                request.items[0].sourceParent = new RecordRef();
                                request.items[0].sourceParent.key = deferred.path;
                                request.mimeType = deferred.mimeType;
                                enc.writeCreateRequest(request);
                                progress.sentItems = itemCount;
                                progress.flags = 0;
                                progress.itemCount = totalItems;
                                progress.retryCount = 0;
                                if (listener != null)
                                {
                                    ((SyncClient)listener).onEvent(4, database.dbId, progress);
                                }
                            }
                            catch (SyncParserException ex)
                            {
                                logger.e("NabCoreServices", "SYNC -  SyncParserException : " + ex.getExceptionType());
                                if (ex.getExceptionType() != 7)
                                {
                                    throw new IOException();
                                }
                                stopped = true;
                                break deferredBlock;
                            }
                            progress.reset();
                            deferred = null;
                        }
                    }
                    if (stopped)
                    {
                        deferredItem = deferred;
                        finished = false;
                    }
                }
            }
        }
        // Every normal return closes the sync command; false tells the caller another message is
        // needed for this database.
        enc.writeEnd();
        return finished;
    }

    /**
     * Writes all collected pairs as one map command under a new command id, in list order; nothing
     * is written when the list is empty, and the list itself is cleared only by startMessage.
     */
    public void sendMap(SyncEncoder enc)
    {
        logger.d("NabCoreServices", "SYNC -  BSyncEngine: send Map, size=" + mapItems.size());

        if (mapItems.size() > 0)
        {
            Iterator<ItemPair> it = mapItems.iterator();
            ItemList itemList = new ItemList();

            itemList.commandId = session.nextCmdId();
            itemList.source = new RecordRef();

            itemList.source.key = dataManager.getDatabaseName();
            itemList.target = new RecordRef();
            itemList.target.key = dataManager.getConnectorName();

            itemList.items = new ItemPair[mapItems.size()];
            int index = 0;
            while (it.hasNext())
            {
                itemList.items[index] = it.next();
                index++;
            }
            sentCommands.add(new SentCommand(itemList.commandId, session.messageId));
            enc.writeFolderList(itemList);
        }
    }

    /**
     * Sends the pairs restored from the resume stream at most once per engine; resumeMapSent stays
     * false when there is nothing to send, and the order follows the HashMap's iteration.
     */
    public void sendResumeMap(SyncEncoder encoder)
    {
        logger.d("NabCoreServices", "SYNC -  BSyncEngine: send Map Resume");
        if (!resumeMapSent) 
        {
            if (resumeMap != null && resumeMap.size() > 0)
            {
                logger.d("NabCoreServices", "SYNC -  BSyncEngine: size of map resume=" + resumeMap.size());
                Iterator<String> iterator = resumeMap.keySet().iterator();
                ItemList itemList = new ItemList();
                itemList.commandId = session.nextCmdId();
                itemList.source = new RecordRef();
                itemList.source.key = dataManager.getDatabaseName(); //from
                itemList.target = new RecordRef();
                itemList.target.key = dataManager.getConnectorName(); //to
                itemList.items = new ItemPair[resumeMap.size()];
                int i = 0;
                while (iterator.hasNext())
                {
                    itemList.items[i] = new ItemPair();
                    // first gets the server id and second the client id, the same layout
                    // handleAddResult uses for new pairs.
                    itemList.items[i].first.key = iterator.next();
                    itemList.items[i].second.key = resumeMap.get(itemList.items[i].first.key);
                    i++;
                }
                sentCommands.add(new SentCommand(itemList.commandId, session.messageId));
                encoder.writeFolderList(itemList);
                resumeMapSent = true;
            }
        }
    }

    /**
     * Sends the items requested by the server; returns false when the message is full and items remain.
     */
    public boolean fetchRequestedItems(SyncEncoder enc) throws IOException
    {
        // The checkpoint comes before any entry is loaded.
        dataManager.checkpoint();

        // initialize the number of items
        if (firstRound)
        {
            // The first call switches the counters to the requested entries, announces the total
            // with event 12 and moves the queue into the pendingEntries array, setting queuedItems
            // to null.
            firstRound = false;
            itemCount = 0;
            totalItems = queuedItems.size();
            progress.itemCount = totalItems;
            progress.retryCount = 0;
            if (listener != null)
            {
                ((SyncClient)listener).onEvent(12, database.dbId, progress);
            }
            pendingEntries = new EngineMessage[totalItems];
            queuedItems.toArray(pendingEntries);

            queuedItems.clear();
            queuedItems = null;
        }

        ExtendedItem item;
        ItemMetadata itm = null;
        // use saved request if the previous message was full
        if (pendingMessage != null)
        {
            item = (ExtendedItem) pendingMessage;
            pendingMessage = null;
        }
        else
        {
            item = null;
        }
        boolean bStop;

        // itemCount doubles as the index into pendingEntries: each new entry is read at itemCount
        // before it is incremented, so with three entries the first pass uses index 0 and leaves
        // itemCount at 1.
        while (true)
        {
            int index = itemCount;
            if (item == null)
            {
                try
                {
                    // A load failure still writes a request carrying only the width, height and
                    // label, with no item data.
                    itm = dataManager.getItemFromServer(pendingEntries[index].id, enc.remainingSize());
                }
                catch (SyncException ex)
                {
                    logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
                    itm = null;
                }
                itemCount++;
                if (itm != null)
                {
                    if (progress.itemName == null || !progress.itemName.equalsIgnoreCase(itm.name))
                    {
                        progress.sentSize = itm.size;
                    }
                    progress.display = itm.checksum;
                    progress.itemName = itm.name;
                }
                else
                {
                    logger.d("NabCoreServices", "SYNC - impossible to load item with id = " + pendingEntries[index].id);
                }
                item = new ExtendedItem();
                item.commandId = session.nextCmdId();

                item.width = pendingEntries[index].width;
                item.height = pendingEntries[index].height;
                item.label = pendingEntries[index].label;

                if (itm != null)
                {
                    item.items = new SyncItemData[1];
                    item.items[0] = new SyncItemData();
                    item.items[0].hasData = false;
                    item.items[0].source = new RecordRef();
                    item.items[0].source.key = itm.name;
                    item.items[0].rawData = itm.data;
                    item.mimeType = itm.mimeType;

                    if (itm.path != null && itm.path.length() > 0)
                    {
                        item.items[0].sourceParent = new RecordRef();
                        item.items[0].sourceParent.key = itm.path;
                    }

                    if (itm.folder)
                    {
                        progress.size = 0;
                        item.items[0].hasData = true;
                        item.dataSize = 0;
                        item.itemSize = itm.size;
                    }
                    else if (itm.data != null)
                    {
                        progress.size = itm.data.length;
                    }
                }
            }

            sendBlock:
            {
                try
                {
                    enc.writeSyncBatch(item);
                    sentCommands.add(new SentCommand(item.commandId, session.messageId));

                    if (item.items != null)
                    {
                        if (item.items[0].rawData != null)
                        {
                            progress.sentSize += item.items[0].rawData.length;
                        }
                    }
                    progress.sentItems = itemCount;
                    progress.flags = 0;
                    progress.itemCount = totalItems;
                    progress.retryCount = 0;

                    if (listener != null)
                    {
                        ((SyncClient)listener).onEvent(4, database.dbId, progress);
                    }
                    // After a folder, itemCount is stepped back and the call stops, so the next
                    // call starts again at the same index.
                    if (itm != null && itm.folder)
                    {
                        itemCount--;
                        break sendBlock;
                    }
                    // the resource was sent
                    if (itm != null)
                    {
                        // Sent entries are cleared in the array; hasPendingItems still sees the
                        // array until it is dropped at the end.
                        pendingEntries[index] = null;
                    }
                    progress.reset();
                }
                catch (SyncParserException ex)
                {
                    if (ex.getExceptionType() != 7)
                    {
                        logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
                        throw new IOException();
                    }
                    int limit = ex.getIntParameter();
                    // A type 7 overflow with at least 170 bytes of room and item data is split:
                    // the first part is written now, the array entry is cleared and the remainder
                    // waits in pendingMessage; otherwise the whole request waits there.
                    if (limit >= 170 && item.items != null)
                    {
                        ExtendedItem part = (ExtendedItem) splitItem(item, limit, new ExtendedItem(item.label));
                        try
                        {
                            enc.writeSyncBatch(part);
                        }
                        catch (SyncParserException ex1)
                        {
                            logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
                            throw new IOException();
                        }
                        pendingEntries[index] = null;
                        sentCommands.add(new SentCommand(part.commandId, session.messageId));
                        progress.sentSize += part.items[0].rawData.length;
                        progress.sentItems = itemCount;
                        progress.flags = 0;
                        progress.itemCount = totalItems;
                        progress.retryCount = 0;

                        if (listener != null)
                        {
                            ((SyncClient)listener).onEvent(4, database.dbId, progress);
                        }
                        break sendBlock;
                    }
                    pendingMessage = item;
                    break sendBlock;
                }
                // Sending continues only while at least 170 bytes remain, the engine is not
                // suspended and entries are left; running out of entries ends the loop with bStop
                // false.
                if (enc.remainingSize() >= 170)
                {
                    dataManager.checkpoint();
                    if (!suspended && itemCount < pendingEntries.length)
                    {
                        item = null;
                        continue;
                    }
                    bStop = false;
                    break;
                }
            }
            bStop = true;
            break;
        }

        // A suspended engine drops the array and returns true even with entries left; otherwise a
        // full message returns false, and a completed run moves to STATE_SEND_MAPPING.
        if (suspended)
        {
            partialItem = null;
            pendingEntries = null;
        }
        else
        {
            if (bStop)
            {
                return false;
            }
            partialItem = null;
            state = STATE_SEND_MAPPING;
            pendingEntries = null;
        }
        return true;
    }

    /**
     * Takes effect on the next checkNumberOfChanges call; startSync clears it again.
     */
    public void setCheckNumberOfChangeRequired(boolean check)
    {
        logger.d("NabCoreServices","SYNC -  SYNC setCheckNumberOfChangeRequired dbId " + database.dbId);
        this.checkNumberOfChangeRequired = check;
    }

    public void setFilter(SyncRequest2 filter)
    {
        dataManager.connector.setCallback(filter);
    }
    
    public SyncRequest2 getFilter()
	{
		return dataManager.connector.getCallback();
	}

    /**
     * The same field replaceEntry checks for 8212 and handleStatus sets to 8224.
     */
    public void setStatusCode(int status)
    {
        database.lastDatabase = status;
    }

    /**
     * Called at the start of each message, before the engine writes its commands.
     */
    public void startMessage()
    {
        logger.v("NabCoreServices", "SYNC -  BSyncEngine: startMessage, _state=" + state);
        // In light protocol, reaching the next message after the first sync command counts as its
        // acknowledgement.
        if (session.lightProtocol && firstSendState == FirstSendSyncState.SENT_NOT_ACKNOWLEDGED)
        {
            firstSendState = FirstSendSyncState.SENT_AND_ACKNOWLEDGED;
        }
        if (!suspended)
        {
            mapItems.clear();
        }
        else
        {
            logger.d("NabCoreServices", "SYNC -  BSyncEngine: startMessage: Map items not cleared because suspending sync.");
        }
        // Once the first sync command went out, an engine still in STATE_SEND_ALERT moves on when
        // all counted items are sent, nothing is carried over and progress is empty; the counters
        // are reset for the server's items.
        if (firstSendState != FirstSendSyncState.NOT_SENT && state == STATE_SEND_ALERT && (itemCount + 0) >= (totalItems + 0) && pendingMessage == null && progress.isEmpty())
        {
            state = STATE_WAIT_SEND_ITEMS;
            itemCount = 0;
            totalItems = 0;
        }
    }
    
    /**
     * The server's Sync command for this database ended; a chunked item still waiting for its last
     * chunk stays pending for the next message.
     */
    public void clearCurrentItem()
    {
        // Only checkpoints the data manager; partialItem and receivedBytes are kept, so
        // replaceEntry continues the chunked item in the next message.
        dataManager.checkpoint();
    }
    
    /**
     * Called for each server sync command for this database; statusReceived is cleared so
     * endMessage can detect a message with no commands.
     */
    public void startSync(QueryOptions query)
    {
        inMessage = true;
        statusReceived = false;
        checkNumberOfChangeRequired = false;
        // Only the first server sync command reports event 13, with startIndex as the expected
        // item count and maxResults as the size, and it also counts as a received command.
        if (firstPacket)
        {
            statusReceived = true;
            firstPacket = false;
            totalItems = query.startIndex;
            itemCount = 0;
            progress.itemCount = totalItems;
            progress.retryCount = 0;
            progress.size = query.maxResults;
            if (listener != null)
            {
                ((SyncClient)listener).onEvent(13, database.dbId, progress);
            }
        }
    }

    public void handleStatus(CommandElement itm) throws SyncException 
    {
        // Status kinds handled: 1 logged as Alert, 2 as StartSync, 3 as delete, 4 and 9 as item
        // requests, 5 as Map; others are ignored.
        switch (itm.cmd)
        {
            case 1:
            {
                logger.d("NabCoreServices", "SYNC -  Handling status for cmd : Alert - cmdId :\t" + itm.cmdId + " - retcode : " + itm.code);
                if (itm.code == 404)
                {
                    logger.e("NabCoreServices", "SYNC -  Alert cmd : the target (Database) has not been found!!!!! Please check the Device Directory for this device from the server");
                }
                // 508 switches the engine to a refresh: receiving and resume data are dropped, the
                // data manager is reset and the stored mode is converted with toPendingStatus; any
                // other code except 200 terminates the engine.
                if (itm.code == 508)
                {
                    logger.d("NabCoreServices", "SYNC -  Alert cmd : a slow sync is required");
                    refresh = true;
                    receivingItems = false;
                    resumeMap = null;
                    dataManager.resetForRefresh();
                    database.count = SyncModeHelper.toPendingStatus(database.count);
                }
                else if (itm.code != 200)
                {
                    state = STATE_TERMINATED;
                }
                break;
            }
            case 2:
            {
                logger.d("NabCoreServices", "SYNC -  Handling status for cmd : StartSync - cmdId :\t" + itm.cmdId + " - retcode : " + itm.code);
                // Any status for the sync command, successful or not, marks the first send as
                // acknowledged.
                firstSendState = FirstSendSyncState.SENT_AND_ACKNOWLEDGED;
                if (itm.code != 200)
                {
                    state = STATE_TERMINATED;
                }
                break;
            }
            case 3:
            {
                // A status without a source ref is matched through pendingIdMap by its target ref,
                // removing the entry; without either, the status only logs.
                if (TextUtils.isEmpty(itm.sourceRef) && !TextUtils.isEmpty(itm.targetRef))
                {
                    itm.sourceRef = pendingIdMap.remove(itm.targetRef);
                }
                if (!TextUtils.isEmpty(itm.sourceRef))
                {
                    updateSyncResult2(itm.sourceRef, itm.code);
                    dataManager.handleResponse(itm);
                }
                else
                {
                    logger.d("NabCoreServices", "SYNC -  Status delete : no clientId");
                }
                break;
            }
            case 4:
            case 9:
            {
                if (TextUtils.isEmpty(itm.sourceRef) && !TextUtils.isEmpty(itm.targetRef))
                {
                    itm.sourceRef = pendingIdMap.remove(itm.targetRef);
                }
                String x = itm.sourceRef;
                if (x != null && x.length() > 0)
                {
                    updateSyncResult2(itm.sourceRef, itm.code);
                    dataManager.handleResponse(itm);
                    // 420 sets lastDatabase to 8224, and the data manager is checkpointed after
                    // every matched item status.
                    if (itm.code == 420)
                    {
                        database.lastDatabase = 8224;
                    }  
                    dataManager.checkpoint();
                }
                break;
            }
            case 5:
            {
                logger.d("NabCoreServices", "SYNC -  Handling status for Map -  cmdId :\t" + itm.cmdId + " - retcode : " + itm.code);
                if (itm.code != 200)
                {
                    logger.e("NabCoreServices", "SYNC -  Map cmd : error status : " + itm.code);
                    state = STATE_TERMINATED;
                }
                // Only a successful map status reached in STATE_SEND_MAPPING completes the sync;
                // an error status has already moved the state to STATE_TERMINATED.
                if (state == STATE_SEND_MAPPING)
                {
                    completeSync();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The flag is stored as stopAfterMessage; when it is false, endMessage may cancel the
     * suspension if the last packet for this database just arrived.
     */
    public void suspend(boolean immediately)
    {
        stopAfterMessage = immediately;
        suspended = true;
        dataManager.cancel();
    }

    /**
     * Does nothing unless the engine is still open; completeSync has already closed it after a
     * finished sync.
     */
    public void terminate(int reason,DataOutputStream resumeStream)
    {
        // If the engine was opened for sync, save the info.
        if (opened)
        {
            if (resumeStream != null)
            {
                logger.d("NabCoreServices", "SYNC: sync suspended, dbId: " + database.dbId + " state is " + state);
                logger.d("NabCoreServices", "SYNC -  isWaitingForSync() - State = " + state + " FirstSendSync = " + firstSendState);

                // While waiting, or before the first sync command is acknowledged, only status 0
                // is saved and close2 with reason 2 writes the data manager's part, so the
                // constructor restarts from STATE_WAITING_SYNC.
                boolean waitingForSync = state == STATE_WAITING_SYNC || firstSendState != FirstSendSyncState.SENT_AND_ACKNOWLEDGED;
                if (waitingForSync)
                {
                    try
                    {
                        resumeStream.writeInt(0);
                    }
                    catch (IOException io)
                    {
                        logger.e("NabCoreServices", "SYNC", io, new Object[0]);
                    }
                    dataManager.close2(2, null, null,resumeStream);
                }
                else
                {
                    try
                    {
                        // Otherwise the state number is saved as the status, followed by the map
                        // count and each pair as client id then server id, using empty strings for
                        // missing keys, matching loadResumeMap.
                        resumeStream.writeInt(state);
                    }
                    catch (IOException io)
                    {
                        logger.e("NabCoreServices", "SYNC -  error saving sync engine suspend info", io, new Object[0]);
                    }
                    try
                    {
                        logger.d("NabCoreServices", "SYNC -  sync engine now saves the map, # items=" + mapItems.size());
                        resumeStream.writeInt(mapItems.size());
                        for (ItemPair item : mapItems)
                        {
                            if (item != null)
                            {
                                if (item.second.key != null)
                                {
                                    resumeStream.writeUTF(item.second.key);
                                }
                                else
                                {
                                    resumeStream.writeUTF("");
                                }
                                if (item.first.key != null)
                                {
                                    resumeStream.writeUTF(item.first.key);
                                }
                                else
                                {
                                    resumeStream.writeUTF("");
                                }
                            }
                        }
                    }
                    catch (IOException io)
                    {
                        logger.e("NabCoreServices", "SYNC -  error saving map", io, new Object[0]);
                    }
                    // In STATE_SEND_ALERT the per-item result maps are also passed to close2 along
                    // with the stream.
                    if (state == STATE_SEND_ALERT)
                    {
                        logger.d("NabCoreServices", "SYNC -  terminate: was sending items, save them + suspended infos.");
                        dataManager.close2(0, database.mappingsByName, database.mappingsById,resumeStream);
                    }
                    else
                    {
                        logger.d("NabCoreServices", "SYNC -  terminate: wasn't sending items, save suspended infos.");
                        dataManager.close2(0, null, null,resumeStream );
                    }
                }
            }
            else
            {
                // Without a stream the caller's reason is passed to close2 and nothing is saved.
                logger.d("NabCoreServices", "SYNC -  terminate without suspended infos.");
                dataManager.close2(reason, null, null, null);
            }
            opened = false;
        }
        else
        {
            logger.d("NabCoreServices", "SYNC -  terminate: does nothing since was not opened.");
        }
    }

    /**
     * Each call replaces any entry with the same key: start holds the kind, end the error code and
     * value the message; byName true stores into mappingsById, false into mappingsByName, each map
     * created on first use. For example, a fetched type-1 item yields mappingsByName[name] with
     * start 0 and end 2 until its status arrives.
     */
    public void addSyncResult2(String uid,boolean byName,int type,int errorCode,String message)
    {
        if (uid == null)
        {
            return;
        }
        logger.d("NabCoreServices", "SYNC -  addSyncResult() - DbId = " + database.dbId + " Type = " + type + " Id = " + uid + " Error = " + errorCode);
        ItemMapping entry = new ItemMapping();
        entry.key = uid;
        entry.end = errorCode;
        entry.start = type;
        entry.value = message;
        if (byName)
        {
            if (database.mappingsById == null)
            {
                database.mappingsById = new LinkedHashMap<String,ItemMapping>();
            }
            database.mappingsById.put(entry.key, entry);
        }
        else
        {
            if (database.mappingsByName == null)
            {
               database.mappingsByName = new LinkedHashMap<String,ItemMapping>();
            }
            database.mappingsByName.put(entry.key, entry);
        }
    }

    /**
     * Reports the data manager's suspended flag, or false when no data manager exists.
     */
    public boolean isDataReady()
    {
        if (dataManager != null)
        {
            return dataManager.isSuspended();
        }
        return false;
    }

    /**
     * response is the same status object replaceEntry has already queued, so a code changed here
     * is also seen in the queued status.
     */
    public void handleAddResult(SyncRequest item,CommandElement response,ItemMetadata addedItem)
    {
        boolean wasPending = true;
        resultBlock:
        {
            // 213 records no result; an empty added name falls back to the request's source key,
            // forces 500 unless the code is 420, and counts an element with hasData, while
            // wasPending then reflects only whether the request carried a target.
            if (response.code != 213)
            {
                if (addedItem.name == null || addedItem.name.length() == 0)
                {
                    wasPending = item.items[0].target != null && item.items[0].target.key != null && item.items[0].target.key.length() > 0;
                    if (response.code != 420)
                    {
                        response.code = 500;
                    }
                    addedItem.name = item.items[0].source.key;
                    if (item.items[0].hasData)
                    {
                        itemCount++;
                    }
                    break resultBlock;
                }
            }
            // build the map entry for an added item
            if (response.code == 201 && dataManager.isReadOnly())
            {
                ItemPair map = new ItemPair();
                map.second = new RecordRef();
                map.second.key = addedItem.name; //from;
                map.first = new RecordRef();
                map.first.key = addedItem.serverId; //to;
                mapItems.add(map);
                wasPending = false;
            }
        }
        if (response.code != 213)
        {
            if (wasPending)
            {
                addSyncResult2(addedItem.name, false, 5, response.code, addedItem.checksum);
            }
            else
            {
                addSyncResult2(addedItem.name, false, 1, response.code, addedItem.checksum);
            }
        }
    }

    /**
     * Splits a too large item: the first {@code limit} bytes go into {@code outgoing}, the rest stays pending.
     */
    protected SyncMeta splitItem(SyncMeta pending,int limit,SyncMeta outgoing)
    {        
        // Worked example: 1000 pending bytes and limit 300 put bytes 0 to 299 into outgoing with
        // dataSize 1000 and hasData set, while pending keeps the other 700 and becomes
        // pendingMessage; both share one command id, and a limit of 0 or less returns null with
        // the whole request pending.
        if (limit > 0) 
        {
            outgoing.commandId = pending.commandId;
            outgoing.items = new SyncItemData[1];
            outgoing.items[0] = new SyncItemData();
            outgoing.items[0].source = pending.items[0].source;
            outgoing.items[0].sourceParent = pending.items[0].sourceParent;
            outgoing.mimeType = pending.mimeType;
            // dataSize is the data length at the time of this split, so splitting a remainder
            // again announces the remainder's length.
            outgoing.dataSize = pending.items[0].rawData.length;
            outgoing.items[0].rawData = new byte[limit];
            outgoing.items[0].hasData = true;
            byte[] bytes = new byte[pending.items[0].rawData.length - limit];
            for (int k = 0; k < pending.items[0].rawData.length; k++)
            {
                if (k < limit)
                {
                    outgoing.items[0].rawData[k] = pending.items[0].rawData[k];
                }
                else
                {
                    bytes[k - limit] = pending.items[0].rawData[k];
                }
            }
            pendingMessage = pending;
            pending.items[0].rawData = bytes;
            return outgoing;
        }
        pendingMessage = pending;
        return null;
    }

    /**
     * Valid only before fetchRequestedItems' first round, which sets queuedItems to null.
     */
    public void addPendingItem(EngineMessage msg)
    {
        queuedItems.add(msg);
    }
    
    public LastSyncInfos getDatabase()
    {
        return database;
    }

    public SyncRequest2 getConnectorFilter()
    {
        return dataManager.connector.getCallback();
    }
    
    /**
     * May trigger a recount in the data manager, as described in checkNumberOfChanges.
     */
    public int getNumberOfChanges(boolean force) throws SyncException 
    {
        checkNumberOfChanges(force);
        return totalItems;
    }

    public String getDatabaseUri()
    {
        return dataManager.getConnectorName();
    }

    public boolean isInMessage() 
    {
    	return inMessage;
    }
   
    /**
     * True after the local changes phase and while map statuses are awaited.
     */
    public boolean isAwaitingResponse()
    {
    	return (state == STATE_WAIT_SEND_ITEMS || state == STATE_SEND_MAPPING);
    }
    
    public boolean isAlertSent()
    {
        return state == STATE_SEND_ALERT;
    }
    
    /**
     * STATE_WAIT_COMMAND is set only by endMessage when the server requested items.
     */
    public boolean isPendingSuspend()
    {
    	return state == STATE_WAIT_COMMAND ? true : false;
    }
      
    /**
     * The break right after remove stops iterating a list that has just been changed.
     */
    public boolean removeSentCommand(int commandId,int messageId)
    {
    	boolean bRemoved = false;
    	for (SentCommand item : sentCommands)
        {
            if (item.commandId == commandId && item.messageId == messageId)
            {
            	sentCommands.remove(item);
            	bRemoved = true;
            	break;
            }
        }
        return bRemoved;
    }
    
    public boolean isTerminated()
    {
    	boolean term = (state == STATE_TERMINATED || state == STATE_SYNC_COMPLETED) ? true : false; 
    	logger.v("NabCoreServices", "SYNC -  BSyncEngine.isTerminated(): dbid=" + database.dbId + ", _state = " + state + ", terminated=" + term);
        return term;
    }
    
    /**
     * Terminated or completed engines count as resumable; a running one only in
     * STATE_WAIT_SEND_ITEMS with a stored count of 202 or 203.
     */
    public boolean isResumable()
    {
    	if (!isTerminated())
        {
            if (state == STATE_WAIT_SEND_ITEMS && (database.count == 202 || database.count == 203))
            {
                return true;
            }
            return false;
    	}
        return true;
    }

    /**
     * Builds the status for a server delete; the target key must be present since it is read
     * without a check.
     */
    public void deleteEntry(SyncRequest queued)
    {
        statusReceived = true;
        CommandElement defer = new CommandElement();
        defer.cmd = queued.mode;
        defer.cmdRef = queued.commandId;
        defer.msgRef = session.messageId;
        defer.targetRef = queued.items[0].target.key;
	    // With a batch manager the delete and its status are handed over and applied later;
	    // otherwise the item and its sync info are removed now, giving 200 or 8200 when either
	    // step throws.
	    if (batchManager != null)
        {
            batchManager.deleteEntry(queued.items[0].target.key, defer);
        }
        else
        {
            String id = queued.items[0].target.key;
            int err;
            try
            {
                dataManager.connector.removeItem(id);
                dataManager.mapping.removeSyncInfo(id, false);
                err = 0;
            }
            catch (SyncException ex)
            {
                dataManager.logger.e("NabCoreServices", "SYNC", ex, new Object[0]);
                err = 8200;
            }
	        if (err == 0)
            {
                defer.code = 200;
            }
            else
            {
                logger.e("NabCoreServices", "SYNC -  deleteEntry failed : " + err);
                defer.code = err;
            }
            progress.sentItems = itemCount;
            progress.flags = 0;
            progress.itemCount = totalItems;
            progress.retryCount = 0;
            if (listener != null)
            {
                ((SyncClient)listener).onEvent(5, database.dbId, progress);
            }
            // The status is queued on the session and recorded as kind 3 under the target id.
            session.pendingStatuses.add(defer);
            if (defer.targetRef != null)
            {
                addSyncResult2(defer.targetRef, false, 3, defer.code, null);
            }
        }
    }

    /**
     * Acknowledges a server command with 200 without changing local data, counting it as one
     * received item.
     */
    public final void acknowledgeOperation(SyncRequest apply)
    {
        statusReceived = true;
        itemCount++;
        CommandElement defer = new CommandElement();
        defer.cmd = apply.mode;
        defer.cmdRef = apply.commandId;
        defer.msgRef = session.messageId;
	    defer.targetRef = apply.items[0].target.key;
	    if (apply.items[0].targetParent != null && apply.items[0].targetParent.key != null)
        {
            if (!apply.items[0].targetParent.key.equals("/"))
            {
                String x = apply.items[0].targetParent.key;
            }
        }
	    else if (apply.items[0].sourceParent != null && apply.items[0].sourceParent.key != null)
        {
            String x = apply.items[0].sourceParent.key;
        }
        defer.code = 200;
        progress.sentItems = itemCount;
        progress.flags = 0;
        progress.itemCount = totalItems;
        progress.retryCount = 0;
        if (listener != null)
        {
            ((SyncClient)listener).onEvent(5, database.dbId, progress);
        }
        session.pendingStatuses.add(defer);
        if (defer.targetRef != null)
    	{
            addSyncResult2(defer.targetRef, false, 3, defer.code, null);
    	}    
    }

    public void replaceEntry(SyncRequest queued)
    {
        // True when the target id is restored from resumeMap; it turns a final 200 into 201 and
        // selects kind 5 in handleAddResult.
        boolean wasPending = true;
    
        statusReceived = true;

        CommandElement command = new CommandElement();
        command.cmd = queued.mode;
        command.cmdRef = queued.commandId;
        command.msgRef = session.messageId;

        if (queued.items[0].source != null)
        {
            command.sourceRef = queued.items[0].source.key;
        }
        if (queued.items[0].target != null)
        {
            command.targetRef = queued.items[0].target.key;
        }

        // restore the id saved when the session was suspended
        ItemMetadata item = null;
        // Restores the local id only when the server sent a source and no target key; for example,
        // resumeMap {s1 to c1} and an incoming source s1 set the target to c1 and leave the map
        // null.
        if (resumeMap != null && queued.items[0].source != null && queued.items[0].source.key != null && (queued.items[0].target == null || queued.items[0].target.key == null))
        {
            if (queued.items[0].target == null)
            {
                queued.items[0].target = new RecordRef();
            }
            queued.items[0].target.key = resumeMap.remove(queued.items[0].source.key);
            if (queued.items[0].target.key != null)
            {
                if (queued.items[0].hasData)
                {
                    lastChunkSeen = true;
                }
            }
            else
            {
                wasPending = false;
            }
            if (resumeMap.size() == 0)
            {
                resumeMap = null;
            }
        }
        else
        {
            wasPending = false;
        }
        
        dataManager.checkpoint();
        // The chunk path is taken for an element with hasData or while an item is already being
        // assembled.
        if (queued.items[0].hasData || partialItem != null)
        {
            // chunked item: collect the parts until the last one
            if (partialItem == null)
            {
                partialItem = new ItemMetadata();
        	    if (queued.items[0].target != null)
        	    {
                   partialItem.name = queued.items[0].target.key;
        	    }
        	    if (queued.items[0].source != null)
        	    {
        		   partialItem.serverId = queued.items[0].source.key;
        	    }
        	    if (queued.items[0].targetParent != null)
        	    {
        	        partialItem.path = queued.items[0].targetParent.key;
        	    }
                if (queued.items[0].sourceParent != null)
                {
                    String x = queued.items[0].sourceParent.key;
                }
                partialItem.mimeType = queued.mimeType;
                // The buffer is sized from the announced dataSize, or 0 when none is given; with
                // dataSize 1000, chunks of 400, 400 and 200 fill offsets 0, 400 and 800.
                partialItem.data = new byte[(queued.dataSize > 0 && queued.dataSize <= Integer.MAX_VALUE) ? queued.dataSize : 0];
            }
            // A chunk that would overrun the buffer fails the whole item with 500 and resets the
            // assembly state.
            boolean chunkFits = queued.items[0].rawData.length <= partialItem.data.length - receivedBytes;
            if (chunkFits)
            {
                for (int j = 0; j < queued.items[0].rawData.length; j++)
                {
                    partialItem.data[receivedBytes + j] = queued.items[0].rawData[j];
                }
                receivedBytes += queued.items[0].rawData.length;
            }
            if (!chunkFits)
            {
                logger.e("NabCoreServices", "SYNC -  replaceEntry: chunk exceeds the announced item size " + partialItem.data.length);
                command.code = 500;
                wasPending = false;
                item = partialItem;
                receivedBytes = 0;
                partialItem = null;
                lastChunkSeen = false;
                if (batchManager != null)
                {
                    session.pendingStatuses.add(command);
                }
            }
            else if (!queued.items[0].hasData)
            {
                // On the last chunk, once lastDatabase is 8212 every later item is answered 420
                // without calling addItem; the first 420 from addItem sets 8212.
                if (database.lastDatabase == 8212)
                {
                    command.code = 420;
                }
                else if (batchManager != null)
                {
                    batchManager.replaceEntry(queued, partialItem, command,dataManager);
                }
                else if ((command.code = dataManager.addItem(partialItem)) == 420)
                {
                    database.lastDatabase = 8212;
                }
                wasPending = lastChunkSeen;
                item = partialItem;
                receivedBytes = 0;
                partialItem = null;
                lastChunkSeen = false;
                if (batchManager == null)
                {
                    recordReceivedItem(queued, item);
                }
            }
            else
            {                                
                //wait for the rest
                if (batchManager != null)
                {
                    batchManager.addEntry(queued, command);
                }
                else
                {
                    // 213 while chunks are still expected, which handleAddResult skips when
                    // recording results.
                    command.code = 213;
                }
            }
        }
        else
        {
            // A single-element item is built directly from the request; hasData here marks a
            // folder.
            item = new ItemMetadata();
            if (queued.items[0].target != null)
            {
                item.name = queued.items[0].target.key;
            }
            if (queued.items[0].source != null)
            {
                item.serverId = queued.items[0].source.key;
            }
            if (queued.items[0].targetParent != null)
            {
                item.path = queued.items[0].targetParent.key;
            }
            if (queued.items[0].sourceParent != null)
            {
                String x = queued.items[0].sourceParent.key;
            }
            item.mimeType = queued.mimeType;
            item.data = queued.items[0].rawData;
            item.folder = queued.items[0].hasData;
            item.size = queued.itemSize;
            item.deleted = queued.deleted;
            if (database.lastDatabase == 8212)
            {
                command.code = 420;
            }
            else if (batchManager != null)
            {
                batchManager.replaceEntry(queued, item, command,dataManager);
            }
            else if ((command.code = dataManager.addItem(item)) == 420)
            {
                database.lastDatabase = 8212;
            }
            if (batchManager == null)
            {
                recordReceivedItem(queued, item);
            }
        }
        
        // Codes other than 200 and 201 are logged, as errors only above 217.
        if (command.code != 200 && command.code != 201)
        {
            if (command.code > 217)
            {
        	    logger.e("NabCoreServices", "SYNC -  replaceEntry failed: " + command.code);
            }
            else
            {
                logger.i("NabCoreServices", "SYNC -  replaceEntry code: " + command.code);
            }
        }

        // an item restored from the resume map is reported as added
        if (wasPending && command.code == 200)
        {
            command.code = 201;
        }

        // Without a batch manager the status is queued and the result recorded here; with one,
        // both are left to flushCommands in endMessage.
        if (batchManager == null)
        {
            session.pendingStatuses.add(command);
            handleAddResult(queued, command, item);
        }
    }
    
    public boolean endMessage(boolean finished,boolean quiet,boolean suspendPending)
    {
        inMessage = false;
        // Batched commands are applied and their statuses produced before the state checks below.
        if (batchManager != null)
        {
            batchManager.flushCommands(session,this,dataManager,database,totalItems);
        }
        boolean effectivePendingSuspend = false;
        // A non-immediate suspension is cancelled when this was the last packet for a database in
        // STATE_WAIT_SEND_ITEMS, and true is returned to report that.
        if (suspended && !stopAfterMessage && finished && !suspendPending && state == STATE_WAIT_SEND_ITEMS)
        {
            logger.d("NabCoreServices", "SYNC -  suspend cancelled for this engine because we just received last packet for this database");
            suspended = false;
            effectivePendingSuspend = true;
        }
        if (!suspended)
        {
            // Requested items pending after the last packet move the engine to STATE_WAIT_COMMAND;
            // with none pending the mapping batch is applied.
            if (finished && state == STATE_WAIT_SEND_ITEMS && hasPendingItems())
            {
                state = STATE_WAIT_COMMAND;
            }
            else if (!hasPendingItems())
            {
                logger.d("NabCoreServices", "SYNC -  end message, commit mapping if any.");
                dataManager.logger.d("NabCoreServices", "SYNC -  BDataManager - batchApply");
                dataManager.mapping.applyBatch();

                // Completion happens after the last packet in the receive or map phase, or, for a
                // stored count of 202 or 203 in the receive phase, once every sent command has
                // been matched; pairs still to map move to STATE_SEND_MAPPING with event 14 unless
                // quiet.
                if ((finished && (state == STATE_WAIT_SEND_ITEMS || state == STATE_SEND_MAPPING)) || (firstSendState != FirstSendSyncState.NOT_SENT && state == STATE_WAIT_SEND_ITEMS && (database.count == 202 || database.count == 203) && sentCommands.size() == 0))
                {
                    if (mapItems.size() == 0)
                    {
                        completeSync();
                    }
                    else
                    {
                        if (listener != null && !quiet)
                        {
                            ((SyncClient)listener).onEvent(14, database.dbId, null);
                        }

                        state = STATE_SEND_MAPPING;
                    }
                }
            }
        }
        // A receive-phase message without any server command ends the engine with session error
        // 8213.
        if (state == STATE_WAIT_SEND_ITEMS && !statusReceived)
        {
            logger.e("NabCoreServices", "SYNC -  no command was received: setting state to STATE_ERROR and stopping sync");
            state = STATE_TERMINATED;
            session.errorCode = 8213;
        }  
        return effectivePendingSuspend;
    }

    public boolean isValid()
    {
        return dataManager.isValid();
    }

    /**
     * Tracks the first sync command: sendItems sets SENT_NOT_ACKNOWLEDGED, and its status or the
     * next message in light protocol sets SENT_AND_ACKNOWLEDGED.
     */
    private enum FirstSendSyncState
    {
        NOT_SENT,
        SENT_NOT_ACKNOWLEDGED,
        SENT_AND_ACKNOWLEDGED
    }
}

/*
 * Adapts a PIM item store to the SyncEngineClient calls. The engine passes in configuration,
 * capabilities and options, then walks the item ids, asks for each item in encoded form, and
 * writes incoming items back. Every store access goes through database cast to
 * ContactListExporter. Every field list comes from itemCodec.getFields(), which subclasses set up
 * in prepareDatabase before setCallback, getCallback and canContinue read it. setSyncOptions must
 * run before nextItem and isSyncing, because it fills the syncIds enumeration they consume.
 * buildKey and setPimItem2 share the codec by pointing its writer at the item being handled, and
 * failures surface as SyncException codes.
 */
package com.minonia.nab.vox.sync.pim;

import android.content.Context;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.ItemMetadata;
import com.minonia.nab.vox.sync.engine.engineclient.SyncEngineClient;
import com.minonia.nab.vox.sync.engine.engineclient.SyncException;
import com.minonia.nab.vox.sync.engine.engineclient.SyncItem;
import com.minonia.nab.vox.sync.engine.engineclient.SyncMapping;
import com.minonia.nab.vox.sync.engine.engineclient.SyncOptions;
import com.minonia.nab.vox.sync.engine.engineclient.SyncTypes;
import com.minonia.nab.vox.sync.pim.api.PIMException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import app.contacts.vcard.ContactListExporter;
import app.contacts.vcard.PimRecord;
import app.contacts.ContactSource;
import fields.FieldValueStore;
import text.TextUtils2;
import sync.wbxml.ItemChange;
import sync.wbxml.NamedRef;
import sync.wbxml.SyncBlock;
import sync.wbxml.SyncParam;
import sync.wbxml.SyncRequest2;

public abstract class AbstractPimConnector implements SyncEngineClient {
    /**
     * Sync type ids advertised in getCallback. The same array instance is handed to every request,
     * not a copy.
     */
    private static final int[] supportedIds = {1, 2, 6, 7};
    
    protected ContactSource database;
    protected String dbName;
    protected PimObjectEncoder itemCodec;
    /**
     * Item being encoded by buildKey. buildKey clears it in its finally block, and isSyncing
     * clears it once the ids run out.
     */
    protected FieldValueStore cachedItem;
    protected boolean contactMode;
    /**
     * Enumeration of ids created by setSyncOptions and consumed by nextItem. isSyncing sets it to
     * null when it is exhausted, and writeState also sets it to null.
     */
    protected Enumeration<SyncItem> syncIds;
    /**
     * Set only by canContinue when the field definitions fail to load. Nothing in this class
     * resets it, and hasMore returns it.
     */
    private boolean loadFailed;
    protected int dbType;
    protected PimSettings uiOptions;
    protected String ownerName;
    protected String ownerType;
    protected Logger logger;
    protected Context context;
    protected Map<String, String> config;
    /**
     * Options object returned by getStatus. readState and getCallback read or change it, so it is
     * created once here and shared for the connector's lifetime.
     */
    protected SyncOptions syncStatus;
    private TextUtils2 settings;
    
    /**
     * Creates the shared SyncOptions up front with forceResume off, so getStatus never returns
     * null, even before readState.
     */
    public AbstractPimConnector() {
        super();
        this.syncStatus = new SyncOptions();
        this.syncStatus.forceResume = false;
    }
    
    /**
     * Write a PIM item with the supplied metadata. If {@code isLinked} is
     * {@code false}, a new item is created and the metadata is updated with
     * its id and timestamp.
     * 
     * @param metadata keys for the PIM item
     * @param linkedObject item mapping object
     * @param isLinked {@code true} to update an existing item
     * @return hash code
     * 
     * @throws SyncException
     */
    protected long setPimItem2(ItemMetadata metadata, SyncItem linkedObject, boolean isLinked)
			throws SyncException {
		// Shared writer for both paths: a new item from the subclass, or the stored item found
		// through linkedObject.
		FieldValueStore item;
        if(!isLinked) {
        	// a new item
            logger.debug("NabCoreServices", "SYNC - BPimConnector - setPimItem() CREATE --> createItem()");
            item = this.createItem2();
        } else {
        	// an existent item to synchronize
        	logger.debug("NabCoreServices", "SYNC - BPimConnector - setPimItem() UPDATE --> getItem()");
            // Looks up the existing item with the codec's field list. A null result (no such item)
            // is turned into SyncException(14) just below.
            item = ((ContactListExporter) this.database).getItem(linkedObject, false, this.itemCodec.getFields());
        }
        if (item == null) {
            logger.error("NabCoreServices", "SYNC - BPimConnector - setPimItem() - Cannot obtain a PimItem");
            throw new SyncException(14);
        }
        logger.debug("NabCoreServices", "SYNC - BPimConnector - setPimItem() - Item found");
        // Points the codec at the target item and clears its entries, so decodeProperties writes
        // the incoming bytes into this item starting from no entries.
        this.itemCodec.writer = item;
        this.itemCodec.entries = null;
        this.itemCodec.decodeProperties(isLinked, metadata.data);
        logger.debug("NabCoreServices", "SYNC - BPimConnector - item decoded");
        PimRecord record;
        try {
            BFields fields = this.itemCodec.getFields();
            // The cast requires the store item to be a PimRecord. If it is not, the
            // ClassCastException lands in the generic catch and becomes SyncException(14).
            record = (PimRecord) item;
            record.commit(fields, metadata.deleted);
            // Checksum is taken after commit, so it reflects the item as stored.
            metadata.checksum = this.computeChecksum(item);
            logger.debug("NabCoreServices", "SYNC - BPimConnector - item has been commited");            
        } catch (OutOfMemoryError e) {                
        	logger.error("NabCoreServices", "SYNC - BPimConnector - setPimItem() - OutOfMemoryError reason = " + e.getMessage() + " , database is full", e);
        	// An OutOfMemoryError during commit is reported as a full database with code 18.
        	throw new SyncException(18, "the database " + this.dbName + " is full.");
        } catch (PIMException e) {
        	logger.error("NabCoreServices", "SYNC - BPimConnector - setPimItem() - PIMException reason = " + e.getReason() + ", msg = " + e.getMessage(), e);
        	// A PIMException with reason 9 maps to code 21; every other PIM reason maps to 14.
        	if (e.getReason() == 9) {
        		throw new SyncException(21);
            }
            throw new SyncException(14);
		} catch (Exception e) {
        	logger.error("NabCoreServices", "SYNC - BPimConnector - setPimItem() - Exception msg = " + e.getMessage(), e);
            throw new SyncException(14);
        }
        
        // Only a newly created item needs its id and timestamp copied back into metadata; on
        // update the caller already holds them. They are read after commit.
        if (!isLinked) {
        	metadata.name = record.getId();
        	metadata.timestamp = record.getTimestamp();
        }
        
        // the hash code is not computed for PIM items
        long hashCode = -1;
        logger.debug("NabCoreServices", "SYNC - BPimConnector - setPimItem() - Id = " + metadata.name + ", Hash code = " + hashCode);
        return hashCode;
	}
    
    /**
     * Creates a new PIM item and returns it.
     * 
     * @return PIM item
     */
    protected abstract FieldValueStore createItem2();
    
    /**
     * Compute the checksum of a PIM item.
     * 
     * @param item PIM item
     * @return checksum
     */
    protected abstract String computeChecksum(FieldValueStore item);

    /**
     * Prepares the database and the item codec before they are used.
     */
    protected abstract void prepareDatabase();

	@Override
	public SyncItem findItem(ItemMetadata metadata) throws SyncException {
        // Adds a new item. setPimItem2 is called with no link, so it creates the item and fills
        // metadata.name and metadata.timestamp, which are then used to build the returned
        // SyncItem.
        logger.debug("NabCoreServices", "SYNC - BPimConnector - addEntry()");
        try {
            long hashCode = this.setPimItem2(metadata, null, false);
            SyncItem syncItem = new SyncItem(metadata.name, metadata.serverId, hashCode, false, true);
            syncItem.setTimestamp(metadata.timestamp);
            return syncItem;
        }
        catch (SyncException e) {
            logger.error("NabCoreServices", "SYNC - BPimConnector - addEntry: exception", e);
            logger.debug("NabCoreServices", "SYNC - BPimConnector - problem adding item " + new String(metadata.data));
            // SyncExceptions from setPimItem2 are logged and rethrown unchanged. Any other failure
            // is wrapped as SyncException(9).
            throw e;
        }
        catch (Exception e2) {
            logger.error("NabCoreServices", "addEntry ", e2);
            if (metadata != null && metadata.data != null) {
                logger.debug("NabCoreServices", "SYNC - BPimConnector - problem adding item " + new String(metadata.data));
            } else {
                logger.debug("NabCoreServices", "SYNC - BPimConnector - problem adding item a_SyncItem.Data == null");
            }
            throw new SyncException(9);
        }
	}

	@Override
	public long computeHash(SyncItem linkedObject, ItemMetadata metadata) {
        // Updates an existing item through setPimItem2 with isLinked true. The returned value, -1
        // from setPimItem2, is also stored as the linked object's contentHash when a link is
        // given.
        logger.debug("NabCoreServices", "SYNC - BPimConnector - replaceEntry() ");
        // SyncException is not declared here, so it is rethrown unchecked
        try {
            long hashCode = this.setPimItem2(metadata, linkedObject, true);
            if (linkedObject != null) {
                linkedObject.contentHash = hashCode;
            }
            return hashCode;
        }
        catch (SyncException e) {
            throw sneakyThrow(e);
        }
        catch (Exception e2) {
            logger.error("NabCoreServices", "SYNC - BPimConnector - problem replacing item " + new String(metadata.data), e2);
            // Non-sync failures are wrapped as SyncException(9) and thrown unchecked, like the
            // branch above.
            throw sneakyThrow(new SyncException(9));
        }	
	}

	@Override
	public void setCallback(SyncRequest2 syncRequest) {
		// Applies the remote side's declared capabilities to the local field settings.
		// prepareDatabase must run first so that getFields returns the codec's settings.
		this.prepareDatabase();
		BFields pimsettings = this.itemCodec.getFields();
        // With no settings, no request, or no first content capability with properties, the method
        // returns before resetSupported, so the previous supported state is kept.
        if(pimsettings == null || syncRequest == null) {
            return;
        }
        if(syncRequest.contentCaps == null
        	|| syncRequest.contentCaps.length < 1 || syncRequest.contentCaps[0].properties == null) {
            return;
        }
        // The supported state is reset before the walk and saved only when the index passes the
        // end. An empty properties array therefore resets and then saves immediately.
        pimsettings.resetSupported();
        int k = 0;
        do {
            if(k >= syncRequest.contentCaps[0].properties.length) {
                pimsettings.save();
                return;
            }
            if(syncRequest.contentCaps[0].properties[k] != null  && syncRequest.contentCaps[0].properties[k].name != null) {
                // A name starting with X-COMPOUND- registers its component values under the name
                // without the 11-character prefix; for example X-COMPOUND-ADR registers them under
                // ADR. It is skipped when it has no values.
                if(syncRequest.contentCaps[0].properties[k].name.startsWith("X-COMPOUND-")) {
                	// it is a compound field
                    if(syncRequest.contentCaps[0].properties[k].values != null && syncRequest.contentCaps[0].properties[k].values.length > 0) {
                    	// add fields
                        pimsettings.setSupportedComponents(syncRequest.contentCaps[0].properties[k].name.substring(11), syncRequest.contentCaps[0].properties[k].values);
                    }
                } else {
                	// it is not a compound field
                    pimsettings.setSupportedField(syncRequest.contentCaps[0].properties[k].name);
                    // For plain fields, only params named TYPE that have at least one value are
                    // recorded, as the attribute values allowed for that field.
                    if(syncRequest.contentCaps[0].properties[k].params != null) {
                        int l = 0;
                        while(l < syncRequest.contentCaps[0].properties[k].params.length) {
                        	// synchronize attributes
                            if(syncRequest.contentCaps[0].properties[k].params[l] != null && "TYPE".equals(syncRequest.contentCaps[0].properties[k].params[l].name) && syncRequest.contentCaps[0].properties[k].params[l].values != null && syncRequest.contentCaps[0].properties[k].params[l].values.length > 0) {
                                pimsettings.setSupportedAttributes(syncRequest.contentCaps[0].properties[k].name, syncRequest.contentCaps[0].properties[k].params[l].values);
                            }
                            ++l;
                        }
                    }
                }
            }
            ++k;
        } while(true);
    }

	@Override
	public SyncRequest2 getCallback() {
		// Builds this side's capability description. Receive and transmit preferences and lists
		// all share the single NamedRef built from ownerName and ownerType.
		SyncRequest2 request = new SyncRequest2();
        request.sourceRef = this.dbName;
        request.rxPref = new NamedRef();
        request.rxPref.contentType = this.ownerName;
        request.rxPref.version = this.ownerType;
        request.rx = new NamedRef[1];
        request.rx[0] = request.rxPref;
        request.txPref = request.rxPref;
        request.tx = request.rx;
        request.memory = null;
        request.syncTypes = AbstractPimConnector.supportedIds;
        request.contentCaps = new ItemChange[1];
        ItemChange item = null;
        // contentCaps[0] stays null when prepareDatabase leaves no fields or the field list is
        // empty.
        this.prepareDatabase();
        BFields fields = this.itemCodec.getFields();
        if(fields != null){
            String[] list = fields.getFieldsList();
            if(list != null && list.length >= 1) {
                item = new ItemChange();
                ArrayList parameters = new ArrayList();
                item.contentType = this.ownerName;
                item.version = this.ownerType;
                item.fieldLevel = false;
                item.noTruncate = false;
                item.ignoreErrors = this.syncStatus.ignoreErrors;
                // One SyncBlock per field name. A single TYPE parameter is added only when the
                // field has attribute values.
                for (int i = 0; i < list.length; i += 1) {
                    String name = list[i];
                    SyncBlock part = new SyncBlock();
                    part.name = name;
                    String[] subparts = fields.getAttributesList(name);
                    if(subparts != null && subparts.length > 0) {
                        part.params = new SyncParam[1];
                        part.params[0] = new SyncParam();
                        part.params[0].name = "TYPE";
                        part.params[0].values = subparts;
                    }
                    parameters.add(part);
                }
                if(parameters.size() > 0) {
                    item.properties = new SyncBlock[parameters.size()];
                    parameters.toArray(item.properties);
                }
            }
        }
        request.contentCaps[0] = item;
        request.filterCaps = null;
        request.hierarchicalSync = false;
        request.maxGuidSize = 0;
        return request;
	}

	@Override
	public void initialize(Context context, Logger logger, TextUtils2 settings,
			int dbType, Map<String, String> config, Map<String, Object> rawAccount) {
		// The fields are stored first. A null settings value then fails requireNonNull after they
		// are set, and a null config fails earlier, at config.get.
		this.context = context;
        this.logger = logger;
        this.settings = settings;
        this.dbType = dbType;
        this.config = config;
        String dbName = config.get("DbName");
        Objects.requireNonNull(settings);
        // dbName is replaced only by a non-empty DbName entry; otherwise the existing value is
        // kept and returned by getSyncId.
        if(!TextUtils.isEmpty(dbName)) {
            this.dbName = dbName;
        }
        // When rawAccount holds a PF entry, it must be a ValueHolder; it is prepared here during
        // initialization.
        ValueHolder dbHolder = (ValueHolder) rawAccount.get("PF");
        if (dbHolder != null) {
            dbHolder.prepare();
        }
	}

	@Override
	public String getSyncId() {
		return this.dbName;
	}

	@Override
	public void setSyncOptions(boolean contactMode, boolean resumeMode, long downloadCount) throws SyncException {
		this.contactMode = contactMode;
		// Listing mode passed to getItems: 1 in contact mode, 0 otherwise.
		int mode = 0;
        if(this.contactMode){
        	logger.debug("NabCoreServices", "SYNC - BPimConnector - createListIds - Mode Contact");
            mode = 1;
        } else {
        	logger.debug("NabCoreServices", "SYNC - BPimConnector - createListIds - Mode Id");
        }
        try {
            // Replaces any earlier enumeration. A PIMException becomes SyncException(6) and a
            // SecurityException becomes SyncException(1).
            this.syncIds = ((ContactListExporter) this.database).getItems(mode, this.itemCodec.getFields(), null);
        } catch (PIMException e) {
            throw new SyncException(6);
        } catch (SecurityException e) {
        	throw new SyncException(1);
        }
	}

	@Override
	public void setExcludedIds(List<String> ids) {
		// Throws NullPointerException when no database is set; the ids are not otherwise read
		// here.
		Objects.requireNonNull(this.database);
	}

	/**
	 * Returns the next id, or null when there are none left or the enumeration yields null.
	 */
	@Override
	public SyncItem nextItem(boolean delta) throws SyncException {
		boolean doSearch;
        SyncItem syncItem = null;
        // isSyncing may also set syncIds to null here, so it is consulted before any nextElement
        // call.
        if(!this.isSyncing()) {
        	logger.debug("NabCoreServices", "SYNC - BPimConnector - nextSyncId - no more id");
            return null;
        }
        // Elements that fail are skipped until one succeeds or the ids run out. For example, if
        // the first element throws NoSuchElementException and the second succeeds, a non-delta
        // call returns the second, while a delta call throws SyncException(9) at the first.
        do {
            doSearch = true;
            try {
                syncItem = this.syncIds.nextElement();
                logger.debug("NabCoreServices", "SYNC - BPimConnector - nextSyncId() id=" + syncItem );
                if(syncItem == null) {
                    logger.warn("NabCoreServices", "SYNC - BPimConnector - nextSyncId - id is null");
                    return null;
                }
                doSearch = false;
            } catch (InvalidNextElementException e) {
            	logger.error("NabCoreServices", "SYNC - BPimConnector - nextSyncId() - invalid next element: " + e);
                if (delta) {
                    // In delta mode a bad element aborts the walk, and the id of the failing
                    // element is carried into the SyncException.
                    throw new SyncException(9, e.getMessage(), e.getId());
                }
            } catch (NoSuchElementException e2) {
            	logger.error("NabCoreServices", "SYNC - BPimConnector - nextSyncId() - no such element: " + e2);
                if (delta) {
                    throw new SyncException(9, e2.getMessage());
                }
            } catch (Exception e3) {
            	logger.error("NabCoreServices", "SYNC - BPimConnector - nextSyncId() - unexpected exception: " + e3);
            }
        } while (doSearch && this.isSyncing());
        // The loop ended because the ids ran out while every remaining element failed.
        if (doSearch) {
        	logger.error("NabCoreServices", "SYNC - BPimConnector - nextSyncId - error");
            return null;
        }
        return syncItem;
	}

	@Override
	public boolean isSyncing() {
		boolean hasNext;
		if (this.syncIds != null) {
			// When the enumeration is exhausted, both it and cachedItem are cleared. Later calls
			// then return false without touching the store.
			hasNext = this.syncIds.hasMoreElements();
			if (!hasNext) {
            	logger.debug("NabCoreServices", "SYNC - BPimConnector - hasNextId - no more elements");
                this.cachedItem = null;
                this.syncIds = null;
            }
        } else {
            hasNext = false;
        }
        return hasNext;
	}

	@Override
	public boolean hasMore() {
		// True once canContinue has seen an unsuccessful field load.
		return this.loadFailed;
	}

	@Override
	public ItemMetadata buildKey(SyncItem linkedObject, int deviceId, boolean b) throws SyncException {
		ItemMetadata metadata;
        metadata = new ItemMetadata();
        logger.debug("NabCoreServices", "SYNC - BPimConnector - getEntry()");
        // The item comes from the link's payload when there is one; the payload is cleared so it
        // is not reused. Otherwise it is read from the database, and a missing item raises
        // SyncException(11) with the link's id.
        if (this.cachedItem == null) {
            if(linkedObject.getPayload() != null) {
                this.cachedItem = (FieldValueStore) linkedObject.getPayload();
                linkedObject.setPayload(null);
            } else {
                this.cachedItem = ((ContactListExporter) this.database).getItem(linkedObject, true, this.itemCodec.getFields());
            }
            if(this.cachedItem == null) {
                throw new SyncException(11, "", linkedObject.id);
            }
        }
        try {
        	// mimetype (type) needed for server side
            metadata.mimeType = this.ownerName;
            metadata.parentId = "2.1";
            metadata.name = linkedObject.id;
            // compute the checksum needed to see if the item has changed from the last sync...
            metadata.checksum = this.computeChecksum(this.cachedItem);
            // encode the item in bytes to be stored into the metadata object...
            long time = System.currentTimeMillis();          
            // The codec encodes whatever its writer points at, so the writer must be set to the
            // cached item first.
            this.itemCodec.writer = this.cachedItem;
            metadata.data = this.itemCodec.encode();
            long time2 = System.currentTimeMillis();
            logger.debug("NabCoreServices", "loadSync - encoding - due = " + (time2 - time));            
            // In contact mode a zero contentHash is filled from the item's hashCode; any non-zero
            // value is left as it is.
            if (this.contactMode && linkedObject.contentHash == 0L) {
            	linkedObject.contentHash = this.cachedItem.hashCode();
            	logger.debug("NabCoreServices", "loadSync - hashcode - due = " + (System.currentTimeMillis() - time2));
            }
        } catch (SyncException e2) {
        	logger.error("NabCoreServices", "", e2);
            throw e2;
        } catch (Exception e) {
        	logger.error("NabCoreServices", "", e);
        	throw new SyncException(12);
        } finally {
        	// Cleared on every exit, so the next call loads its own item.
        	this.cachedItem = null;                
        }
        return metadata;
	}
	
	@Override
	public final SyncOptions getStatus() {
		return this.syncStatus;
	}

	@Override
	public void readState(Map<String, Object> uiSettings,
			DataInputStream restoredState) {
		// Applies the UI settings map, whose UI entry is a PimSettings, to the store and the
		// shared options.
		logger.debug("NabCoreServices", "SYNC - BPimConnector - init() " + this.dbName);
        
		// A null map returns before any option changes.
		if(uiSettings == null) {
            return;
        }
        this.uiOptions = ((PimSettings) uiSettings.get("UI"));
        
        if(this.uiOptions != null) {
            Objects.requireNonNull(this.database);
            ((ContactListExporter) this.database).setIgnoreErrors(this.uiOptions.primary);
            
            // noServerMapping turns useDefaults off, and sendServerIdForAllCmds turns autoStart
            // on. Neither flag is ever turned back the other way here.
            if(this.uiOptions.noServerMapping) {
                this.syncStatus.useDefaults = false;
            }
            
            if(this.uiOptions.sendServerIdForAllCmds) {
                this.syncStatus.autoStart = true;
            }
        }
        Objects.requireNonNull(this.database);
        // sendOnly copies fullSync after it is set, so all three flags end up true.
        this.syncStatus.fullSync = true;
        this.syncStatus.verbose = true;
        this.syncStatus.sendOnly = this.syncStatus.fullSync;
        
        if (restoredState != null) {
            Objects.requireNonNull(this.database);
        }
	}

	@Override
	public boolean isPaused() {
		return false;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	/**
	 * Opens the store for a session and returns whether the store needs a refresh.
	 */
	@Override
	public boolean canContinue(int chunkSize) throws SyncException {
		logger.debug("NabCoreServices", "SYNC - BPimConnector - open()");
        int count;
        // Loads the field definitions; a failed load is remembered for hasMore but does not stop
        // the open.
        this.prepareDatabase();
        BFields fields = this.itemCodec.getFields();
        if(fields != null) {
            fields.load();
            if(!fields.isLoadSuccessfully()) {
                this.loadFailed = true;
            }
        }
        try {
            count = ((ContactListExporter) this.database).count();
        } catch (PIMException e) {
            logger.error("NabCoreServices", "SYNC - BPimConnector - open: PIM exception", e);
            throw new SyncException(5);
        }
        // Returns true only when UI options exist, refreshIfEmpty is set, and the store is empty.
        // With refreshIfEmpty on, a count of 0 gives true and a count of 3 gives false.
        if(this.uiOptions == null || !this.uiOptions.refreshIfEmpty || count != 0) {
        	logger.debug("NabCoreServices", "SYNC - BPimConnector - /open() return false");
            return false;
        }
        logger.debug("NabCoreServices", "SYNC - BPimConnector - /open() return true");
        return true;
	}

	@Override
	public void prepareChanges(List<SyncMapping> serverUpdated, Map<ItemMetadata, SyncItem> fails) {
		((ContactListExporter) this.database).batchModeUpdateItemsHashcode(serverUpdated, fails);
	}

	@Override
	public SyncTypes.SyncMappings getMappings() {
		return ((ContactListExporter) this.database).commitBatch();
	}

	@Override
	public void writeState(DataOutputStream persist) {
		// Drops the codec and the id enumeration, so isSyncing reports false afterwards. The store
		// writes its final state only when a stream is given.
		this.itemCodec = null;
        this.syncIds = null;
        if (persist != null) {
            ((ContactListExporter) this.database).finish(persist);
        }
	}

	@Override
	public void terminate() {
        // A failed close is only logged, and database is set to null either way.
        try {
            ((ContactListExporter) this.database).close();
        } catch (PIMException e) {
            logger.error("NabCoreServices", "SYNC - BPimConnector - terminate: exception", e);
        }
        this.database = null;
	}

	@Override
	public String getParameters() {
        if (this.uiOptions != null) {
            ArrayList<String> paramList = new ArrayList<String>();
            if (this.uiOptions.secondary) {
                paramList.add("delete-on-export=true");
            }
            if (this.uiOptions.noServerMapping) {
                paramList.add("server-mapping=false");
                paramList.add("mapping=false");
            }
            if (paramList.size() > 0) {
                Objects.requireNonNull(this.settings);
                return "?" + TextUtils.join("&", paramList);
            }
        }
        return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void removeItem(String id) {
		logger.debug("NabCoreServices", "SYNC - BPimConnector - deleteEntry() - Id = " + id);
        ((ContactListExporter) this.database).delete(id);
	}

	@Override
	public int getCount() throws SyncException {
		int count = 0;
		try {
            count = ((ContactListExporter) this.database).count();
            logger.debug("NabCoreServices", "SYNC - BPimConnector - database : " + this.dbType + " getCount - " + count);
        } catch (PIMException e) {
            throw new SyncException(5);
        }
        return count;
	}
	
	@Override
	public SyncBlock[] getDataSources() {
		return null;
	}

	@Override
	public void applyChanges(List<SyncMapping> serverUpdated,
			Map<ItemMetadata, SyncItem> fails) {
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

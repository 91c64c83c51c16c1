/*
 * Keeps sync mapping records for one database id in two provider tables: SyncIds holds one row per
 * item (id, hash, status, server id, account) and SyncInfo holds the last start and end sync
 * times. A write goes straight to the ContentResolver, or into a shared BatchModeCollector that
 * applyBatch commits when the caller asks for buffering. Every provider write is skipped unless
 * the store was built as persistent. The in-memory items cache changes either way, so containsItem
 * and the counters reflect this session's calls plus what loadItems last read.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.provider.SyncProvider;
import com.minonia.nab.vox.sync.tools.database.BatchModeCollector;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import sync.provider.uri.SyncIdsColumns;
import sync.provider.uri.SyncInfoColumns;

public class SyncMappingStore {
	/** Item status define in mapping store provider : Waiting for synced */
	private static final int ITEM_STATUS_NOT_SYNCED = 0;

	/**
	 * The column order fixes the cursor indices read in loadSyncInfo and loadItems: 0 item id, 1
	 * hash, 2 status, 3 server sync id, 4 account id.
	 */
	private static final String[] SYNC_COLUMNS = {
		"itemId",
		"hashcode",
		"status",
		"syncId",
		"extraLParam",
	};

    protected Logger logger;
    protected Context context;
    protected long lastStartSyncTime;
    protected long lastEndSyncTime;
    /**
     * Created lazily by the first buffered insert, delete or update and shared by all of them
     * until applyBatch commits it and drops it.
     */
    private BatchModeCollector batchCollector;    
    /**
     * When false, no method here writes to the provider; only the in-memory maps and fields
     * change.
     */
    private boolean persistent;
    /**
     * Kept as a string because it is used only as a selection argument and a content value.
     */
    protected String dbId;
    
    /**
     * True until loadSyncInfo reads at least one mapping row; removeAll sets it back to true.
     */
    protected boolean empty;
    /**
     * Holds mappings passed to addSyncInfo or updateSyncInfoItem with buffering on; they are held
     * here only, and are neither written nor added to items.
     */
    protected HashMap<String, SyncItem> bufferedItems;
    /**
     * Stays null until loadSyncInfo finds both a SyncInfo row and mapping rows for this dbId.
     */
    protected HashMap<String, SyncItem> loadedItems;
    /**
     * In-memory cache of mappings keyed by item id, backing containsItem and both counters.
     */
    private HashMap<String, SyncItem> items;
    
    public SyncMappingStore(Context context, Logger logger, int dbId, boolean isPersistent) {
		this.logger = logger;
		this.empty = true;
		this.bufferedItems = new HashMap<String, SyncItem>();
		this.dbId = Integer.toString(dbId);
		this.context = context;
		this.items = new HashMap<String, SyncItem>();
		this.persistent = isPersistent;
	}
    
    /**
     * Counts the provider rows of this dbid whose status is not synced, using a COUNT(*)
     * projection. It returns -1 when the query gives no cursor or no row, so a failed query
     * differs from a count of zero. The cursor is closed in finally even on the early return.
     */
    public static int countPendingItems(Context c, int dbid) {
        Cursor cursor = null;
        try {
            final ContentResolver resolver = c.getContentResolver();
            cursor = resolver.query(SyncIdsColumns.CONTENT_URI,
					new String[]{ "COUNT(*)" },
					"dbId=? AND status=?",
					new String[]{ String.valueOf(dbid), String.valueOf(ITEM_STATUS_NOT_SYNCED)},
					null);
            if(cursor!=null) {            	
                if (cursor.moveToFirst()) {			                    
            		return cursor.getInt(0);   
                }
            }
        } finally {
        	if(cursor!=null){
        		cursor.close();
        	}
        }
        return -1;
    }

    /**
     * Upserts the times: it updates the dbId row and inserts one, with dbId added, only when no
     * row matched, so repeated calls keep a single row.
     */
    private void saveSyncTimes() {
    	if(persistent) {
	    	ContentValues values = new ContentValues();
	        values.put("lastStartSync", lastStartSyncTime);
	        values.put("lastEndSync", lastEndSyncTime);
	        final ContentResolver resolver = context.getContentResolver();
	        Uri baseUri = SyncInfoColumns.CONTENT_URI;
	        if (resolver.update(baseUri, values, "dbId=?",
					new String[]{ dbId }) == 0) {
	           values.put("dbId", dbId);
	           resolver.insert(baseUri, values);
	        }
    	}
    }
    
    /**
     * A buffered mapping goes only into bufferedItems, where a later mapping with the same id
     * replaces the earlier one; an unbuffered mapping is inserted at once through insertSyncInfo.
     */
    public void addSyncInfo(SyncItem mapping, boolean isBuffered) {    
    	if(isBuffered) {
    		bufferedItems.put(mapping.id, mapping);				
            logger.d("NabCoreServices", "SYNC- BMapping - SYNC - addSyncInf() - Buffered, Add Id = " + mapping.id + " Hash code = " + mapping.contentHash);
    	} else {
    		this.insertSyncInfo(mapping, false);
    	}        		
    }
    
    public void insertSyncInfo(SyncItem mapping, boolean isBuffered) {    
    	if(persistent) {
	        ContentValues values = new ContentValues();
	        values.put("dbId", dbId);
	        values.put("itemId", mapping.id);			
	        values.put("hashcode", mapping.contentHash);
	        values.put("status", mapping.status);			
	        values.put("syncId", mapping.serverId);
	        values.put("extraLParam", mapping.getAccountId());
	        values.put("extraSParam", mapping.lastError);
	        final long createdTime = mapping.createdTime;
	        // syncDate is written only for a positive created time, so a time of 0 or less leaves
	        // that column out of the insert.
	        if (createdTime > 0) {
	            values.put("syncDate", createdTime);
	        }
	        
	        if(isBuffered) {
	        	// A buffered insert queues on the shared collector and reaches the provider only
	        	// when applyBatch runs.
	        	if(batchCollector == null) {
	        		batchCollector = new BatchModeCollector(context, logger, SyncProvider.authority);
	        	}
	        	
	        	batchCollector.insert(ContentProviderOperation.newInsert(SyncIdsColumns.CONTENT_URI).withValues(values).build());
	        } else {	        	
	        	context.getContentResolver().insert(SyncIdsColumns.CONTENT_URI, values);
	        }
    	}
    	
    	// The cache keeps the first mapping seen for an id; inserting the same id again does not
    	// replace the cached object.
    	if (!items.containsKey(mapping.id)) {
			items.put(mapping.id, mapping);
        }
    	logger.d("NabCoreServices", "SYNC - addSyncInf() - Add Id = " + mapping.id + " Hash code = "	+ mapping.contentHash);
    }
    
    /**
     * Commits every queued buffered operation in one batch and clears the collector, so the next
     * buffered call starts a fresh batch; does nothing when nothing was queued.
     */
    public void applyBatch() {
    	logger.d("NabCoreServices", "SYNC - batchApply.");
    	if(batchCollector != null) {
    		batchCollector.commit();
	        batchCollector = null;
	    }
    }
    
    public void removeSyncInfo(String uid, boolean isBuffered) {
    	if(persistent) {
	    	final String where = "itemId=? and dbId=?";
	        final String[] selectionArgs = new String[]{ uid, dbId };
	        
	        if(isBuffered) {
	        	if(batchCollector == null) {
	        		batchCollector = new BatchModeCollector(this.context, logger, SyncProvider.authority);
	        	}
	        	
	        	batchCollector.delete(ContentProviderOperation.newDelete(SyncIdsColumns.CONTENT_URI).withSelection(where, selectionArgs).build());
	        } else {	        	
	             context.getContentResolver().delete(SyncIdsColumns.CONTENT_URI, where, selectionArgs);
	        }	        
    	}
    	
    	// Removed from the cache even when the store is not persistent.
    	items.remove(uid);
    }
    
    /**
     * Rewrites hash, status, server id and extras, plus syncDate when createdTime is positive, on
     * the row matching both the item id and dbId, either at once or queued for applyBatch.
     */
    public void updateSyncInfo(String uid, String syncId, long hashCode, int status, long createdTime, String extras, boolean isBuffered) {        
    	if(persistent) {
	    	ContentValues values = new ContentValues();        
	       	values.put("hashcode", hashCode);
	       	values.put("status", status);			
	       	values.put("syncId", syncId);
	       	values.put("extraSParam", extras);

	       	final long curCreateTime = createdTime;
	       	if (curCreateTime > 0) {
	       		values.put("syncDate", curCreateTime);
	       	}	               	                
	        
	       	if(isBuffered) {
	       		if(batchCollector == null) {
	        		batchCollector = new BatchModeCollector(this.context, logger, SyncProvider.authority);
	        	}
	        	
	        	batchCollector.update(ContentProviderOperation.newUpdate(SyncIdsColumns.CONTENT_URI).withValues(values)
					.withSelection("itemId=? and dbId=?", new String[]{ uid, dbId }).build());						
	        } else {
	        	context.getContentResolver().update(SyncIdsColumns.CONTENT_URI, values,
						"itemId=? and dbId=?", new String[]{ uid, dbId });
	            
	        }
    	}
    	
    	// Update memory cache if required
        if (items.containsKey(uid)) {
        	// Only the status is copied into the cached mapping; hash, server id and date changes
        	// live only in the provider row.
        	SyncItem mapping = items.get(uid);
            mapping.status = status;
            items.put(uid, mapping);
        }
       
    }
    
    public boolean containsItem(String id) {
        // A null or empty id gives false without touching the cache.
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        final boolean exist = items != null && items.containsKey(id);
        logger.d("NabCoreServices", "SYNC - exist() - Id = " + id + " => " + exist);
        return exist;
    }
    
    /**
     * Counts cached mappings with status 0, skipping null entries and values; a null or empty
     * cache gives 0.
     */
    public int countUnsyncedItems() {
		int count = 0;
		if (items != null && items.size() > 0) {
			for (Map.Entry<String, SyncItem> entry : items.entrySet()) {
				if (entry == null) {
					continue;
				}
				SyncItem item = entry.getValue();
				if (item == null) {
					continue;
				}
				if (item.status == ITEM_STATUS_NOT_SYNCED) {
					++count;
				}
			}
		}
		return count;
	}
    
    /**
     * Counts unsynced cached mappings per account id, with keys in first-seen order: three
     * unsynced items with account ids 5, 5, 7 give {5=2, 7=1}.
     */
    public LinkedHashMap<Long, Integer> getHashCodeCounts() {
        LinkedHashMap<Long, Integer>hm = new LinkedHashMap<Long, Integer>();
		if (items != null && items.size() > 0) {
			for (Map.Entry<String, SyncItem> entry : items.entrySet()) {
				if (entry == null) {
					continue;
				}
				SyncItem item = entry.getValue();
				if (item == null) {
					continue;
				}
				if (item.status == ITEM_STATUS_NOT_SYNCED) {
					try {
						Integer count = hm.get(item.accountId);
						hm.put(item.accountId, (count == null) ? 1 : ++count);
					} catch (UnsupportedOperationException e) {
						logger.e("NabCoreServices", "SYNC - MAPPING: Bad value of source. ", e, new Object[0]);
					}
				}
			}
		}
        return hm;
	}
    
    /**
     * Reads the last start and end times for this dbId, and reads the mapping rows into
     * loadedItems only when that SyncInfo row exists; items is left untouched. Without the row,
     * the times and loadedItems keep their previous values.
     */
    public void loadSyncInfo() {
        Cursor cur = context.getContentResolver().query(SyncInfoColumns.CONTENT_URI,
				new String[]{ "lastStartSync", "lastEndSync" },
				"dbId=?",
				new String[]{ dbId },
				null);
        
	    if (cur != null && cur.moveToFirst()) {
	        try {
	            lastStartSyncTime = cur.getLong(0);
	            lastEndSyncTime = cur.getLong(1);
	        } finally {
	            cur.close();
	        }
	        
	        cur = context.getContentResolver().query(SyncIdsColumns.CONTENT_URI, SyncMappingStore.SYNC_COLUMNS, "dbId=?",
					new String[]{ dbId },
					null);
	        if(cur != null && cur.moveToFirst()) {
		        try {
		        	if(cur.getCount() == 0) {
		        		return;
		        	}
		        	
		        	empty = false;
		        	// Presized from the row count; each row becomes a SyncItem keyed by item id,
		        	// and a later duplicate id overwrites an earlier one.
		        	loadedItems = new HashMap<String, SyncItem>(cur.getCount());
        		    do {
		        		String id = cur.getString(0);
		        		// The hash is read as an int, so only 32 bits of a stored value come back.
		        		int hashCode = cur.getInt(1);
		        		int status = cur.getInt(2);
		        		String syncId = cur.getString(3);
		        		long product_Id = cur.getLong(4);
		        		logger.d("NabCoreServices", "SYNC - loadSyncInf() - Read Id = " + id + " syncId = " + syncId + " Hash code = " + hashCode + " status = " + status);
		    			SyncItem item = new SyncItem(id, syncId, hashCode, false, true, status);
		    			item.accountId = product_Id;
		    			loadedItems.put(id, item);
		        	} while(cur.moveToNext());
		        } finally {
		            cur.close();
		        }
	        }else{
	        	if(cur!=null){
	        		cur.close();
	        }
	        }
	        
	    }else{
	    	if(cur!=null){
	    		cur.close();
	    }
	    }
    }	  
    
    /**
     * Replaces the cache with every mapping row of this dbId; if the query returns no cursor, the
     * old cache stays. Iteration starts with moveToNext, so an empty result gives an empty map.
     */
    public void loadItems() {        
        Cursor c = context.getContentResolver().query(SyncIdsColumns.CONTENT_URI, SYNC_COLUMNS,
				"dbId=?",
				new String[]{ dbId },
				null);
        if(c != null) {
	        try {        
		        items = new HashMap<String, SyncItem>(c.getCount());
		        while(c.moveToNext()) {
		            final String id = c.getString(0);
		            int hashCode = c.getInt(1);
		        	int status = c.getInt(2);
		        	String syncId = c.getString(3);
		        	long product_Id = c.getLong(4);
		            logger.d("NabCoreServices", "SYNC - loadSyncInf() - Read Id = " + id + " syncId = " + syncId + " Hash code = " + hashCode + " status = " + status);
					SyncItem item = new SyncItem(id, syncId, hashCode, false, true, status);
					item.accountId = product_Id;
					items.put(id, item);          
		        }
	        } finally {
	            c.close();
	        }
        }
    }
    
    /**
     * Deletes this dbId's rows from both tables when persistent, then resets the times and the
     * empty flag; items, loadedItems and bufferedItems are not cleared here.
     */
    public void removeAll(){
    	if(persistent) {
    		context.getContentResolver().delete(SyncInfoColumns.CONTENT_URI, "dbId=?", new String[]{ dbId });
    		context.getContentResolver().delete(SyncIdsColumns.CONTENT_URI, "dbId=?", new String[]{ dbId });
    	}
    	        
        lastStartSyncTime = 0L;
        lastEndSyncTime = 0L;
        empty = true;
        logger.d("NabCoreServices", "SYNC - BMapping, removeAll()");
    }
    
    /**
     * flush and commit both only persist the two sync times, and they do nothing when the store is
     * not persistent.
     */
    public void flush() {
    	saveSyncTimes();
	}
    
    public void commit() {
    	saveSyncTimes();
	}

    public void updateSyncInfoItem(SyncItem mapping, boolean isBuffered) {
		if(isBuffered) {
			bufferedItems.put(mapping.id, mapping);
	        logger.d("NabCoreServices", "SYNC - BMapping - update() - Buffered, Update Id = " + mapping.id + " Hash code = " + mapping.contentHash);					
		} else {
			// The int cast keeps only the low 32 bits of contentHash, so 0x100000005 becomes 5, in
			// step with the int hash reads on load.
			this.updateSyncInfo(mapping.id, mapping.serverId, (int)mapping.contentHash, mapping.status, mapping.createdTime, mapping.lastError, false);
		}
	}
  
}

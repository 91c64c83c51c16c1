/*
 * Walks native contact rows as an enumeration of SyncItem objects for the sync engine. Subclasses
 * supply the content URI, the full-sync selection, the column indexes and the row reader.
 * setEnumerationParams must run first: it closes any earlier source, picks a query from syncMode
 * and the resume ids, records the count and positions on the first row. hasMoreElements reports
 * whether a row is positioned, and nextElement converts that row and advances, closing the source
 * once it runs out. Only one of cursor and suspendedIterator is left open by setEnumerationParams,
 * and close releases both and clears the context.
 */
package com.minonia.nab.vox.sync.connector.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncItem;
import com.minonia.nab.vox.sync.pim.PimEnumeration;
import com.minonia.nab.vox.sync.pim.SyncFilter;
import com.minonia.nab.vox.sync.pim.api.PIMException;
import com.minonia.nab.vox.sync.pim.api.SyncType;
import com.minonia.nab.vox.sync.tools.database.SuspendableCursor;

import java.util.List;
import java.util.NoSuchElementException;

public abstract class BAbstractNativeEnumeration extends Object implements PimEnumeration {

    /* --- constants --------------------------------------------------------------------------------------------- */

    protected enum EnumColumn { ID, DELETED, SYNC1, SYNC2, VERSION, SYNC3 }

    /* --- data members ------------------------------------------------------------------------------------------ */

    protected Cursor                 cursor;
    /**
     * Set only in mode 0 when resume ids are given, and then cursor stays null.
     */
    protected SuspendableCursor      suspendedIterator;
    /**
     * -1 means no count is known yet, and getCount then queries for one.
     */
    protected int                    count               = -1;
    /**
     * 0 selects the changed-rows query and numbered item states in nextElement; any other value
     * runs the subclass selection over all matching rows.
     */
    protected int                    syncMode;
    protected SyncType               syncType;
    protected Uri                    enumUri;
    /**
     * True only while the open source is positioned on a row that nextElement can read.
     */
    protected boolean                enumerationActive;
    protected Context                context;
    protected Logger                 logger;

    /* --- constructors ------------------------------------------------------------------------------------------ */

    public BAbstractNativeEnumeration(Context ctx, Logger logger) {
        context = ctx;
        this.logger = logger;
    }
    
    /* --- PimEnumeration Interface ------------------------------------------------------------------------------ */

    @Override
    public void setEnumerationParams(final int syncMode, final SyncType syncType, final SyncFilter syncFilter, final List<Long> resumeIds) throws PIMException {
        this.syncMode = syncMode;
        this.syncType = syncType;
        // Resolved once and cached; getCount fills the same field, so whichever runs first does
        // the lookup.
        if (enumUri == null) {
            enumUri = getEnumUri();
            logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration"
                    + " - setEnumerationParams, enum URI = " + enumUri);
        }
        // Discards the previous enumeration so a repeated call starts from scratch instead of
        // leaking an open cursor.
        if (suspendedIterator != null) {
            logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration"
                    + " - setEnumerationParams: closing suspend iterator (server probably refuses the resume with status 508)");
            suspendedIterator.close();
            suspendedIterator = null;
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        // fast sync: only rows changed since the last sync (or the given resume ids)
        if (syncMode == 0) {
            // With resume ids, count is the list size, so it can be larger than the number of rows
            // the filtered query returns. The selection ends in "_id IN", and the ids are passed
            // alongside as an iterator and a size.
            if (resumeIds != null) {
            	logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration" +
            	        " - setEnumerationParams, resume count = " + resumeIds.size());
                count = resumeIds.size();
                suspendedIterator = new SuspendableCursor(context,
           	                                              logger,
                                                              enumUri,
                                                              ContactQueries.ENUM_PROJECTION,
                                                              " ( " + "sync4" + " IS NULL " + " OR " + "sync4" + " <>1 " + " ) "
                                                                      + " AND " + "deleted" + " <1 " + " AND " + "_id" + " IN ",
                                                              null,
                                                              resumeIds.iterator(),
                                                              resumeIds.size());        
            } else {
                // Matches rows whose sync4 is not 1 and that are either dirty and not deleted, or
                // deleted with sync1 set to 1.
                cursor = context.getContentResolver().query(enumUri,
                                                            ContactQueries.ENUM_PROJECTION,
                                                            " ( " + "sync4" + " IS NULL " + " OR " + "sync4" + " <>1 " + " ) "
                                                                    + " AND ( ( " + "dirty" + " >0 " + " AND " + "deleted" + " <1 "
                                                                    + " ) OR ( " + "sync1" + " =1 " + " AND " + "deleted" + " >0 " + " ) ) ",
                                                            null,
                                                            null);
                count = cursor.getCount();
            }
        } else {
            // In full mode a non-null resumeIds list is overwritten with the id of every matched
            // row. When the query matches nothing, the list is left unchanged.
            cursor = context.getContentResolver().query(enumUri,
                                                        ContactQueries.ENUM_PROJECTION,
                                                        getSelection(),
                                                        null,
                                                        null);
            count = cursor.getCount();
            if (resumeIds != null && cursor.moveToFirst()) {
                resumeIds.clear();
                do {
                    resumeIds.add(cursor.getLong(getColumnIndex(EnumColumn.ID)));
                } while (cursor.moveToNext());
            }
        }
        // move to the first element
        enumerationActive = false;
        // An empty cursor is closed at once, so nextElement sees a null cursor and hasMoreElements
        // returns false.
        if (suspendedIterator != null && suspendedIterator.moveToNext()) {
            enumerationActive = true;
        } else if (cursor != null) {
            // Rewinds the cursor, because the resume-id loop above leaves it past the last row.
            enumerationActive = cursor.moveToFirst();
            if (enumerationActive == false) {
                cursor.close();
                cursor = null;
            }
        }
    }


    @Override
    public void close() {
        logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration - close()");
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (suspendedIterator != null) {
            suspendedIterator.close();
            suspendedIterator = null;
        }
        context = null;
    }

    @Override
    public int getCount() {
        // If no enumeration has set a count yet, the count comes from getSelection(). That may
        // not match the rows actually enumerated.
        if (count < 0) {
            logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration" + 
            	    " - getCount: no count available, determine it now.");
            // This local cursor shadows the field, so counting never disturbs an open enumeration.
            Cursor cursor = null;
            try {
                if (enumUri == null) {
                    enumUri = getEnumUri();
                    logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration"
                            + " - getCount, enum URI = " + enumUri);
                }
                // The empty projection is enough because only the row count is read.
                cursor = context.getContentResolver().query(enumUri,
                                                            new String[] { },
                                                            getSelection(),
                                                            null,
                                                            null);
                if (cursor != null) {
                    count = cursor.getCount();    
                }
            } catch (PIMException e) {
            	logger.e("NabCoreServices", "SYNC - BAbstractNativeEnumeration" + 
            	        " - getCount: PIM exception.", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration - getCount: " + count);
        // The 0 is stored, so a failed lookup is not retried: a PIMException makes this and every
        // later call return 0.
        if (count < 0 ) {
        	count = 0;
        }
        
        return count;
    }

    @Override
    public boolean hasMoreElements() {
        return enumerationActive;
    }

    @Override
    public Object nextElement() {
        // An exhausted enumeration returns null here instead of throwing NoSuchElementException.
        if (enumerationActive == false || (cursor == null && suspendedIterator == null)) {
        	logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration" + 
        	        " - nextElement: no more elements");
            return null;
        }
        if (suspendedIterator == null) {
            try {
                // Mode 0 deletions become state 3 with no payload and never reach readItem. Other
                // rows get state 2 when sync1 is above 0, otherwise 1. For example, deleted=0 and
                // sync1=1 gives state 2.
                if (syncMode == 0) {
                    long id = cursor.getLong(getColumnIndex(EnumColumn.ID));
                    int deleted = cursor.getInt(getColumnIndex(EnumColumn.DELETED));
                    logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration" + 
                            " - nextElement: fast sync mode, next id = " + id);
                    if (deleted > 0) {
                        return new SyncItem(Long.toString(id), 3, null);
                    } else {
                        int sync1 = cursor.getInt(getColumnIndex(EnumColumn.SYNC1));
                        try {
                            Object item = readItem(cursor);
                            return new SyncItem(Long.toString(id), (sync1 > 0 ? 2 : 1), item);
                        } catch (PIMException e) {
                            // Wrapped in an unchecked exception because nextElement declares no
                            // checked exceptions.
                            throw new NoSuchElementException(e.getMessage());
                        }
                    }
                } else {
                    try {
                        long id = cursor.getLong(getColumnIndex(EnumColumn.ID));
                        Object item = readItem(cursor);
                        // Built without a state code, unlike the mode 0 items.
                        SyncItem syncItem = new SyncItem(Long.toString(id), item);
                        logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration" + 
                                " - nextElement: slow sync mode, next id = " + id);
                        return syncItem;
                    } catch (PIMException e) {
                        throw new NoSuchElementException(e.getMessage());
                    }
                }
            } finally { // get next item
                // The cursor advances even when readItem throws, so a failing row is skipped on
                // the next call.
                enumerationActive = cursor.moveToNext();
                if (enumerationActive == false) {
                    cursor.close();
                    cursor = null;
                }
            }
        } else { // suspended mode, resume another item
            // Unlike the cursor branch, this one advances only after a successful read, so after a
            // PIMException the next call retries the same row.
            Cursor c = suspendedIterator.getCursor();
            long id = -1;
            try {
                if (c != null) {
                    id = c.getLong(getColumnIndex(EnumColumn.ID));
                    logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration" + 
                            " - nextElement: suspended mode, next id = " + id);
                    int sync1 = c.getInt(getColumnIndex(EnumColumn.SYNC1));
                    Object item = readItem(c);
                    SyncItem syncItem = new SyncItem(Long.toString(id), (sync1 > 0 ? 2 : 1), item);
                    enumerationActive = suspendedIterator.moveToNext();
                    if (enumerationActive == false) {
                    	logger.d("NabCoreServices", "SYNC - BAbstractNativeEnumeration" +
                    	        " - nextElement: Cannot find next item");
                    	suspendedIterator.close();
                    	suspendedIterator = null;
                    }
                    return syncItem; 
                } else {
                    // A null cursor ends the enumeration, and control falls through to the null
                    // return at the end.
                    enumerationActive = false;
                    suspendedIterator.close();
                    suspendedIterator = null;
                }
            } catch (PIMException e) {
            	logger.e("NabCoreServices", "SYNC - BAbstractNativeEnumeration" + 
            	        " - nextElement: error loading suspended item with id = " + id);
                throw new NoSuchElementException(e.getMessage());
            }
        }
        return null;
    }

    /* --- virtual methods --------------------------------------------------------------------------------------- */

    protected abstract int getColumnIndex(EnumColumn column);
    /**
     * Called lazily by setEnumerationParams or getCount and cached in enumUri.
     */
    protected abstract Uri getEnumUri() throws PIMException;
    /**
     * Used for every mode other than 0 and for the lazy count in getCount.
     */
    protected abstract String getSelection();
    /**
     * Receives a cursor already positioned on the row. The enumeration itself moves the cursor
     * after the call.
     */
    protected abstract Object readItem(Cursor cursor) throws PIMException;

} // BAbstractNativeEnumeration

/*
 * Presents a SyncProvider.CurrentSyncInfo as a read-only Android cursor with at most one row and
 * three columns: a fixed _id, dbId and syncMode. A null state gives an empty cursor. The only
 * typed getters that return values are getInt for columns 1 and 2 and getLong for column 0; every
 * other getter throws UnsupportedOperationException.
 */
package com.minonia.nab.vox.sync.provider;

import android.database.AbstractCursor;

/***
* Stub cursor exposing the current sync state as a single row
***/
public class SyncStatusCursor extends AbstractCursor
{
      
    private SyncProvider.CurrentSyncInfo state;
      
    public SyncStatusCursor(SyncProvider.CurrentSyncInfo syncStatus)
    {
        state=syncStatus;
    }

    @Override
    public String[] getColumnNames()
    {
        return new String[]
                {
                    "_id",
                    "dbId",
                    "syncMode"
                };
    }

    @Override
    public int getCount()
    {
        // A single row exists only when a state object was supplied, so callers moving to the
        // first row of a null-state cursor find nothing.
        return state!=null?1:0;
    }

    @Override
    public double getDouble(int column)
    {
        throw new UnsupportedOperationException("getDouble is not supported");
    }

    @Override
    public float getFloat(int column)
    {
        throw new UnsupportedOperationException("getFloat is not supported");
    }

    @Override
    public int getInt(int column)
    {
        // Column indexes follow getColumnNames: 1 is dbId and 2 is syncMode, read straight from
        // the state object on each call.
        switch(column)
        {
            case 1:
                return state.dbId;            
            case 2:
                return state.syncMode;
            default:
                throw new UnsupportedOperationException("getInt is not supported");       
        }
    }

    @Override
    public long getLong(int column)
    {
        switch(column)
        {  
            case 0:
                // The _id column is a constant 0 because the cursor never holds more than the one
                // row.
                return 0;
            default:
                throw new UnsupportedOperationException("getLong is not supported");
        }
    }

    @Override
    public short getShort(int column)
    {
        throw new UnsupportedOperationException("getShort is not supported");
    }

    @Override
    public String getString(int column)
    {
        throw new UnsupportedOperationException("getString is not supported");
    }

    @Override
    public boolean isNull(int column)
    {
        throw new UnsupportedOperationException("isNull is not supported");
    }
}

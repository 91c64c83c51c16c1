package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * Receives the sync state changes of a session: the state code, the database id it concerns and
 * the progress of that state.
 */
public interface SyncStateListener {    
    public boolean onEvent(int a_nSyncState, int nDbId, EventInfo eventInfo);
}

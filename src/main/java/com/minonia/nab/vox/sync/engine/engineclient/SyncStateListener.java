package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * Marker type for sync state changes; it declares no methods.
 */
public interface SyncStateListener {    
}

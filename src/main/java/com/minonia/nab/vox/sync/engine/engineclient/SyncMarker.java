package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * Marker type without state.
 */
public class SyncMarker 
{
}

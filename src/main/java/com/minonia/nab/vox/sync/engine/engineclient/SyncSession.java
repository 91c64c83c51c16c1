package com.minonia.nab.vox.sync.engine.engineclient;

import sync.wbxml.CommandElement;
import sync.wbxml.SyncRequest;

/**
 * Structure describing the state of an entity (type)
 */
public class SyncSession
{
    /**
     * The mapping element associated to the item
     */
    public SyncMapping mapping;

    CommandElement         itemState;
    
    SyncRequest databaseState;            
}

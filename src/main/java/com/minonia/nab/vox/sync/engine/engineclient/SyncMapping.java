package com.minonia.nab.vox.sync.engine.engineclient;

public class SyncMapping
{
    /**
     * Status of the operation for this entry
     */
    public int              status;

    public String           name;

    /**
     * The database Id associated to this mapping
     */
    public int              databaseId;

    /**
     * The sync item of this mapping, never set by the constructor
     */
    public SyncItem item;

    public String           serverId;
    public ItemMetadata                   metadata;

    /**
     * The a_Item and a_Name arguments are not kept as passed: item is always null and a_Name lands
     * in serverId, leaving name unset.
     */
    public SyncMapping(int a_nDbId, SyncItem a_Item, String a_Name, ItemMetadata a_Metadata)
    {
        this.databaseId = a_nDbId;
        this.item = null;
        this.serverId = a_Name;
        this.metadata = a_Metadata;
    }
}
